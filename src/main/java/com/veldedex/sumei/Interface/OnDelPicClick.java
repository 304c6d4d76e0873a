package com.veldedex.sumei.Interface;

/**
 * A picked photo at position is to be removed.
 */
public interface OnDelPicClick {
	void onDelectPic(int position);
}
