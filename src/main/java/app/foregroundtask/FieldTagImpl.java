/*
 * Supplies a FieldTag value built in code rather than read from an annotation. annotationType
 * reports FieldTag, so callers can treat it like the declared annotation.
 */
package app.foregroundtask;

import java.lang.annotation.Annotation;

public final class FieldTagImpl implements FieldTag {
  private final int tag;
  private final TagEncoding encoding;

  public FieldTagImpl(int tag, TagEncoding encoding) {
    this.tag = tag;
    this.encoding = encoding;
  }

  @Override
  public int tag() {
    return tag;
  }

  @Override
  public TagEncoding encoding() {
    return encoding;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return FieldTag.class;
  }
}
