package com.example.mykbd.Home.M;

import java.util.List;

/*
全部搜索返回的数据
 */
public class QuanbuSousuoshujuModel {
    private List<data> data;

    public List<data> getData() {
        return data;
    }

    public static class data {
        private String type;//类型 1文章 2单图 3多图 4视频 5音频
        private String title;//标题
        private String is_tui;//是否置顶。1是置顶
        private String writer;//作者
        private String create_time;//发布时间
        private String photo1;//图片
        private String photo2;
        private String photo3;
        private String video_url;//视频或音频地址
        private String video_frame;//视频封面

        public String getType() { return type; }
        public String getTitle() { return title; }
        public String getIs_tui() { return is_tui; }
        public String getWriter() { return writer; }
        public String getCreate_time() { return create_time; }
        public String getPhoto1() { return photo1; }
        public String getPhoto2() { return photo2; }
        public String getPhoto3() { return photo3; }
        public String getVideo_url() { return video_url; }
        public String getVideo_frame() { return video_frame; }
    }
}
