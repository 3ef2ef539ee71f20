/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: only the location mode that the app
 * names. There is no map here.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		FOLLOWING
	}
}
