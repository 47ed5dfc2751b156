package com.dorromex.kbxt.ui.chat.videocall;

/**
 * One chat line in a video call; content is text or an image address.
 */
public class MessageBean {

    private String from_nickname;
    private String content;

    public String getFrom_nickname() {
        return from_nickname;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
