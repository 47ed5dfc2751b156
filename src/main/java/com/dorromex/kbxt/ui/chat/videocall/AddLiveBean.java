package com.dorromex.kbxt.ui.chat.videocall;

/**
 * /Api/Live/addLive: the lesson just opened, whose id and channel the later live calls take.
 */
public class AddLiveBean {

    private String id;
    private String channel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
