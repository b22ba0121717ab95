/*
 * Carries one question's data, set field by field through setters, together with the ids of the
 * category, sub-category and mock test it belongs to.
 */
package com.landelio.bean;

/**
 * One question of a mock test as the MCQ library reads it: text, four options, the answer and its
 * explanation.
 */
public class MCQBaseMockTestBean {

    private int id;
    /**
     * This id and the next two place the question in its category, sub-category and mock test;
     * each stays 0 until its setter runs.
     */
    private int catId;
    private int subCatId;
    private int mockTestId;
    /**
     * This and the other text fields stay null until their setters run.
     */
    private String optionQuestion;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * Any string is accepted as set; nothing here ties it to one of the four option fields.
     */
    private String optionAns;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
