// Stand-in for Google Play services' TaskCompletionSource: makes a Task and completes it (used by the Firebase stand-ins).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult>
{
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() { return task; }

    public void setResult(TResult result) { if (!task.finish(result, null)) throw new IllegalStateException("Task already complete"); }

    public void setException(Exception e) { if (!task.finish(null, e)) throw new IllegalStateException("Task already complete"); }
}
