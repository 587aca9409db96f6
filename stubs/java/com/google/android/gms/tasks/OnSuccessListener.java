// Stand-in for Google Play services' OnSuccessListener: called on the main looper when a Task succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult>
{
    void onSuccess(TResult result);
}
