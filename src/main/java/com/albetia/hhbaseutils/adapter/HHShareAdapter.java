/*
 * Supplies HHShareExAdapter with a fixed list of four share targets, each built from a drawable, a
 * title string and two ints.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHShareItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的分享平台网格：0微信好友，1微信朋友圈，2QQ，3新浪微博
 */
public class HHShareAdapter extends HHShareExAdapter {

    public HHShareAdapter(Context context) {
        super(context, defaultItems());
    }

    private static List<HHShareItemInfo> defaultItems() {
        List<HHShareItemInfo> list = new ArrayList<>();
        // Both int arguments equal the item's position, 0 to 3, matching the order listed in the
        // class comment.
        list.add(new HHShareItemInfo(R.drawable.hh_share_wx, R.string.hh_share_wx, 0, 0));
        list.add(new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.hh_share_wx_timeline, 1, 1));
        list.add(new HHShareItemInfo(R.drawable.hh_share_qq, R.string.hh_share_qq, 2, 2));
        list.add(new HHShareItemInfo(R.drawable.hh_share_sina, R.string.hh_share_sina, 3, 3));
        return list;
    }
}
