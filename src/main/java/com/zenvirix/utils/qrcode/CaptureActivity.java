/*
 * Plain stand-in for the camera scan screen: the camera is a device this build does not drive, so
 * the screen only says that no code can be scanned; leaving it returns RESULT_CANCELED, which the
 * callers already handle (no scanned id).
 */
package com.zenvirix.utils.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.zenvirix.miaolaimiaowang.R;

/**
 * 扫描二维码
 */
public class CaptureActivity extends Activity {

    /**
     * Builds its content in code rather than from a layout: a centered, padded text from
     * libs_capture_no_camera under the capture title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.libs_capture_title);
        TextView textView = new TextView(this);
        // 20 is passed through HHDensityUtils.dip2px, and the result is used as the padding on all
        // four sides.
        int padding = HHDensityUtils.dip2px(this, 20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.libs_capture_no_camera);
        setContentView(textView);
        // The result is set once at creation and never changed, so the screen that started this
        // one always gets RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
    }
}
