/*
 * Holds an int code, a String msg and one contact record; every field is public and has no default
 * beyond Java's zero or null.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class ContactBean {

	public int code;

	public String msg;

	public ContactMsg data;

	public class ContactMsg {

		public int uid;

		public String avatar;

		public String name;

		public String sex;

		public String phone;

		public String telephone;

		public String industry;

		public String company;

		public String position;

		public String region;

		/**
		 * province and city are ints here, while region and address are Strings.
		 */
		public int province;

		public int city;

		public String address;

		public int indid;

		public String email;

		public String qq;

		public String wechat;

		public String qr_codde;

		public int account;

		public String ebrand_url;

		public int ebid;

		public String remark;

		public String card_url;

		public String notice;

		public int shielding;

		public int is_mine;
	}

}
