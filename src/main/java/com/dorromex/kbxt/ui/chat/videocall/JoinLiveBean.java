package com.dorromex.kbxt.ui.chat.videocall;

/**
 * /Api/Live/join.
 */
public class JoinLiveBean {
}
