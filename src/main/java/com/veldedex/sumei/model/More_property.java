/*
 * Key and value pair of Strings, the same shape as More_sale and Promise.
 */
package com.veldedex.sumei.model;

/**
 * Description  :商品属性
 */
public class More_property {
    public String key;
    public String value;

}
