/*
 * Card record with the date split into separate int year, month and day fields, unvalidated.
 */
package com.veldedex.sumei.model;

public class GiftCardInfo {

    public String id;
    public int year;
    public int month;
    public int day;
    public String message;
    public String name;
    public String img;
    public String from;
    public String to;

}
