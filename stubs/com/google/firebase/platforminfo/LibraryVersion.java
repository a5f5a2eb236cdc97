// Stand-in for firebase-common's platforminfo LibraryVersion (firebase-common can't be used here:
// its com.google.firebase.Firebase clashes with that stand-in, and there this class is
// package-private): a library name and version, public so the app's copy in libversion can use it.
package com.google.firebase.platforminfo;

public abstract class LibraryVersion {
    public static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion() {
            @Override
            public String getLibraryName() {
                return libraryName;
            }

            @Override
            public String getVersion() {
                return version;
            }
        };
    }

    public abstract String getLibraryName();

    public abstract String getVersion();
}
