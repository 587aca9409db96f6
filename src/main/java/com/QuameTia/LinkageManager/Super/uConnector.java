/*
 * Keeps a FIFO list of queries for the thread pool and registers itself with the pool as its
 * thread interface. SetQuery and AddQuery change the list under the object lock and then call
 * ResumeThreads, while GetQuery removes the head under the same lock. Open starts the pool,
 * ExitReservation and SetAutoClose are passed on to it, and GetSendData turns a param into the
 * request body through its combine.
 */
package com.QuameTia.LinkageManager.Super;

import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Interface.uConnectThreadInterface;
import com.QuameTia.LinkageManager.Interface.uConnectorListener;
import com.QuameTia.LinkageManager.ThreadPool.uThreadPool;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

// Query 목록을 보관하고 ThreadPool의 쓰레드에 Query를 넘겨 준다.
public abstract class uConnector implements uConnectorListener, uConnectThreadInterface {

    protected ArrayList<uQuery> _Query;
    protected uThreadPool _ThreadPool;

    protected int _ReadTimeout = -1;
    protected int _ConnectTimeout = -1;

    /////////////////////////
    /// Constructor /////////
    /////////////////////////
    @SuppressWarnings("unused")
    private uConnector() {
    }

    /**
     * The pool is required: it is used here, and SetQuery and AddQuery call it without a null
     * check.
     */
    public uConnector(uThreadPool threadPool) {
        _Query = new ArrayList<>();

        _ThreadPool = threadPool;
        _ThreadPool.SetThreadInterface(this);
    }

    /////////////////////////
    /// Public Method ///////
    /////////////////////////

    public void Open() {
        try {
            ThreadStart();
        } catch (InvocationTargetException e) {
            uLog.ex(0, this.getClass().getSimpleName(), "InvocationTarget Exception", e);
        } catch (InstantiationException e) {
            uLog.ex(0, this.getClass().getSimpleName(), "Instantiation Exception", e);
        } catch (IllegalAccessException e) {
            uLog.ex(0, this.getClass().getSimpleName(), "IllegalAccess Exception", e);
        }
    }

    // 쓰레드 가동
    private void ThreadStart() throws InvocationTargetException,
            InstantiationException, IllegalAccessException {
        if (_ThreadPool != null) {
            _ThreadPool.Start();
        }
    }

    // 예약 Stop
    public void ExitReservation() {
        if (_ThreadPool != null) {
            _ThreadPool.ExitReservation();
        }
    }

    // 쓰레드 자동 종료 요청
    public void SetAutoClose() {
        if (_ThreadPool != null) {
            _ThreadPool.SetAutoClose();
        }
    }

    public int GetReadTimeout() {
        return _ReadTimeout;
    }

    public void SetReadTimeout(int timeout) {
        this._ReadTimeout = timeout;
    }

    public int GetConnectTimeout() {
        return _ConnectTimeout;
    }

    public void SetConnectTimeout(int timeout) {
        this._ConnectTimeout = timeout;
    }

    public void SetQuery(uQuery query) {
        synchronized (this) {
            if (_Query == null) {
                _Query = new ArrayList<uQuery>();
            }

            // Replaces anything still waiting, so only this query runs next; a query a thread has
            // already taken is unaffected.
            _Query.clear();
            _Query.add(query);
        }
        // Threads are woken only after the query is in the list, so a resumed thread finds it on
        // its next fetch.
        _ThreadPool.ResumeThreads();
    }

    public void AddQuery(uQuery query) {
        synchronized (this) {
            if (_Query == null) {
                _Query = new ArrayList<uQuery>();
            }

            _Query.add(query);
        }
        _ThreadPool.ResumeThreads();
    }

    public synchronized void ResetQuery() {
        if (_Query != null) {
            _Query.clear();
            // Nulls the list; GetQuery then returns null, and the next SetQuery or AddQuery builds
            // a new list.
            _Query = null;
        }
    }

    public ArrayList<uQuery> GetRequestParam() {
        // Returns the live list, not a copy, and it may be null after ResetQuery.
        return this._Query;
    }

    public uThreadPool GetThreadPool() {
        return _ThreadPool;
    }

    /////////////////////////
    /// Override Method /////
    /////////////////////////

    @Override
    public void OnConnect(int statusCode, String message) {
        // 기본 구현 없음
    }

    @Override
    public uQuery GetQuery() {
        synchronized (this) {
            uQuery query = null;

            // Takes the head, so queries run in the order they were added; returns null when the
            // list is empty or reset.
            if (_Query != null && _Query.size() > 0) {
                query = _Query.get(0);
                _Query.remove(query);
            }

            return query;
        }
    }

    protected String GetSendData(uRequestParam requestParam) {
        // Returns null when the param has no combine; the generic result is taken as a String
        // here.
        String res = null;

        // Combine 사용시 적용 되는 부분
        if (requestParam.GetCombine() != null) {
            res =  requestParam.GetCombine().MakeRequestQuery(requestParam);
        } else {
            uLog.e(0, "uHttpConnector", "Combine is Null");
        }

        return res;
    }
}
