// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The IM core of one account, with the member the app calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;

public class YWIMCore {
    private final IYWContactService contactService = new YWContactManager();

    public IYWContactService getContactService() {
        return contactService;
    }
}
