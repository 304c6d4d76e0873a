package com.veldedex.sumei.model;

import java.util.ArrayList;

/**
 * Description  :上周hot top的最外层对象
 */
public class LastWeekHotInfo {
    public String headimg;
    public String title;
    /**
     * Starts empty, not null, so callers can add to it or iterate at once.
     */
    public ArrayList<LastWeekHotGoodsInfo> list = new ArrayList<LastWeekHotGoodsInfo>();

}
