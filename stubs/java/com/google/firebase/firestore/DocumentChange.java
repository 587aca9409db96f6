// Stand-in for Firestore's DocumentChange: one document added to, changed in or removed from a query's result.
package com.google.firebase.firestore;

public class DocumentChange
{
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type _Type;
    private final QueryDocumentSnapshot _Document;

    DocumentChange(Type type, QueryDocumentSnapshot document)
    {
        _Type = type;
        _Document = document;
    }

    public Type getType() { return _Type; }

    /** The document after the change (before it, for REMOVED). */
    public QueryDocumentSnapshot getDocument() { return _Document; }
}
