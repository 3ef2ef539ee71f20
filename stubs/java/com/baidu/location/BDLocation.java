/*
 * Stand-in for the Baidu location SDK: one fix, with the province and district that Android's
 * Geocoder found for it (hasAddr() is false when it found none).
 */
package com.baidu.location;

public class BDLocation {

	private double latitude, longitude;
	private String province, district;
	private boolean hasAddr;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	void setAddr(String province, String district) {
		this.province = province;
		this.district = district;
		hasAddr = true;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public boolean hasAddr() {
		return hasAddr;
	}
}
