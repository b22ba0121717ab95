/*
 * Gson maps one question object from the server into this class, matching each field to the JSON
 * key in its SerializedName. Every value is kept as a string, the ids included.
 */
package gk.gkquizgame.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bean to store one question of a mock test. optionAns is the letter of the right option (A to E).
 */

public class MockTestBean {

    /**
     * Kept as the text sent by the server, so any numeric use needs parsing first.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    /**
     * The JSON key "question" lands in optionQuestion, so the Java name differs from the wire
     * name.
     */
    @SerializedName("question")
    @Expose
    private String optionQuestion;

    @SerializedName("option_a")
    @Expose
    private String optionA;

    @SerializedName("option_b")
    @Expose
    private String optionB;

    @SerializedName("option_c")
    @Expose
    private String optionC;

    @SerializedName("option_d")
    @Expose
    private String optionD;

    /**
     * Stays null when a question arrives without an "option_e" key.
     */
    @SerializedName("option_e")
    @Expose
    private String optionE;

    /**
     * Holds a letter, not the option text, so it has to be matched against the option fields by
     * letter.
     */
    @SerializedName("answer")
    @Expose
    private String optionAns;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Has a getter but no setter, so only Gson fills it.
     */
    @SerializedName("small_description")
    @Expose
    private String small_description;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public String getOptionAns() {
        return optionAns;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null when the reply had no "small_description".
     */
    public String getSmall_description() {
        return small_description;
    }
}
