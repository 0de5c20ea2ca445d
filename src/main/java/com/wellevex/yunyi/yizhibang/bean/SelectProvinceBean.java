/*
 * Two-level list of ProvinceData holding CityData children; each level has its own isChecked flag,
 * false until set.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

/**
 * 常用地区返回结果
 */
public class SelectProvinceBean {

	public int code;

	public String msg;

	public List<ProvinceData> data;

	public class ProvinceData {

		public int id;

		public int pid;

		public String name;

		public List<CityData> child;

		public boolean isChecked;
	}

	public class CityData {

		public int id;

		public int pid;

		public String name;

		public boolean isChecked;
	}
}
