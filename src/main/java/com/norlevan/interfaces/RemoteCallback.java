package com.norlevan.interfaces;

import com.norlevan.utility.RemoteModel;

/**
 * Result of RemoteConfig.fetch: the parsed model with status "success" or "failure" (the fetch
 * failed and the last or default values were used), or an error text.
 */
public interface RemoteCallback {
    void onComplete(String status, RemoteModel remoteModel);

    void onError(String error);
}
