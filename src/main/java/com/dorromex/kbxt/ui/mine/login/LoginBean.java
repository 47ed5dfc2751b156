/*
 * Holds every field of the signed-in user as flat private fields, each with a getter and setter.
 * Login fills the bean once, and later profile calls refill the same shape. A field without a
 * setter would be written to the pref but not read back. Most values stay strings as sent;
 * isSignIn is the one int.
 */
package com.dorromex.kbxt.ui.mine.login;

/**
 * The signed-in user. /Api/Public/login returns it; /Api/Member/getStudentInfo and getTeacherInfo
 * fill it for MineFragment. KBXTApplication keeps it as JSON in the pref "userInfo" (written
 * with gson, read back with fastjson), so every field has a matching getter and setter.
 */
public class LoginBean {

    private String id;
    private String token;
    /**
     * Kept as a string, so role checks compare text with equals. It is null until login or a
     * profile call fills it.
     */
    private String type;
    private String is_audit;
    private String im_name;
    /**
     * Written to the same JSON pref as every other field here, because the whole bean is stored at
     * once.
     */
    private String im_password;
    private String phone;
    private String nickname;
    private String photo_path;
    /**
     * This score is a string, while OnLineBean.TeacherBean keeps its score as a float, so turning
     * this one into a number needs a parse first.
     */
    private String score;
    private String signature;
    /**
     * The only int field here, so a missing value reads as 0 rather than null, and a check such as
     * isSignIn == 1 never throws.
     */
    private int isSignIn;
    /**
     * Ids and display names come in pairs: grade_id with grade_name, and category_id with
     * category_name. Setting one without the other leaves the pair describing different items.
     */
    private String grade_id;
    private String grade_name;
    private String category_id;
    private String category_name;
    private String school;
    private String difficulty;
    private String interest;
    /**
     * These three school fields are separate from school above; nothing here derives one from
     * another or keeps them in step.
     */
    private String university;
    private String high_school;
    private String middle_school;
    /**
     * Another string flag: like is_audit, its values are read as text, and an absent value means
     * null.
     */
    private String teacher_cancel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getIm_name() {
        return im_name;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
    }

    public String getIm_password() {
        return im_password;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getHigh_school() {
        return high_school;
    }

    public void setHigh_school(String high_school) {
        this.high_school = high_school;
    }

    public String getMiddle_school() {
        return middle_school;
    }

    public void setMiddle_school(String middle_school) {
        this.middle_school = middle_school;
    }

    public String getTeacher_cancel() {
        return teacher_cancel;
    }

    public void setTeacher_cancel(String teacher_cancel) {
        this.teacher_cancel = teacher_cancel;
    }
}
