/*
 * A bottom comment bar with a text field, a button that switches between the soft keyboard and an
 * emoticon panel, and a send button. The switch button, a touch on the field and send each set the
 * keyboard, the switch icon and the panel visibility together, so the three stay in step. Emoticon
 * taps insert an image span over the emoticon's name text at the cursor, so the text sent out
 * carries names rather than pictures. Send passes the raw text to the listener without clearing
 * it; callers clear it with clearContent.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.zenvirix.basemoments.R;
import com.zenvirix.baseutils.emoticon.EmoticonImageSpan;
import com.zenvirix.baseutils.emoticon.EmoticonUtils;
import com.zenvirix.baseutils.emoticon.EmoticonView;

public class MomentsCommentView extends LinearLayout implements View.OnClickListener {
    private EditText contentEditText;
    private ImageView switchImageView;
    private TextView sendTextView;
    private EmoticonView emoticonView;
    private IMomentsCommentViewListener mListener;

    /**
     * Both constructors inflate the layout and wire listeners, so the child views exist as soon as
     * the view is constructed.
     */
    public MomentsCommentView(Context context) {
        super(context);
        initView();
        initListener();
    }

    public MomentsCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    private void initView() {
        // attachToRoot set to true adds the layout's views directly under this LinearLayout, which
        // is why findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.moments_comment_include_view, this, true);
        contentEditText = findViewById(R.id.et_comment_bottem_content);
        switchImageView = findViewById(R.id.iv_comment_bottom_switch);
        sendTextView = findViewById(R.id.tv_comment_bottem_send);
        emoticonView = findViewById(R.id.ev_comment);
    }

    private void initListener() {
        switchImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the send button's look changes with empty or non-empty text; it stays
                // clickable, so sending empty text still reaches the listener.
                if (TextUtils.isEmpty(s)) {
                    sendTextView.setTextColor(getResources().getColor(R.color.text_gray_hint));
                    sendTextView.setBackgroundResource(R.drawable.comment_shape_transparent_gray_5);
                } else {
                    sendTextView.setTextColor(getResources().getColor(R.color.white));
                    sendTextView.setBackgroundResource(R.drawable.comment_shape_main_5);
                }
            }
        });
        contentEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //点击时弹出键盘并隐藏表情面板
                    HHSystemUtils.showSystemKeyBoard(getContext(), contentEditText);
                    switchImageView.setImageResource(R.drawable.comment_base_emoticon);
                    emoticonView.setVisibility(View.GONE);
                }
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor and taking focus.
                return false;
            }
        });
        emoticonView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every position except 20 indexes the current emoticon page; for example, page 1,
                // position 3 uses emotions[1][3] as the picture and the fourth entry of that
                // page's name array as the text.
                if (position != 20) {
                    int emIndex = emoticonView.getCurrentItemPosition();
                    Drawable drawable = getResources().
                            getDrawable(EmoticonUtils.emotions[emIndex][position]);
                    // The picture is sized to a 15sp square to sit with text of similar size, and
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed next to the name outside the
                    // span.
                    int size = HHDensityUtils.sp2px(getContext(), 15);
                    drawable.setBounds(0, 0, size, size);
                    EmoticonImageSpan span = new EmoticonImageSpan(drawable);
                    String[] emNames = getResources().getStringArray(EmoticonUtils.emotionNames[emIndex]);
                    SpannableString spannableString = new SpannableString(emNames[position]);
                    spannableString.setSpan(span, 0, emNames[position].length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    addSpanToEditText(contentEditText, spannableString);
                } else {
                    //点击删除键触发一个退格事件
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    contentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With the panel visible, this switches back to the keyboard and shows the emoticon icon;
        // with it hidden, it hides the keyboard, shows the panel and changes the icon to a
        // keyboard.
        if (R.id.iv_comment_bottom_switch == v.getId()) {
            if (emoticonView.getVisibility() == View.VISIBLE) {
                HHSystemUtils.showSystemKeyBoard(getContext(), contentEditText);
                switchImageView.setImageResource(R.drawable.comment_base_emoticon);
                emoticonView.setVisibility(View.GONE);
            } else {
                HHSystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
                switchImageView.setImageResource(R.drawable.comment_base_keyboard);
                emoticonView.setVisibility(View.VISIBLE);
            }
        } else if (R.id.tv_comment_bottem_send == v.getId()) {
            // The keyboard is hidden and any open panel is closed before the callback, so the bar
            // is collapsed whatever the listener does next.
            HHSystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
            if (emoticonView.getVisibility() == View.VISIBLE) {
                switchImageView.setImageResource(R.drawable.comment_base_emoticon);
                emoticonView.setVisibility(View.GONE);
            }
            if (mListener != null) {
                mListener.onSendClickListener(contentEditText.getText().toString());
            }
        }
    }

    //设置评论时候的提示词
    public void setContentHint(String content) {
        // A null or empty hint falls back to the R.string.comment text.
        if (TextUtils.isEmpty(content)) {
            contentEditText.setHint(R.string.comment);
        } else {
            contentEditText.setHint(content);
        }
    }

    //清除评论提示词
    public void clearContent() {
        // Clearing the text also resets the send button's style through the text watcher; the
        // default hint is then restored.
        contentEditText.setText("");
        contentEditText.setHint(R.string.comment);
    }

    /**
     * Exposes the field itself, so callers can change its text and focus directly; such changes
     * still pass through the text watcher.
     */
    public EditText getContentEditView(){
        return contentEditText;
    }

    public void setMomentsCommentViewListener(IMomentsCommentViewListener listener) {
        mListener = listener;
    }

    /**
     * 往EditText中添加任意元素文字
     *
     * @param editText
     * @param spannableString
     */
    private void addSpanToEditText(EditText editText, SpannableString spannableString) {
        // getSelectionStart returns -1 when there is no selection, and that is raised to 0. With
        // text "ab", a cursor at 1 inserts between a and b, a cursor at 2 equals the length and
        // appends, and empty text always appends.
        int index = editText.getSelectionStart();
        int start = Math.max(index, 0);
        Editable edit_text = editText.getEditableText();
        if (start >= 0 && start < edit_text.length()) {
            edit_text.insert(start, spannableString);
        } else {
            editText.append(spannableString);
        }
    }

    /**
     * Receives the field's plain text on send, with each emoticon as its name text.
     */
    public interface IMomentsCommentViewListener {
        void onSendClickListener(String content);
    }
}
