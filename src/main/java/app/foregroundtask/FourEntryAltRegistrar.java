/*
 * Creates a shared instance and, when the class loads, builds four field descriptors for tags 1 to
 * 4 with DEFAULT encoding, discarding each. encode always throws the error shared.Util builds from
 * the value.
 */
package app.foregroundtask;

public final class FourEntryAltRegistrar implements encoding.ValueEncoder {
  public static final FourEntryAltRegistrar INSTANCE;

  static {
    // No instance fields exist, so this one instance is shared.
    INSTANCE = new FourEntryAltRegistrar();
    // Field descriptors for tags 1 to 4
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(1, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(2, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(3, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(4, TagEncoding.DEFAULT)));
  }

  @Override // encoding.ValueEncoder
  public final void encode(Object value, Object context) {
    // Always throws the error built from value. context is never read.
    throw shared.Util.encodingError(value);
  }
}
