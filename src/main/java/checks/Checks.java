/*
 * Null-aware helpers: areEqual treats two nulls as equal, and checkParameter throws
 * NullPointerException with a message that names the parameter.
 */
package checks;

public final class Checks {
  private Checks() {}

  public static boolean areEqual(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public static void checkParameter(Object value, String name) {
    if (value == null) {
      throw new NullPointerException("Parameter " + name + " must not be null");
    }
  }
}
