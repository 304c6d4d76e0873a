package com.veldedex.sumei.Interface;

/**
 * Answers from the topic popups and the floor-reply input: a reply posted to floor pos (the new
 * reply's JSON), a reply to the topic, and the "poster only" switch.
 */
public interface HuiReturn {
	void HuiBack(int pos, String huifu);

	void LandLoarBack(int pos, String hui);

	void LookLandloar(boolean look);
}
