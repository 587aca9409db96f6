// Stand-in for Firestore's Query: filters and orders the documents of one collection of the in-process store.
// Without orderBy the documents come in document-id order, as in Firestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query
{
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> _GreaterOrEqual;   // {field, value}
    private final List<String> _OrderBy;

    Query(FirebaseFirestore firestore, String path, List<Object[]> greaterOrEqual, List<String> orderBy)
    {
        this.firestore = firestore;
        this.path = path;
        _GreaterOrEqual = greaterOrEqual;
        _OrderBy = orderBy;
    }

    /** Documents whose field (a dotted path may name a map entry) has the value's type and is >= it. */
    public Query whereGreaterThanOrEqualTo(String field, Object value)
    {
        List<Object[]> filters = new ArrayList<>(_GreaterOrEqual);
        filters.add(new Object[]{field, FirebaseFirestore.normalize(value)});
        return new Query(firestore, path, filters, _OrderBy);
    }

    /** Ascending by the field; documents without the field are left out. */
    public Query orderBy(String field)
    {
        List<String> order = new ArrayList<>(_OrderBy);
        order.add(field);
        return new Query(firestore, path, _GreaterOrEqual, order);
    }

    /**
     * The task returned here is already complete, unlike Firestore, whose get() completes later,
     * once the server or the cache answers.
     */
    public Task<QuerySnapshot> get()
    {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        LinkedHashMap<String, Map<String, Object>> result = run(firestore.documents(path));
        List<DocumentChange> changes = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : result.entrySet())
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, snapshot(e.getKey(), e.getValue())));
        source.setResult(new QuerySnapshot(snapshots(result), changes));
        return source.getTask();
    }

    /** The listener gets the current result now (on the main looper) and again after each change to it. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener)
    {
        Registration r = new Registration(this, listener);
        firestore.register(r);
        return r;
    }

    LinkedHashMap<String, Map<String, Object>> run(Map<String, Map<String, Object>> docs)
    {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet())
        {
            boolean keep = true;
            for (Object[] f : _GreaterOrEqual)
            {
                Object v = FirebaseFirestore.fieldValue(e.getValue(), (String) f[0]);
                if (v == null || FirebaseFirestore.rank(v) != FirebaseFirestore.rank(f[1])
                        || FirebaseFirestore.compare(v, f[1]) < 0)
                    keep = false;
            }
            for (String o : _OrderBy)
                if (FirebaseFirestore.fieldValue(e.getValue(), o) == null && !hasField(e.getValue(), o)) keep = false;
            if (keep) ids.add(e.getKey());
        }
        // With a range filter but no orderBy, this stub sorts only by document id, unlike
        // Firestore, which orders such a query by the filtered field first and then by id.
        Collections.sort(ids, (a, b) -> {
            for (String o : _OrderBy)
            {
                int c = FirebaseFirestore.compare(FirebaseFirestore.fieldValue(docs.get(a), o),
                        FirebaseFirestore.fieldValue(docs.get(b), o));
                if (c != 0) return c;
            }
            return a.compareTo(b);
        });
        LinkedHashMap<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (String id : ids) out.put(id, docs.get(id));
        return out;
    }

    private static boolean hasField(Map<String, Object> data, String path)
    {
        int dot = path.lastIndexOf('.');
        Object parent = dot < 0 ? data : FirebaseFirestore.fieldValue(data, path.substring(0, dot));
        return parent instanceof Map && ((Map<?, ?>) parent).containsKey(path.substring(dot + 1));
    }

    QueryDocumentSnapshot snapshot(String id, Map<String, Object> data)
    {
        return new QueryDocumentSnapshot(firestore, path, id, data);
    }

    private List<QueryDocumentSnapshot> snapshots(LinkedHashMap<String, Map<String, Object>> result)
    {
        List<QueryDocumentSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : result.entrySet()) list.add(snapshot(e.getKey(), e.getValue()));
        return list;
    }

    /** One snapshot listener: keeps the last result it was given, to tell what changed. */
    static final class Registration implements ListenerRegistration
    {
        final Query query;
        private final EventListener<QuerySnapshot> _Listener;
        private LinkedHashMap<String, Map<String, Object>> _Last = null;
        private volatile boolean _Removed;

        Registration(Query query, EventListener<QuerySnapshot> listener)
        {
            this.query = query;
            _Listener = listener;
        }

        /** Called under the store's lock with the collection's documents. */
        void refresh(Map<String, Map<String, Object>> docs)
        {
            LinkedHashMap<String, Map<String, Object>> now = query.run(docs);
            List<DocumentChange> changes = new ArrayList<>();
            if (_Last != null)
                for (Map.Entry<String, Map<String, Object>> e : _Last.entrySet())
                    if (!now.containsKey(e.getKey()))
                        changes.add(new DocumentChange(DocumentChange.Type.REMOVED, query.snapshot(e.getKey(), e.getValue())));
            for (Map.Entry<String, Map<String, Object>> e : now.entrySet())
            {
                Map<String, Object> before = _Last == null ? null : _Last.get(e.getKey());
                if (before == null)
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, query.snapshot(e.getKey(), e.getValue())));
                else if (!Objects.equals(before, e.getValue()))
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, query.snapshot(e.getKey(), e.getValue())));
            }
            boolean first = _Last == null;
            _Last = now;
            if (!first && changes.isEmpty()) return;
            final QuerySnapshot snapshot = new QuerySnapshot(query.snapshots(now), changes);
            query.firestore.post(() -> {
                if (!_Removed) _Listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove()
        {
            _Removed = true;
            query.firestore.unregister(this);
        }
    }
}
