/*
 * Holds the process-wide data layer. One lazily created instance owns a DataWorker thread started
 * in its constructor, a data request queue, a network queue served by a dispatcher, and DBAdapters
 * indexed by database type. initialize stores the static Context and adapter provider, sizes the
 * adapter array, and writes agent, referer and client-name strings into ApiConfig. cancel, pause
 * and resume look for a key in the data queue, then the network queue, and cancel can fall back to
 * a creator-built request for the dispatcher. destroy clears the statics so the next getInstance
 * builds a fresh manager.
 */
package com.nhn.android.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.nhn.android.util.Assertion;

public class DataManager {
    public interface CancelSessionRequestCreator {
        IDataObject createCancelNetworkSessionRequestWithKey(int request, boolean isPausing);
        IDataObject createCancelNetworkSessionRequestWithType(int type, boolean isPausing);
        IDataObject createCancelAllNetworkSessionRequest();
    }

    /**
     * Static, set by initialize and cleared by destroy; ensureAdapter calls through it, so
     * adapters can be created only after initialize received a non-null provider.
     */
    private static DBAdapterProvider dbAdapterProvider;
    private CancelSessionRequestCreator cancelRequestCreator;

    public DataWorker worker = null;
    //개별 Adapter Array
    private DBAdapter[] adapters = null;
    /**
     * Length of adapters, fixed by the first successful initAdapters; closeAdapters loops up to
     * it.
     */
    private int dbSize;

    public RequestQueue dataQueue = new RequestQueue("DataQueue");
    public RequestQueue networkQueue;
    private RequestDispatcher dispatcher;
    public static Context context;
    static private DataManager instance = null;

    /**
     * Starts the worker thread at once, so each constructed manager keeps a live thread until
     * destroy calls quit.
     */
    public DataManager () {
        worker = new DataWorker(this);
        worker.start();

        dispatcher = new RequestDispatcher(2);

        networkQueue = new RequestQueue("NetworkQueue");
        dispatcher.addQueue(networkQueue);
    }

    /**
     * Creates the instance on the first call; destroy resets it to null, so a later call returns a
     * new manager with new queues and threads.
     */
    static public DataManager getInstance () {
        if (instance == null) {
            instance = new DataManager();
        }

        return instance;
    }

    public void initialize (Context context, IDataProcess dataProcess, DBAdapterProvider dbAdapterProvider, boolean dbDebugMode) {
        ApiConfig.setPackageName(context.getPackageName());
        if (dbAdapterProvider != null) {
            DBAdapter.setDebugMode(dbDebugMode);
            // Only sizes the array, before the provider is stored in the static field below;
            // adapters themselves are created lazily in ensureAdapter.
            initAdapters(dbAdapterProvider.getDBSize());
        }

        setDataProcess(dataProcess);

        DataManager.context = context;
        DataManager.dbAdapterProvider = dbAdapterProvider;

        String packageName = context.getPackageName();
        ApiConfig.setPackageName(packageName);

        // Falls back to x.x when the package's version cannot be read, and every string built
        // below embeds this value.
        String appVersion = "x.x";
        try {
            appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(ApiConfig.appName);
        stringBuilder.append("/");
        stringBuilder.append(appVersion);
        stringBuilder.append(" (Android ");
        stringBuilder.append(Build.VERSION.RELEASE);
        stringBuilder.append("; ");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append(")");

        ApiConfig.setUserAgent(stringBuilder.toString());

        stringBuilder.setLength(0);
        stringBuilder.append("client://");
        stringBuilder.append(ApiConfig.appName);
        ApiConfig.setReferer(stringBuilder.toString());

        stringBuilder.setLength(0);
        stringBuilder.append("android_Atlas_");
        stringBuilder.append(appVersion);
        ApiConfig.setClientName(stringBuilder.toString());

        stringBuilder.setLength(0);
        stringBuilder.append("nApps (Android ");
        stringBuilder.append(Build.VERSION.RELEASE);
        stringBuilder.append("; ");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append("; ");
        stringBuilder.append(ApiConfig.appName);
        stringBuilder.append("; ");
        stringBuilder.append(appVersion);
        stringBuilder.append(")");
        ApiConfig.setNAppsUserAgent(stringBuilder.toString());
    }

    /**
     * The handler and what arguments are ignored; message must be an IDataObject or the cast
     * throws ClassCastException.
     */
    public void handleMessage (Handler handler, int what, Object message) {
        // ui message(request)를 dataUI thread message queue에 enqueue한다.
        addRequest((IDataObject) message);
    }

    public void setCancelRequestCreator(CancelSessionRequestCreator creator) {
        cancelRequestCreator = creator;
    }

    public void addRequest (IDataObject data) {
        if (!Assertion.checkNotNull(dataQueue)) {
            return;
        }

        dataQueue.enqueue(data);
    }

    public void setDataProcess (IDataProcess dataProcess) {
        worker.setDataProcess(dataProcess);
    }

    // DB adapter
    private void setDBAdapter(DBAdapter dbAdapter, int type) {
        if (!Assertion.checkBoundary(type, 0, dbSize)) {
            return;
        }

        if (!Assertion.checkNotNull(adapters)) {
            return;
        }

        adapters[type] = dbAdapter;
    }

    /**
     * Only the first call allocates. Later calls, even with another size, log an error and return
     * false, leaving the array and dbSize unchanged until closeAdapters resets the array to null.
     */
    public boolean initAdapters (int databaseSize) {
        boolean result = false;
        if (adapters == null) {
            this.dbSize = databaseSize;
            adapters = new DBAdapter[dbSize];
            result = true;
        } else {
            Log.e("DataManager", "mDBAdapter is not null");
        }

        return result;
    }

    public DBAdapter getDBAdapter (int type) {
        return fetchDBAdapter(type, true);
    }

    /**
     * acceptExternalMemory is true from getDBAdapter. For a type the provider marks as external,
     * each call closes and discards the cached adapter and takes a fresh one from the provider, or
     * clears the slot and returns null when external storage is unavailable. Other types are
     * created once by ensureAdapter and reused. Any exception clears the slot and yields null.
     */
    private DBAdapter fetchDBAdapter (int type, boolean acceptExternalMemory) {
        if (!Assertion.checkNotNull(adapters)) {
            return null;
        }

        DBAdapter adapter = adapters[type];

        try {
            // Without a provider the cached slot is returned as it is.
            if (null != dbAdapterProvider) {
                if (acceptExternalMemory && dbAdapterProvider.isExternalMemory(type)) {
                    if (ExternalStorage.isAvailable()) {
                        if (adapter != null) {
                            if (adapter.isOpen()) {
                                adapter.close();
                            }

                            adapters[type] = null;
                            adapter = null;
                        }

                        adapter = dbAdapterProvider.getExternalDBAdapter(context, type);
                    } else {
                        Log.e("getDBAdapter", "not available external memory " + type);
                        adapters[type] = null;
                        adapter = null;
                    }
                } else {
                    ensureAdapter(type);
                    adapter = adapters[type];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapters[type] = null;
            adapter = null;
        }

        // Writes an obtained adapter back so that closeAdapter and closeAdapters can find and
        // close it later.
        if (null != adapter) {
            adapters[type] = adapter;
        }

        return adapter;
    }

    /**
     * Closes every slot up to dbSize, then drops the array, which lets initAdapters allocate
     * again.
     */
    public void closeAdapters () {
        for (int i = 0; i < dbSize; i++) {
            closeAdapter(i);
        }

        adapters = null;
    }

    public void closeAdapter (int type) {
        if (!Assertion.checkNotNull(adapters)) {
            return;
        }

        if (adapters[type] != null) {
            adapters[type].close();
            adapters[type] = null;
        }
    }

    /**
     * Does nothing while the array is unallocated; otherwise it creates an adapter only for an
     * empty slot, so repeated calls reuse the same instance.
     */
    public void ensureAdapter (int type) {
        if (adapters != null) {
            if (adapters[type] == null) {
                setDBAdapter(dbAdapterProvider.createDBAdapter(context, type), type);
            }

            Assertion.checkNotNull(adapters[type]);
        }
    }

    private void dispatchRequest (IDataObject request) {
        Assertion.checkNotNull(dispatcher);
        dispatcher.dispatch(request);
    }

    /**
     * Each cancel helper does nothing until setCancelRequestCreator has supplied a creator; the
     * built request goes to the dispatcher, not to either queue.
     */
    private void cancelNetworkSessionByKey (int key, boolean isPausing) {
        if (cancelRequestCreator == null) {
            return;
        }

        dispatchRequest(cancelRequestCreator.createCancelNetworkSessionRequestWithKey(key, isPausing));
    }

    private void cancelNetworkSessionByType (int type, boolean isResuming) {
        if (cancelRequestCreator == null) {
            return;
        }

        dispatchRequest(cancelRequestCreator.createCancelNetworkSessionRequestWithType(type, isResuming));
    }

    private void cancelAllNetworkSessions () {
        if (cancelRequestCreator == null) {
            return;
        }

        dispatchRequest(cancelRequestCreator.createCancelAllNetworkSessionRequest());
    }


    /**
     * Order matters: a request still waiting in the data queue or the network queue is removed,
     * and only when neither holds the key is a cancel request dispatched for a session already
     * running. Synchronized on the manager together with pause, resume and stop.
     */
    synchronized public void cancelRequest (int key) {
        if (!Assertion.checkNotNull(dataQueue)) {
            return;
        }

        if (dataQueue.remove(key)) {
            // key가 같은 데이터 요청을 data 쓰레드 요청 큐에서 제거한다.
            return;
        }

        if (!Assertion.checkNotNull(networkQueue)) {
            return;
        }

        if (networkQueue.remove(key)) {
            // key가 같은 데이터 요청이 네트워크 쓰레드 요청 큐에 있으면 제거한다.
            return;
        }

        cancelNetworkSessionByKey(key, false);
    }

    /**
     * Unlike cancelRequest, a key found in neither queue is left alone: no cancel request is
     * dispatched for a running session.
     */
    synchronized public void pauseRequest (int key) {
        if (!Assertion.checkNotNull(dataQueue)) {
            return;
        }

        if (dataQueue.remove(key)) {
            return;
        }

        if (!Assertion.checkNotNull(networkQueue)) {
            return;
        }

        networkQueue.remove(key);
    }

    /**
     * Resume is applied to both queues whatever they hold. Then a type-based cancel request is
     * dispatched, using the key value as the type, with the resuming flag set.
     */
    synchronized public void resumeRequest (int key) {
        if (!Assertion.checkNotNull(dataQueue)) {
            return;
        }

        dataQueue.resume(key);

        if (!Assertion.checkNotNull(networkQueue)) {
            return;
        }

        networkQueue.resume(key);

        cancelNetworkSessionByType(key, true);
    }

    /**
     * True before initialize stores a context and again after destroy clears it; the field is
     * static, so it reflects process-wide state.
     */
    public boolean isDetached() {
        return context == null;
    }

    synchronized public void stop () {
        if (!Assertion.checkNotNull(dataQueue)) {
            return;
        }

        dataQueue.clear();

        if (!Assertion.checkNotNull(networkQueue)) {
            return;
        }

        networkQueue.clear();

        cancelAllNetworkSessions();
    }

    /**
     * Queues are cleared and running sessions cancelled while the dispatcher still exists. Then
     * the dispatcher and databases shut down, the worker quits, and the statics are cleared last.
     */
    public void destroy () {
        stop();

        releaseDispatcher();

        closeAdapters();

        worker.quit();
        worker = null;

        networkQueue = null;
        dataQueue = null;
        context = null;

        instance = null;
        dbAdapterProvider = null;
    }

    private void releaseDispatcher () {
        if (dispatcher != null) {
            dispatcher.shutdown();
            dispatcher = null;
        }
    }

    /**
     * isExternalMemory decides per type whether fetchDBAdapter calls getExternalDBAdapter on every
     * lookup or caches the createDBAdapter result; getDBSize sizes the adapter array.
     */
    public interface DBAdapterProvider {
        public boolean isExternalMemory (int type);
        public DBAdapter getExternalDBAdapter (Context context, int type);
        public int getDBSize ();
        public DBAdapter createDBAdapter (Context context, int type);
        public DBAdapter getOfflineDBAdapterIfExist (Context context, int type);
    }
}
