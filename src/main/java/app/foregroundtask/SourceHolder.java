/*
 * Holds the source read from a builder once, at construction.
 */
package app.foregroundtask;

public final class SourceHolder {
  public final Source source;

  public SourceHolder(SourceHolderBuilder builder) {
    this.source = builder.source;
  }
}
