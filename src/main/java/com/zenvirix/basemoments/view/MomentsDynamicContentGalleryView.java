/*
 * Post content with an image grid. The base constructor sets up the text, and the caller then
 * calls setData with the available width to append an HHMultiImageView built from the model's
 * gallery list. Each call adds another grid to the extension slot.
 */
package com.zenvirix.basemoments.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.view.HHMultiImageView;
import com.zenvirix.basemoments.MomentsConfig;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;

/**
 * <p>Title: MomentsDynamicContentGalleryView</p>
 * <p>Desription: 多图动态内容</p>
 */
public class MomentsDynamicContentGalleryView extends MomentsDynamicContentBaseView {

	// 这是多图布局

	public MomentsDynamicContentGalleryView(Context context, MomentsDynamicInfoModel model) {
		super(context, model);
	}

	/**
	 * totalWidth goes to the grid builder to size the images; the browse screen class comes from
	 * MomentsConfig.
	 */
	public void setData(int totalWidth) {
		HHMultiImageView imageView = new HHMultiImageView(getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		imageView.setData(new HHMultiImageView.Builder(getContext()).totalWidth(totalWidth).serverData(
				model.getGalleryList()).browerClazz(MomentsConfig.getInstance().browerClazz));
		addExtendView(imageView);
	}

}
