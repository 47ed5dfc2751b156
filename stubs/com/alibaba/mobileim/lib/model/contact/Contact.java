// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// The SDK's contact model; the app only names it in a callback it implements.
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
