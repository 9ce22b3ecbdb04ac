/*
 * Routes a tap on a home-page advert to the screen that its advert type names. onPageClick looks
 * up the model at the tapped index and switches on its type string. It builds an Intent for the
 * matching activity, carrying the advert's key id, link or title as extras, and starts it from the
 * stored context. Type "0" and any unknown value do nothing.
 */
package com.zenvirix.miaolaimiaowang.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.main.AdImageModel;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.news.NewsDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyIndexListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.tender.TenderDetailActivity;

import java.util.List;

/**
 * 描述:主页广告图片点击监听
 */
public class CommonBannerNormalClickListener implements BannerView.BannerPageClickListener {
	private List<AdImageModel> list;
	private Context context;

	/**
	 * The context starts every activity, and these intents carry no FLAG_ACTIVITY_NEW_TASK, so it
	 * is expected to be an Activity.
	 */
	public CommonBannerNormalClickListener(Context context, List<AdImageModel> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public void onPageClick(View view, int index) {
		// index must lie within the list given to the constructor; a null advert type makes the
		// string switch throw NullPointerException.
		AdImageModel model = list.get(index);
		switch (model.getAdvertType()) {
		case "0":
			break;
		// 网址
		case "1":
		// Types "1" and "2" share the web view path, passing the advert title and link URL.
		case "2":
			Intent intentweb = new Intent(context, WebViewHelperActivity.class);
			intentweb.putExtra("title", model.getAdvertTitle());
			intentweb.putExtra("url", model.getLinkUrl());
			context.startActivity(intentweb);
			break;
		// 资讯
		case "3":
			// Types "3" to "8" each send the same key id, but under a different extra name for
			// each target screen.
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("news_id", model.getKeyId());
			context.startActivity(intent);
			break;
		// 招标
		case "4":
			Intent intent1 = new Intent(context, TenderDetailActivity.class);
			intent1.putExtra("tender_id", model.getKeyId());
			context.startActivity(intent1);
			break;
		// 供应
		case "5":
			Intent intent2 = new Intent(context, SupplyInfoActivity.class);
			intent2.putExtra("supplyId", model.getKeyId());
			context.startActivity(intent2);
			break;
		// 采购
		case "6":
			Intent intent3 = new Intent(context, PurchaseDetailsActivity.class);
			intent3.putExtra("purchase_inventory_id", model.getKeyId());
			context.startActivity(intent3);
			break;
		// 商品
		case "7":
			Intent intent4 = new Intent(context, GoodsDetailsActivity.class);
			intent4.putExtra("goods_id", model.getKeyId());
			context.startActivity(intent4);
			break;
		// 商家
		case "8":
			Intent intent5 = new Intent(context, GoodsMerchantListActivity.class);
			intent5.putExtra("merchant_id", model.getKeyId());
			context.startActivity(intent5);
			break;
		// 商家主页
		case "9":
			// Types "9" and "10" both open the merchant home page, passing the key id as
			// certification_user_id.
			Intent intent6 = new Intent(context, MerchantIndexActivity.class);
			intent6.putExtra("certification_user_id", model.getKeyId());
			context.startActivity(intent6);
			break;
		// 商家主页
		case "10":
			Intent intent7 = new Intent(context, MerchantIndexActivity.class);
			intent7.putExtra("certification_user_id", model.getKeyId());
			context.startActivity(intent7);
			break;
		// 供应列表
		case "11":
			Intent intent8 = new Intent(context, SupplyIndexListActivity.class);
			intent8.putExtra("supplyUserId", model.getKeyId());
			// Besides the key id as supplyUserId, the list screen gets a fixed supplyType of 4.
			intent8.putExtra("supplyType", 4);
			context.startActivity(intent8);
			break;
		// 会员等级说明
		case "12":
			// Type "12" ignores the advert's own fields and opens the web view with a fixed title
			// string and helper_id "2".
			Intent intent9 = new Intent(context, WebViewHelperActivity.class);
			intent9.putExtra("title", context.getString(R.string.vip_level_description));
			intent9.putExtra("helper_id", "2");
			context.startActivity(intent9);
			break;
		default:
			break;
		}
	}
}
