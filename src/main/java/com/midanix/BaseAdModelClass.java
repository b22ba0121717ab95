package com.midanix;

/**
 * Base of every list bean shown by the native-ads adapters. A bean whose model id is 1 is an ad
 * row; any other id (0 by default) is a content row.
 */
public class BaseAdModelClass {

    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
