/*
 * Holds one review as string fields, with its tags and images kept as raw org.json arrays rather
 * than typed lists.
 */
package com.veldedex.sumei.model;

import org.json.JSONArray;

public class ReviewInfo {

	public String nikeName;
	public String body;
	public String likes;
	public String score;
	public String type;
	public String region_name;
	public String ctime;
	public String reply;
	public String amount;
	public String topic_id;

	public JSONArray tags;
	public JSONArray images;

}
