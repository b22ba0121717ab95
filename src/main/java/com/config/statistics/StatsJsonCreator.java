package com.config.statistics;

import com.google.gson.Gson;

/**
 * Turns a stats model into compact JSON, e.g.
 * {"application_id":"a.b","levels":[{"id":5,"name":"History","level":1,"type":"category"}]}.
 */
public class StatsJsonCreator {

    public static String toJson(StatisticsModel statisticsModel) {
        return new Gson().toJson(statisticsModel);
    }

    public static StatisticsModel fromJson(String json) {
        return new Gson().fromJson(json, StatisticsModel.class);
    }
}
