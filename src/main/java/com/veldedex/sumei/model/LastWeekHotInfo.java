/*
 * Header image and title above a LastWeekHotGoodsInfo list that starts as an empty ArrayList.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

/**
 * Description  :上周hot top的最外层对象
 */
public class LastWeekHotInfo {
    public String headimg;
    public String title;
    public ArrayList<LastWeekHotGoodsInfo> list = new ArrayList<LastWeekHotGoodsInfo>();

}
