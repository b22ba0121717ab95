package com.config.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of the user's path through the app: a category or content with its id and name. The
 * level (position, from 1) and the type are set when it is added to a model.
 */
public class StatisticsLevel implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("level")
    private int level;
    @SerializedName("type")
    private String levelType;

    public StatisticsLevel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public StatisticsLevel getClone() {
        StatisticsLevel clone = new StatisticsLevel(id, name);
        clone.level = level;
        clone.levelType = levelType;
        return clone;
    }

    public int getId() {
        return id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }
}
