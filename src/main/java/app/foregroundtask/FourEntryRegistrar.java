package app.foregroundtask;

/**
 * Encoder for a four-field message. The four descriptor calls run once, during class
 * initialization.
 */
public final class FourEntryRegistrar implements encoding.ValueEncoder {
  public static final FourEntryRegistrar INSTANCE;

  static {
    INSTANCE = new FourEntryRegistrar();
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
