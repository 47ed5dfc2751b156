/*
 * Plain holder for a teacher detail response: a price note string plus two nested objects, the
 * teacher and one appraisal. Each level only stores and returns values. Nested objects are null
 * until set, so callers should null-check getTeacher() and getAppraise() before reading deeper.
 * Every value except score is a string, including counts and the per-minute amount.
 */
package com.dorromex.kbxt.ui.home.teacherdetail;

/**
 * /Api/Index/teacherDetail: the teacher, the price note and the latest appraisal.
 */
public class TeacherDetailsBean {

    /**
     * Kept as text; nothing in this class parses it.
     */
    private String price_explain;
    private TeacherBean teacher;
    private AppraiseBean appraise;

    public String getPrice_explain() {
        return price_explain;
    }

    public void setPrice_explain(String price_explain) {
        this.price_explain = price_explain;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public AppraiseBean getAppraise() {
        return appraise;
    }

    public void setAppraise(AppraiseBean appraise) {
        this.appraise = appraise;
    }

    /**
     * The id here is a string, unlike the int ids in the grade and subject lists.
     */
    public static class TeacherBean {

        private String id;
        private String nickname;
        private String photo_path;
        private String im_name;
        /**
         * Relation arrives as text; its values are not interpreted in this class.
         */
        private String relation;
        /**
         * 0.0 when never set, which a reader cannot tell apart from a real zero score.
         */
        private float score;
        /**
         * Follow and fan counts are strings. For example, "120" needs Integer.parseInt before any
         * arithmetic, which throws on null or non-numeric text.
         */
        private String follows;
        private String fans;
        private String grade_name;
        private String category_name;
        /**
         * The amount stays a string, so rounding and formatting are left to the reader. new
         * BigDecimal("0.10") keeps such a value exact, while parsing it as a float does not.
         */
        private String minute_money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getIm_name() {
            return im_name;
        }

        public void setIm_name(String im_name) {
            this.im_name = im_name;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getFollows() {
            return follows;
        }

        public void setFollows(String follows) {
            this.follows = follows;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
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

        public String getMinute_money() {
            return minute_money;
        }

        public void setMinute_money(String minute_money) {
            this.minute_money = minute_money;
        }
    }

    /**
     * A single appraisal, not a list. Its date is text, so any ordering or reformatting needs
     * parsing by the reader.
     */
    public static class AppraiseBean {

        private String nickname;
        private String photo_path;
        private String date;
        private String content;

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
