package com.config.statistics;

import android.os.Bundle;

import com.midanix.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.EncryptData;

/**
 * Auto save, and auto reset last stats data!
 *
 *
 */
public class BaseStatsAdsActivity extends PageAdsAppCompactActivity {

    // main model of statistics
    private StatisticsModel statisticsModel;

    // set a flag to clear last stats for once on onDestroy method calls!
    // default value is disable
    private boolean isClearLastSavedData = false;

    /**
     * When set, onResume no longer re-saves the stats. Once set, it is never reset.
     */
    private boolean isDisableOnResumeMethod = false;

    /**
     * get result of your statistics model
     *
     * @return a clone object of current model (without pass the reference)
     */
    public StatisticsModel getStatisticsModel() {
        // The caller gets a copy, so changes to it never reach the stored levels. With no model,
        // an empty new model comes back.
        if (statisticsModel != null)
            return statisticsModel.getClone();
        else
            return new StatisticsModel();
    }

    // override parent method
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if current class set Statistics model
        if (getIntent() != null
                && getIntent().getSerializableExtra("statistics") != null
                && getIntent().getSerializableExtra("statistics") instanceof StatisticsModel) {
            // The extra is cloned so later additions here do not change the caller's object. It is
            // saved at once so it becomes the last stats.
            statisticsModel = ((StatisticsModel) getIntent().getSerializableExtra("statistics")).getClone();

            // update last stats manually for first time!
            updateLastStats();
        } else {
            // try to pass last stats
            if (statisticsModel == null) {
                // Without an extra, this falls back to the persisted last stats. The field is
                // still null at this point in onCreate.
                statisticsModel = LastStats.getLastStats(this).getClone();
            }
        }

        // add some more details to the model
        addMoreDetails();

    }

    /**
     * create a new object for add to existing list
     *
     * @param levelId id of level progress
     * @param levelName title of level progress
     * @return result of added object
     */
    public StatisticsLevel getStatisticsLevel(int levelId, String levelName) {
        return new StatisticsLevel(levelId, levelName);
    }

    /**
     * get a parsed result, encoded by default
     *
     * @return minimized and compact string of stats
     */
    public String getStatistics() {
        return getStatistics(true);
    }

    /**
     * get a parsed result
     *
     * @param isEncodeResult True: encode the result, False: Not use encode
     * @return minimized compact string of stats
     */
    public String getStatistics(boolean isEncodeResult) {
        if (!ConfigPreferences.isEnableStatistics(BaseStatsAdsActivity.this))
            return "Statistics Disabled";

        // The strings "Statistics Disabled" and "Empty" are returned instead of JSON, and
        // updateLastStats forwards them to the config manager as they are.
        if (statisticsModel == null || statisticsModel.getLevels().size() == 0) {
            return "Empty";
        } else {
            if (isEncodeResult) {
                return EncryptData.encode(StatsJsonCreator.toJson(statisticsModel));
            } else {
                return StatsJsonCreator.toJson(statisticsModel);
            }
        }
    }

    // override parent method
    @Override protected void onResume() {
        super.onResume();

        if (!isDisableOnResumeMethod) {
            // Every resume re-saves the model, so the persisted snapshot matches this activity's
            // model whenever it returns to the front.
            updateLastStats();
        }
    }

    /**
     * call this method when you want to reset last list, and add the new list of stats!
     *
     * @param firstLevel add first item of new stats
     * @return current object
     */
    public BaseStatsAdsActivity addNewStatistics(StatisticsLevel firstLevel) {
        // clear last snap list
        LastStats.clear(BaseStatsAdsActivity.this);

        if (statisticsModel != null && statisticsModel.getLevels() != null) {
            // The levels are cleared before adding, so the new first item gets level 1.
            statisticsModel.getLevels().clear();
        }

        // add first item to the new snap list
        addStatistics(firstLevel, "category");

        return this;
    }

    /**
     * add a new level to stats model
     *
     * @param statisticsLevel object of level
     * @return current object
     */
    public BaseStatsAdsActivity addStatistics(StatisticsLevel statisticsLevel) {
        addStatistics(statisticsLevel, "category");
        return this;
    }

    /**
     * add a new content level to stats model
     *
     * @param statisticsLevel your last snap
     * @return current instance object
     */
    public BaseStatsAdsActivity addStatisticsContent(StatisticsLevel statisticsLevel) {
        addStatistics(statisticsLevel, "content");
        return this;
    }

    /**
     * add a new level to stats model
     *
     * @param statisticsLevel main object of stats
     * @param type default 'category' can contains category and content levels
     * @return current object
     */
    public BaseStatsAdsActivity addStatistics(StatisticsLevel statisticsLevel, String type) {
        // get index
        if (statisticsModel != null) {
            if (isValidData(statisticsLevel)) {
                // Levels are numbered from 1 by position. For example, with two levels stored the
                // new one gets level 3.
                statisticsLevel.setLevel(statisticsModel.getLevels() != null ? statisticsModel.getLevels().size()
                        + 1 : 0);
                statisticsLevel.setLevelType(type);
                statisticsModel.getLevels().add(statisticsLevel);
            }
        }

        // This runs even when the level was rejected, so the current model is re-saved either way.
        updateLastStats();

        return this;

    }

    /**
     * add some more details about your stats
     */
    private void addMoreDetails() {
        if (statisticsModel != null) {
            statisticsModel.setApplicationId(getPackageName());
        }
    }

    /**
     * check input data, and prevent from addition of duplicate items
     *
     * @param statisticsLevel object for checking
     * @return True: valid data, False: invalid data
     */
    private boolean isValidData(StatisticsLevel statisticsLevel) {
        // While statistics are disabled, every level is rejected and nothing accumulates.
        if (!ConfigPreferences.isEnableStatistics(BaseStatsAdsActivity.this))
            return false;

        // find out main condition
        if (statisticsModel == null || statisticsLevel == null || statisticsLevel.getId() == 0)
            return false;

        // check out duplication of levels
        for (StatisticsLevel level : statisticsModel.getLevels()) {
            // Duplicates are matched by id only. A level with a known id but a different name is
            // still rejected, and id 0 never counts as valid.
            if (level.getId() == statisticsLevel.getId())
                return false;
        }

        return true;
    }

    /**
     * remove last stats!
     */
    public void removeLastStatistics() {
        if (statisticsModel != null
                && statisticsModel.getLevels().size() > 0) {
            // Only the newest level is removed. The numbers of the remaining levels stay
            // unchanged.
            statisticsModel.getLevels().remove(statisticsModel.getLevels().size()
                    - 1);
        }

        updateLastStats();
    }

    /**
     * save the current stats and pass them to the config manager
     */
    private void updateLastStats() {
        // While statistics are disabled, the model is neither persisted nor sent to the config
        // manager.
        if (ConfigPreferences.isEnableStatistics(BaseStatsAdsActivity.this)) {
            // save last stats state
            if (statisticsModel != null) {
                LastStats.setLastStats(BaseStatsAdsActivity.this, statisticsModel.getClone());
            }

            // if config enabled just pass the latest stats to the config manager
            if (ConfigManager.getInstance() != null) {
                // This sends the encoded form, the default of getStatistics().
                ConfigManager.getInstance().setAppLevelStats(getStatistics());
            }
        }
    }

    /**
     * clear the saved stats on onDestroy method (destroy of this activity)
     */
    public void setEnableOnDestroyMethod() {
        isClearLastSavedData = true;
    }

    /**
     * disable the stats update in onResume method
     */
    public void setDisableOnResumeMethod() {
        isDisableOnResumeMethod = true;
    }

    // override parent method
    @Override protected void onDestroy() {
        super.onDestroy();
        if (isClearLastSavedData) {
            // The saved stats are cleared only after opting in through setEnableOnDestroyMethod().
            LastStats.clear(BaseStatsAdsActivity.this);
        }
    }
}
