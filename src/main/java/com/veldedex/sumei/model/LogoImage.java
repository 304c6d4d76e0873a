/*
 * Image URL paired with an int dealer value; no constraints are applied.
 */
package com.veldedex.sumei.model;

/**
 * Description  :经销商logo对象
 */
public class LogoImage {
    public String imageUrl;
    public int dealer;
}
