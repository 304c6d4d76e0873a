/*
 * A plain holder of device and app facts (version name and code, screen size, model, device ID and
 * OS version), with one getter and one setter per field and no logic.
 */
package com.veldedex.sumei.model;

/**
 * 设备信息
 */
public class DeviceInfo {
	private String softVersion;
	/**
	 * An integer version code, kept separate from the string softVersion.
	 */
	private int appVersionCode;
	/**
	 * Width and height are stored in whatever unit the caller sets; no conversion is done here.
	 */
	private int screenWidth;
	private int screenHeight;
	private String deviceModel;
	private String deviceID;
	private String systemVersion;

	public String getSoftVersion() {
		return softVersion;
	}

	public void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}
}
