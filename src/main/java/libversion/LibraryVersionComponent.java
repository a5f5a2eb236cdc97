/*
 * Publishes a user-agent string built from every LibraryVersion registered as a component, plus
 * any added to the global registrar. The component set is turned into a string once, at
 * construction, while the registrar is read on every getUserAgent call, so versions registered
 * later still appear.
 */
package libversion;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

public class LibraryVersionComponent implements UserAgentPublisher {
    private final String userAgent;
    private final GlobalLibraryVersionRegistrar registrar;

    public static Component<UserAgentPublisher> component() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(c -> create(c))
                .build();
    }

    LibraryVersionComponent(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registrar) {
        this.userAgent = buildUserAgent(libraryVersions);
        this.registrar = registrar;
    }

    /**
     * Joins entries as name/version, separated by single spaces, in the set's iteration order. For
     * example, (a,1) and (b,2) give "a/1 b/2", and an empty set gives an empty string.
     */
    private static String buildUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<LibraryVersion> it = libraryVersions.iterator();
             it.hasNext();) {
            LibraryVersion libraryVersion = it.next();
            sb.append(libraryVersion.getLibraryName())
                    .append('/')
                    .append(libraryVersion.getVersion());
            if (it.hasNext()) sb.append(' ');
        }
        return sb.toString();
    }

    private static UserAgentPublisher create(ComponentContainer c) {
        return new LibraryVersionComponent(c.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }

    @Override
    public String getUserAgent() {
        // With no registrar entries the cached string is returned alone, with no trailing space.
        if (this.registrar.getRegisteredVersions().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + " " + buildUserAgent(this.registrar.getRegisteredVersions());
    }
}
