// Stand-in for Firestore's QuerySnapshot: a query's result in order, with the changes since the listener's last one.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot>
{
    private final List<QueryDocumentSnapshot> _Documents;
    private final List<DocumentChange> _Changes;
    /**
     * Every snapshot here reports no pending writes, unlike Firestore, where a local write's
     * snapshot shows them until the server confirms it.
     */
    private final SnapshotMetadata _Metadata = new SnapshotMetadata();

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes)
    {
        _Documents = Collections.unmodifiableList(new ArrayList<>(documents));
        _Changes = Collections.unmodifiableList(new ArrayList<>(changes));
    }

    public List<DocumentSnapshot> getDocuments() { return new ArrayList<>(_Documents); }

    public List<DocumentChange> getDocumentChanges() { return _Changes; }

    public SnapshotMetadata getMetadata() { return _Metadata; }

    public int size() { return _Documents.size(); }

    public boolean isEmpty() { return _Documents.isEmpty(); }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() { return _Documents.iterator(); }
}
