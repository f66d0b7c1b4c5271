/*
 * Holds the server endpoint URLs, each built by appending a path to one base address.
 */
package com.galnodor.xParkProperty.Api;

public class HostConst {
    /**
     * Read from the xpark.base_url system property once, when the class loads, falling back to the
     * built-in address. Changing the property afterwards does not change any of the URLs below.
     */
    private static final String BASE_URL = System.getProperty("xpark.base_url", "http://203.0.113.10:8080/enjoy-parking/");
    //登录接口
    public static final String LOGIN =BASE_URL+"/manager/login";
    //更改密码
    public static final String CHANGEPASSWORD =BASE_URL+"/manager/updatePsw";
    //计费方式
    public static final String MONEYTYPE =BASE_URL+"/manager/getCost";
    //获取预约记录接口
    public static final String RESERVERECORD =BASE_URL+"/manager/ongoing";
    //车辆取消接口
    public static final String PARKNO =BASE_URL+"/manager/breakOrder";
    //车辆进场接口
    public static final String PARKOK =BASE_URL+"/manager/confirmOrder";
    //删除订单
    public static final String RECORDDELETE=BASE_URL+"/manager/deleteOrder";
    //设置计费方式
    public static final String SETMONEYTYPE=BASE_URL+"/manager/setupCost";
    //点击提交时间
    public static final String SETUPTIME=BASE_URL+"/manager/setupTime";
    //登出
    public static final String LOGOUT=BASE_URL+"/auth/logout";
}
