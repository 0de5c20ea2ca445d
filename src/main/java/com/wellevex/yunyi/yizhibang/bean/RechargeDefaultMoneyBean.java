/*
 * Holds a double array, an int code and a String msg.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class RechargeDefaultMoneyBean {

	public double[] data;


	public int code;

	public String msg;
}
