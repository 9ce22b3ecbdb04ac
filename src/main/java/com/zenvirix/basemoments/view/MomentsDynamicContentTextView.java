/*
 * Text-only post content: adds nothing to the extension slot, so every behaviour comes from the
 * base view.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;

import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;

/**
 * <p>Title: MomentsDynamicContentTextView</p>
 * <p>Desription: 动态文本信息</p>
 */
public class MomentsDynamicContentTextView extends MomentsDynamicContentBaseView {

	// 这是文本内容，没有其它扩展内容
	public MomentsDynamicContentTextView(Context context, MomentsDynamicInfoModel model) {
		super(context, model);
	}

}
