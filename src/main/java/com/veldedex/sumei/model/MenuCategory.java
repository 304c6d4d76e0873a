/*
 * Top menu entry whose children stay a raw JSONArray, unlike Menu's typed list; select starts
 * false.
 */
package com.veldedex.sumei.model;

import java.util.Map;

import org.json.JSONArray;

/**
 * Description  :首页菜单Bean（最外层）
 */

public class MenuCategory {

    public String id;
    public String parent_id;
    public String alt;
    public String utype;
    public String status;
    public String type;
    public String image_url;
    public String title;
    public String sort;
    public String loc_id;
    public String ukey;
    /**
     * Values are untyped Objects and must be cast when read.
     */
    public Map<String,Object> extra;
    public String url;
    public JSONArray list;

    public boolean select;

}
