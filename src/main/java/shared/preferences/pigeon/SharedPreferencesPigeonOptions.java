/*
 * Value class for the options passed with each preference call: a file name and a DataStore flag.
 * Equality, hashing and text are all built from both fields.
 */
package shared.preferences.pigeon;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferencesPigeonOptions {
  public final String fileName;
  public final boolean useDataStore;

  public SharedPreferencesPigeonOptions(final String fileName, final boolean useDataStore) {
    this.fileName = fileName;
    this.useDataStore = useDataStore;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof SharedPreferencesPigeonOptions)) return false;
    
    final var obj = (SharedPreferencesPigeonOptions) other;
    final var fileName2 = obj.fileName;
    // areEqual treats two null file names as equal.
    if (!(Intrinsics.areEqual(this.fileName,fileName2))) return false;
    return this.useDataStore == obj.useDataStore;
  }

  @Override
  public final int hashCode() {
    // Example: a null fileName with useDataStore true gives 0 * 31 + 1231 = 1231.
    return (( fileName == null ? 0 : fileName.hashCode()) * 31) + Boolean.hashCode(useDataStore);
  }

  @Override
  public final String toString() {
    return "SharedPreferencesPigeonOptions(fileName=" + fileName + ", useDataStore=" + useDataStore + ')';
  }}
