/*
 * One page of WaitingPayItem results with a next flag, a page count and a total count.
 */
package com.veldedex.sumei.model;

import java.util.ArrayList;

public class WaitingPay {
	public boolean next;
	public int pages;
	public String count;
	public ArrayList<WaitingPayItem> list;
}
