// Stand-in for Firestore's DocumentSnapshot: a document's data at one moment (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot
{
    private final FirebaseFirestore _Firestore;
    private final String _Collection;
    private final String _Id;
    private final Map<String, Object> _Data;   // never changed after it is stored

    DocumentSnapshot(FirebaseFirestore firestore, String collection, String id, Map<String, Object> data)
    {
        _Firestore = firestore;
        _Collection = collection;
        _Id = id;
        _Data = data;
    }

    public String getId() { return _Id; }

    public boolean exists() { return _Data != null; }

    public DocumentReference getReference() { return new DocumentReference(_Firestore, _Collection, _Id); }

    /** A copy of the document's fields, or null when it does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData()
    {
        return _Data == null ? null : (Map<String, Object>) FirebaseFirestore.normalize(_Data);
    }

    /** The field's value (a dotted path names a map entry): Long for integers, a copied Map for maps. */
    public Object get(String field)
    {
        return _Data == null ? null : FirebaseFirestore.normalize(FirebaseFirestore.fieldValue(_Data, field));
    }

    public String getString(String field)
    {
        Object v = get(field);
        if (v != null && !(v instanceof String))
            throw new RuntimeException("Field '" + field + "' is not a String");
        return (String) v;
    }

    public Long getLong(String field)
    {
        Object v = get(field);
        if (v != null && !(v instanceof Number))
            throw new RuntimeException("Field '" + field + "' is not a Number");
        return v == null ? null : ((Number) v).longValue();
    }
}
