/*
 * Plain holder for a teacher's own profile, with one private field and a getter/setter pair per
 * value and no logic. The audit code is stored as a raw int and left for callers to interpret.
 */
package com.dorromex.kbxt.entity;

/**
 * The teacher's own profile as /Api/Member/getTeacherInfo returns it (TeacherDataActivity).
 * is_audit: 0 not verified, 1 verified, 2 under review, anything else rejected.
 */
public class TeacherBean {

    private String nickname;
    private String photo_path;
    private String sex;
    /**
     * A double, while StudentBean keeps its score as a float, so code that compares the two must
     * convert.
     */
    private double score;
    private String grade_name;
    private String category_name;
    /**
     * A primitive int, so a missing value leaves it 0, which the class comment reads as not
     * verified. A value such as 3 or -1 falls into the rejected case.
     */
    private int is_audit;
    private String university;
    private String wanner_say;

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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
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

    /**
     * Callers branch on this code themselves; no mapping to a label happens here.
     */
    public int getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getWanner_say() {
        return wanner_say;
    }

    public void setWanner_say(String wanner_say) {
        this.wanner_say = wanner_say;
    }
}
