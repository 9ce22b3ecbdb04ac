/*
 * Plain stand-in for the video player view (the player is a renderer this build does not drive):
 * it shows the cover image (thumbImageView), the title given to setUp and a play mark
 * (startButton); no video is played.
 */
package cn.jzvd.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * 视频播放控件
 */
public class MyJZVideoPlayerStandard extends FrameLayout {
    /** 封面 */
    public final ImageView thumbImageView;
    /** 播放按钮 */
    public final ImageView startButton;
    /**
     * The title row sits across the top. Only setUp fills it, and it is the last child added, so
     * it draws over the cover and the play mark.
     */
    private final TextView titleTextView;

    public MyJZVideoPlayerStandard(Context context) {
        // Passes null attributes, so a view built in code gets the same three children as one
        // built from XML.
        this(context, null);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // The cover is added first and fills the whole view, so the play mark and the title added
        // after it draw on top of it.
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        // The padding is 10dp converted to pixels on all four sides. For example, at density 2.0
        // it is (int)(10*2+0.5) = 20px.
        int padding = HHDensityUtils.dip2px(context, 10);
        titleTextView.setPadding(padding, padding, padding, padding);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * @param url     视频地址
     * @param screen  显示方式，0为普通
     * @param objects 第一个为标题
     */
    public void setUp(String url, int screen, Object... objects) {
        // Only the first extra argument is read. No extras, or a null first extra, clears the
        // title; any other object shows its toString(). The url and screen arguments are not used
        // by this body.
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    /**
     * 没有播放器，封面保持显示
     */
    public void startVideo() {
    }

    /**
     * 没有正在播放的视频需要释放
     */
    public static void releaseAllVideos() {
    }
}
