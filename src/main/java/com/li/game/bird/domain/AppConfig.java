/*
 * Plain bean for one catalog entry: every field has a matching getter and setter, so a
 * property-based JSON mapper can fill it, and iconDrawable is the one field meant to be set later,
 * once the icon is available.
 */
package com.li.game.bird.domain;

import android.graphics.drawable.Drawable;

/**
 * One app of the resource server's catalog, filled by fastjson; the icon is set once downloaded.
 */
public class AppConfig {
	/**
	 * appId and channelType stay 0 if their setters are never called, so a 0 cannot be told apart
	 * from a missing value.
	 */
	private int appId;
	private int channelType;
	private String appName;
	private String appUrl;
	private String appIconName;
	private String appTypeName;
	/**
	 * Null until setIconDrawable is called; code that reads the icon has to allow for that.
	 */
	private Drawable iconDrawable;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppIconName() {
		return appIconName;
	}

	public void setAppIconName(String appIconName) {
		this.appIconName = appIconName;
	}

	public String getAppTypeName() {
		return appTypeName;
	}

	public void setAppTypeName(String appTypeName) {
		this.appTypeName = appTypeName;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}
}
