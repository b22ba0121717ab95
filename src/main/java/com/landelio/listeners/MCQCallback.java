package com.landelio.listeners;

/**
 * Row callbacks of the MCQ mock-test lists.
 */
public interface MCQCallback {

    /**
     * type tells what was tapped, e.g. MCQMockHomeAdapter.TYPE_MCQ_OPEN.
     */
    interface OnClick {
        void onCustomItemClick(int position, int type);
    }

    interface OnLoadMore {
        void onCustomLoadMore();
    }
}
