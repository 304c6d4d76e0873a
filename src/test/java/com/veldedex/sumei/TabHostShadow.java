package com.veldedex.sumei;

import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's own TabHost shadow looks the TabWidget up in the Activity's content, which a tab
 * host inflated in a fragment is not part of yet; a device finds it in the tab host itself.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
	@RealObject
	private TabHost realTabHost;

	@Implementation
	public TabWidget getTabWidget() {
		return (TabWidget) realTabHost.findViewById(android.R.id.tabs);
	}
}
