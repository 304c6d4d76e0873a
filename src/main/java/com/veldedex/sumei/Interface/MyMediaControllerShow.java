package com.veldedex.sumei.Interface;

/**
 * The media controller was shown or hidden.
 */
public interface MyMediaControllerShow {
	void show();

	void hide();
}
