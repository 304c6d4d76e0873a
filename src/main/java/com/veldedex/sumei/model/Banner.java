/*
 * Flat record of String fields plus an open-ended extra map whose values are untyped Objects.
 */
package com.veldedex.sumei.model;

import java.util.Map;

/**
 * Description  :首页广告类
 */
public class Banner {

    public Map<String, Object> extra;
    public String type;
    public String id;
    public String url;
    public String image_url;
    public String title;
    public String kinds;
    public String newlogo;
}
