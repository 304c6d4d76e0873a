package com.veldedex.sumei.model;

import java.util.ArrayList;

public class GiftBox {

    public String hint; //提示
    /**
     * Starts empty, not null, so it can be iterated right away.
     */
    public ArrayList<GiftBoxInfo> list = new ArrayList<GiftBoxInfo>();

}
