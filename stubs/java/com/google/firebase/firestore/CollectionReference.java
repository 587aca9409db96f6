// Stand-in for Firestore's CollectionReference: a collection of the in-process store (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

public class CollectionReference extends Query
{
    CollectionReference(FirebaseFirestore firestore, String path)
    {
        super(firestore, path, new ArrayList<>(), new ArrayList<>());
    }

    public String getId()
    {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A reference with a new random id; nothing is stored until it is set. */
    public DocumentReference document()
    {
        return new DocumentReference(firestore, path, firestore.newId());
    }

    public DocumentReference document(String documentId)
    {
        // Any '/' is refused here, though Firestore takes relative paths like "a/sub/b".
        if (documentId == null || documentId.isEmpty() || documentId.contains("/"))
            throw new IllegalArgumentException("Invalid document id: " + documentId);
        return new DocumentReference(firestore, path, documentId);
    }

    /** Stores the data as a new document with a random id. */
    public Task<DocumentReference> add(Object data)
    {
        DocumentReference ref = document();
        firestore.write(path, ref.getId(), FirebaseFirestore.normalizeData(data));
        TaskCompletionSource<DocumentReference> source = new TaskCompletionSource<>();
        source.setResult(ref);
        return source.getTask();
    }
}
