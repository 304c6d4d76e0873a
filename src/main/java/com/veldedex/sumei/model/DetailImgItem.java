/*
 * Image entry with a title and integer width and height.
 */
package com.veldedex.sumei.model;

/**
 * Description:商品详情页上面的图片描述
 */
public class DetailImgItem {

    public    String image;
    public   String title;
    public    int width;
    public  int height;
}
