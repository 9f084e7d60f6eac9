/*
 * Throws IllegalStateException with the given message when the condition is false.
 */
package app.foregroundtask;

public final class StateChecks {
  private StateChecks() {}

  public static void checkState(String message, boolean ok) {
    if (!ok) {
      throw new IllegalStateException(message);
    }
  }
}
