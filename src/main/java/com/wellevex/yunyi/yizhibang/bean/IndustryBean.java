/*
 * Two-level industry tree: each top entry holds a child list whose entries also carry a pid.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class IndustryBean {

	public int code;

	public String msg;

	public List<IndustryData> data;

	public class IndustryData {

		public int id;

		public String name;

		public List<IndustryChildData> child;
	}

	public class IndustryChildData {

		public int id;

		public String name;

		public int pid;
	}
}
