// Stand-in for com.google.firebase.firestore.Source (not the real Firebase SDK): where get()
// reads from. Everything is local here, so every value reads the same in-memory store.
package com.google.firebase.firestore;

public enum Source { DEFAULT, SERVER, CACHE }
