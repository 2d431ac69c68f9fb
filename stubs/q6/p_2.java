/* Stand-in for the Flutter engine's method-call result: c succeeds, b fails, a is not implemented. */
package q6;

public interface p_2 {
  void c(Object result);

  void b(String code, String message, Object details);

  void a();
}
