// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The profile callback the app implements.
package com.alibaba.mobileim.contact;

import android.content.Intent;

import com.alibaba.mobileim.lib.model.contact.Contact;

public interface IYWCrossContactProfileCallback {
    Intent onShowProfileActivity(String userId, String appKey);

    IYWContact onFetchContactInfo(String userId, String appKey);

    void updateContactInfo(Contact contact);
}
