// Stand-in for the YW (OpenIM) instant-messaging SDK, not rebuilt here: the IM service is not rebuilt
// in this project.
// A conversation; the app only names it in a listener it implements.
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
}
