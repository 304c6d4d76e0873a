package com.veldedex.sumei.model;

public class Recommend_data {

    public String sort;
    public String img;
    public String url;
    public String title;
    /**
     * id is an int here, while sort stays a String.
     */
    public int id;
    public String desc;
}
