package com.veldedex.sumei.Interface;

import android.view.View;

/**
 * The stock check of an order ended: isTrue when it can go on.
 */
public interface CheckOrder {
	void Check(boolean isTrue, View view);
}
