package com.nhn.android.data;

import android.util.Log;

import java.util.ArrayList;

/**
 * Threads that take requests from the dispatcher's queues and run them (IDataObject.execute). Dispatched requests
 * go first, then the added queues in the order they were added.
 */
public class RequestDispatcher {
    private final Object lock = new Object();
    private final ArrayList<RequestQueue> queues = new ArrayList<>();
    private final RequestQueue dispatchQueue = new RequestQueue("DispatchQueue");
    private final Thread[] threads;
    private boolean shutdown;

    public RequestDispatcher (int threadCount) {
        addQueue(dispatchQueue);

        threads = new Thread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run () {
                    dispatchLoop();
                }
            }, "RequestDispatcher-" + i);
            threads[i].setDaemon(true);
            threads[i].start();
        }
    }

    public void addQueue (RequestQueue queue) {
        queue.setLock(lock);
        synchronized (lock) {
            queues.add(queue);
            lock.notifyAll();
        }
    }

    public void dispatch (IDataObject request) {
        dispatchQueue.enqueue(request);
    }

    public void shutdown () {
        synchronized (lock) {
            shutdown = true;
            lock.notifyAll();
        }

        for (Thread thread : threads) {
            thread.interrupt();
        }
    }

    private void dispatchLoop () {
        while (true) {
            IDataObject request = null;
            synchronized (lock) {
                while (!shutdown && (request = next()) == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // shutdown is checked again
                    }
                }

                if (shutdown) {
                    return;
                }
            }

            try {
                request.execute();
            } catch (RuntimeException e) {
                Log.e("RequestDispatcher", "request " + request.getKey() + " failed", e);
            }
        }
    }

    private IDataObject next () {
        for (RequestQueue queue : queues) {
            IDataObject request = queue.poll();
            if (request != null) {
                return request;
            }
        }

        return null;
    }
}
