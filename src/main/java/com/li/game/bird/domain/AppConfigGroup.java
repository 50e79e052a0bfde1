package com.li.game.bird.domain;

import java.util.List;

/**
 * The resource server's answer to refreshResource: a flag ("success") and the apps.
 */
public class AppConfigGroup {
	private String flag;
	/**
	 * Null when the answer carries no app list, since fastjson leaves absent fields unset.
	 */
	private List<AppConfig> appList;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public List<AppConfig> getAppList() {
		return appList;
	}

	public void setAppList(List<AppConfig> appList) {
		this.appList = appList;
	}
}
