package com.veldedex.sumei.db.service;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/** TEMP-SKELETON */
public class AddressAreaSelectService {
	public AddressAreaSelectService(Activity activity, LayoutInflater inflater, View root, TextView textView) {
	}
}
