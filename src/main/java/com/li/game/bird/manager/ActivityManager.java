/*
 * Registry of open activities, kept in a static list so they can all be finished at once.
 */
package com.li.game.bird.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
	private static ActivityManager actManager = new ActivityManager();
	private static List<Activity> activityList = new ArrayList<Activity>();
	
	private ActivityManager() {
		
	}
	
	public static ActivityManager getInstance() {
		return actManager;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	
	public void finishActivitys() {
		for(Activity act : activityList) {
			// An exception from one finish is swallowed, so the remaining activities still finish
			// and the list is still cleared.
			try {
				act.finish();
			}catch(Exception e) {
				// 忽略关闭页面时的异常
			}
		}
		
		activityList.clear();
	}
}
