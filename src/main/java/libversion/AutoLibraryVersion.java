/*
 * Immutable name and version pair used as a LibraryVersion value, with value equality against any
 * LibraryVersion and a hash that combines both fields.
 */
package libversion;

import javax.annotation.Nonnull;

import com.google.firebase.platforminfo.LibraryVersion;

final class AutoLibraryVersion extends LibraryVersion {
  private final String libraryName;
  private final String version;

  AutoLibraryVersion(String libraryName, String version) {
    // Nulls are rejected here, so the getters can promise non-null values and equals and hashCode
    // need no null checks.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  @Nonnull
  public String getLibraryName() {
    return this.libraryName;
  }

  @Override
  @Nonnull
  public String getVersion() {
    return this.version;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Accepts any LibraryVersion, not only this class, and compares through its getters.
    if (!(obj instanceof LibraryVersion)) {
      return false;
    }
    LibraryVersion libraryVersion = (LibraryVersion) obj;
    return this.libraryName.equals(libraryVersion.getLibraryName()) && this.version.equals(libraryVersion.getVersion());
  }

  @Override
  public int hashCode() {
    // Mixes the name hash into the version hash so both fields count; equal pairs always hash
    // alike.
    return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
  }
}
