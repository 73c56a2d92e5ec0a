/*
 * Stand-in for Google Play services tasks (com.google.android.gms.tasks), as the Firebase
 * messaging stand-in uses it.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
