package com.veldedex.sumei.model;

/**
 * Description  :首页类型的类
 */
public class RecommendTab {

    /**
     * Holds only an id and a message; both start null.
     */
    public String id;
    public String message;

}
