package com.example.mykbd.Gongju;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/*
网络判断
 */
public class IsInternet {
    //是否有可用的网络
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //提示没有网络
    public static void checkNetwork(Context context) {
        Toast.makeText(context, "当前没有可用网络，请检查网络设置", Toast.LENGTH_SHORT).show();
    }
}
