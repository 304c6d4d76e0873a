package com.veldedex.sumei.model;

/**
 * Fields are package-private, visible only inside this package.
 */
public class ShouyeBannerInfo {
	String icon;
	String txt;
}
