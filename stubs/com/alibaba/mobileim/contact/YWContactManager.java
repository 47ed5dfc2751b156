// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The contact service of one IM account: it keeps the black list in memory and answers the black-list
// calls through their callback. No profile service exists here, so fetchUserProfile reports an error.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YWContactManager implements IYWContactService {
    private static boolean blackListEnabled;

    private final Set<String> blackList = new LinkedHashSet<>();
    private IYWContactHeadClickListener headClickListener;
    private IYWCrossContactProfileCallback profileCallback;

    public static boolean isBlackListEnable() {
        return blackListEnabled;
    }

    public static void enableBlackList() {
        blackListEnabled = true;
    }

    @Override
    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    @Override
    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        profileCallback = callback;
    }

    @Override
    public IYWCrossContactProfileCallback getContactProfileCallback() {
        return profileCallback;
    }

    @Override
    public void fetchUserProfile(List<String> userIds, String appKey, IWxCallback callback) {
        if (callback != null) {
            callback.onError(-1, "IM service stand-in: no user profiles");
        }
    }

    @Override
    public void notifyContactProfileUpdate(String userId, String appKey) {
    }

    @Override
    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        synchronized (blackList) {
            blackList.add(userId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        synchronized (blackList) {
            blackList.remove(userId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
