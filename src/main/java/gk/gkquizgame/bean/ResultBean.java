/*
 * Carries one stored test result: its title, ids, question count, skipped, right and wrong counts,
 * a completed flag, and time and date strings ready to show.
 */
package gk.gkquizgame.bean;

/**
 * A stored test result. timeTaken and date are already formatted for display.
 */

public class ResultBean {

    private int id;
    private String title;
    /**
     * Has a setter but no getter in this class.
     */
    private int catID;
    private int mockTestId;
    private int numberQue;
    /**
     * Has a setter but no getter. The class does not check that skipped, right and wrong add up to
     * numberQue.
     */
    private int skipQue;
    private int correctAns;
    private int wrongAns;
    /**
     * Kept as display text, so it can't be summed or compared as a number without parsing.
     */
    private String timeTaken;
    private String date;
    /**
     * False until setCompleted(true) is called.
     */
    private boolean isCompleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public int getNumberQue() {
        return numberQue;
    }

    public void setNumberQue(int numberQue) {
        this.numberQue = numberQue;
    }

    public void setSkipQue(int skipQue) {
        this.skipQue = skipQue;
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

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
