/*
 * Pairs an icon with a text; both fields are package-private.
 */
package com.veldedex.sumei.model;

public class ShouyeBannerInfo {
	String icon;
	String txt;
}
