package com.nhn.android.data;

import android.util.Log;

/**
 * The data thread: takes the requests of DataManager's data queue one at a time and hands them to the IDataProcess.
 * Requests wait in the queue until an IDataProcess is set.
 */
public class DataWorker extends Thread {
    private final RequestQueue queue;
    private final Object processLock = new Object();
    private IDataProcess dataProcess;
    private volatile boolean quit;

    public DataWorker (DataManager manager) {
        super("DataWorker");
        queue = manager.dataQueue;
        setDaemon(true);
    }

    public void setDataProcess (IDataProcess dataProcess) {
        synchronized (processLock) {
            this.dataProcess = dataProcess;
            processLock.notifyAll();
        }
    }

    public void quit () {
        quit = true;
        interrupt();
    }

    @Override
    public void run () {
        while (!quit) {
            try {
                IDataProcess process;
                synchronized (processLock) {
                    while (dataProcess == null) {
                        processLock.wait();
                    }

                    process = dataProcess;
                }

                IDataObject request = queue.take();
                process.process(request);
            } catch (InterruptedException e) {
                // quit is checked again
            } catch (RuntimeException e) {
                Log.e("DataWorker", e.getMessage(), e);
            }
        }
    }
}
