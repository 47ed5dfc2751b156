/*
 * Holds one row of the moments-like list, with the nickname and photo path of a user who liked a
 * moment.
 */
package com.dorromex.kbxt.ui.mine.wolike;

/**
 * One row of /Api/Moments/momentsLike.
 */
public class WoLikeBean {

    private String nickname;
    /**
     * Kept as the raw string from the response. XImage's loaders skip null or empty paths, so a
     * row without a photo simply loads nothing.
     */
    private String photo_path;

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
}
