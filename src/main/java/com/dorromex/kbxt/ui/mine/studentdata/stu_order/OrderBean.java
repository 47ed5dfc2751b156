/*
 * Plain holder for one order row, with a getter and setter for each field. Status and type are
 * strings compared as text, while the money fields are doubles and live_appraise is a float, so a
 * missing number reads as 0 but a missing code reads as null.
 */
package com.dorromex.kbxt.ui.mine.studentdata.stu_order;

/**
 * One row of /Api/Order/getList. type "2" is a lesson, "1" a recharge; status "1" is paid.
 */
public class OrderBean {

    private String id;
    /**
     * Compare this with "2".equals(type) rather than parsing it, so a null type from an incomplete
     * row gives false instead of throwing.
     */
    private String type;
    private String status;
    private String teacher_id;
    private String teacher_name;
    private String teacher_photo;
    private String grade_name;
    private String category_name;
    private String date;
    /**
     * This is a string while minute_money is a double, so deriving a cost requires parsing first:
     * a time_long of "30" at a minute_money of 1.5 gives 45.0.
     */
    private String time_long;
    /**
     * Doubles carry binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004, so format
     * the value before showing it.
     */
    private double minute_money;
    private double total_amount;
    private String live_id;
    /**
     * A float score. A missing value also reads as 0, so this field alone cannot tell an unrated
     * lesson from a zero score.
     */
    private float live_appraise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_photo() {
        return teacher_photo;
    }

    public void setTeacher_photo(String teacher_photo) {
        this.teacher_photo = teacher_photo;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime_long() {
        return time_long;
    }

    public void setTime_long(String time_long) {
        this.time_long = time_long;
    }

    public double getMinute_money() {
        return minute_money;
    }

    public void setMinute_money(double minute_money) {
        this.minute_money = minute_money;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public float getLive_appraise() {
        return live_appraise;
    }

    public void setLive_appraise(float live_appraise) {
        this.live_appraise = live_appraise;
    }
}
