package gk.gkquizgame.bean;

import com.landelio.bean.MCQMockHomeBean;

/**
 * A mock test of the MCQ library's lists with its ids and test settings: time in minutes (0
 * unlimited), marks and negative marking.
 */

public class MCQMockHomeBeanAdvance extends MCQMockHomeBean {

    private int id;
    private int catId;
    private String instruction;
    private int testTime;
    private double testMarks;
    private double negativeMarking;
    private double questMarks;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public void setTestMarks(double testMarks) {
        this.testMarks = testMarks;
    }

    public void setNegativeMarking(double negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public void setQuestMarks(double questMarks) {
        this.questMarks = questMarks;
    }
}
