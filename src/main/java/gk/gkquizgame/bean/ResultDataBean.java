/*
 * Holds a finished test so it can travel as one intent extra. It is Serializable, and so are its
 * ArrayList fields. dataAns and dataSelect run in question order, so index i in both refers to the
 * same question.
 */
package gk.gkquizgame.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A finished test handed on as an intent extra: the counts, the query of its questions, the state
 * of each answer (0 skipped, 1 right, 2 wrong) and the option letter chosen for each question.
 */

public class ResultDataBean implements Serializable {

    private int catId;
    private String testTitle;
    private int mockTestId;
    /**
     * The SQL filter the questions were picked with, kept as a string.
     */
    private String query;
    private int numberOfQue;
    private int correctAns;
    private int wrongAns;
    private int time;
    /**
     * Has a setter only. The list is stored as passed, not copied.
     */
    private ArrayList<Integer> dataAns;
    /**
     * The getter returns this same list, so a caller's changes show up in the bean.
     */
    private ArrayList<String> dataSelect;

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setNumberOfQue(int numberOfQue) {
        this.numberOfQue = numberOfQue;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public void setWrongAns(int wrongAns) {
        this.wrongAns = wrongAns;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDataAns(ArrayList<Integer> dataAns) {
        this.dataAns = dataAns;
    }

    /**
     * Returns null if setDataSelect was never called.
     */
    public ArrayList<String> getDataSelect() {
        return dataSelect;
    }

    public void setDataSelect(ArrayList<String> dataSelect) {
        this.dataSelect = dataSelect;
    }
}
