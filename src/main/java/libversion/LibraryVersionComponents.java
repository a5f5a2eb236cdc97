/*
 * Helpers that add a LibraryVersion to the set of LibraryVersion components, either from a fixed
 * version or from one computed from the Context.
 */
package libversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.LibraryVersion;

public class LibraryVersionComponents {
    public interface VersionExtractor<T> {
        /**
         * Maps a dependency to its version string.
         */
        String extract(T obj);
    }

    public static Component<?> component(String libraryName, final String version) {
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    public static Component<?> contextComponent(String libraryName, VersionExtractor<Context> versionExtractor) {
        // The Context is a required dependency, and the extractor runs only when the component is
        // created, not when this method is called.
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(c -> createContextComponent(libraryName, versionExtractor, c))
                .build();
    }

    private static LibraryVersion createContextComponent(String libraryName, VersionExtractor<Context> versionExtractor, ComponentContainer c) {
        return LibraryVersion.create(libraryName, versionExtractor.extract(c.get(Context.class)));
    }
}
