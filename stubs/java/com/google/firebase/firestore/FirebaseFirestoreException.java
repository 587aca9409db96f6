// Stand-in for Firestore's FirebaseFirestoreException: why a Firestore call failed.
package com.google.firebase.firestore;

/**
 * Unlike Firestore's exception, this one carries no error code.
 */
public class FirebaseFirestoreException extends Exception
{
    public FirebaseFirestoreException(String message)
    {
        super(message);
    }
}
