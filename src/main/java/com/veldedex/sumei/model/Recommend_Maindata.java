/*
 * Int status plus a Recommend_data list that starts empty.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class Recommend_Maindata {

    public int status;
    public ArrayList<Recommend_data> data = new ArrayList<Recommend_data>();
}
