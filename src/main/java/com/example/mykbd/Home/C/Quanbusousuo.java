/*
 * Search screen that sends the typed query to the search API, pages the results into a
 * RecyclerView and plays video or audio inline in matching rows. Pressing Enter, pulling down and
 * scrolling to the bottom all call shuju, which uses the num page counter and either appends to or
 * replaces the shared list before QiehuanAdapter rebinds. The adapter picks one of five row
 * layouts from each item's numeric type string: type 4 rows drive the GSY video player and type 5
 * rows drive one shared MediaPlayer. Activity fields track which row owns the audio or video and
 * whether the audio is paused. Starting one kind of playback releases the other, and onStop and
 * onDestroy release both and reset that tracking.
 */
package com.example.mykbd.Home.C;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.mykbd.Api.Api;
import com.example.mykbd.Gongju.IsInternet;
import com.example.mykbd.Home.M.QuanbuSousuoshujuModel;
import com.example.mykbd.Quanjubianliang;
import com.example.mykbd.R;
import com.example.mykbd.Untis.BaseModel;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Quanbusousuo extends AppCompatActivity {
    /**
     * Row position of the audio item that owns mediaPlayer, or -1 when no audio row is tracked;
     * onBindViewHolder compares it with each type 5 position to choose between the play and pause
     * icons.
     */
    int shibushitongyigecell =-1;//判断是否是同一个cell被多次点击
    /**
     * Works with shibushitongyigecell: true shows the play icon on the tracked row (paused,
     * finished or failed to load), false shows the pause icon because audio is starting or
     * playing.
     */
    boolean boyuting =false;
    /**
     * True once mediaPlayer has finished preparing; until then only a new player may be made.
     */
    boolean zhunbeijiuxu =false;
    /**
     * A second tap on this same row toggles pause and resume instead of loading the source again;
     * -1 forces a fresh setUp on the next tap.
     */
    int shibushitongyigecellshipin =-1;//判断是否是同一个cell被多次点击，只用于视频数据

    private RecyclerView recyclerView;//搜索结果列表
    private TextView quxiaobut;//取消
    private EditText shurukuang;//输入框
    private RefreshLayout refreshLayout;

    /**
     * The same list instance is handed to the adapter in liebiaobuju, so every clear or addAll
     * here must be followed by notifyDataSetChanged for the rows to match.
     */
    private List<QuanbuSousuoshujuModel.data> list = new ArrayList<>();
    private QiehuanAdapter qiehuanAdapter;
    /**
     * Next page to request; shuju sends it as a string and adds one after a refresh or after a
     * load that returned items.
     */
    private int num =1;//页码从1开始
    /**
     * At most one audio player is held here: the old one is released before a new one is made, and
     * the field is set to null when playback completes or the screen stops.
     */
    private MediaPlayer mediaPlayer;//播放音乐的
    private View zhuangtailanbeijing;//状态栏图层


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.quanbusousuoview);
        setStatusBarFullTransparent();//设置全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏浅色模式，内容延伸到状态栏下
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // On M and later this call replaces the flags set in setStatusBarFullTransparent,
            // leaving light status bar icons with the layout extended under the bar.
            decorView.setSystemUiVisibility(option);
        }
        zhuangtailanbeijing = findViewById(R.id.zhuangtailanbeijing);
        // Sizing this view to the status bar height keeps the header content below the system bar,
        // because the window layout is extended underneath it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getStatusBarHeight(Quanbusousuo.this));//    LinearLayout.LayoutParams.MATCH_PARENT,高度
        zhuangtailanbeijing.setLayoutParams(layoutParams);
        recyclerView = findViewById(R.id.recyclerView);
        quxiaobut = findViewById(R.id.quxiaobut);
        shurukuang = findViewById(R.id.shurukuang);
        refreshLayout = findViewById(R.id.refreshLayout);


        //左上角取消返回点击事件
        quxiaobut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();}
        });

        // liebiaobuju creates qiehuanAdapter here, before any listener below can call shuju, which
        // rebinds the rows through it.
        liebiaobuju();
        shurukuang.setFocusable(true);//输入框获取焦点
        shurukuang.setFocusableInTouchMode(true);
        shurukuang.requestFocus();
        shurukuang.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An editor action delivered without a KeyEvent is not handled here and returns
                // false.
                if (event != null) {
                    // Matching only ACTION_DOWN keeps the up event of the same key from starting a
                    // second search.
                    if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()&&event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        // Clearing the list and resetting num to 1 lets shuju(0, …) append page 1
                        // into an empty list, so the load-more path doubles as a fresh search; for
                        // example page "1" returns ten rows, the list holds ten and num becomes 2.
                        list.clear();
                        qiehuanAdapter.notifyDataSetChanged();
                        //新的搜索从第一页开始
                        num = 1;
                        // Without a network the request is skipped and the list stays empty.
                        if (!IsInternet.isNetworkAvalible(Quanbusousuo.this)) {IsInternet.checkNetwork(Quanbusousuo.this);} else {
                            shuju(0,shurukuang.getText().toString());
                        }
                        // Returning true consumes the Enter key so the text field does not process
                        // it further.
                        return true;
                    }
                }
                return false;
            }
        });




        /*
        下拉刷新设置
         */
        refreshLayout.setHeaderHeight(45);//设置头部高度
        //监听刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always restarts from page 1, and shuju(1, …) then replaces the whole
                // list instead of appending.
                num =1;
                // finishRefresh is called here because, offline, no request will come back to end
                // the refresh animation.
                if (!IsInternet.isNetworkAvalible(Quanbusousuo.this)) {IsInternet.checkNetwork(Quanbusousuo.this);refreshLayout.finishRefresh();} else {
                    shuju(1,shurukuang.getText().toString());
                }
            }
        });
        //监听加载到底部
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The text is read again on each load and paired with the page in num, so the next
                // page belongs to whatever the box holds now.
                if (!IsInternet.isNetworkAvalible(Quanbusousuo.this)) {IsInternet.checkNetwork(Quanbusousuo.this);refreshLayout.finishLoadMore();} else {
                    shuju(0,shurukuang.getText().toString());
                }
            }
        });
    }

    /*
   搜索结果列表的适配器，按类型显示不同样式
    */
    public class QiehuanAdapter  extends RecyclerView.Adapter {

        LayoutInflater inflater;
        //首先定义好引用，初始化数据的时候传进来


        List<QuanbuSousuoshujuModel.data> mList;
        /**
         * Stores the caller's list by reference, so the activity's list and mList are one object.
         */
        public void setList(List<QuanbuSousuoshujuModel.data> mList) {
            this.mList = mList;
        }
        Context context;
        /**
         * The context is kept for Glide loads, dp conversion and the thumbnail views made in
         * MyViewHolder4.
         */
        public QiehuanAdapter(Context context) { inflater = LayoutInflater.from(context);this.context=context;}

        @Override
        public int getItemViewType(int position) {
            // The server's type string selects the row layout, for example "4" gives the video
            // row; Integer.parseInt throws NumberFormatException for a string that is not a
            // number.
            return Integer.parseInt(mList.get(position).getType());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Type 1 rows carry only title and meta text, type 2 one image, type 3 three images,
            // type 4 a video player, and type 5 a cover with a play button; any other value
            // returns no holder.
            switch (viewType) {
                //        条目布局文件1
                case 1:
                    View viewof1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sousuowenzhangitem, parent, false);
                    return new MyViewHolder1(viewof1);
                //        条目布局文件2
                case 2:
                    View viewof2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sousuosantuitem, parent, false);
                    return new MyViewHolder2(viewof2);
                //        条目布局文件3
                case 3:
                    View viewof3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sousuoduotuitem, parent, false);
                    return new MyViewHolder3(viewof3);
                //        条目布局文件4
                case 4:
                    View viewof4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sousuoshipinitem, parent, false);
                    return new MyViewHolder4(viewof4);
                //        条目布局文件5
                case 5:
                    View viewof5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sousuoyinpinitem, parent, false);
                    return new MyViewHolder5(viewof5);
                default:
                    return null;
            }






        }

        /**
         * Each bind fills the title and the writer/time line, then adds images or player wiring
         * according to the type; listeners are set again on every bind because holders are
         * recycled across positions.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            //当item 被点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The item click does nothing, and the long-click listener returns false so long
                // presses are not consumed.
                @Override
                public void onClick(View view) {}});
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {return false;}});

            final QuanbuSousuoshujuModel.data data= mList.get(position);

            //相应类型数据的赋值
            switch (Integer.parseInt(data.getType())) {
                //        条目布局文件1
                case 1:
                    MyViewHolder1 viewof1 = (MyViewHolder1)holder;
                    viewof1.title.setText(data.getTitle());//标题
                    // When is_tui is "1" the meta line gets the coloured prefix; otherwise it is
                    // only the writer and the time, separated by two spaces.
                    if(data.getIs_tui().equals("1")){//是否置顶。1是置顶
                        SpannableStringBuilder spannable = new SpannableStringBuilder("置顶" + "  "+ data.getWriter() + "  " + data.getCreate_time());
                        // The span 0 to 2 covers exactly the two characters of the "置顶" prefix.
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7289FF")) , 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        viewof1.zhixiang.setText(spannable);
                    }else{
                        viewof1.zhixiang.setText(data.getWriter() + "  " + data.getCreate_time());
                    }

                    break;

//        条目布局文件2
                case 2:
                    MyViewHolder2 viewof2 = (MyViewHolder2)holder;
                    // The corner radius is 5 dp in pixels, for example 15 px at density 3.0 (5 × 3
                    // + 0.5, truncated).
                    RoundedCorners roundedCorners = new RoundedCorners(dip2px(context,5));
                    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
                    Glide.with(context).load(data.getPhoto1()).apply(options).into(viewof2.dantuiam);

                    viewof2.title.setText(data.getTitle());//标题
                    if(data.getIs_tui().equals("1")){//是否置顶。1是置顶
                        SpannableStringBuilder spannable = new SpannableStringBuilder("置顶" + "  "+ data.getWriter() + "  " + data.getCreate_time());
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7289FF")) , 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        viewof2.pinglun.setText(spannable);
                    }else{
                        viewof2.pinglun.setText(data.getWriter() + "  " + data.getCreate_time());
                    }


                    break;
//        条目布局文件3
                case 3:
                    MyViewHolder3 viewof3 = (MyViewHolder3)holder;
                    RoundedCorners roundedCorners3 = new RoundedCorners(dip2px(context,5));
                    RequestOptions options3 = RequestOptions.bitmapTransform(roundedCorners3);
                    // Each of the three images gets its own identical rounded-corner options, one
                    // per photo field.
                    Glide.with(context).load(data.getPhoto1()).apply(options3).into(viewof3.tu1);

                RoundedCorners roundedCorners32 = new RoundedCorners(dip2px(context,5));
                RequestOptions options32 = RequestOptions.bitmapTransform(roundedCorners32);
                Glide.with(context).load(data.getPhoto2()).apply(options32).into(viewof3.tu2);

                RoundedCorners roundedCorners33 = new RoundedCorners(dip2px(context,5));
                RequestOptions options33 = RequestOptions.bitmapTransform(roundedCorners33);
                Glide.with(context).load(data.getPhoto3()).apply(options33).into(viewof3.tu3);

                    viewof3.title.setText(data.getTitle());//标题
                    if(data.getIs_tui().equals("1")){//是否置顶。1是置顶
                        SpannableStringBuilder spannable = new SpannableStringBuilder("置顶" + "  "+ data.getWriter() + "  " + data.getCreate_time());
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7289FF")) , 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        viewof3.pinglun.setText(spannable);
                    }else{
                        viewof3.pinglun.setText(data.getWriter() + "  " + data.getCreate_time());
                    }

                    break;
//        条目布局文件4 视频版本
                case 4:
                    // Video rows build a fresh cover ImageView on every bind and hand it to the
                    // player, replacing the launcher-icon placeholder set when the holder was
                    // made.
                    MyViewHolder4 viewof4 = (MyViewHolder4)holder;
                    if(data.getIs_tui().equals("1")){//是否置顶。1是置顶
                        SpannableStringBuilder spannable = new SpannableStringBuilder("置顶" + "  "+ data.getWriter() + "  " + data.getCreate_time());
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7289FF")) , 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        viewof4.pinglun.setText(spannable);
                    }else{
                        viewof4.pinglun.setText(data.getWriter() + "  " + data.getCreate_time());
                    }
                    viewof4.title.setText(data.getTitle());//标题
                    //视频赋值
                    final String source1 = data.getVideo_url();// 视频地址
                    //增加封面
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.shouyesuoyouitemyuanjiao);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    RoundedCorners roundedCorners4 = new RoundedCorners(dip2px(context,5));
                    RequestOptions options4 = RequestOptions.bitmapTransform(roundedCorners4);
                    // The cover image comes from video_frame, not photo1.
                    Glide.with(context).load(data.getVideo_frame()).apply(options4).into(imageView);
                    viewof4.detail_player.setThumbImageView(imageView);//视频封面
                    // With these two buttons hidden only the start button remains, and setting a
                    // listener on it below replaces any click listener it had before.
                    viewof4.detail_player.getBackButton().setVisibility(View.GONE);//视频界面右上角返回隐藏
                    viewof4.detail_player.getFullscreenButton().setVisibility(View.GONE);//视频界面右下角全屏隐藏








                    // The listener captures this bind's position, so the comparisons below use the
                    // row's position as it was at bind time.
                    viewof4.detail_player.getStartButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //防止出现多个音乐源
                            if (mediaPlayer != null) {
                                // Starting a video first tears down any audio: the player is
                                // released, the audio row is forgotten with boyuting set to
                                // paused, and the video position is reset, so in that case the
                                // branch below always calls setUp.
                                mediaPlayer.release();
                                mediaPlayer = null;
                                shibushitongyigecell =-1;//播放结束对于视频来说没用
                                boyuting =true;
                                /*
                                因为可能存在一个音乐文件在播放，
                                然后有点击视频的情况，这个地方停止了音乐源，
                                但是无法定位到之前的音乐样式，这个有音乐文件停止时，跳转到对应ID，然后刷新即可。
                                 */
                                shibushitongyigecellshipin = -1;
                                // The rebind makes the audio row that was playing redraw with the
                                // play icon.
                                qiehuanAdapter.notifyDataSetChanged();
                            }

                            //开启视频播放 。需要增加条件，因为你点击的可能是同一个
                            if( shibushitongyigecellshipin == position ){
                                Log.i("msg", "走的近1" );
                                //本来是播放状态停止播放，本来是停止状态变成播放状态
                                if(viewof4.detail_player.getGSYVideoManager().isPlaying()){
                                    // Same row tapped again: a playing video is paused and a
                                    // paused one is resumed through the player's manager.
                                    viewof4.detail_player.onVideoPause();
                                }else{
                                    viewof4.detail_player.onVideoResume(false);
                                }

                            }
                            else{
                                Log.i("msg", "走的近2" );
                                // A different row or a first tap loads this row's URL with caching
                                // enabled and an empty title, starts it and records the row.
                                viewof4.detail_player.setUp(source1, true, "");
                                viewof4.detail_player.startPlayLogic();

                                shibushitongyigecellshipin = position ;
                            }

                        }
                    });
                    break;

//        条目布局文件5 音频版本 1 停止播放视频 2录入放布局
                case 5:
                    // Audio rows show photo1 as the cover and one button whose icon reflects the
                    // shared audio state.
                    final MyViewHolder5 viewof5 = (MyViewHolder5)holder;
                    RoundedCorners roundedCorners5 = new RoundedCorners(dip2px(context,5));
                    RequestOptions options5 = RequestOptions.bitmapTransform(roundedCorners5);
                    Glide.with(context).load(data.getPhoto1()).apply(options5).into(viewof5.firstzhentu);
                    viewof5.title.setText(data.getTitle());

                    if(data.getIs_tui().equals("1")){//是否置顶。1是置顶
                        SpannableStringBuilder spannable = new SpannableStringBuilder("置顶" + "  "+ data.getWriter() + "  " + data.getCreate_time());
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7289FF")) , 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        viewof5.pinglun.setText(spannable);
                    }else{
                        viewof5.pinglun.setText(data.getWriter() + "  " + data.getCreate_time());
                    }

//                    判断是否是当前播放的cell
                    if (shibushitongyigecell == position) {
                        // Worked case: with shibushitongyigecell at 3 and boyuting false, row 3
                        // shows zanting and every other audio row shows bofang; once boyuting
                        // turns true, row 3 shows bofang too.
                        if(boyuting){//暂停状态
                            viewof5.bofangbut.setBackgroundResource(R.drawable.bofang);
                        }else//播放状态
                        {
                            viewof5.bofangbut.setBackgroundResource(R.drawable.zanting);
                        }

                    }else{
                        viewof5.bofangbut.setBackgroundResource(R.drawable.bofang);//没有点过该样式
                    }

//                    添加播放条。需要判断是否播放的是同一个音乐。
                    viewof5.bofangbut.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //释放播放视频的实例
                            GSYVideoManager.releaseAllVideos();
                            shibushitongyigecellshipin =-1;//播放结束对于视频来说没用
                            // The audio source is read from the item's video_url field.
                            final String url = data.getVideo_url();
//                          判断是否是同一个播放的cell
                            // A cell whose player is still preparing, or failed to, gets a new player.
                            if( shibushitongyigecell== position && zhunbeijiuxu){
                                //本来是播放状态停止播放，本来是停止状态变成播放状态
                                if(mediaPlayer.isPlaying()){
                                    //暂停
                                    mediaPlayer.pause();
                                    //修改播放动画
                                    boyuting = true;
                                    // Each toggle flips boyuting and rebinds, so the tracked row's
                                    // icon swaps between bofang and zanting.
                                    qiehuanAdapter.notifyDataSetChanged();

                                }else{
                                    //播放
                                    mediaPlayer.start();
                                    //修改播放动画
                                    boyuting = false;
                                    qiehuanAdapter.notifyDataSetChanged();
                                }
//                    结束播放将定位设置为-1，这个cell就不再是定位cell
                                mediaPlayer.setOnCompletionListener(new MediaPlayer .OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        Log.d("tag", "播放完毕");
//                                算完事了，释放资源
                                        if (mediaPlayer != null) {
                                            mediaPlayer.release();
                                            mediaPlayer = null;
                                            shibushitongyigecell =-1;//播放结束
                                            boyuting = true;
/*
这里停止播放可能是之前就停掉，当前列表的动画其实已经刷新掉了，但是用的是老的status，所以这里再刷一次动画
 */
                                            qiehuanAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }else{
                                //修改播放动画
                                boyuting = false;
                                // Clearing zhunbeijiuxu keeps a second tap during preparation from
                                // reaching pause or start on an unprepared player; such a tap
                                // comes through this branch again and replaces the player.
                                zhunbeijiuxu = false;
                                // The icon state is set and the list rebound before the player
                                // exists. The tracked position is assigned right after the player
                                // is made, without waiting for preparation.
                                qiehuanAdapter.notifyDataSetChanged();

                                //在主线程中创建新的播放器，prepareAsync在后台准备
                                runOnUiThread(new Runnable() {
                                    // The click already runs on the main thread, so runOnUiThread
                                    // runs this block at once, before the tracked position is set
                                    // below.
                                    @Override
                                    public void run() {
                                        Log.i("msg", "播放新的cell" );
                                        // An existing player, from this row or another, is
                                        // released and replaced; both branches then set the same
                                        // source and listeners.
                                        if (mediaPlayer != null) {
                                            mediaPlayer.release();
                                            // prepareAsync returns at once, and onPrepared fires
                                            // later when the source is ready.
                                            mediaPlayer = new MediaPlayer();
                                            // If setDataSource throws, prepareAsync is skipped and
                                            // the cell shows play again; no onPrepared arrives, so
                                            // the next tap makes a new player.
                                            try {
                                                mediaPlayer.setDataSource(url);
                                                mediaPlayer.prepareAsync();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                boyuting = true;
                                            }
                                            // Playback starts only in onPrepared, and only from
                                            // then on does zhunbeijiuxu let the toggle branch run.
                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    //准备就绪，开始播放
                                                    zhunbeijiuxu = true;
                                                    mp.start();
                                                }
                                            });
                                            //结束播放将定位设置为-1，这个cell就不再是定位cell
                                            mediaPlayer.setOnCompletionListener(new MediaPlayer .OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    Log.d("tag", "播放完毕");
                                                    //算完事了，释放资源
                                                    if (mediaPlayer != null) {
                                                        mediaPlayer.release();
                                                        mediaPlayer = null;
                                                        shibushitongyigecell =-1;//播放结束
                                                        boyuting = true;
                                                        qiehuanAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }else{
                                            // With no previous player, one is created and wired
                                            // the same way as above.
                                            mediaPlayer = new MediaPlayer();
                                            try {
                                                mediaPlayer.setDataSource(url);
                                                mediaPlayer.prepareAsync();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                boyuting = true;
                                            }
                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    //准备就绪，开始播放
                                                    zhunbeijiuxu = true;
                                                    mp.start();
                                                }
                                            });
                                            //结束播放将定位设置为-1，这个cell就不再是定位cell
                                            mediaPlayer.setOnCompletionListener(new MediaPlayer .OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    Log.d("tag", "播放完毕");
                                                    //算完事了，释放资源
                                                    if (mediaPlayer != null) {
                                                        mediaPlayer.release();
                                                        mediaPlayer = null;
                                                        shibushitongyigecell =-1;//播放结束
                                                        boyuting = true;
                                                        qiehuanAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }

                                    }
                                });
                                //设置定位为该cell
                                shibushitongyigecell = position;

                            }
                        }
                    });




                    break;


                default:

                    break;
            }


        }
        /**
         * The row count reads mList directly, so it follows every change the activity makes to its
         * list.
         */
        @Override
        public int getItemCount() { return mList.size(); }








        //        条目布局文件1
        class MyViewHolder1 extends RecyclerView.ViewHolder {
            /**
             * Holder for type 1 rows: a title and a meta line only.
             */
            private TextView title;
            private TextView zhixiang;

            public MyViewHolder1(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.title);
                this.zhixiang = itemView.findViewById(R.id.zhixiang);

            }


        }
        //        条目布局文件2
        class MyViewHolder2 extends RecyclerView.ViewHolder {
            /**
             * Holder for type 2 rows: one rounded image with title and meta line.
             */
            private ImageView dantuiam;
            private TextView title;
            private TextView pinglun;

            public MyViewHolder2(View itemView) {
                super(itemView);
                this.dantuiam = itemView.findViewById(R.id.dantuiam);
                this.title = itemView.findViewById(R.id.title);
                this.pinglun = itemView.findViewById(R.id.pinglun);

            }


        }
        //        条目布局文件3
        class MyViewHolder3 extends RecyclerView.ViewHolder {
            /**
             * Holder for type 3 rows: title, meta line and three images.
             */
            private TextView title;
            private TextView pinglun;
            private ImageView tu1;
            private ImageView tu2;
            private ImageView tu3;

            public MyViewHolder3(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.title);
                this.pinglun = itemView.findViewById(R.id.pinglun);
                this.tu1 = itemView.findViewById(R.id.tu1);
                this.tu2 = itemView.findViewById(R.id.tu2);
                this.tu3 = itemView.findViewById(R.id.tu3);

            }


        }
        //        条目布局文件4视频
        class MyViewHolder4 extends RecyclerView.ViewHolder {
            TextView pinglun;
            TextView title;
            private StandardGSYVideoPlayer detail_player;
            /**
             * The player gets an empty URL and a launcher-icon cover when the holder is made;
             * onBindViewHolder later replaces the cover, and the real URL is set only when start
             * is tapped.
             */
            public MyViewHolder4(View itemView) {
                super(itemView);
                this.pinglun = itemView.findViewById(R.id.pinglun);
                this.title = itemView.findViewById(R.id.title);
                this.detail_player = itemView.findViewById(R.id.detail_player);
                detail_player.setUp("", true, "");
                ImageView thumb = new ImageView(context);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setImageResource(R.mipmap.ic_launcher);
                detail_player.setThumbImageView(thumb);//封面

            }


        }

        //        条目布局文件5音频
        class MyViewHolder5 extends RecyclerView.ViewHolder {
            private TextView title;
            ImageView bofangbut;
            ImageView firstzhentu;
            private TextView pinglun;
            /**
             * Holder for type 5 rows: title, meta line, cover image and the play/pause button.
             */
            public MyViewHolder5(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.title);

                firstzhentu = itemView.findViewById(R.id.firstzhentu);
                bofangbut = itemView.findViewById(R.id.bofangbut);
                this.pinglun = itemView.findViewById(R.id.pinglun);
            }


        }



    }

    /*
网络请求，获取搜索数据
 */
    private void shuju(final int panduan, final String sousuoneirong) {
        // panduan selects how the page is merged: 0 appends it (Enter and load-more), 1 replaces
        // the list (pull-down); sousuoneirong is the query text.
        Log.i("msg", "num"+num);
        String yema = String.valueOf(num);


        Log.i("msg", "yema" + yema);
        // Requests page yema of the query with the stored token, passing "1" and "10" as given;
        // both callbacks move to the main thread before touching views or the list.
        Api.getsousuo(Quanbusousuo.this,Quanjubianliang.token,sousuoneirong,yema,"1","10", new Api.OnResponseListener() {
            @Override
            public void onResponse(final String contextjson1) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("msg", "contextjson1==aaa==" + contextjson1);
                        try {
                            Gson gson = new Gson();
                            BaseModel baseModel = gson.fromJson(contextjson1, BaseModel.class);
                            // The body is parsed twice, first as BaseModel to read the code and
                            // then as QuanbuSousuoshujuModel when the code is "200"; a body that
                            // fails either parse lands in the catch below.
                            if (baseModel.getCode().equals("200")) {

                                // Both finish calls run on every outcome, so neither the refresh
                                // header nor the load-more footer stays spinning.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                QuanbuSousuoshujuModel sousuoshujuModel = gson.fromJson(contextjson1, QuanbuSousuoshujuModel.class);
                                /*
                            num是自己在内部维护的变量，传给Api的时候请拼接字符串
                             */
                                if(panduan ==0){//上拉加载
                                    Log.i("msg", "sousuoshujuModel.getData().size==" + sousuoshujuModel.getData().size());
                                    // An empty page leaves num unchanged, so the next load-more
                                    // asks for the same page again; for example num 3 returns
                                    // nothing and num stays 3.
                                    if(sousuoshujuModel.getData().size() == 0){
                                        num= num;//保持不变
                                    }else{
                                        // Example: with num 2 and ten items returned, the list
                                        // grows from 10 to 20 rows and num becomes 3.
                                        list.addAll(sousuoshujuModel.getData());//上拉加载更多
                                        qiehuanAdapter.notifyDataSetChanged();
                                        num ++;
                                    }

                                }
                                else if(panduan ==1)//下拉刷新
                                {
                                    // A refresh is sent with num 1, so afterwards num is 2 and the
                                    // next load-more asks for page 2.
                                    list.clear();
                                    list.addAll(sousuoshujuModel.getData());
                                    qiehuanAdapter.notifyDataSetChanged();
                                    num ++;
                                }
//                                网络请求对应字段报错
                            } else {

                                // A parsed response whose code is not "200" shows a failure toast
                                // and keeps the current list and num.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                Toast.makeText(Quanbusousuo.this, "请求数据失败", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception exception) {
//                        数据转json报错，接口返回不是json形式
                            refreshLayout.finishRefresh();
                            // An exception here, for example from a body that is not JSON, ends
                            // both animations and shows an error toast.
                            refreshLayout.finishLoadMore();
                            Toast.makeText(Quanbusousuo.this, "请求数据异常，请稍后再试", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

            }
        }, new Api.onFailedListener() {

            @Override
            public void onFailed() {

                // On transport failure only the animations are stopped and a toast is shown; the
                // list and num are untouched.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        Toast.makeText(Quanbusousuo.this, "未连接到服务器，请检查网络连接", Toast.LENGTH_SHORT).show();

                    }
                });
            }

        });



    }



    /**
     * Sets up a vertical list bound to the activity's list through one adapter instance that the
     * rest of the activity reuses.
     */
    private void liebiaobuju() {
        //设置RecyclerView的布局方式为线性布局管理器 设置RecyclerView的滚动方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//创建一个线性布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置垂直布局
        recyclerView.setLayoutManager(layoutManager);//给RecyclerView设置布局管理器
        qiehuanAdapter = new QiehuanAdapter(this);//创建适配器
        qiehuanAdapter.setList(list);
        // The list is set before the adapter is attached, so getItemCount has a list to read on
        // the first layout pass.
        recyclerView.setAdapter(qiehuanAdapter);//给RecyclerVIew设置适配器

    }




    @Override
    protected void onDestroy() {
        // Repeats the cleanup from onStop; the null check means an audio player already released
        // there is not released again.
        super.onDestroy();
        //防止内存泄漏
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            shibushitongyigecell =-1;//播放结束
            boyuting = true;
            qiehuanAdapter.notifyDataSetChanged();
        }
        GSYVideoManager.releaseAllVideos();
        shibushitongyigecellshipin =-1;
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops both kinds of playback: the audio player is released, its row
        // returns to the play icon and all GSY videos are released.
        super.onStop();
        //防止内存泄漏
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            shibushitongyigecell =-1;//播放结束
            boyuting = true;
            qiehuanAdapter.notifyDataSetChanged();
        }
        GSYVideoManager.releaseAllVideos();
        shibushitongyigecellshipin =-1;
    }

    /*
       键盘点击空白处键盘消失
        */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the keyboard is hidden if focus is in a text field and the touch
        // lands outside it; the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events other than touch-down follow the base sequence: the window gets the event first,
        // and onTouchEvent runs only when no view handled it.
        return onTouchEvent(ev);
    }

    /*
    键盘点击空白处键盘消失
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts; null focus or any other view type keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are compared in window coordinates with strict inequalities, so a touch on
            // the edge counts as outside; a box at left 40, top 200, 600 by 100 px keeps the
            // keyboard only for x strictly between 40 and 640 and y strictly between 200 and 300.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 5 dp at density
        // 2.75 gives 13.75 + 0.5 = 14.25, cast to 14.
        return (int) (dipValue * scale + 0.5f);
    }
    // 获取状态栏的高度
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own status_bar_height dimension in the "android" package, not an
        // app resource.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        return resources.getDimensionPixelSize(resourceId);

    }
    //设置状态栏颜色透明
    protected void setStatusBarFullTransparent() {
        // On Lollipop and later the translucent flag is cleared and the window draws the bar
        // background in a transparent colour with layout extended under it; KitKat uses the
        // translucent-status flag instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
            //取消状态栏透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //添加Flag把状态栏设为透明模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
