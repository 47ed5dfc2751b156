/*
 * Plain data holder for an id string and an integer type, reached only through its getters and
 * setters.
 */
package com.dorromex.kbxt.util.ywsample;

/**
 * /Api/Member/getByImName: who an IM account belongs to.
 */
public class UserProfileSimpleBean {

    private String id;
    private int type;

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
}
