// Stand-in for Firestore's QueryDocumentSnapshot: a document (which always exists) in a query's result.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot
{
    QueryDocumentSnapshot(FirebaseFirestore firestore, String collection, String id, Map<String, Object> data)
    {
        super(firestore, collection, id, data);
    }
}
