/*
 * Wraps a BannerGoodsInfoItem and title fields under a final type that only the constructor sets;
 * ITEM (0) and SECTION (1) are its declared values.
 */
package com.veldedex.sumei.model;

public  class BannerGoodsInfo {
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public final int type;
    public int num;
    public String title;
    public boolean hasTitle;
    public BannerGoodsInfoItem item;

    public BannerGoodsInfo(int type) {
        this.type = type;
    }

}
