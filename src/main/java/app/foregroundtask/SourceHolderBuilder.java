/*
 * Holds one mutable public Source reference, which is null until it is assigned.
 */
package app.foregroundtask;

public final class SourceHolderBuilder {
  public Source source;
}
