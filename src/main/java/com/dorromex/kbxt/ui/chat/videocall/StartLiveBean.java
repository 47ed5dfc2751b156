package com.dorromex.kbxt.ui.chat.videocall;

/**
 * /Api/Live/startLive.
 */
public class StartLiveBean {
}
