/*
 * Holds two lists to pick from, grades and subjects. Each entry has an int id, a name and a
 * boolean selection flag. The flags start false and change only through their setters, so any rule
 * such as single choice lives with the code that calls them.
 */
package com.dorromex.kbxt.ui.home.selectclass;

import java.util.List;

/**
 * /Api/Index/gradeCategory: the grades and subjects to pick from. The select flags are kept
 * by the screen only.
 */
public class SelectClassBean {

    /**
     * Both lists are null until set and are stored as given, not copied, so flag changes made
     * through entries show up in the caller's lists too.
     */
    private List<GradeBean> grade;
    private List<CategoryBean> category;

    public List<GradeBean> getGrade() {
        return grade;
    }

    public void setGrade(List<GradeBean> grade) {
        this.grade = grade;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public static class GradeBean {

        private int id;
        private String name;
        /**
         * False by default; setting one entry true does not clear the others.
         */
        private boolean select_grade;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect_grade() {
            return select_grade;
        }

        public void setSelect_grade(boolean select_grade) {
            this.select_grade = select_grade;
        }
    }

    public static class CategoryBean {

        private int id;
        private String name;
        /**
         * Same rule as the grade flag: false until set, with no link between entries.
         */
        private boolean select_cate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect_cate() {
            return select_cate;
        }

        public void setSelect_cate(boolean select_cate) {
            this.select_cate = select_cate;
        }
    }
}
