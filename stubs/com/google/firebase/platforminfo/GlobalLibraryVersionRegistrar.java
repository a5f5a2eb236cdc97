// Stand-in for firebase-common's platforminfo GlobalLibraryVersionRegistrar (see LibraryVersion
// here for why firebase-common isn't used): the process-wide registrar, with nothing registered.
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.Set;

public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        return Collections.emptySet();
    }
}
