/*
 * Holds an int code, a String msg and one large user record of public fields with no logic.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class UserInfoBean {
	public int code;

	public String msg;
	
	public UserInfoData data;

	public class UserInfoData {

		public int id;

		public String name;

		public String sex;

		public int indid;

		public String industry;

		public String company;

		public String position;

		/**
		 * Here province and city are Strings, unlike the int fields of the same names in
		 * ContactBean.
		 */
		public String province;

		public String city;

		public String address;

		public String register_url;

		/**
		 * Coordinates are kept as Strings and need parsing before any arithmetic.
		 */
		public String longitude;

		public String latitude;

		public String avatar;

		public String phone;

		public String notice;

		public String qrcode;

		public String telephone;

		public String email;

		public String qq;

		public String wechat;

		public int privacy;

		public String last_time;

		public String create_time;

		public int ecurrency;

		public int follow;

		public int hot;

		public int rec_uid;

		public String rec_uname;

		public int account;
	}
}
