package com.example.mykbd.Home.C;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mykbd.Api.Api;
import com.example.mykbd.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import sousuo.SousuoServer;

@RunWith(RobolectricTestRunner.class)
public class QuanbusousuoTest {
    private SousuoServer server;
    private ActivityController<Quanbusousuo> controller;
    private Quanbusousuo activity;
    private EditText shurukuang;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    @Before
    public void qidong() throws IOException {
        server = new SousuoServer(0);
        Api.dizhi = server.address();
        GSYVideoManager.releaseAllVideos();
        controller = Robolectric.buildActivity(Quanbusousuo.class).setup();
        activity = controller.get();
        shurukuang = activity.findViewById(R.id.shurukuang);
        recyclerView = activity.findViewById(R.id.recyclerView);
        refreshLayout = activity.findViewById(R.id.refreshLayout);
    }

    @After
    public void tingzhi() {
        server.stop();
    }

    // The request runs on its own thread and its reply is posted to the main looper.
    private void dengdai(BooleanSupplier tiaojian) {
        for (int i = 0; i < 1000 && !tiaojian.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(tiaojian.getAsBoolean());
    }

    private void sousuo(String text) {
        shurukuang.setText(text);
        shurukuang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private void dengdaiHang(String... titles) {
        dengdai(() -> biaoti().equals(Arrays.asList(titles)));
    }

    private void dengdaiToast(String text) {
        dengdai(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // Each row bound by the screen's own adapter.
    private RecyclerView.ViewHolder hang(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private List<String> biaoti() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) hang(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private int num() {
        return ReflectionHelpers.getField(activity, "num");
    }

    private View shown(int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int tubiao(int position) {
        return shadowOf(shown(position, R.id.bofangbut).getBackground()).getCreatedFromResId();
    }

    private MediaPlayer mediaPlayer() {
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    @Test
    public void opensBelowTheStatusBarWithTheInputFocused() {
        int height = Quanbusousuo.getStatusBarHeight(activity);
        assertTrue(height > 0);
        assertEquals(height, activity.findViewById(R.id.zhuangtailanbeijing).getLayoutParams().height);
        assertTrue(shurukuang.hasFocus());
    }

    @Test
    public void cancelFinishes() {
        activity.findViewById(R.id.quxiaobut).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterSearchesAndANewSearchReplacesTheRows() {
        sousuo("视频");
        dengdaiHang("视频：晚间海边日落", "视频：山间小路");
        sousuo("音频");
        dengdaiHang("音频：晚间音乐电台", "音频：清晨鸟鸣");
        shadowOf(Looper.getMainLooper()).idle();// the rows are on screen
        sousuo("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recyclerView.getChildCount());
    }

    @Test
    public void eachTypeBindsItsRowAndOnlyTopItemsGetThePrefix() {
        sousuo("");
        dengdai(() -> recyclerView.getAdapter().getItemCount() == 10);
        int[] meta = {R.id.zhixiang, R.id.pinglun, R.id.pinglun, R.id.pinglun, R.id.pinglun};
        String[] titles = {"城市夜跑活动开始报名", "单图：冬天的第一场雪", "多图：公园里的银杏", "视频：晚间海边日落", "音频：晚间音乐电台"};
        String[] lines = {"置顶  小李  2026-12-01", "小王  2026-12-02", "小张  2026-12-03", "置顶  小赵  2026-12-04", "小陈  2026-12-05"};
        for (int i = 0; i < 5; i++) {
            View row = hang(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            CharSequence line = ((TextView) row.findViewById(meta[i])).getText();
            assertEquals(lines[i], line.toString());
            int spans = line instanceof Spanned ? ((Spanned) line).getSpans(0, 2, ForegroundColorSpan.class).length : 0;
            assertEquals(lines[i].startsWith("置顶") ? 1 : 0, spans);
        }
        assertEquals(R.drawable.bofang, shadowOf(hang(4).itemView.findViewById(R.id.bofangbut).getBackground()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshReplacesTheListWithPageOne() {
        sousuo("");
        dengdai(() -> recyclerView.getAdapter().getItemCount() == 10);
        refreshLayout.autoRefresh();
        dengdai(() -> refreshLayout.getState().isHeader);
        dengdai(() -> !refreshLayout.getState().isHeader);
        assertEquals("城市夜跑活动开始报名", biaoti().get(0));
        assertEquals(10, recyclerView.getAdapter().getItemCount());
        assertEquals(2, num());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilAnEmptyOne() {
        sousuo("");
        dengdai(() -> recyclerView.getAdapter().getItemCount() == 10);
        refreshLayout.autoLoadMore();
        dengdai(() -> recyclerView.getAdapter().getItemCount() == 13);
        assertEquals(Arrays.asList("社区图书角开放", "单图：窗台上的猫", "年末整理清单"), biaoti().subList(10, 13));
        assertEquals(3, num());
        refreshLayout.autoLoadMore();
        dengdai(() -> refreshLayout.getState().isFooter);
        dengdai(() -> !refreshLayout.getState().isFooter);
        assertEquals(13, recyclerView.getAdapter().getItemCount());
        assertEquals(3, num());
    }

    @Test
    public void failuresShowTheirMessages() throws IOException {
        sousuo("视频");
        dengdaiHang("视频：晚间海边日落", "视频：山间小路");
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        sousuo("音频");
        assertEquals("当前没有可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recyclerView.getAdapter().getItemCount());
        shadowOf(cm).setActiveNetworkInfo(network);

        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/sousuo", ex -> {
            byte[] body = "{\"code\":\"500\",\"msg\":\"cuowu\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        Api.dizhi = "http://127.0.0.1:" + other.getAddress().getPort();
        sousuo("音频");
        dengdaiToast("请求数据失败");
        other.stop(0);

        Api.dizhi = server.address() + "/meiyou";
        sousuo("音频");
        dengdaiToast("请求数据异常，请稍后再试");

        Api.dizhi = server.address();
        server.stop();
        sousuo("音频");
        dengdaiToast("未连接到服务器，请检查网络连接");
        assertEquals(0, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void videoStartPlaysPausesAndResumes() {
        sousuo("视频");
        dengdaiHang("视频：晚间海边日落", "视频：山间小路");
        View start = ((StandardGSYVideoPlayer) shown(0, R.id.detail_player)).getStartButton();
        start.performClick();
        assertTrue(GSYVideoManager.instance().isPlaying());
        assertEquals(server.address() + "/shipin/4.mp4", GSYVideoManager.instance().getUrl());
        start.performClick();
        assertFalse(GSYVideoManager.instance().isPlaying());
        start.performClick();
        assertTrue(GSYVideoManager.instance().isPlaying());
        assertEquals(server.address() + "/shipin/4.mp4", GSYVideoManager.instance().getUrl());
    }

    @Test
    public void audioPlaysPausesCompletesAndTakesTurnsWithVideo() {
        String url = server.address() + "/yinpin/5.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        sousuo("晚间");
        dengdaiHang("视频：晚间海边日落", "音频：晚间音乐电台");
        ((StandardGSYVideoPlayer) shown(0, R.id.detail_player)).getStartButton().performClick();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));

        View bofang = shown(1, R.id.bofangbut);
        bofang.performClick();
        bofang.performClick();// a second tap while the track is still preparing
        assertFalse(GSYVideoManager.instance().isPlaying());
        dengdai(() -> mediaPlayer() != null && mediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer()).getDataSource());
        assertEquals(R.drawable.zanting, tubiao(1));
        shown(1, R.id.bofangbut).performClick();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(R.drawable.bofang, tubiao(1));
        shown(1, R.id.bofangbut).performClick();
        assertEquals(R.drawable.zanting, tubiao(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(mediaPlayer());
        assertEquals(R.drawable.bofang, tubiao(1));

        shown(1, R.id.bofangbut).performClick();
        dengdai(() -> mediaPlayer() != null && mediaPlayer().isPlaying());
        ((StandardGSYVideoPlayer) shown(0, R.id.detail_player)).getStartButton().performClick();
        assertNull(mediaPlayer());
        assertTrue(GSYVideoManager.instance().isPlaying());
        assertEquals(R.drawable.bofang, tubiao(1));
    }

    @Test
    public void aTouchOutsideTheInputHidesTheKeyboard() {
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(shurukuang, 0);
        shadowOf(activity).setCurrentFocus(shurukuang);// Robolectric's activity keeps the focused view here
        int[] xy = new int[2];
        shurukuang.getLocationInWindow(xy);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + 5, xy[1] + 5, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + 5, xy[1] + shurukuang.getHeight() + 50, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void stopReleasesVideoAndAudio() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.address() + "/yinpin/5.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        sousuo("晚间");
        dengdaiHang("视频：晚间海边日落", "音频：晚间音乐电台");
        ((StandardGSYVideoPlayer) shown(0, R.id.detail_player)).getStartButton().performClick();
        controller.pause().stop();
        assertFalse(GSYVideoManager.instance().isPlaying());
        controller.restart().resume();
        shown(1, R.id.bofangbut).performClick();
        dengdai(() -> mediaPlayer() != null && mediaPlayer().isPlaying());
        controller.pause().stop();
        assertNull(mediaPlayer());
    }
}
