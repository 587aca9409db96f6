// Stand-in for Firebase Cloud Firestore: an in-process store of collections and documents (this process is "the
// server"). Writes apply at once and their Tasks complete successfully; snapshot listeners get the current result
// first and again after every write that changes it, always on the main looper. getInstance() is the running
// application's (a new application, as each Robolectric test starts, gets a fresh store).
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore
{
    private static FirebaseFirestore _Instance;
    private final Application _App = ActivityThread.currentApplication();

    // collection path ("rooms", "game_match/12/messages") -> document id -> data
    private final Map<String, Map<String, Map<String, Object>>> _Collections = new HashMap<>();
    private final List<Query.Registration> _Registrations = new ArrayList<>();
    private final Handler _Main = new Handler(Looper.getMainLooper());
    private final SecureRandom _Random = new SecureRandom();

    public static synchronized FirebaseFirestore getInstance()
    {
        if (_Instance == null || _Instance._App != ActivityThread.currentApplication()) _Instance = new FirebaseFirestore();
        return _Instance;
    }

    public CollectionReference collection(String collectionPath)
    {
        if (collectionPath == null || collectionPath.isEmpty() || collectionPath.split("/").length % 2 == 0)
            throw new IllegalArgumentException("Invalid collection path: " + collectionPath);
        return new CollectionReference(this, collectionPath);
    }

    // ---- the store ----

    synchronized Map<String, Map<String, Object>> documents(String collection)
    {
        Map<String, Map<String, Object>> docs = _Collections.get(collection);
        return docs == null ? new LinkedHashMap<>() : new LinkedHashMap<>(docs);
    }

    synchronized Map<String, Object> document(String collection, String id)
    {
        Map<String, Map<String, Object>> docs = _Collections.get(collection);
        return docs == null ? null : docs.get(id);
    }

    /** Stores (or, with null, deletes) a document and tells the listeners of its collection. */
    synchronized void write(String collection, String id, Map<String, Object> data)
    {
        Map<String, Map<String, Object>> docs = _Collections.get(collection);
        if (docs == null) _Collections.put(collection, docs = new HashMap<>());
        if (data == null) docs.remove(id);
        else docs.put(id, data);
        for (Query.Registration r : new ArrayList<>(_Registrations))
            if (r.query.path.equals(collection)) r.refresh(documents(collection));
    }

    synchronized void register(Query.Registration r)
    {
        _Registrations.add(r);
        r.refresh(documents(r.query.path));
    }

    synchronized void unregister(Query.Registration r)
    {
        _Registrations.remove(r);
    }

    void post(Runnable r)
    {
        _Main.post(r);
    }

    synchronized String newId()
    {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(chars.charAt(_Random.nextInt(chars.length())));
        return sb.toString();
    }

    // ---- values ----

    /** Deep copy in Firestore's value types: integers become Long, floats Double, maps and lists are copied. */
    static Object normalize(Object v)
    {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Map)
        {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return m;
        }
        if (v instanceof List)
        {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(normalize(o));
            return l;
        }
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof Date)
            return v;
        // FieldValue sentinels, Timestamp, GeoPoint, Blob and DocumentReference values are refused
        // here, though Firestore accepts them.
        throw new IllegalArgumentException("Unsupported value type: " + v.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> normalizeData(Object data)
    {
        // Only a Map is taken here; Firestore's set and add also convert a plain Java object's
        // properties.
        if (!(data instanceof Map)) throw new IllegalArgumentException("Document data must be a Map");
        return (Map<String, Object>) normalize(data);
    }

    /** Value at a dotted field path ("users.12"), or null. */
    static Object fieldValue(Map<String, Object> data, String path)
    {
        Object v = data;
        for (String part : path.split("\\."))
        {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    /** Sets a dotted field path in a (copied) map, making the maps on the way. */
    @SuppressWarnings("unchecked")
    static void setField(Map<String, Object> data, String path, Object value)
    {
        String[] parts = path.split("\\.");
        Map<String, Object> m = data;
        for (int i = 0; i < parts.length - 1; i++)
        {
            Object next = m.get(parts[i]);
            Map<String, Object> copy = next instanceof Map ? new LinkedHashMap<>((Map<String, Object>) next) : new LinkedHashMap<>();
            m.put(parts[i], copy);
            m = copy;
        }
        m.put(parts[parts.length - 1], normalize(value));
    }

    /** Firestore's ordering across types: null, booleans, numbers, dates, strings, then anything else. */
    static int compare(Object a, Object b)
    {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra)
        {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Date) a).compareTo((Date) b);
            case 4: return ((String) a).compareTo((String) b);
            // Lists, maps and other types compare by their text here; Firestore orders lists and
            // maps element by element.
            default: return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    static int rank(Object v)
    {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
