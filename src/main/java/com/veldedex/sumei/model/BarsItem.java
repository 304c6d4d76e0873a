/*
 * Single entry pairing an int target with an untyped search map and String fields.
 */
package com.veldedex.sumei.model;

import java.util.Map;

public class BarsItem {
    public int target;
    public Map<String, Object> search;
    public String utime;
    public String img;
    public String bar_id;
    public String title;
    public String url;
}
