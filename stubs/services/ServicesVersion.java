/* Stand-in for Play services' version constants: its package name and the lowest version the client library asks for. */
package services;

public final class ServicesVersion {
  public static final String PACKAGE = "com.google.android.gms";
  public static final int minVersion = 12451000;
}
