/*
 * Holds the reply to ending a live lesson: the lesson's id plus a flat order with identifiers,
 * status, teacher details, timing text and amounts. It has only getters and setters. The whole
 * object and its nested classes are Serializable so it can travel between screens as an Intent
 * extra.
 */
package com.dorromex.kbxt.ui.chat.videocall;

import java.io.Serializable;

/**
 * /Api/Live/endLive: the finished lesson and its order. Passed to SubOrderActivity as the
 * extra "bean"; its order alone goes to PayNowActivity, and /Api/Order/orderDetail returns one.
 */
public class EndLiveBean implements Serializable {

    /**
     * Either part may be null when the reply lacks it. VideoCallActivity checks getOrder() for
     * null before opening settlement.
     */
    private LiveBean live;
    /**
     * Handed on alone to a later screen, which is why OrderBean is Serializable on its own as
     * well.
     */
    private OrderBean order;

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Static nested, so serializing it does not pull in an outer EndLiveBean instance.
     * Serializable so the enclosing object can be serialized at all.
     */
    public static class LiveBean implements Serializable {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Static and Serializable for the same reason as LiveBean. Every field has a plain
     * getter/setter pair with no checks or conversion.
     */
    public static class OrderBean implements Serializable {

        private String id;
        private String live_id;
        private String out_trade_no;
        /**
         * Kept as a String, so comparisons against it must be text comparisons.
         */
        private String status;
        private String teacher_name;
        private String teacher_photo;
        /**
         * Scores here are floats, like live_appraise below.
         */
        private float teacher_score;
        private String time;
        /**
         * Both time values stay as unparsed text.
         */
        private String time_long;
        /**
         * Amounts are primitive doubles, so any one absent from the reply reads as 0.0, which
         * looks the same as a real zero.
         */
        private double live_minute_money;
        private double total_amount;
        private double student_red_packet;
        private double student_amount;
        private double red_packet;
        private double user_money;
        private double pay_amount;
        private float live_appraise;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public float getTeacher_score() {
            return teacher_score;
        }

        public void setTeacher_score(float teacher_score) {
            this.teacher_score = teacher_score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime_long() {
            return time_long;
        }

        public void setTime_long(String time_long) {
            this.time_long = time_long;
        }

        public double getLive_minute_money() {
            return live_minute_money;
        }

        public void setLive_minute_money(double live_minute_money) {
            this.live_minute_money = live_minute_money;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }

        public double getStudent_red_packet() {
            return student_red_packet;
        }

        public void setStudent_red_packet(double student_red_packet) {
            this.student_red_packet = student_red_packet;
        }

        public double getStudent_amount() {
            return student_amount;
        }

        public void setStudent_amount(double student_amount) {
            this.student_amount = student_amount;
        }

        public double getRed_packet() {
            return red_packet;
        }

        public void setRed_packet(double red_packet) {
            this.red_packet = red_packet;
        }

        public double getUser_money() {
            return user_money;
        }

        public void setUser_money(double user_money) {
            this.user_money = user_money;
        }

        public double getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(double pay_amount) {
            this.pay_amount = pay_amount;
        }

        public float getLive_appraise() {
            return live_appraise;
        }

        public void setLive_appraise(float live_appraise) {
            this.live_appraise = live_appraise;
        }
    }
}
