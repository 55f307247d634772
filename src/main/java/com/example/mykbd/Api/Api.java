package com.example.mykbd.Api;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
网络请求
 */
public class Api {
    //服务器地址，默认是本机上的搜索服务
    public static String dizhi = "http://localhost:8086";

    public interface OnResponseListener {
        void onResponse(String json);
    }

    public interface onFailedListener {
        void onFailed();
    }

    //全部搜索，子线程里请求，返回的内容交给onResponse，连不上或读不到交给onFailed
    public static void getsousuo(Context context, final String token, final String sousuoneirong, final String yema, final String biaoshi, final String tiaoshu,
                                 final OnResponseListener onResponseListener, final onFailedListener onFailedListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String canshu = "token=" + bianma(token) + "&sousuoneirong=" + bianma(sousuoneirong) + "&yema=" + bianma(yema)
                            + "&biaoshi=" + bianma(biaoshi) + "&tiaoshu=" + bianma(tiaoshu);
                    HttpURLConnection connection = (HttpURLConnection) new URL(dizhi + "/sousuo").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(canshu.getBytes("UTF-8"));
                    }
                    InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream neirong = new ByteArrayOutputStream();
                    byte[] huancun = new byte[4096];
                    for (int n; in != null && (n = in.read(huancun)) != -1; ) {
                        neirong.write(huancun, 0, n);
                    }
                    connection.disconnect();
                    onResponseListener.onResponse(neirong.toString("UTF-8"));
                } catch (Exception e) {
                    onFailedListener.onFailed();
                }
            }
        }).start();
    }

    private static String bianma(String zhi) throws Exception {
        return URLEncoder.encode(zhi == null ? "" : zhi, "UTF-8");
    }
}
