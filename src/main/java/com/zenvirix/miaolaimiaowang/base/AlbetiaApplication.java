/*
 * Application subclass that installs MultiDex, sets the shared top bar style once at startup, and
 * keeps a static reference to itself so code without a Context can reach the application context.
 */
package com.zenvirix.miaolaimiaowang.base;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHApplication;
import com.zenvirix.miaolaimiaowang.R;

import java.util.Map;

public class AlbetiaApplication extends HHApplication {
	private static AlbetiaApplication application;
	private static final String tag = AlbetiaApplication.class.getSimpleName();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install belongs in attachBaseContext so the extra dex files are loaded before
		// any other app class is touched.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HHUiTopManager.mTopViewInfo.titleSize = 18;
		HHUiTopManager.mTopViewInfo.titleTextColor = ContextCompat.getColor(getApplicationContext(), R.color.text_black);
		HHUiTopManager.mTopViewInfo.backLeftDrawable = R.drawable.base_back_black;
		HHUiTopManager.mTopViewInfo.topLineColor = ContextCompat.getColor(getApplicationContext(), R.color.background);
		application=this;
	}

	@Override
	protected int getAppAcentColor() {
		return ContextCompat.getColor(getApplicationContext(), R.color.base_title_color);
	}

	@Override
	protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo() {
		return null;
	}

	/**
	 * Returns the application context; it works only after onCreate has stored the instance, since
	 * before that the static field is still null and this throws.
	 */
	public static Context getMyApplicationContext(){
		return application.getApplicationContext();
	}
}
