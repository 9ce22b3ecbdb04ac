/*
 * Binds transaction record models to rows with pay time, sapling name, quantity and up to three
 * rounded gallery thumbnails. getView shows as many image slots as the gallery has entries, up to
 * three. When there are more than three, it darkens the third image and shows a view-all label.
 * Every image slot sends clicks, with the row position, to the listener given to the constructor.
 */
package com.zenvirix.miaolaimiaowang.adapter.merchant;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.merchant.TransactionRecordListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Description:交易记录列表
 */
public class TransactionRecordAdapter extends
		HHBaseAdapter<TransactionRecordListModel> {

	/**
	 * Supplied by the caller; when it is null, image clicks do nothing.
	 */
	private AdapterViewClickListener listener;

	public TransactionRecordAdapter(Context context, List<TransactionRecordListModel> list, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (null == view) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_transaction_record, null);
			holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_transaction_record_time);
			holder.firstImageView = HHViewHelper.getViewByID(view, R.id.img_transaction_record_1);
			holder.secondImageView = HHViewHelper.getViewByID(view, R.id.img_transaction_record_2);
			holder.threeImageView = HHViewHelper.getViewByID(view, R.id.img_transaction_record_3);
			holder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_transaction_record_name);
			holder.numTextView = HHViewHelper.getViewByID(view, R.id.tv_transaction_record_num);
			holder.imgLinearLayout = HHViewHelper.getViewByID(view, R.id.llayout_image_layout);
			holder.viewTextView = HHViewHelper.getViewByID(view, R.id.tv_transaction_record_view_all);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		TransactionRecordListModel model = getList().get(position);
		holder.timeTextView.setText(model.getPayTime());
		holder.nameTextView.setText(model.getSaplingName());
		holder.numTextView.setText(model.getNumber());
		// A null or empty gallery hides the whole image strip rather than the individual slots.
		if (model.getGallery_list() != null && model.getGallery_list().size() > 0) {
			// Each thumbnail is screen width less 40 dp, divided by three: at 1080 px and 3x
			// density, (1080 - 120) / 3 = 320 px. This size is passed to the loader as both width
			// and height.
			int itemWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 40))/3;
			holder.imgLinearLayout.setVisibility(View.VISIBLE);
			// With four or more images, the third slot gets a translucent black tint and the
			// view-all label appears. The else branch clears both, so a recycled row does not keep
			// them from an earlier item.
			if (model.getGallery_list().size() > 3) {
				holder.viewTextView.setVisibility(View.VISIBLE);
				holder.threeImageView.setColorFilter(Color.parseColor("#33000000"));
			} else {
				holder.threeImageView.setColorFilter(null);
				holder.viewTextView.setVisibility(View.GONE);
			}
			// Counts above three collapse to three, so five images take case 3 and only the first
			// three thumbnails load. Each case sets all three slot visibilities, so recycled rows
			// hide the slots they don't use.
			switch (Math.min(model.getGallery_list().size(), 3)) {
				case 1:
					holder.firstImageView.setVisibility(View.VISIBLE);
					holder.secondImageView.setVisibility(View.GONE);
					holder.threeImageView.setVisibility(View.GONE);
					GlideImageUtils.getInstance().loadRoundImage(getContext(),
							R.drawable.default_img_round,
							model.getGallery_list().get(0).getThumbImg(),
							holder.firstImageView, itemWidth, itemWidth);
					break;
				case 2:
					holder.firstImageView.setVisibility(View.VISIBLE);
					holder.secondImageView.setVisibility(View.VISIBLE);
					holder.threeImageView.setVisibility(View.GONE);
					GlideImageUtils.getInstance().loadRoundImage(getContext(),
							R.drawable.default_img_round,
							model.getGallery_list().get(0).getThumbImg(),
							holder.firstImageView, itemWidth, itemWidth);
					GlideImageUtils.getInstance().loadRoundImage(getContext(),
							R.drawable.default_img_round,
							model.getGallery_list().get(1).getThumbImg(),
							holder.secondImageView, itemWidth, itemWidth);
					break;
				case 3:
					holder.firstImageView.setVisibility(View.VISIBLE);
					holder.secondImageView.setVisibility(View.VISIBLE);
					holder.threeImageView.setVisibility(View.VISIBLE);
					GlideImageUtils.getInstance().loadRoundImage(getContext(),
							R.drawable.default_img_round,
							model.getGallery_list().get(0).getThumbImg(),
							holder.firstImageView, itemWidth, itemWidth);
					GlideImageUtils.getInstance().loadRoundImage(getContext(),
							R.drawable.default_img_round,
							model.getGallery_list().get(1).getThumbImg(),
							holder.secondImageView, itemWidth, itemWidth);
					GlideImageUtils.getInstance().loadRoundImage(getContext(),
							R.drawable.default_img_round,
							model.getGallery_list().get(2).getThumbImg(),
							holder.threeImageView, itemWidth, itemWidth);
					break;
			}
			} else {
				holder.imgLinearLayout.setVisibility(View.GONE);
			}
		// Listeners are attached even when the image strip is hidden, and each captures this
		// bind's position.
		holder.firstImageView.setOnClickListener(new MyClickListener(position));
		holder.secondImageView.setOnClickListener(new MyClickListener(position));
		holder.threeImageView.setOnClickListener(new MyClickListener(position));
		return view;
		}

	private class ViewHolder {
			private TextView viewTextView, timeTextView, nameTextView,
					numTextView;
			private ImageView firstImageView, secondImageView, threeImageView;// 图片
			private LinearLayout imgLinearLayout;// 多图

		}

	/**
	 * Captures the row position and forwards it, with the clicked image view, to the listener; it
	 * skips the call when no listener is set.
	 */
	private class MyClickListener implements View.OnClickListener {

			int position;

			private MyClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.adapterViewClick(position, v);
				}
			}
		}
}
