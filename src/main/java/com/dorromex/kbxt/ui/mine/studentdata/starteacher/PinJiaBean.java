/*
 * Plain holder for an appraisal already given: its text and five scores, vote1 to vote5, each with
 * a getter and setter.
 */
package com.dorromex.kbxt.ui.mine.studentdata.starteacher;

/**
 * /Api/Live/appraiseDetail: an appraisal already given.
 */
public class PinJiaBean {

    private String content;
    /**
     * These are floats, so half scores such as 3.5 keep their fraction. They share their names
     * with the vote1 to vote5 labels in StarBean, so pairing a score with its label goes by that
     * number.
     */
    private float vote1;
    private float vote2;
    private float vote3;
    private float vote4;
    private float vote5;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getVote1() {
        return vote1;
    }

    public void setVote1(float vote1) {
        this.vote1 = vote1;
    }

    public float getVote2() {
        return vote2;
    }

    public void setVote2(float vote2) {
        this.vote2 = vote2;
    }

    public float getVote3() {
        return vote3;
    }

    public void setVote3(float vote3) {
        this.vote3 = vote3;
    }

    public float getVote4() {
        return vote4;
    }

    public void setVote4(float vote4) {
        this.vote4 = vote4;
    }

    public float getVote5() {
        return vote5;
    }

    public void setVote5(float vote5) {
        this.vote5 = vote5;
    }
}
