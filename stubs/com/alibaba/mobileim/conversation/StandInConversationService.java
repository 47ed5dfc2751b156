// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The conversation service of one IM account: it keeps the total unread count and its listeners. No
// message arrives here, so the count stays 0 unless a test sets it with setAllUnreadCount.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class StandInConversationService implements IYWConversationService {
    private final List<IYWConversationUnreadChangeListener> listeners = new ArrayList<>();
    private int unreadCount;

    @Override
    public synchronized void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized int getAllUnreadCount() {
        return unreadCount;
    }

    /** Only a test calls this. */
    public void setAllUnreadCount(int count) {
        List<IYWConversationUnreadChangeListener> toTell;
        synchronized (this) {
            unreadCount = count;
            toTell = new ArrayList<>(listeners);
        }
        for (IYWConversationUnreadChangeListener listener : toTell) {
            listener.onUnreadChange();
        }
    }
}
