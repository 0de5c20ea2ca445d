/*
 * Holds a server response for group management: status code, message, and a list of group id and
 * name pairs.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import java.util.List;

/**
 * 分组管理界面的bean类
 */
public class ManagerGroupBean {
    public int code; //服务器返回状态码
    public String msg; //服务器返回信息
    public List<DataBean> data;

    public class DataBean {
        public int id; //服务器返回分组id
        public String name; //服务器返回分组名字
    }
}
