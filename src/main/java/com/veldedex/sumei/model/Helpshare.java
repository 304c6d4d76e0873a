package com.veldedex.sumei.model;

/**
 * Plain holder for share text and a url; all fields start null.
 */
public class Helpshare {
   public String desc;
   public String title;
   public String url;
}
