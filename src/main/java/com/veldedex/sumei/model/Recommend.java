/*
 * Flat String record plus an untyped extra map, shaped like Banner but with cover and brief
 * instead of image_url and newlogo.
 */
package com.veldedex.sumei.model;

import java.util.Map;

/**
 * Description  :首页推荐位Bean
 */
public class Recommend {

    public Map<String,Object> extra;
    public String type;
    public String kinds;
    public String url;
    public String title;
    public String id;
    public String cover;
    public String brief;

}
