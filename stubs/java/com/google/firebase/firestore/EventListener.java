// Stand-in for Firestore's EventListener: gets each snapshot (or an error) on the main looper.
package com.google.firebase.firestore;

public interface EventListener<T>
{
    void onEvent(T value, FirebaseFirestoreException error);
}
