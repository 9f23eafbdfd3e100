/*
 * Stand-in for the old Play Core tasks, which no registry here serves.
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
