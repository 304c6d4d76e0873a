/*
 * Hint text plus a GiftBoxInfo list that starts empty rather than null.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class GiftBox {

    public String hint; //提示
    public ArrayList<GiftBoxInfo> list = new ArrayList<GiftBoxInfo>();

}
