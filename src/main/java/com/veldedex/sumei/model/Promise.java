/*
 * Key and value pair of Strings, one entry of GoodsDetail's promise list.
 */
package com.veldedex.sumei.model;

public class Promise {

    public String value;
    public String key;
}
