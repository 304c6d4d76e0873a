/*
 * Same fields as Menu minus the child list, with url likewise an untyped map.
 */
package com.veldedex.sumei.model;

import java.util.Map;

/**
 * Description  :首页菜单Bean（中级）
 */
public class MenuUrlParams {
    public String id;
    public String parent_id;
    public String status;
    public String title;
    public String alt;
    public String loc_id;
    public Map<String,Object> url;
    public String utype;
    public String weburl;
    public String ukey;
    public String type;
    public String sort;
}
