// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The listener for taps on a head in the IM screens, as the app implements it. The stand-in screens
// show no heads, so nothing calls it here.
package com.alibaba.mobileim.contact;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

public interface IYWContactHeadClickListener {
    void onUserHeadClick(Fragment fragment, YWConversation conversation, String userId, String appKey, boolean isConversationListPage);

    void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId);

    void onCustomHeadClick(Fragment fragment, YWConversation conversation);
}
