package com.veldedex.sumei.ui.view;

/**
 * This should be implemented by apps that want to receive cloned clicks from 
 * InfiniteLoopViewPager Views.
 *
 */
public interface InfiniteLoopViewPagerClickListener {
	/**
	 * Called when a cloned view is clicked.
	 * @param position
	 */
	void doClickViewPager(int position);
}
