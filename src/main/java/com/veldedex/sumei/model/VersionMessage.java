/*
 * Holds app version and settings data: general fields such as the version number, description,
 * contact and share text, then android_-prefixed fields with an integer version code, a link, a
 * size and show and must flags. The city list is kept as a raw JSON array.
 */
package com.veldedex.sumei.model;

import org.json.JSONArray;

public class VersionMessage {
	public String no ;
	public String desc ;
	public String app_desc;
	public String app_name;
	public JSONArray cityArray;
	public String companyName;
	public String companyWeb;
	public String serviceTel;
	public String qqGroup;
	public String appName;
	public String appDesc;
	public String refund;
	public boolean show;
	public boolean must;
	public String shareTitle;
	public String shareBody;
	public String copyright;

	public int android_versioncode;
	public String android_no;
	public String android_title;
	public String android_desc;
	public String android_link;
	public boolean android_show;
	public String android_size;
	public boolean android_must;
}
