/*
 * Repeats DoctorInfo's twelve String fields and adds raw org.json containers, left unparsed, for
 * sections such as clinics, schedule, fees and comments.
 */
package com.veldedex.sumei.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description  :医生的详情，上面的属性
 */

public class DoctorDetailsInfo {

    public String doctor;
    public String avatar;
    public String comment;
    public String other_orders;
    public String grade_str;
    public String grade;
    public String replay;
    public String other_price;
    public String wei_orders;
    public String wei_price;
    public String doctor_id;
    public String score;
    public JSONArray clinicsArray;
    /**
     * 简介
     */
    public JSONArray resume;

    /**
     * 荣誉资格
     */
    public JSONArray honor;
    /**
     * The only JSONObject among the JSON fields; the rest are JSONArrays, and all start null.
     */
    public JSONObject schedule;

    /**
     * 收费详情
     */
    public JSONArray fees;

    /**
     * 提问
     */
    public JSONArray wei_info;

    /**
     * 预约
     */
    public JSONArray other_info;
    /**
     * 评论
     */
    public JSONArray score_info;
}
