// Stand-in for Firestore's DocumentReference: one document of the in-process store (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference
{
    private final FirebaseFirestore _Firestore;
    private final String _Collection;
    private final String _Id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id)
    {
        _Firestore = firestore;
        _Collection = collection;
        _Id = id;
    }

    public String getId() { return _Id; }

    public CollectionReference collection(String collectionPath)
    {
        return _Firestore.collection(_Collection + "/" + _Id + "/" + collectionPath);
    }

    /** Replaces the document with the data (a Map). */
    public Task<Void> set(Object data)
    {
        _Firestore.write(_Collection, _Id, FirebaseFirestore.normalizeData(data));
        return done(null);
    }

    /** With SetOptions.merge(), the data's fields (and nested map entries) are merged into the document. */
    public Task<Void> set(Object data, SetOptions options)
    {
        Map<String, Object> fields = FirebaseFirestore.normalizeData(data);
        synchronized (_Firestore)
        {
            Map<String, Object> old = _Firestore.document(_Collection, _Id);
            _Firestore.write(_Collection, _Id, options.merge && old != null ? merge(old, fields) : fields);
        }
        return done(null);
    }

    /** Sets the given fields (keys may be dotted paths into maps); fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data)
    {
        synchronized (_Firestore)
        {
            Map<String, Object> old = _Firestore.document(_Collection, _Id);
            if (old == null)
                return done(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + _Collection + "/" + _Id));
            Map<String, Object> now = new LinkedHashMap<>(old);
            for (Map.Entry<String, Object> e : data.entrySet()) FirebaseFirestore.setField(now, e.getKey(), e.getValue());
            _Firestore.write(_Collection, _Id, now);
        }
        return done(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues)
    {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // A trailing value with no partner is silently dropped in this stub, whereas Firestore
        // throws IllegalArgumentException when the varargs count is odd.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2)
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(data);
    }

    public Task<Void> delete()
    {
        _Firestore.write(_Collection, _Id, null);
        return done(null);
    }

    public Task<DocumentSnapshot> get()
    {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DocumentSnapshot(_Firestore, _Collection, _Id, _Firestore.document(_Collection, _Id)));
        return source.getTask();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> old, Map<String, Object> fields)
    {
        Map<String, Object> out = new LinkedHashMap<>(old);
        for (Map.Entry<String, Object> e : fields.entrySet())
        {
            Object before = out.get(e.getKey());
            if (before instanceof Map && e.getValue() instanceof Map)
                out.put(e.getKey(), merge((Map<String, Object>) before, (Map<String, Object>) e.getValue()));
            else
                out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /**
     * Each write and read here finishes in-process before the call returns, so the Task is already
     * complete, though listeners still run later on the main looper. Firestore completes its task
     * only once the backend acknowledges the write or the read returns.
     */
    private static Task<Void> done(Exception error)
    {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (error == null) source.setResult(null);
        else source.setException(error);
        return source.getTask();
    }
}
