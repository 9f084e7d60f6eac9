/*
 * An unchecked exception with no message and no cause.
 */
package errors;

public class NoBranchMatchedException extends RuntimeException {
  public NoBranchMatchedException() {}
}
