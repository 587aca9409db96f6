package com.nhn.android.data;

/**
 * A request handed to DataManager: addRequest() queues it for the data worker, which passes it to the
 * IDataProcess; requests put on the network queue, or dispatched, run their execute() on a dispatcher thread.
 * cancelRequest/pauseRequest/resumeRequest find queued requests by their key.
 */
public interface IDataObject {
    int getKey ();

    void execute ();
}
