/*
 * A worker loop that pulls queries from a listener and runs each through a subclass's Running,
 * turning network exceptions into status messages on a uConnectorHandler made for each query.
 * _Status moves from INIT to RUNNING on Start, from RUNNING to SUSPEND when no query is waiting,
 * back again on Resume, and to STOP on Stop, exit reservation or auto-close. A suspended thread
 * sleeps up to a day and is woken by interrupt; Resume and ExitReservation rely on that. Start
 * must come first, since the other calls check _Status before acting.
 */
package com.QuameTia.LinkageManager.Super;

import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.Debug.uSetting;
import com.QuameTia.LinkageManager.Interface.uConnectThreadInterface;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class uConnectThread implements Runnable {
    ////////////////////////
    /// 쓰레드 상태 상수 ///
    ////////////////////////

    // 생성 상태
    public final static int STATUS_INIT = 0;
    // 가동 상태
    public final static int STATUS_RUNNING = 1;
    // 중지 상태
    public final static int STATUS_SUSPEND = 2;
    // 종료 상태
    public final static int STATUS_STOP = 3;

    ////////////////////////
    /// Override 변수 ///////
    ////////////////////////

    // Socket Read Timeout
    protected int READ_TIMEOUT = 120 * 1000;
    // Socket Connection Timeout
    protected int CONNECTION_TIMEOUT = 10 * 1000;

    ////////////////////////
    /// 쓰레드 정보 변수 ///
    ////////////////////////

    public String Name;
    private Thread _Thread;
    private int _Status;
    private int _CurrentCount;
    private boolean _ExitReservation;
    private boolean _AutoClose;
    /**
     * Set when Resume arrives while the loop is running, so an empty-queue check that raced with a
     * new query does not suspend the thread.
     */
    private boolean _QueryPending;

    private uConnectThreadInterface _Listener;
    protected uConnectorHandler _Handler;

    public uConnectThread() {
        InitThread();
    }

    public void InitThread() {
        _Status = STATUS_INIT;
        _ExitReservation = false;
        _AutoClose = false;

        // A Thread object can be started only once, so each init builds a new one.
        _Thread = new Thread(this);
    }

    public void ExitReservation() {
        _ExitReservation = true;

        // Only a sleeping thread needs waking; a running one sees the flag after its current pass.
        if (_Status == STATUS_SUSPEND) {
            _Thread.interrupt();
        }
    }

    public void SetAutoClose() {
        uLog.d("DarkAngel", "Set Auto Close");
        _AutoClose = true;
    }

    public int GetThreadStatus() {
        return _Status;
    }

    public void SetThreadInterface(uConnectThreadInterface listener) {
        _Listener = listener;
    }

    public uConnectThreadInterface GetThreadInterface() {
        return _Listener;
    }

    public int GetCurrentCount() {
        return _CurrentCount;
    }

    public void SetCurrentCount(int c) {
        _CurrentCount = c;
    }

    protected Thread GetThread() {
        return _Thread;
    }

    // 쓰레드 중지
    public void Suspend() {
        if (_Status == STATUS_RUNNING) {
            _Status = STATUS_SUSPEND;
        }
    }

    // 쓰레드 이어 가기
    public synchronized void Resume() {
        if (_Status == STATUS_SUSPEND) {
            _Status = STATUS_RUNNING;
            _ExitReservation = false;
            _AutoClose = false;
            // Cuts the one-day sleep short so the loop goes straight to fetching a query.
            _Thread.interrupt();
        } else if (_Status == STATUS_RUNNING) {
            _QueryPending = true;
        }
    }

    // 쓰레드 최초 시작
    public void Start() {
        // Ignored while running or suspended; from STOP a new thread is built first.
        if (_Status != STATUS_INIT && _Status != STATUS_STOP)
            return;

        if (_Status == STATUS_STOP) {
            InitThread();
        }

        _Status = STATUS_RUNNING;
        _ExitReservation = false;
        _AutoClose = false;
        _Thread.start();
    }

    // 쓰레드 종료
    public void Stop() {
        if (_Status != STATUS_INIT) {
            _Thread.interrupt();
            _Status = STATUS_STOP;
        }
    }

    // 쓰레드 루프
    @Override
    final public void run() {
        uQuery query;
        while (_Status == STATUS_RUNNING || _Status == STATUS_SUSPEND) {

            if (_Status == STATUS_SUSPEND) {
                try {
                    // Auto-close ends the thread the first time it finds itself suspended instead
                    // of waiting for more work.
                    if (_AutoClose) {
                        Stop();
                        return;
                    } else {
                        // After a full day the loop checks the status again, so a thread left
                        // suspended just sleeps again.
                        Thread.sleep(24L * 60L * 60L * 1000L); // 하루 동안 Sleep 시킨다.
                        continue;
                    }
                } catch (InterruptedException e) {
                    // 인터럽트 시 바로 Query 처리로 진행
                }
            }

            try {
                // Short pause before each fetch; an interrupt here only ends the pause early.
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                // 다시 가동이기 때문
            }

            synchronized (this) {
                // Cleared before fetching, so only a Resume arriving after this point keeps the
                // thread running.
                _QueryPending = false;
            }
            query = (_Listener != null) ? _Listener.GetQuery() : null;

            if (_Listener != null && query != null) {

                // A new handler for each query, bound to that query's Android Handler.
                _Handler = new uConnectorHandler(query.GetHandler());

                try {
                    // The status sent on failure depends on the exception: unknown host 2, timeout
                    // 1, connect failure 0, anything else 32, each with the error text after a
                    // fixed prefix.
                    Running(query, _Handler);
                }
                // UnknownHostException
                catch (UnknownHostException ex) {
                    ExeceptionLog(ex);

                    if (_Handler != null) {
                        _Handler.OnParsing(2, "서버 오류\n" + ex.toString(), query);
                    }
                } catch (TimeoutException ex) {
                    ExeceptionLog(ex);

                    if (_Handler != null) {
                        _Handler.OnParsing(1, "서버 오류\n" + ex.toString(), query);
                    }
                } catch (ConnectException ex) {
                    ExeceptionLog(ex);

                    if (_Handler != null) {
                        _Handler.OnParsing(0, "서버 오류\n" + ex.toString(), query);
                    }
                } catch (Exception ex) {
                    ExeceptionLog(ex);

                    if (_Handler != null) {
                        _Handler.OnParsing(32, "서버 오류\n" + ex.toString(), query);
                    }
                }
            } else {
                synchronized (this) {
                    // Suspends only when no Resume came in since the flag was cleared; since
                    // Resume is synchronized on the same object, a query added at that moment
                    // either sets the flag or finds the thread already suspended and wakes it.
                    if (!_QueryPending) {
                        Suspend();
                    }
                }
            }

            // Checked after each pass, so an exit request lets the current query finish; when the
            // request woke a suspended thread, that pass still fetches once before stopping.
            if (_ExitReservation) {
                Stop();
                break;
            }

        }
    }

    private void ExeceptionLog(Exception ex) {
        // Debug mode logs the full exception; otherwise only its toString.
        if (uSetting.isDebugMode())
            uLog.ex(0, this.getClass().getSimpleName(), "Networking Exception", ex);
        else {
            uLog.e(0, this.getClass().getSimpleName(), "Networking Exception" + "\n" + ex.toString());
        }
    }

    /**
     * The subclass builds the request body for a param; T is whatever type the caller assigns it
     * to.
     */
    protected abstract <T> T GetSendData(uRequestParam request);

    // 오버라이드 메서드
    protected abstract void Running(uQuery query, uConnectorHandler handler) throws Exception;
}
