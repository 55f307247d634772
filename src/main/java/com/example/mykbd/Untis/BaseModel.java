package com.example.mykbd.Untis;

/*
接口返回的基础数据，code为"200"表示成功
 */
public class BaseModel {
    private String code;

    public String getCode() {
        return code;
    }
}
