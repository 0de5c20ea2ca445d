/*
 * Gson target for the login response: status code, message, and on success an apikey and must_fill
 * value.
 */
package com.wellevex.yunyi.yizhibang.login;

/**
 * 登录接口所需要的数据
 */
public class LoginBean {

    public int code;
    public LoginData data;
    public String msg;

    public class LoginData {
        public String apikey;
        public int must_fill;
    }

}
