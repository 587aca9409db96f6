// Stand-in for Google Play services' Task (com.google.android.gms.tasks): the result of an asynchronous call.
// Listeners are always delivered on the main looper, also when added after the task completed.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult>
{
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    Task() {}

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    /** The result; throws when the task failed or is still running. */
    public synchronized TResult getResult()
    {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // A failed task throws IllegalStateException here, with the failure as its cause, unlike
        // Play services' Task, which throws RuntimeExecutionException.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
    {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
    {
        whenComplete(() -> { if (isSuccessful()) listener.onSuccess(result); });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener)
    {
        whenComplete(() -> { if (exception != null) listener.onFailure(exception); });
        return this;
    }

    private void whenComplete(Runnable r)
    {
        synchronized (this)
        {
            if (!complete) { pending.add(r); return; }
        }
        post(r);
    }

    boolean finish(TResult value, Exception error)
    {
        List<Runnable> run;
        synchronized (this)
        {
            if (complete) return false;
            complete = true;
            result = value;
            exception = error;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) post(r);
        return true;
    }

    private static void post(Runnable r)
    {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
