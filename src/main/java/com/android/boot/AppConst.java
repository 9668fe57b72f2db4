package com.android.boot;

/*
* 游戏参数常量
* */
public class AppConst {
    /*
    * 游戏名
    * */
    public static String GameName_EN="miaomiaowu";

    //调试模式
    public static  Boolean isDebug =false;

    //appid
    public static String AppId="YOUR_APP_ID";


    //用户协议链接
    public static String Useragreement="https://docs.example/useragreement/index.html";

    //隐私政策链接
    public static String Privacypolicy="https://docs.example/privacypolicy/MiaoMiaoWu/index.html";


}
