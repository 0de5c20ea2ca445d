/*
 * Holds an int code, a String msg and one record with a flat set of String and int fields.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class EBrandBasicBean {

	public int code;

	public String msg;

	public EBrandData data;

	public class EBrandData {

		public int id;

		public String industry;

		public int indid;

		public String name;

		public String logo;

		public String company;
		public String telephone;

		public String position;

		public String site_url;

		public String address;
		public String qr_code;

		public String point;
		public String map;

		/**
		 * read_num is held as a String, not as a number.
		 */
		public String read_num;

		public int tplid;
	}
}
