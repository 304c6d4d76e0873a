/*
 * Keeps a list of running activities so they can be finished by name or all together. An activity
 * is identified by its package name, then ".", then its local class name. Before appending a new
 * activity, addActivity uses delActivity to finish and drop earlier entries with the same
 * identity.
 */
package cn.com.lordavo.android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ManageActivity {
	private List<Activity> mActivityList;

	public ManageActivity() {
		mActivityList = new ArrayList<Activity>();
	}
	
	public void addActivity(Activity aActivity) {
		// 判断activity是否同名后加入
		String resName;
		String desName;
		for (int i = 0; i < mActivityList.size(); i++) {
			if (mActivityList.get(i) != null) {
				resName = aActivity.getPackageName() + "."+ aActivity.getLocalClassName();
				desName = mActivityList.get(i).getPackageName() + "."+ mActivityList.get(i).getLocalClassName();
				if (resName.equals(desName)) {
					// Finishes and removes the earlier instance; the activity being added is not
					// in the list yet, so it survives.
					this.delActivity(aActivity.getPackageName(),aActivity.getLocalClassName());
				}
			}
		}
		mActivityList.add(aActivity);
	}

	public void delActivity(String aPackageName, String aClassName) {
		String resName;
		String desName;
		for (int i = 0; i < mActivityList.size(); i++) {
			if (mActivityList.get(i) != null) {
				resName = aPackageName + "." + aClassName;
				desName = mActivityList.get(i).getPackageName() + "."+ mActivityList.get(i).getLocalClassName();
				if (resName.equals(desName)) {
					mActivityList.get(i).finish();
					mActivityList.remove(i);
				}
			}
		}
	}

	// 遍历所有Activity并finish
	public void cleanAllActivity() {
		for (int i = 0; i < mActivityList.size(); i++) {
			if (mActivityList.get(i) != null) {
				mActivityList.get(i).finish();
			}
		}
		mActivityList.clear();
	}

	// 遍历所有Activity并Exp该Activity外其余finish
	public void cleanAllExpActivity(String aClassName) {
		for (int i = 0; i < mActivityList.size(); i++) {
			if (mActivityList.get(i) != null) {
				// Only the local class name is compared here, so an activity with that class name
				// is kept whatever its package.
				if (mActivityList.get(i).getLocalClassName().equals(aClassName) == false) {
					mActivityList.get(i).finish();
					mActivityList.remove(i);
					// 移除后下一个元素前移到当前位置
					i--;
				}
			}
		}
	}
}
