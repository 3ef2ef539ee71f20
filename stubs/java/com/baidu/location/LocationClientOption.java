/*
 * Stand-in for the Baidu location SDK: the options LocationClient reads. The coordinate type is
 * kept but not applied; fixes come in Android's own coordinates.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps, needAddress;
	int scanSpan;
	String coorType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
