/*
 * Flips through notice lines as a vertically animated ticker. Each notice becomes one clickable
 * TextView whose tag is its list index. Notices come from startWithList as a ready list, or from
 * startWithText. startWithText waits for the first layout, then cuts one string into chunks sized
 * to the view's width. XML attributes set the flip interval, the optional animation duration and
 * the text size. start rebuilds all children from the shared notices list before flipping.
 */
package com.zenvirix.miaolaimiaowang.view.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.miaolaimiaowang.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper implements View.OnClickListener {
    private Context mContext;
    private List<String> notices;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Set only when the XML gives a duration; otherwise the durations defined in the animation
     * resources are kept.
     */
    private boolean isSetAnimDuration = false;
    /**
     * Flip interval in milliseconds.
     */
    private int interval = 1000;
    private int animDuration = 500;
    private int textSize = 14;
    private int textColor = 0xffffffff;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        if (notices == null) {
            notices = new ArrayList<>();
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        // styleable indexes: 0 anim duration, 1 interval, 2 text color, 3 text size
        interval = typedArray.getInteger(1, interval);
        isSetAnimDuration = typedArray.hasValue(0);
        animDuration = typedArray.getInteger(0, animDuration);
        if (typedArray.hasValue(3)) {
            // The dimension arrives in pixels and is converted to sp because createTextView passes
            // it to setTextSize, whose default unit is sp.
            textSize = (int) typedArray.getDimension(3, textSize);
            // px转sp
            textSize = HHDensityUtils.px2sp(mContext, textSize);
        }
        textColor = typedArray.getColor(2, textColor);
        typedArray.recycle();

        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    public void startWithText(final String notice) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        // Width is zero before layout, so the split waits for the first global layout. The
        // listener removes itself so the split runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = getWidth();
                startWithFixedWidth(notice, width);
            }
        });
    }

    public void startWithList(List<String> notices) {
        setNotices(notices);
        start();
    }

    /**
     * 根据宽度截取行
     */
    private void startWithFixedWidth(String notice, int width) {
        // Treats one character as textSize dp wide. Example: a 360dp view with textSize 14 gives
        // perCount 25. A 60-character notice then becomes 3 chunks covering 0-25, 25-50 and 50-60.
        int noticeLength = notice.length();
        int maxCount = HHDensityUtils.px2dip(mContext, width);
        int perCount = maxCount / textSize;
        // A zero width means the view was never measured, so it fails loudly instead of producing
        // no lines.
        if (maxCount == 0) {
            throw new RuntimeException("Please set MarqueeView width !");
        }
        if (noticeLength <= perCount) {
            // Chunks are appended to the existing notices list, which is not cleared first.
            notices.add(notice);
        } else {
            int columns = noticeLength / perCount;
            columns = noticeLength % perCount == 0 ? columns : columns + 1;
            for (int i = 0; i < columns; i++) {
                int startIndex = i * perCount;
                int endIndex = (i + 1) * perCount;
                endIndex = endIndex < noticeLength ? endIndex : noticeLength;
                String columnText = notice.substring(startIndex, endIndex);
                notices.add(columnText);
            }
        }
        start();
    }

    /**
     * 开始滚动
     */
    public boolean start() {
        // With a null or empty list nothing is touched and false is returned, leaving any current
        // children in place.
        boolean noticesSizeValid = (notices != null && notices.size() != 0);
        if (noticesSizeValid) {
            removeAllViews();
            for (int i = 0; i < notices.size(); i++) {
                TextView textView = createTextView(notices.get(i));
                textView.setTag(i);
                textView.setOnClickListener(this);
                addView(textView);
            }
            // A single notice is shown statically; flipping starts only when there is something to
            // flip to.
            if (notices.size() > 1) {
                startFlipping();
            }
        }
        return noticesSizeValid;

    }

    /**
     * 停止
     */
    public boolean stop() {
        // Rebuilds the same children as start, so the first notice is showing again when flipping
        // halts.
        boolean noticesSizeValid = (notices != null && notices.size() != 0);
        if (noticesSizeValid) {
            removeAllViews();
            for (int i = 0; i < notices.size(); i++) {
                TextView textView = createTextView(notices.get(i));
                textView.setTag(i);
                textView.setOnClickListener(this);
                addView(textView);
            }
            if (notices.size() > 1) {
                stopFlipping();
            }
        }
        return noticesSizeValid;
    }

    private TextView createTextView(String text) {
        // Parts missing for lack of commas are left empty. Anything after a
        // third comma is dropped.
        String[] noticesStr = text.split(",");
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // With input "A,B,C", A and C are drawn in text_black and B in score_color.
        SpannableString span = new SpannableString(noticesStr[0]);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                getContext(), R.color.text_black)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(span);

        span = new SpannableString(noticesStr.length > 1 ? noticesStr[1] : "");
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                getContext(), R.color.score_color)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(span);

        span = new SpannableString(noticesStr.length > 2 ? noticesStr[2] : "");
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                getContext(), R.color.text_black)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(span);
        textView.setText(builder);
        // Unlike textSize, the textColor attribute value is not applied here.
        textView.setTextSize(textSize);
        return textView;
    }

    public List<String> getNotices() {
        return notices;
    }


    public void setNotices(List<String> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (null != mOnItemClickListener) {
            // The tag is the Integer index set in start or stop.
            mOnItemClickListener.onNoticeItemClick(view, (Integer) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onNoticeItemClick(View view, int position);
    }
}
