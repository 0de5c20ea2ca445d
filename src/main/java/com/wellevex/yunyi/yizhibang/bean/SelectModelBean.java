/*
 * Lists templates grouped by letter, plus an update_time String and an all_id list of boxed
 * Integers.
 */
package com.wellevex.yunyi.yizhibang.bean;

import java.util.List;

/**
 * 选择模板返回结果
 */
public class SelectModelBean {

	public int code;

	public String msg;

	public String update_time;

	public List<ModelData> data;

	/**
	 * Boxed Integer elements may be null, unlike int.
	 */
	public List<Integer> all_id;

	public class ModelDataInfo {

		public int id;

		public String name;

		public int indid;

		public String thumb;
	}

	public class ModelData {

		public String letter;

		public List<ModelDataInfo> info;
	}
}
