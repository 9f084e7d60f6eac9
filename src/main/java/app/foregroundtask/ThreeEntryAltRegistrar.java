package app.foregroundtask;

/**
 * Encoder for a three-field message. The descriptor calls run once, at class initialization.
 */
public final class ThreeEntryAltRegistrar implements encoding.ValueEncoder {
  public static final ThreeEntryAltRegistrar INSTANCE;

  static {
    INSTANCE = new ThreeEntryAltRegistrar();
    // Field descriptors for tags 1 to 3
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(1, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(2, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(3, TagEncoding.DEFAULT)));
  }

  @Override // encoding.ValueEncoder
  public final void encode(Object value, Object context) {
    // Always throws the error built from value. context is never read.
    throw shared.Util.encodingError(value);
  }
}
