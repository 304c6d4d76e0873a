/*
 * Recursive node whose list holds child Menu objects, so a tree can be walked down until a list is
 * null.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description  :首页菜单Bean（标签）
 */
public class Menu {


    /*list 可能为null，如果为null 则表示没有最底层级*/
    public ArrayList<Menu> list;

    /**
     * Untyped map, unlike the url String in MenuCategory.
     */
    public Map<String,Object> url;
    public String alt;
    public String utype;
    public String status;
    public String weburl;
    public String title;
    public String loc_id;
    public String id;
    public String parent_id;
    public String ukey;
    public String type;
    public String sort;
}
