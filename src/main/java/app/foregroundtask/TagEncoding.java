/*
 * An enum with the single constant DEFAULT, which is the type of FieldTag's encoding.
 */
package app.foregroundtask;

public enum TagEncoding {
  DEFAULT
}
