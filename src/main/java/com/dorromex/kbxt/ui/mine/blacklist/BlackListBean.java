/*
 * Plain holder for one blocked member, with a getter and setter for each field, named after its
 * response key.
 */
package com.dorromex.kbxt.ui.mine.blacklist;

/**
 * One row of /Api/Member/myBlackList.
 */
public class BlackListBean {

    private String to_member_id;
    /**
     * A second identifier alongside to_member_id. The two are not interchangeable, and nothing
     * here maps one to the other.
     */
    private String im_name;
    private String nickname;
    private String photo_path;

    public String getTo_member_id() {
        return to_member_id;
    }

    public void setTo_member_id(String to_member_id) {
        this.to_member_id = to_member_id;
    }

    public String getIm_name() {
        return im_name;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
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
}
