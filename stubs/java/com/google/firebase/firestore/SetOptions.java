// Stand-in for Firestore's SetOptions: merge() makes DocumentReference.set merge into the document.
package com.google.firebase.firestore;

public final class SetOptions
{
    final boolean merge;

    private SetOptions(boolean merge) { this.merge = merge; }

    public static SetOptions merge() { return new SetOptions(true); }
}
