/*
 * Plain holder for one follower row, with a getter and setter for each field, named after its
 * response key.
 */
package com.dorromex.kbxt.ui.mine.myfans;

/**
 * One row of /Api/Member/fans. isfriend "0": not followed back.
 */
public class MyFansBean {

    private String id;
    /**
     * This is an int, unlike the string isfriend beside it, so the two flags are compared
     * differently: type with ==, isfriend with equals("0").
     */
    private int type;
    private String nickname;
    private String photo_path;
    private String isfriend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }
}
