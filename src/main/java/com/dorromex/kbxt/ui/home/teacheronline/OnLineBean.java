/*
 * Response wrapper with two nested parts: TeacherBean holds the teacher's profile and rating, and
 * LiveBean holds the day's totals. Both are plain getter/setter holders filled by field name, so
 * either part stays null when its key is missing from the response.
 */
package com.dorromex.kbxt.ui.home.teacheronline;

/**
 * /Api/Teacher/order: the teacher and today's takings.
 */
public class OnLineBean {

    private TeacherBean teacher;
    private LiveBean live;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public static class TeacherBean {

        private String nickname;
        private String photo_path;
        /**
         * Unlike most fields here, this is a float, so a rating such as 4.5 keeps its fraction; an
         * absent value reads as 0.0.
         */
        private float score;
        private String begin_order;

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

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getBegin_order() {
            return begin_order;
        }

        public void setBegin_order(String begin_order) {
            this.begin_order = begin_order;
        }
    }

    public static class LiveBean {

        /**
         * Both totals stay strings as sent, so any arithmetic needs a parse first. For example,
         * Double.parseDouble("12.50") gives 12.5, while a null or non-numeric value throws.
         */
        private String total_amount;
        private String total_count;

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }
    }
}
