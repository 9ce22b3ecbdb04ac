/*
 * Lists album groups by time. Each row shows the group's add time and a UserAlbumGalleryLayout
 * filled with that group's photo list. The user id and item click listener are passed through to
 * every gallery layout, together with the row position.
 */
package com.zenvirix.miaolaimiaowang.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.user.UserAlbumTimeModel;
import com.zenvirix.miaolaimiaowang.view.UserAlbumGalleryLayout;

import java.util.List;

public class UserAlbumTimeAdapter extends HHBaseAdapter<UserAlbumTimeModel> {
	private String userId;
	private UserAlbumGalleryLayout.OnUserAlbumItemClickListener listener;

	/**
	 * userId and listener are stored once and handed unchanged to every row's gallery layout.
	 */
	public UserAlbumTimeAdapter(Context context, List<UserAlbumTimeModel> list, String userId,
			UserAlbumGalleryLayout.OnUserAlbumItemClickListener listener) {
		super(context, list);
		this.userId = userId;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_album, null);
			holder.lineView = HHViewHelper.getViewByID(convertView, R.id.v_gl_user_album_line);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_album_time);
			holder.galleryLayout = (UserAlbumGalleryLayout) HHViewHelper.getViewByID(convertView,
					R.id.gl_user_album_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The first row hides its divider line. The visibility is reset both ways because rows are
		// recycled.
		if (position == 0) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		UserAlbumTimeModel model = getList().get(position);
		holder.timeTextView.setText(model.getAddTime());
		// Worked out on every bind as screen width minus 40 dp converted by dip2px. For example,
		// if dip2px gives 120 for 40 dp on a 1080 px screen, 960 px is passed.
		int galleryWidth = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 40);
		// The same width value fills both size arguments, and position and userId are passed along
		// so the gallery can report them through the listener.
		holder.galleryLayout.setData(model.getList(), galleryWidth, galleryWidth, listener, position, userId);
		return convertView;
	}

	public class ViewHolder {
		TextView timeTextView;
		UserAlbumGalleryLayout galleryLayout;
		View lineView;
	}

}
