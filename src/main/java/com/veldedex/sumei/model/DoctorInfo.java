/*
 * Twelve String fields, the same set DoctorDetailsInfo declares first, without any of its JSON
 * containers.
 */
package com.veldedex.sumei.model;

/**
 * Description  :获取医生信息后所需要的医生属性信息
 */

public class DoctorInfo {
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
}
