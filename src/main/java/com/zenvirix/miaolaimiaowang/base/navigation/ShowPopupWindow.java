/*
 * Turns a list of MapInfoModel into the plain text rows of the shared bottom popup, reusing its
 * layout and click handling.
 */
package com.zenvirix.miaolaimiaowang.base.navigation;

import android.content.Context;

import com.zenvirix.miaolaimiaowang.base.window.CommonBottomOperPopupWindow;
import com.zenvirix.miaolaimiaowang.imp.BaseOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择导航地图软件的底部弹出框：每行一个地图名称，点击后把位置交给listener并关闭
 */
public class ShowPopupWindow extends CommonBottomOperPopupWindow {

    public ShowPopupWindow(Context context, List<MapInfoModel> list, BaseOnItemClickListener listener) {
        super(context);
        // Names are added in list order, so the position handed to listener indexes straight back
        // into the same list of MapInfoModel.
        List<String> names = new ArrayList<>();
        for (MapInfoModel model : list) {
            names.add(model.getMapName());
        }
        initData(names, listener);
    }
}
