// Stand-in for Firestore's SnapshotMetadata: the in-process store has no server to wait for, so no write is pending.
package com.google.firebase.firestore;

public class SnapshotMetadata
{
    SnapshotMetadata() {}

    /**
     * Always false here, unlike Firestore, where a local write is pending until the server
     * confirms it.
     */
    public boolean hasPendingWrites() { return false; }
}
