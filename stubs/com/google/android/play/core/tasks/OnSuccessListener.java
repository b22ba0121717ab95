// Stand-in for the Play Core task listener (com.google.android.play:core).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {

    void onSuccess(ResultT result);
}
