/*
 * Message tab that embeds the RongIM conversation list and adds two top-bar icons: one opens the
 * friend list and the other opens the moments feed. initValues sets up the top bar, attaches a
 * child ConversationListFragment to fl_chat_list and registers a user-info provider with RongIM.
 * The provider returns the cached user info at once and fetches the profile on a new thread. A
 * successful result goes to this fragment's handler as what 0, with the numeric user id in arg1.
 * processHandlerMsg then writes the nick name and avatar into RongIM's user cache.
 */
package com.zenvirix.miaolaimiaowang.fragment.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;
import com.zenvirix.basemoments.MomentsCreator;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserCenterModel;
import com.zenvirix.miaolaimiaowang.ui.chat.FriendListActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

/**
 * 描述：消息列表
 * <p>
 * 用于：用于消息的列表
 */
public class MsgListFragment extends HHBaseFragment implements View.OnClickListener {
    //两个ImageView
    private ImageView friendListImageView, friendCircleImageView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_msg_list, null);
        return view;
    }

    @Override
    public void initValues() {
        initTop();
        // The child fragment manager ties the conversation list's lifecycle to this fragment, and
        // R.id.fl_chat_list must exist in fragment_msg_list.
        Fragment fragment = initConversationListFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fl_chat_list, fragment).commit();
        refreshUserInfo();
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void onClick(View view) {
        // The ids checked here are the ones initTop assigns to the two image views it creates.
        int id = view.getId();
        switch (id) {
            //好友列表
            case R.id.tv_msg_friend_list:
                startActivity(new Intent(getPageContext(), FriendListActivity.class));
                break;
            //朋友圈
            case R.id.tv_msg_friend_circle:
                // The keys userId, nickName, la and lo must match those filled in by
                // CommonUtils.getMomentsParam, or null values reach the builder. puserId is always
                // passed as "0".
                Map<String, String> params = CommonUtils.getMomentsParam(getPageContext());
                MomentsCreator.from(this)
                        .openMoments()
                        .currentUserId(params.get("userId"))
                        .currentUserName(params.get("nickName"))
                        .lat(params.get("la"))
                        .lng(params.get("lo"))
                        .puserId("0")
                        .startMoments();
                break;
        }
    }

    /**
     * 初始化头部布局
     */
    private void initTop() {
        this.setPageTitle(R.string.msg_title);
        // The cast assumes the page's top manager is an HHFragDefaulTopManager, otherwise a
        // ClassCastException is thrown here.
        HHFragDefaulTopManager mTopManager = (HHFragDefaulTopManager) getAvalibleTopManager();
        mTopManager.getBackTextView().setVisibility(View.GONE);
        //添加TopManager中的对应view
        friendListImageView = new ImageView(getPageContext());
        friendListImageView.setImageResource(R.drawable.friend_list);
        friendListImageView.setId(R.id.tv_msg_friend_list);
        // A 10dp padding is converted to pixels once. The friend-list icon gets half of it on the
        // right (about 10px at density 2, against 20px elsewhere), so it sits closer to the circle
        // icon that follows.
        int padding = HHDensityUtils.dip2px(getPageContext(), 10);
        friendListImageView.setPadding(padding, padding, padding / 2, padding);
        friendListImageView.setOnClickListener(this);
        //初始化
        friendCircleImageView = new ImageView(getPageContext());
        friendCircleImageView.setImageResource(R.drawable.friend_circle);
        friendCircleImageView.setId(R.id.tv_msg_friend_circle);
        friendCircleImageView.setPadding(padding, padding, padding, padding);
        friendCircleImageView.setOnClickListener(this);

        mTopManager.getMoreLayout().addView(friendListImageView);
        mTopManager.getMoreLayout().addView(friendCircleImageView);
        // Clicks on the container itself also reach onClick, which acts only on the two icon ids.
        mTopManager.getMoreLayout().setOnClickListener(this);
    }

    /**
     * 初始化会话列表
     *
     * @return 会话列表Fragment
     */
    private Fragment initConversationListFragment() {
        ConversationListFragment listFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getPageContext().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非合并显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非合并显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非合并显示
                .build();
        listFragment.setUri(uri);
        return listFragment;
    }

    //对聊天的服务器管理

    //1,刷新用户信息
    private void refreshUserInfo() {
        // The second argument, true, asks RongIM to cache the info this provider returns.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(final String userId) {
                // Whatever is cached at this moment is returned at once, so a fresh profile shows
                // up only after the handler refreshes the cache.
                UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
                // Each lookup starts its own thread, so the blocking UserDataManager call never
                // runs on the thread that asks RongIM for user info.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String json = UserDataManager.getUserCenter(userId);
                        int code = JsonParse.getResponceCode(json);
                        // Only a response code of 100 leads to a cache update. Any other code is
                        // dropped without a retry.
                        if (100 == code) {
                            UserCenterModel userCenterModel = new UserCenterModel(json);
                            UserCenterModel rongCenterModel = userCenterModel.obtainRongUserCenterModel();
                            // The user id travels as an int in arg1 and is turned back into a
                            // string in processHandlerMsg. So it round-trips only if it is a plain
                            // integer string, for example "123" becomes 123 and then "123" again.
                            HandlerUtils.sendHandlerMessage(getHandler(), 0, TurnsUtils.getInt(userId, 0), rongCenterModel);
                        }
                    }
                }).start();
                return info;
            }
        }, true);
    }


    @Override
    public void processHandlerMsg(Message message) {
        int what = message.what;
        switch (what) {
            case 0:
                UserCenterModel rongCenterModel = (UserCenterModel) message.obj;
                // The UserInfo is built from the rebuilt id, the nick name and the head image
                // parsed as a Uri.
                UserInfo info = new UserInfo(message.arg1 + "", rongCenterModel.getNickName(), Uri.parse(rongCenterModel.getHeadImg()));
                RongIM.getInstance().refreshUserInfoCache(info);
                break;
        }
    }
}
