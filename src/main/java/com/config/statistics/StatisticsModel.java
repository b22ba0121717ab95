package com.config.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stats of one path: the application id and its levels in the order they were added.
 */
public class StatisticsModel implements Serializable {

    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("levels")
    private ArrayList<StatisticsLevel> levels = new ArrayList<>();

    /**
     * A deep copy: changing the copy or its levels leaves this model as it is.
     */
    public StatisticsModel getClone() {
        StatisticsModel clone = new StatisticsModel();
        clone.applicationId = applicationId;
        for (StatisticsLevel level : levels) {
            clone.levels.add(level.getClone());
        }
        return clone;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public ArrayList<StatisticsLevel> getLevels() {
        return levels;
    }
}
