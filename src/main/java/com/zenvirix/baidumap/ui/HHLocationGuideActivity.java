/*
 * Shows the start node of a planned route as plain text lines in a layout built in code. The node
 * arrives as a Serializable extra under HHLocationNaviActivity.ROUTE_PLAN_NODE. When there are no
 * extras or no node, a single "no route" line appears. Otherwise the screen shows the name, the
 * description if present, and the longitude and latitude.
 */
package com.zenvirix.baidumap.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.zenvirix.baidumap.R;

/**
 * 导航诱导页。真正的导航画面由百度导航引擎（渲染器/设备）绘制，这里没有引擎，
 * 所以只是一个普通页面：显示算路成功后传来的路线起点（名称、描述和坐标）。
 */
public class HHLocationGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.baidumap_guide_title);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        BNRoutePlanNode startNode = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra must be a BNRoutePlanNode, or this cast throws ClassCastException.
            startNode = (BNRoutePlanNode) extras.getSerializable(HHLocationNaviActivity.ROUTE_PLAN_NODE);
        }
        if (startNode == null) {
            addText(layout, getString(R.string.baidumap_guide_no_route));
        } else {
            // nonNull keeps a missing name from being formatted as the text "null".
            addText(layout, getString(R.string.baidumap_guide_start, nonNull(startNode.getName())));
            if (!TextUtils.isEmpty(startNode.getDescription())) {
                addText(layout, startNode.getDescription());
            }
            // Longitude is passed before latitude; this order must match the argument slots of the
            // string resource.
            addText(layout, getString(R.string.baidumap_guide_coordinate,
                    String.valueOf(startNode.getLongitude()), String.valueOf(startNode.getLatitude())));
        }
        setContentView(layout);
    }

    /**
     * Each call appends one full-width 16sp line, so lines appear in call order.
     */
    private void addText(LinearLayout layout, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
