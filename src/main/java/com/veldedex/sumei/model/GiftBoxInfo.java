/*
 * One selectable option; imageList starts empty, select starts false, and price stays a String.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class GiftBoxInfo {

    public String id; //item属性
    public String price;
    public String display_name;//名称
    public ArrayList<String> imageList = new ArrayList<String>();//图片地址
    public boolean select;
}
