package com.shuyu.gsyvideoplayer;

/*
 * Stand-in for GSYVideoPlayer's manager (the library is not served here and no video is rendered):
 * it only keeps which url the one player plays and whether it plays.
 */
public class GSYVideoManager {
    private static final GSYVideoManager manager = new GSYVideoManager();
    private String url;
    private boolean playing;

    public static GSYVideoManager instance() {
        return manager;
    }

    //停止所有视频
    public static void releaseAllVideos() {
        manager.url = null;
        manager.playing = false;
    }

    public void play(String url) {
        this.url = url;
        playing = true;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing && url != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    //正在播放或暂停的地址，释放后为null
    public String getUrl() {
        return url;
    }
}
