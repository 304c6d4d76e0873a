/*
 * One item with an int id, unlike the String ids in the other records, and String fields.
 */
package com.veldedex.sumei.model;

public class Recommend_data {

    public String sort;
    public String img;
    public String url;
    public String title;
    public int id;
    public String desc;
}
