// Stand-in for firebase-common's platforminfo UserAgentPublisher (see LibraryVersion here for why
// firebase-common isn't used): what publishes the user agent of the Firebase libraries.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
