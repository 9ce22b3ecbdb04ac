/*
 * Binds a list of city entries to a RecyclerView. The first row gets a sized current-city layout
 * when its section starts with "当", and every other row gets a plain name layout. A tap on a plain
 * row goes to the OnPickListener, and a tap on the current-city row goes to the InnerListener;
 * each call carries the row's position and model. scrollToSection scrolls only after
 * setLayoutManager has supplied the list's layout manager.
 */
package com.zenvirix.baidumap.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.baidumap.R;
import com.zenvirix.baidumap.imp.InnerListener;
import com.zenvirix.baidumap.imp.OnPickListener;
import com.zenvirix.baidumap.model.HHLocationCityModel;

import java.util.List;

public class HHLocationCityListAdapter extends RecyclerView.Adapter<HHLocationCityListAdapter.BaseViewHolder> {

    /**
     * getItemViewType returns both of these, but only VIEW_TYPE_CURRENT has its own layout in
     * onCreateViewHolder, so rows typed VIEW_TYPE_HOT inflate the default layout.
     */
    private static final int VIEW_TYPE_CURRENT = 10;
    private static final int VIEW_TYPE_HOT = 11;

    /**
     * Held by reference as passed in; getItemCount treats null as an empty list.
     */
    private List<HHLocationCityModel> mData;
    private Context mContext;
    private OnPickListener mOnPickListener;
    private LinearLayoutManager mLayoutManager;
    /**
     * Gates the delayed rebind of row 0 that scrollToSection schedules.
     */
    private boolean stateChanged;
    private InnerListener mInnerListener;

    public HHLocationCityListAdapter(Context context, List<HHLocationCityModel> list) {
        mData = list;
        mContext = context;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    /**
     * 滑动到指定位置
     */
    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty())
            return;
        if (TextUtils.isEmpty(section))
            return;
        int currentIndex;
        int count = mData.size();
        // Only the first character of the requested section and of each item's section are
        // compared, and the first matching row wins, e.g. a request for "热" stops at the first row
        // whose section starts with "热".
        for (currentIndex = 0; currentIndex < count; currentIndex++) {
            if (TextUtils.equals(section.substring(0, 1), mData.get(currentIndex).getSection().substring(
                    0, 1))) {
                // Without a layout manager the loop keeps scanning and ends without scrolling.
                if (mLayoutManager != null) {
                    // Offset 0 puts the matched row flush with the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
                    if (TextUtils.equals(section.substring(0, 1), "当")) {
                        // Handler() attaches to the calling thread's Looper, so this method must
                        // run on a thread that has one, normally the main thread; the rebind of
                        // row 0 fires one second after the scroll, and only if stateChanged is
                        // true at that moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateChanged)
                                    notifyItemChanged(0);
                            }
                        }, 1000);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // VIEW_TYPE_CURRENT gets the current-city layout; every other type, including
        // VIEW_TYPE_HOT and the base type 0, falls through to the default layout.
        if (viewType == VIEW_TYPE_CURRENT) {
            holder = new LocationViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .hh_location_item_current_city, parent, false));
        } else {
            holder = new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout,
                    parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            // The position is captured at bind time and handed unchanged to the click listener, so
            // the listener receives the index the row had when it was last bound.
            final int pos = holder.getAdapterPosition();
            final HHLocationCityModel data = mData.get(pos);

            // A null model leaves the recycled row showing whatever it displayed before.
            if (data == null)
                return;

            ((DefaultViewHolder) holder).name.setText(data.getRegionName());


            ((DefaultViewHolder) holder).name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnPickListener != null) {
                        mOnPickListener.onPick(pos, data);
                    }
                }
            });
        }
        if (holder instanceof LocationViewHolder) {
            final int pos = holder.getAdapterPosition();
            final HHLocationCityModel data = mData.get(pos);

            if (data == null)
                return;
            // The current-city cell is sized to one third of the width left after padding, two
            // grid gaps and the index bar.
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.hhLocationGridItemSpace,
                    typedValue, true);
            int indexWidth = mContext.getResources().getDimensionPixelSize(R.dimen.hh_location_grid_item_space);
            // Example: a 1080px screen with 48px padding, a 24px gap and a 72px index bar gives
            // (1080 - 48 - 48 - 72) / 3 = 304px.
            int itemWidth = (screenWidth - mContext.getResources()
                    .getDimensionPixelSize(R.dimen.hh_location_default_padding)
                    - indexWidth * 2 - mContext.getResources().getDimensionPixelSize(
                    R.dimen.hh_location_index_bar_width)) / 3;
            ViewGroup.LayoutParams itemParams = ((LocationViewHolder) holder).container.getLayoutParams();
            itemParams.width = itemWidth;
            // Only the width is fixed; the height follows the text.
            itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LocationViewHolder) holder).container.setLayoutParams(itemParams);
            ((LocationViewHolder) holder).current.setText(data.getRegionName());

            ((LocationViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInnerListener != null) {
                        // The current-city row reports to the InnerListener, not to the
                        // OnPickListener that plain rows use.
                        mInnerListener.dismiss(pos, data);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as the current-city row only at position 0, and as the hot row only at
        // position 1; the same section text at any other position gets the base type.
        if (position == 0 && TextUtils.equals("当", mData.get(position).getSection().substring(0, 1))) {
            return VIEW_TYPE_CURRENT;
        } else if (position == 1 && TextUtils.equals("热", mData.get(position).getSection().substring(0, 1))) {
            return VIEW_TYPE_HOT;
        }
        // The base type is 0, which onCreateViewHolder sends to the default layout.
        return super.getItemViewType(position);
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        mOnPickListener = onPickListener;
    }

    public void setInnerListener(InnerListener innerListener) {
        this.mInnerListener = innerListener;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {

        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    public static class LocationViewHolder extends BaseViewHolder {

        FrameLayout container;
        TextView current;

        LocationViewHolder(View itemView) {
            super(itemView);
            // The container's width is overwritten on every bind in onBindViewHolder.
            container = (FrameLayout) itemView.findViewById(R.id.cp_list_item_location_layout);
            current = (TextView) itemView.findViewById(R.id.cp_list_item_location);
        }
    }
}
