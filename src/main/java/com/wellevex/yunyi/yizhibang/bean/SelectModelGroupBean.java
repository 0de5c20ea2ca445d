/*
 * Holds an int code, a String msg and a list of id-name pairs.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

public class SelectModelGroupBean {

	public int code;

	public String msg;

	public List<ModelGroupData> data;

	public class ModelGroupData {

		public int id;

		public String name;
	}
}
