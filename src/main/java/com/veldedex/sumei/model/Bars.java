/*
 * Page of BarsItem entries with a count and utime; list starts null.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class Bars {


    public String utime;
    public int count;
    public ArrayList<BarsItem> list;

}
