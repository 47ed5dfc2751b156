/*
 * A plain data holder with five independent fields: an int red_packet, a String member_id, an int
 * change_time, an int order_id and a String desc. Each field is read and written only through its
 * own getter and setter. No field is checked or derived, so any value, including null strings, is
 * stored as given.
 */
package com.dorromex.kbxt.entity;

public class ShareBean {

    private int red_packet;
    private String member_id;
    private int change_time;
    private int order_id;
    private String desc;

    public int getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(int red_packet) {
        this.red_packet = red_packet;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public int getChange_time() {
        return change_time;
    }

    public void setChange_time(int change_time) {
        this.change_time = change_time;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
