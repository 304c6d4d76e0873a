package com.veldedex.sumei.model;

/**
 * Description  :经销商logo对象
 */
public class LogoImage {
    public String imageUrl;
    /**
     * dealer is an int that defaults to 0 when not set.
     */
    public int dealer;
}
