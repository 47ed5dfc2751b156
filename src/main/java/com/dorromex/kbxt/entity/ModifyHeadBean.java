/*
 * A plain data holder for a photo path string and an int update time, each read and written
 * through its own getter and setter.
 */
package com.dorromex.kbxt.entity;

public class ModifyHeadBean {

    private String photo_path;
    private int update_time;

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
}
