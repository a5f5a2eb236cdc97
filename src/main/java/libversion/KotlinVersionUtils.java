/*
 * Returns the running Kotlin version string, or null when the Kotlin classes are absent at
 * runtime.
 */
package libversion;

import kotlin.KotlinVersion;

public final class KotlinVersionUtils {
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
