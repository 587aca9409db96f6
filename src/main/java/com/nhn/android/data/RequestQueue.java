package com.nhn.android.data;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A first-in first-out queue of requests, taken by the data worker (take) or by a dispatcher's threads. remove(key)
 * takes the queued requests with that key out and holds them until resume(key) queues them again; clear() drops
 * both.
 */
public class RequestQueue {
    private final String name;
    private final LinkedList<IDataObject> requests = new LinkedList<>();
    private final LinkedList<IDataObject> removed = new LinkedList<>();
    // the monitor waited on for new requests: the queue itself, or the dispatcher's that takes from it
    private volatile Object lock = this;

    public RequestQueue (String name) {
        this.name = name;
    }

    void setLock (Object lock) {
        this.lock = lock;
    }

    public void enqueue (IDataObject request) {
        if (request == null) {
            return;
        }

        Object lock = this.lock;
        synchronized (lock) {
            requests.addLast(request);
            lock.notifyAll();
        }
    }

    public boolean remove (int key) {
        boolean found = false;
        synchronized (lock) {
            for (Iterator<IDataObject> it = requests.iterator(); it.hasNext(); ) {
                IDataObject request = it.next();
                if (request.getKey() == key) {
                    it.remove();
                    removed.addLast(request);
                    found = true;
                }
            }
        }

        return found;
    }

    public void resume (int key) {
        Object lock = this.lock;
        synchronized (lock) {
            for (Iterator<IDataObject> it = removed.iterator(); it.hasNext(); ) {
                IDataObject request = it.next();
                if (request.getKey() == key) {
                    it.remove();
                    requests.addLast(request);
                }
            }
            lock.notifyAll();
        }
    }

    public void clear () {
        synchronized (lock) {
            requests.clear();
            removed.clear();
        }
    }

    /** The first request, or null; the caller holds the lock. */
    IDataObject poll () {
        return requests.pollFirst();
    }

    /** Waits for the first request. */
    IDataObject take () throws InterruptedException {
        Object lock = this.lock;
        synchronized (lock) {
            while (requests.isEmpty()) {
                lock.wait();
            }

            return requests.removeFirst();
        }
    }
}
