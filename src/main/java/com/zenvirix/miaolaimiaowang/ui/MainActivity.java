/*
 * Hosts the bottom tab bar and swaps the content fragments. Selecting a radio button maps its id
 * to a tab index, and showTab hides every fragment it knows, then adds or shows the chosen one in
 * a single transaction. Fragments are tagged by index, so after the system rebuilds the activity
 * initValues picks up the existing ones instead of adding copies. On start it also connects the
 * chat service if the user is logged in and checks for a new version.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.fragment.UserCenterFragment;
import com.zenvirix.miaolaimiaowang.fragment.chat.MsgListFragment;
import com.zenvirix.miaolaimiaowang.fragment.community.CommunityHomeFragment;
import com.zenvirix.miaolaimiaowang.fragment.main.MainFragment;
import com.zenvirix.miaolaimiaowang.fragment.main.MainGardenMaterialsFragment;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.ServiceUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.version.VersionUtils;

/**
 * 首页：底部五个标签（首页、商城、社区、消息、我的），切换时显示对应的页面。
 * 页面在第一次选中时加入，之后只做显示和隐藏。
 */
public class MainActivity extends HHBaseActivity {
    /**
     * Order matters: the index of each id here is the index used by createFragment and by the
     * "tab" tags.
     */
    private static final int[] TAB_IDS = {R.id.rb_app_main_home, R.id.rb_app_main_mall, R.id.rb_app_main_community,
            R.id.rb_app_main_msg, R.id.rb_app_main_user};
    /**
     * Null until a tab is first shown or found again by tag; showTab fills each slot lazily.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * -1 so the first showTab call always runs, since no tab index matches it.
     */
    private int currentIndex = -1;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_app_main, null);
        tabGroup = getViewByID(view, R.id.rg_app_main_tab);
        return view;
    }

    @Override
    public void initValues() {
        // 各页面有自己的标题栏
        getBaseTopLayout().removeAllViews();
        // 已登录时（例如重新打开应用）连接聊天服务
        if (UserInfoUtils.isLogin(getPageContext())) {
            ServiceUtils.startService(getPageContext());
        }
        // Looked up before the first showTab so that fragments left over from a rebuild are hidden
        // and reused, not added a second time.
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // 页面被系统重建时沿用已加入的页面
            fragments[i] = manager.findFragmentByTag("tab" + i);
        }
        // Checking the first radio button may also fire the listener; showTab then returns early
        // because currentIndex already matches.
        tabGroup.check(TAB_IDS[0]);
        showTab(0);
        // 启动时检查新版本（不提示已是最新版本）
        VersionUtils.getInstence().updateNewVersion(getPageContext(), false);
    }

    @Override
    public void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index; ids not in TAB_IDS change nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
    }

    /**
     * Any index past 3 falls to the user center, so adding a tab needs a new case as well as a new
     * id.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new MainFragment();
            case 1:
                return new MainGardenMaterialsFragment();
            case 2:
                return new CommunityHomeFragment();
            case 3:
                return new MsgListFragment();
            default:
                return new UserCenterFragment();
        }
    }

    private void showTab(int index) {
        // Skips reselection of the current tab, which avoids an empty transaction and keeps the
        // fragment's state.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every fragment before showing the chosen one makes sure only one stays visible,
        // even after a rebuild.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // The tag "tab" plus the index is what initValues searches for after a rebuild.
            transaction.add(R.id.fl_app_main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Allowing state loss lets a tab switch after the state has been saved go through instead
        // of throwing.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    /**
     * This screen sends no handler messages, so there is nothing to handle.
     */
    @Override
    public void processHandlerMsg(Message msg) {
    }
}
