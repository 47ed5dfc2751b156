/*
 * Plain holder for the rating form's text: one hint and five labels, each a string with a getter
 * and setter.
 */
package com.dorromex.kbxt.ui.mine.studentdata.starteacher;

/**
 * /Api/Live/voteOption: the five rating labels and the hint above them.
 */
public class StarBean {

    /**
     * Shown above the five labels; this text is not tied to any single score.
     */
    private String student_appraise_tips;
    /**
     * These share their names with PinJiaBean's float scores, but here each field holds label text
     * rather than a number: voteN here names what voteN there scores.
     */
    private String vote1;
    private String vote2;
    private String vote3;
    private String vote4;
    private String vote5;

    public String getStudent_appraise_tips() {
        return student_appraise_tips;
    }

    public void setStudent_appraise_tips(String student_appraise_tips) {
        this.student_appraise_tips = student_appraise_tips;
    }

    public String getVote1() {
        return vote1;
    }

    public void setVote1(String vote1) {
        this.vote1 = vote1;
    }

    public String getVote2() {
        return vote2;
    }

    public void setVote2(String vote2) {
        this.vote2 = vote2;
    }

    public String getVote3() {
        return vote3;
    }

    public void setVote3(String vote3) {
        this.vote3 = vote3;
    }

    public String getVote4() {
        return vote4;
    }

    public void setVote4(String vote4) {
        this.vote4 = vote4;
    }

    public String getVote5() {
        return vote5;
    }

    public void setVote5(String vote5) {
        this.vote5 = vote5;
    }
}
