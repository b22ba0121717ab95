package com.landelio.listeners;

/**
 * Callbacks of the MCQ test handling.
 */
public interface MCQTest {

    /**
     * Told whether the questions for the query are there, so the test can open.
     */
    interface DownloadWithQuery {
        void openMCQ(boolean canOpen, String query);
    }
}
