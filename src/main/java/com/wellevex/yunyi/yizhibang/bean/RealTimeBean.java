/*
 * Holds an int code, a String msg and one record that nests a VersionData object, an int and a
 * String.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class RealTimeBean {

	public int code;

	public String msg;

	public RealTimeData data;

	public class VersionData {

		public int version;

		public String name;

		public int update;

		public String apk;

		public String description;
	}

	public class RealTimeData {

		public VersionData version;

		public int new_info;

		public String api_url_update;
	}
}
