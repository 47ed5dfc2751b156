/*
 * Plain holder for one points change: the date and time as separate strings, a description and the
 * change amount. Each field has a getter and setter.
 */
package com.dorromex.kbxt.ui.mine.integral;

/**
 * One row of /Api/AccountLog/logList for points (type 3).
 */
public class IntegralBean {

    private String date;
    private String time;
    private String desc;
    /**
     * Kept as a string, so any sign or decimal is shown exactly as sent; summing entries requires
     * parsing each one first.
     */
    private String change_num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChange_num() {
        return change_num;
    }

    public void setChange_num(String change_num) {
        this.change_num = change_num;
    }
}
