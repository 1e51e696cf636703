/*
 * Carries the option lists a profile form can draw from: age ranges split by man and woman, a
 * nested job tree for men, flat job names for women, integer height and weight lists, many string
 * choice lists and one tip text. Each accessor just stores or returns the reference it was given,
 * so a list handed in is shared with the caller and changes on either side show through. Unlike
 * most beans beside it, it does not implement Serializable.
 */
package com.lanbenex.yueliao.bean;

import java.util.List;

public class PersonInfo {

    /**
     * All fields stay null until set, and no getter substitutes an empty list, so callers must
     * check before iterating.
     */
    private AgeRangeBean ageRange;
    private String admonitionTip;
    /**
     * man_jobs is two-level, with each ManJobsBean holding a name and child strings, while
     * wom_jobs is a flat list of strings, so code that reads jobs must branch on which list it
     * uses.
     */
    private List<ManJobsBean> man_jobs;
    private List<String> wom_jobs;
    /**
     * The height and weight lists hold Integer objects, so an entry can be null, and unboxing a
     * null entry into an int throws NullPointerException.
     */
    private List<Integer> heightRange;
    private List<Integer> weightRange;
    /**
     * The bust lists hold strings, not numbers, unlike the height and weight lists above.
     */
    private List<String> bustSizeRange;
    private List<String> bustTypeRange;
    private List<String> dressStyles;
    private List<String> languages;
    private List<String> feeling;
    private List<String> programs;
    private List<String> maleLabels;
    private List<String> femaleLabels;
    private List<String> dateConditions;
    private List<String> meet;

    public AgeRangeBean getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(AgeRangeBean ageRange) {
        this.ageRange = ageRange;
    }

    public String getAdmonitionTip() {
        return admonitionTip;
    }

    public void setAdmonitionTip(String admonitionTip) {
        this.admonitionTip = admonitionTip;
    }

    public List<ManJobsBean> getMan_jobs() {
        return man_jobs;
    }

    public void setMan_jobs(List<ManJobsBean> man_jobs) {
        this.man_jobs = man_jobs;
    }

    public List<String> getWom_jobs() {
        return wom_jobs;
    }

    public void setWom_jobs(List<String> wom_jobs) {
        this.wom_jobs = wom_jobs;
    }

    public List<Integer> getHeightRange() {
        return heightRange;
    }

    public void setHeightRange(List<Integer> heightRange) {
        this.heightRange = heightRange;
    }

    public List<Integer> getWeightRange() {
        return weightRange;
    }

    public void setWeightRange(List<Integer> weightRange) {
        this.weightRange = weightRange;
    }

    public List<String> getBustSizeRange() {
        return bustSizeRange;
    }

    public void setBustSizeRange(List<String> bustSizeRange) {
        this.bustSizeRange = bustSizeRange;
    }

    public List<String> getBustTypeRange() {
        return bustTypeRange;
    }

    public void setBustTypeRange(List<String> bustTypeRange) {
        this.bustTypeRange = bustTypeRange;
    }

    public List<String> getDressStyles() {
        return dressStyles;
    }

    public void setDressStyles(List<String> dressStyles) {
        this.dressStyles = dressStyles;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public List<String> getFeeling() {
        return feeling;
    }

    public void setFeeling(List<String> feeling) {
        this.feeling = feeling;
    }

    public List<String> getPrograms() {
        return programs;
    }

    public void setPrograms(List<String> programs) {
        this.programs = programs;
    }

    public List<String> getMaleLabels() {
        return maleLabels;
    }

    public void setMaleLabels(List<String> maleLabels) {
        this.maleLabels = maleLabels;
    }

    public List<String> getFemaleLabels() {
        return femaleLabels;
    }

    public void setFemaleLabels(List<String> femaleLabels) {
        this.femaleLabels = femaleLabels;
    }

    public List<String> getDateConditions() {
        return dateConditions;
    }

    public void setDateConditions(List<String> dateConditions) {
        this.dateConditions = dateConditions;
    }

    public List<String> getMeet() {
        return meet;
    }

    public void setMeet(List<String> meet) {
        this.meet = meet;
    }

    /**
     * Static nested, so it can be created without a PersonInfo instance; its man and woman lists
     * are independent and each stays null until set.
     */
    public static class AgeRangeBean {
        private List<Integer> man;
        private List<Integer> woman;

        public List<Integer> getMan() {
            return man;
        }

        public void setMan(List<Integer> man) {
            this.man = man;
        }

        public List<Integer> getWoman() {
            return woman;
        }

        public void setWoman(List<Integer> woman) {
            this.woman = woman;
        }
    }

    /**
     * One job group: a name with its child entries; childs may be null, so iterate it only after a
     * null check.
     */
    public static class ManJobsBean {

        private String name;
        private List<String> childs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getChilds() {
            return childs;
        }

        public void setChilds(List<String> childs) {
            this.childs = childs;
        }
    }
}
