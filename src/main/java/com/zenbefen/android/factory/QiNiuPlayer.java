/*
 * Wraps the PLDroid texture video view as an IVideoPlayer. init configures AVOptions and registers
 * the view as its own prepared, seek, completion, error, info and buffering listener, and the
 * VideoPlayerListener given to setPlayerListener receives each of these events, tagged "QINIU".
 * setUrl applies the options, builds request headers from the app configuration and opens the
 * stream. play, onpause, onresume and onDestroy map onto start, pause and stopPlayback. Seeks are
 * debounced through a Handler, and the reported video size is the view's measured size, captured
 * when playback is prepared.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QiNiuPlayer extends PLVideoTextureView implements IVideoPlayer, PLOnPreparedListener, PLOnSeekCompleteListener, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnBufferingUpdateListener {
    /**
     * Always this view, set in init. Interface calls such as play and getView go through it.
     */
    private IVideoPlayer player;
    /**
     * Created in init and handed to the view only inside setUrl, so options changed afterwards, as
     * setLive does, take effect from the next setUrl.
     */
    private AVOptions options;
    private String url;
    private VideoPlayerListener listener;
    /**
     * Bound to the looper of the thread that constructs the view; it runs the delayed
     * seekRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Holds the last position passed to seek. seekRunnable reads it when it fires, so only the
     * latest value is used.
     */
    private long seekTo;

    /**
     * View size measured in onPrepared and returned by getVideoWidth and getVideoHeight; it stays
     * 0 until the first prepare.
     */
    private int width;
    private int height;

    public QiNiuPlayer(Context context) {
        super(context);
        init();
    }

    public QiNiuPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QiNiuPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so each instance has its options and all six listeners set up
     * before any URL is given.
     */
    public void init() {
        player = this;
        options = new AVOptions();
        //解码方式:
        // codec＝AVOptions.MEDIA_CODEC_HW_DECODE，硬解
        // codec=AVOptions.MEDIA_CODEC_SW_DECODE，软解
        //codec=AVOptions.MEDIA_CODEC_AUTO, 硬解优先，失败后自动切换到软解
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", 2);
        options.setInteger("fast-open", 1);
        options.setInteger("open-retry-times", 5);


        // Registering this instance for every callback is what lets the overrides below pass
        // events on to listener.
        setOnPreparedListener(this);
        setOnSeekCompleteListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        setOnInfoListener(this);
        setOnBufferingUpdateListener(this);
    }

    @Override
    public void setVolumeMuteMode(boolean muted_big_window_voice) {
        // Muting sets both channels to 0. Unmuting always restores full volume 1.0 on both
        // channels, not any earlier level.
        if (muted_big_window_voice){
            setVolume(0.0F, 0.0F);
        }else{
            setVolume(1.0F, 1.0F);
        }
    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // The options must be applied before setVideoURI opens the stream, which is why setLive
        // has to come before this call.
        setAVOptions(options);
        Map<String, String> headers = null;
        // With no header JSON configured, the only header is Referer, taken from global_domain,
        // which may be an empty string. Otherwise the parsed JSON object becomes the whole header
        // map.
        String request_headers = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerViewHeaders", "");
        if (TextUtils.isEmpty(request_headers)) {
            headers = new HashMap<>();
            headers.put("Referer", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "global_domain", ""));
        } else {
            headers = JsonUtil.jsonToMap(request_headers);
        }
        // User-Agent is added only to a non-empty map that lacks one. The Referer-only default
        // always gets it, while a null or empty parse result is passed on without it.
        if (headers != null && headers.size() != 0){
            if (!headers.containsKey("User-Agent")){
                headers.put("User-Agent", Variable.APP_PROPERT);
            }
        }
        setVideoURI(Uri.parse(url),headers);
    }


    @Override
    public void setAliAutoForPlay(boolean autoPlay) {

    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void onpause() {
        pause();
    }

    @Override
    public void onstop() {

    }

    @Override
    public void onDestroy() {
        // Cancelling the pending seek first keeps seekRunnable from calling seekTo on a stopped
        // player.
        handler.removeCallbacks(seekRunnable);
        stopPlayback();
    }

    @Override
    public long getTime() {
        return getDuration();
    }

    @Override
    public long getCurrentPos() {
        return getCurrentPosition();
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean seek(long position) {
        // Each call cancels any pending seek and schedules a new one 500 ms later. A burst of
        // calls, such as dragging a seek bar, therefore performs a single seek to the last
        // position. The method returns true before the seek has actually happened.
        seekTo = position;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 500);
        return true;
    }

    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            QiNiuPlayer.this.seekTo(seekTo);
        }
    };

    @Override
    public void setShowCenterCrop(boolean centerCrop) {

    }

    @Override
    public void setParams(ViewGroup.LayoutParams litvParams) {
        player.getView().setLayoutParams(litvParams);
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setLive(boolean isLive) {
        // Only updates options; the view gets the change when setUrl next calls setAVOptions.
        options.setInteger("live-streaming", isLive ? 1 : 0);
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getVideoRealityHeight() {
        return 0;
    }

    @Override
    public int getVideoRealityWidth() {
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public boolean isplay() {
        return isPlaying();
    }

    @Override
    public void onresume() {
        // Goes through play, which calls start; there is no separate resume path.
        player.play();
    }

    @Override
    public void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack) {
        // The file name is a timestamp with one-second resolution under the screenshot directory.
        // Two captures within the same second write the same path, and the later one overwrites
        // the earlier.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFormat.format(new Date());
        String imgPath = Util.getScreenShotPath() + date + ".png";
        // Grabs the current frame from the texture view and writes it as PNG; the quality value
        // 100 is ignored for lossless PNG.
        Bitmap bitmap = getTextureView().getBitmap();
        File file = new File(imgPath);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Success is reported only after the stream is flushed and closed. Any open or write
            // failure calls onFaild instead.
            callBack.onSuccess(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBack.onFaild();
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFaild();
        }
    }

    @Override
    public void saveToBackVideoDuration(int second) {

    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (listener != null) {
            listener.buffered("QINIU", percent);
        }
    }

    @Override
    public void onCompletion() {
        if (listener!=null){
            listener.completed();
        }
    }

    @Override
    public boolean onError(int errorCode) {
        if (listener!=null){
            // This callback carries only an error code, so the second detail argument is always 0.
            // The method returns true after passing the error on.
            listener.error("QINIU",errorCode,0);
        }
        return true;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (listener != null) {
            listener.info("QINIU", what, extra);
        }
    }

    @Override
    public void onPrepared(int preparedTime) {
        if (listener != null) {
            listener.prepared();
        }
        // The size is read after the listener's prepared callback, so the listener cannot get the
        // new size from getVideoWidth inside prepared. These values are the view's size, not the
        // stream's.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
       try {
           // Only for a taller-than-wide view with a fixed layout height, the width is rescaled to
           // keep that ratio at that height. For example, measured 540x960 with a layout height of
           // 1920 gives a width of 1920*540/960 = 1080. Any exception here is swallowed.
           if (width<height){
               ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
               if (layoutParams != null && layoutParams.height > 0) {
                   layoutParams.width = (layoutParams.height * width) / height;
                   getView().setLayoutParams(layoutParams);
               }
           }
       }catch (Exception e){}
    }

    @Override
    public void onSeekComplete() {
        if (listener != null) {
            listener.seekCompleted();
        }
    }
}
