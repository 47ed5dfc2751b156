// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The IM kit of one account, with the members the app calls: its services, and the conversation and
// chatting screens, which are plain stand-in screens that say the IM service is a stand-in.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.StandInConversationService;
import com.alibaba.mobileim.kit.StandInImActivity;
import com.alibaba.mobileim.kit.TBConversationFragment;
import com.alibaba.wxlib.util.SysUtil;

public class YWIMKit {
    private final String userId;
    private final String appKey;
    private final YWIMCore imCore = new YWIMCore();
    private final IYWConversationService conversationService = new StandInConversationService();

    public YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWContactService getContactService() {
        return imCore.getContactService();
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public void setShortcutBadger(int count) {
    }

    public Fragment getConversationFragment() {
        return new TBConversationFragment();
    }

    public Intent getConversationActivityIntent() {
        return new Intent(SysUtil.getApplication(), StandInImActivity.class);
    }

    public Intent getChattingActivityIntent(String targetUserId, String targetAppKey) {
        Intent intent = new Intent(SysUtil.getApplication(), StandInImActivity.class);
        intent.putExtra(StandInImActivity.EXTRA_TARGET_USER_ID, targetUserId);
        return intent;
    }
}
