/*
 * Three String fields, title, desc and url, all null until set.
 */
package com.veldedex.sumei.model;

public class Helpshare {
   public String desc;
   public String title;
   public String url;
}
