package app.foregroundtask;

public final class OneEntryAltTwoRegistrar implements encoding.ValueEncoder {
  public static final OneEntryAltTwoRegistrar INSTANCE;

  static {
    INSTANCE = new OneEntryAltTwoRegistrar();
    // Field descriptor for tag 1
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(1, TagEncoding.DEFAULT)));
  }

  @Override // encoding.ValueEncoder
  public final void encode(Object value, Object context) {
    // Always throws the error built from value, so nothing is encoded. context is ignored.
    throw shared.Util.encodingError(value);
  }
}
