/*
 * A double amount with a boolean flag that defaults to false.
 */
package com.wellevex.yunyi.yizhibang.bean;

public class RechargeBean {

	public double money; // 金额

	public boolean isCheck; // 是否选中
}
