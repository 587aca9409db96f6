package com.nhn.android.data;

/**
 * Handles the requests of DataManager's data queue, one at a time on the data worker thread.
 */
public interface IDataProcess {
    void process (IDataObject request);
}
