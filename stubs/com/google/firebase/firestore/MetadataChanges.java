// Stand-in for com.google.firebase.firestore.MetadataChanges (not the real Firebase SDK): whether
// listeners hear metadata-only changes. The in-memory store has no metadata, so both act alike.
package com.google.firebase.firestore;

public enum MetadataChanges { EXCLUDE, INCLUDE }
