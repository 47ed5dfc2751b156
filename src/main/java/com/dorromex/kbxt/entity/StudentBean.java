/*
 * Plain holder for a student profile, with one private field and a getter/setter pair per value
 * and no logic. The getters and setters keep the fields' snake_case names.
 */
package com.dorromex.kbxt.entity;

/**
 * A student profile as /Api/Member/getStudentInfo returns it (StudentDataActivity).
 */
public class StudentBean {

    /**
     * No getter supplies a default. Unfilled String fields stay null and score stays 0, so callers
     * must handle null text.
     */
    private String nickname;
    private String photo_path;
    private String sex;
    /**
     * A float here, whereas TeacherBean and EndLiveBean.OrderBean use different numeric types for
     * their scores (double and float).
     */
    private float score;
    private String grade_name;
    private String school;
    private String difficulty;
    private String interest;
    private String im_name;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns 0 both for a real zero score and for a profile whose score was never set.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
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

    public String getIm_name() {
        return im_name;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
    }
}
