/*
 * Holds an int code, a String msg and a list of people rows; distance is a String, not a number.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class NearPeopleBean {

	public int code;

	public String msg;

	public List<NearData> data;

	public class NearData {

		public int id;

		public String name;

		public String avatar;

		public String industry;

		public String company;

		public String distance;

		public int is_mine;
	}

}
