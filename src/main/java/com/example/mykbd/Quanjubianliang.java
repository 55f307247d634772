package com.example.mykbd;

/*
全局变量
 */
public class Quanjubianliang {
    public static String token = "";//登录后的token，这部分没有登录，默认为空
}
