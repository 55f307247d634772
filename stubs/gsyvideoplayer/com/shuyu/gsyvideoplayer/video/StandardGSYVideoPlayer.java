package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/*
 * Stand-in for GSYVideoPlayer's standard player view (the library is not served here and no video
 * is rendered): it shows the cover with a start, a back and a fullscreen button, and hands the url
 * it was set up with to GSYVideoManager on start.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout thumb;
    private final ImageView back;
    private final ImageView fullscreen;
    private final ImageView start;
    private String url;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        back = button(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        fullscreen = button(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        start = button(android.R.drawable.ic_media_play, Gravity.CENTER);
    }

    private ImageView button(int icon, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(icon);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getBackButton() {
        return back;
    }

    public View getFullscreenButton() {
        return fullscreen;
    }

    public View getStartButton() {
        return start;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().play(url);
    }

    public void onVideoPause() {
        GSYVideoManager.instance().setPlaying(false);
    }

    public void onVideoResume(boolean seek) {
        GSYVideoManager.instance().setPlaying(true);
    }
}
