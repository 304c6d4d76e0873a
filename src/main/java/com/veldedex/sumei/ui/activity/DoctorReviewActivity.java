/*
 * Shows two fragment pages, labelled 评论 and 解答, in a FragmentTabHost whose own tab strip is
 * hidden. Two custom layout groups act as the tab buttons instead. Each button carries its index
 * as a tag, and onClick passes it to setTab. setTab repaints both button backgrounds and switches
 * the host, and the tab-change listener then records the new index in now. The doctor id from the
 * launching intent is kept in a static field, and a CHANGE_ADDR_RESULTCODE result stores its "pos"
 * extra.
 */
package com.veldedex.sumei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ActionString;
import com.veldedex.sumei.ui.fragment.DoctorReviewFg1;
import com.veldedex.sumei.ui.fragment.DoctorReviewFg2;

@SuppressWarnings("deprecation")
public class DoctorReviewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "DoctorReviewActivity";
	private FragmentTabHost mTabHost = null;
	/**
	 * Used only as the tab spec tags; the indicators are empty strings because the strip is hidden
	 * and the tabsId views serve as buttons.
	 */
	private String specLabel[] = { "评论", "解答" };
	/**
	 * Static, so it outlives the instance and is overwritten whenever initView runs in a new
	 * instance.
	 */
	public static String doctor_id;
	/**
	 * Index-aligned with the tabs added in initView: position 0 is DoctorReviewFg1 and position 1
	 * is DoctorReviewFg2, and setTab relies on this order.
	 */
	int[] tabsId = { R.id.tab1ll, R.id.tab2ll };
	/**
	 * Index of the shown tab, starting at 0; it changes only through the tab-change listener.
	 */
	private int now;
	/**
	 * Stays -1 until a CHANGE_ADDR_RESULTCODE result carrying a "pos" extra arrives.
	 */
	private int addressPos = -1;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.doctor_review_tab);
		initView();
	}

	private void initView() {
		// Expects the launching intent to carry extras holding a "doctor_id" string.
		doctor_id = getIntent().getExtras().getString("doctor_id");
		setLeftTextView(R.string.back, this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(mActivity, this.getSupportFragmentManager(),R.id.realtabcontent);

		mTabHost.addTab(mTabHost.newTabSpec(specLabel[0]).setIndicator(""),DoctorReviewFg1.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(specLabel[1]).setIndicator(""),DoctorReviewFg2.class, null);

		mTabHost.setCurrentTab(now);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		setClickListener();
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				now = mTabHost.getCurrentTab();
			}
		});
	}

	@SuppressLint("NewApi")
	private void setClickListener() {
		View root = findViewById(R.id.main_radio);
		for (int i = 0; i < tabsId.length; i++) {
			ViewGroup vg = (ViewGroup) root.findViewById(tabsId[i]);
			if (i == 0)
				vg.setSelected(true);
			else
				vg.setSelected(false);
			// setTab reads this index tag back to choose the page and the tabsId entry, so tag i
			// must match tabsId[i].
			vg.setTag(i);
			vg.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			finish();
			break;

		// Any view other than the back text is handled as a tab button and must carry the Integer
		// tag set in setClickListener.
		default:
			setTab(v);
			break;
		}
	}

	/*
	 * 设置导航条点击事件
	 */
	@SuppressLint("NewApi")
	private void setTab(View v) {
		int menu = (Integer) v.getTag();
		// now still holds the old index here, because it changes only after setCurrentTab fires
		// the listener; that lets the previous button be deselected. Example: with now 0, a click
		// on tab1ll (tag 1) selects it, deselects tab1ll's partner, paints left gray and right
		// red, then shows page 1.
		if (menu != now) {
			findViewById(tabsId[menu]).setSelected(true);
			findViewById(tabsId[now]).setSelected(false);
			if (menu == 0) {
				findViewById(tabsId[0])
						.setBackgroundResource(R.drawable.doctor_tab_left_red);
				findViewById(tabsId[1])
						.setBackgroundResource(R.drawable.doctor_tab_right_gray);
			} else {
				findViewById(tabsId[0])
						.setBackgroundResource(R.drawable.doctor_tab_left_gray);
				findViewById(tabsId[1])
						.setBackgroundResource(R.drawable.doctor_tab_right_red);
			}

		}
		// Runs even when menu equals now, since only the repainting is guarded.
		mTabHost.setCurrentTab(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case ActionString.CHANGE_ADDR_RESULTCODE:
			if (data != null) {
				addressPos = data.getIntExtra("pos", -1);
			}
			break;
		default:
			break;
		}
	}
}
