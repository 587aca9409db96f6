/*
 * Builds a fixed set of uConnectThread workers of one caller-chosen subclass and drives them as a
 * group. The constructor creates and names the workers up front by reflection. Start then hands
 * each worker the listener stored by SetThreadInterface and starts it, so the listener must be set
 * before Start to reach the workers. SetAutoClose, ExitReservation, Stop and ResumeThreads each
 * forward one call to every worker over the index range 0 to _MaxThreadCount - 1.
 */
package com.QuameTia.LinkageManager.ThreadPool;

import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Interface.uConnectThreadInterface;
import com.QuameTia.LinkageManager.Super.uConnectThread;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class uThreadPool {

    /* Basic Settings */
    public static final int DEAFAULT_MAX_THREAD_COUNT = 5;

    /* Data Variables */
    protected ArrayList<uConnectThread> _ConnectThread;
    /**
     * Worker subclass that CreateThread instantiates through its no-argument constructor.
     */
    private Class<? extends uConnectThread> _Class;
    /**
     * Loop bound for every group operation, fixed at construction.
     */
    private int _MaxThreadCount;

    /* Listener Variables */
    private uConnectThreadInterface _Listener;

    /********************* Initializing Methods *********************/

    private uThreadPool() {}

    /**
     * Only stores the listener; workers receive it when Start runs, so a later call does not reach
     * threads that are already started.
     */
    public void SetThreadInterface(uConnectThreadInterface listener) {
        _Listener = listener;
    }

    public uThreadPool(Class<? extends uConnectThread> clazz, int maxThreadCount) {

        /* Variables Allocate */
        _Class = clazz;
        _MaxThreadCount = maxThreadCount;
        // Capacity is preset to the worker count so the fill loop below does not grow the list.
        _ConnectThread = new ArrayList<>(_MaxThreadCount);

        try {
            uConnectThread thread;
            // Creates all workers eagerly, before any of them is started.
            for (int i = 0; i < _MaxThreadCount; i++) {
                thread = CreateThread();
                // The label is the worker's index, so the first worker is "Thread : 0" and the
                // last is "Thread : 4" with the default count.
                thread.Name = "Thread : " + i;
                _ConnectThread.add(thread);
            }
        } catch(InstantiationException e) {
            // A reflection failure is logged rather than thrown, so construction still returns and
            // the list keeps only the workers added before the failure.
            uLog.ex(0, getClass().getSimpleName(),
                    "Instantiation Exception [uThreadPool]", e);
        } catch(IllegalAccessException e) {
            uLog.ex(0, getClass().getSimpleName(),
                    "IllegalAccess Exception [uThreadPool]", e);
        } catch(InvocationTargetException e) {
            uLog.ex(0, getClass().getSimpleName(),
                    "InvocationTarget Exception [uThreadPool]", e);
        }

    }

    /**
     * Returns the pool's own list, so changes made by the caller are seen by the pool's loops.
     */
    public ArrayList<uConnectThread> GetThreads() {
        return _ConnectThread;
    }

    /**
     * Delegates with a count of DEAFAULT_MAX_THREAD_COUNT (5).
     */
    public uThreadPool(Class<? extends uConnectThread> clazz) {
        this(clazz, DEAFAULT_MAX_THREAD_COUNT);
    }

    public void Start()
      throws InvocationTargetException, IllegalAccessException, InstantiationException {
        /* Variables Define */
        uConnectThread thread;

        /* Start All Threads */
        for (int i = 0; i < _MaxThreadCount; i++) {
            thread = _ConnectThread.get(i);
            // The listener is attached just before each start, so the worker has it from its first
            // run.
            thread.SetThreadInterface(_Listener);
            thread.Start();
        }
    }

    /**
     * Forwards auto-close to every worker, leaving each worker to decide what that means.
     */
    public void SetAutoClose() {
        /* Set Auto Close On All Threads */
        for (int i = 0; i < _MaxThreadCount; i++) {
            _ConnectThread.get(i).SetAutoClose();
        }
    }

    /**
     * Forwards an exit reservation to every worker, in index order.
     */
    public void ExitReservation() {
        /* Reserve Exit On All Threads */
        for (int i = 0; i < _MaxThreadCount; i++) {
            _ConnectThread.get(i).ExitReservation();
        }
    }

    /**
     * Stops the workers one by one in index order.
     */
    public void Stop() {

        /* Stop All Threads */
        for (int i = 0; i < _MaxThreadCount; i++) {
            _ConnectThread.get(i).Stop();
        }

    }

    public void ResumeThreads() {

        /* Variables Define */
        uConnectThread baseThread;

        /* Resume Paused Threads (status 2) */
        for (int i = 0; i < _MaxThreadCount; i++) {
            baseThread = _ConnectThread.get(i);
            // Only workers whose status is 2 are resumed; workers in any other status are left as
            // they are.
            if (baseThread.GetThreadStatus() == 2) baseThread.Resume();
        }

    }

    /**
     * Protected so that a subclass can supply workers in another way.
     */
    protected uConnectThread CreateThread()
      throws InvocationTargetException, IllegalAccessException, InstantiationException {
        // Succeeds only when _Class is uConnectThread or one of its subclasses; for any other
        // class this returns null instead of an instance.
        boolean isInstance = uConnectThread.class.isAssignableFrom(_Class);
        return isInstance ? _Class.newInstance() : null;
    }

}
