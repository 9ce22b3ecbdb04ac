/*
 * Renders moment posts as list rows. Each FriendCircleModel is copied into the shared moments
 * library's models (dynamic info, gallery, praise and comment entries), which feed the library's
 * content and comment views. newView inflates a row and tags it with a holder. bindView always
 * reads that holder back, so every row it gets must have come from newView. The gallery width is
 * worked out once in the constructor and reused for every row.
 */
package com.zenvirix.miaolaimiaowang.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.basemoments.imp.IMomentsDynamicItemClickListener;
import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.basemoments.model.MomentsCommentInfoModel;
import com.zenvirix.basemoments.model.MomentsDynamicInfoModel;
import com.zenvirix.basemoments.model.MomentsPraiseInfoModel;
import com.zenvirix.basemoments.view.MomentsDynamicCommentView;
import com.zenvirix.basemoments.view.MomentsDynamicContentGalleryView;
import com.zenvirix.basemoments.view.MomentsDynamicContentTextView;
import com.zenvirix.baseutils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.merchant.AlbumListModel;
import com.zenvirix.miaolaimiaowang.model.merchant.FriendCircleModel;
import com.zenvirix.miaolaimiaowang.model.merchant.MomentCommentListModel;
import com.zenvirix.miaolaimiaowang.model.merchant.PariseListModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MerchantMomentsDynamicListAdapter extends HHBaseAdapter<FriendCircleModel> {
	/**
	 * 点击监听接口
	 */
	private IMomentsDynamicItemClickListener itemClickListener;
	/**
	 * 高清图片可用宽度
	 */
	private int galleryWidth = 0;

	public MerchantMomentsDynamicListAdapter(Context context, List<FriendCircleModel> list) {
		super(context, list);
		// Screen width minus 80 dp converted by dip2px. For example, a 1080 px screen where dip2px
		// gives 240 for 80 dp yields 840 px for the gallery.
		galleryWidth = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 80);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView gets a fresh tagged row. A recycled row already holds its ViewHolder
		// tag, which bindView depends on.
		if (convertView == null) {
			convertView = newView();
		}
		bindView(convertView, position);
		return convertView;
	}

	private void bindView(View view, final int position) {
		// Every view state below is set in both branches, because the row may be recycled from
		// another position.
		ViewHolder holder = (ViewHolder) view.getTag();
		// The first row hides its divider line. Every other row shows it.
		if (position == 0) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		FriendCircleModel model = getList().get(position);
		// The library views take a MomentsDynamicInfoModel, so the fields they need are copied
		// across from the app model.
		MomentsDynamicInfoModel infoModel = new MomentsDynamicInfoModel();
		infoModel.setWordsId(model.getWordsId());
		infoModel.setContent(model.getContent());
		infoModel.setIsPraise(model.getIsParise());
		infoModel.setPublishTime(model.getPubTime());
		infoModel.setShareId(model.getShareId());
		infoModel.setShareReason(model.getShareReason());
		HHLog.i("Lyb", "shareId==" + model.getShareId());
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.moments_default_head_circle,
				model.getHeadImg(), holder.headImageView);
		holder.nameTextView.setText(model.getNickName());
		// Only a shareId of exactly "0" counts as not shared. Any other value, null included,
		// shows the share reason and the share background colour.
		if (!"0".equals(model.getShareId())) {
			holder.shareRessonTextView.setVisibility(View.VISIBLE);
			holder.shareRessonTextView.setText(model.getShareReason());
			holder.contentLayout
					.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.moments_content_share_bg_color));
		} else {
			holder.shareRessonTextView.setVisibility(View.GONE);
			holder.contentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		}
		//内容部分
		holder.contentLayout.removeAllViews();
		//图片部分
		if (model.getMomentGalleryList() != null && model.getMomentGalleryList().size() > 0) {
			List<BaseGalleryInfoModel> infoModels = new ArrayList<>();
			// Only the big, source and thumb image URLs are copied into each gallery entry.
			for (int i = 0; i < model.getMomentGalleryList().size(); i++) {
				BaseGalleryInfoModel infoGalleryInfoModel = new BaseGalleryInfoModel();
				infoGalleryInfoModel.setBigImg(model.getMomentGalleryList().get(i).getBigImg());
				infoGalleryInfoModel.setSourceImg(model.getMomentGalleryList().get(i).getSourceImg());
				infoGalleryInfoModel.setThumbImg(model.getMomentGalleryList().get(i).getThumbImg());
				infoModels.add(infoGalleryInfoModel);
			}
			infoModel.setGalleryList(infoModels);
			MomentsDynamicContentGalleryView galleryView = new MomentsDynamicContentGalleryView(getContext(),
					infoModel);
			// The precomputed galleryWidth is handed to the gallery view so it can size its
			// images.
			galleryView.setData(galleryWidth);
			holder.contentLayout.addView(galleryView);
		} else {
			MomentsDynamicContentTextView textView = new MomentsDynamicContentTextView(getContext(), infoModel);
			holder.contentLayout.addView(textView);
		}
		holder.detailTextView.setText(model.getPubTime());
		//点赞，评论部分
		if ((model.getPariseListModels() != null && model.getPariseListModels().size() > 0)
				|| (model.getCommentListModels() != null && model.getCommentListModels().size() > 0)) {
			holder.commentView.setVisibility(View.VISIBLE);
			List<MomentsPraiseInfoModel> praiseInfoModelList = new ArrayList<>();
			if (model.getPariseListModels() != null) {
				for (int i = 0; i < model.getPariseListModels().size(); i++) {
					MomentsPraiseInfoModel infoPraiseInfoModel = new MomentsPraiseInfoModel();
					// Each praise entry carries only the nickname. Its user id is fixed to "0" for
					// every entry.
					infoPraiseInfoModel.setPraiseUserId("0");
					infoPraiseInfoModel.setPraiseUserName(model.getPariseListModels().get(i).getNickName());
					praiseInfoModelList.add(infoPraiseInfoModel);
				}
			}
			List<MomentsCommentInfoModel> commentInfoModels = new ArrayList<>();
			if (model.getCommentListModels() != null) {
				for (int i = 0; i < model.getCommentListModels().size(); i++) {
					// Each comment copies its id, text, publish time, the commenter's nickname,
					// and the pid and pnickname values as the reply target's user id and nickname.
					MomentCommentListModel commentListModels = new MomentCommentListModel();
					commentListModels = model.getCommentListModels().get(i);
					MomentsCommentInfoModel momentsCommentInfoModel = new MomentsCommentInfoModel();
					momentsCommentInfoModel.setCommentContent(commentListModels.getComment());
					momentsCommentInfoModel.setCommentId(commentListModels.getCommentId());
					momentsCommentInfoModel.setCommentPidUserId(commentListModels.getPid());
					momentsCommentInfoModel.setCommentUserNickName(commentListModels.getNickName());
					momentsCommentInfoModel.setCommentPidUserNickName(commentListModels.getPnickName());
					momentsCommentInfoModel.setCommentPublishTime(commentListModels.getPubTime());
					commentInfoModels.add(momentsCommentInfoModel);
				}
			}
			// The row position is passed into the comment view together with both lists.
			holder.commentView.init(position, praiseInfoModelList, commentInfoModels, null);
		} else {
			holder.commentView.setVisibility(View.GONE);
		}
		// The oper text view is hidden on every bind.
		holder.operTextView.setVisibility(View.GONE);
	}

	/**
	 * Inflates the row layout and caches all child views in a holder set as the view's tag.
	 * bindView reads this tag back without checking it.
	 */
	private View newView() {
		ViewHolder holder = new ViewHolder();
		View view = View.inflate(getContext(), R.layout.moments_item_dynamic_list, null);
		holder.headImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_moments_dynamic_head);
		holder.nameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_moments_dynamic_user_name);
		holder.operTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_moments_dynamic_oper);
		holder.shareRessonTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_moments_dynamic_share_reason);
		holder.contentLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_moments_dynamic_content);
		holder.detailTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_moments_dynamic_detail);
		holder.praiseImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_moments_dynamic_praise);
		holder.commentImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_moments_dynamic_comment);
		holder.commentView = (MomentsDynamicCommentView) HHViewHelper.getViewByID(view,
				R.id.mcv_moments_dynamic_comment);
		holder.lineView = HHViewHelper.getViewByID(view, R.id.view_moments_dynamic_line);
		view.setTag(holder);
		return view;
	}

	private class ViewHolder {
		ImageView headImageView;        //用户头像
		TextView nameTextView;        //昵称
		TextView operTextView;        //图设为背景
		TextView shareRessonTextView;//分享理由
		TextView detailTextView;    //发布时间
		LinearLayout contentLayout;    //内容部分
		ImageView praiseImageView;    //点赞部分
		ImageView commentImageView;    //评论部分
		MomentsDynamicCommentView commentView;//点赞，评论
		View lineView;
	}
}
