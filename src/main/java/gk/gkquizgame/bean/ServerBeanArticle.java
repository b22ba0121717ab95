/*
 * Holds one article as Gson maps it from the server's JSON: each field is bound by @SerializedName
 * to a snake_case key and marked @Expose, so a Gson set to read only exposed fields still fills
 * it. All five fields are strings, ids included, so a number in the JSON arrives as its text. The
 * accessors only pass values through.
 */
package gk.gkquizgame.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bean to store an article from the server. updatedAt is "yyyy-MM-dd HH:mm:ss".
 */

public class ServerBeanArticle {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Kept as the raw text; nothing here parses it or checks it against the format in the class
     * comment.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;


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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
