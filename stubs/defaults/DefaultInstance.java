/* Stand-in for the default instance that QuirkProbe kind 1 makes; its callers use no member of it. */
package defaults;

public final class DefaultInstance {
}
