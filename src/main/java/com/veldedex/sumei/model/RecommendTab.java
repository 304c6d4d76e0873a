/*
 * Two String fields, id and message, with no behaviour.
 */
package com.veldedex.sumei.model;

/**
 * Description  :首页类型的类
 */
public class RecommendTab {

    public String id;
    public String message;

}
