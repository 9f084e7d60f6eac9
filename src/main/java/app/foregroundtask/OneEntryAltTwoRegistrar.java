package app.foregroundtask;

public final class OneEntryAltTwoRegistrar implements encoding.ValueEncoder {
  public static final OneEntryAltTwoRegistrar INSTANCE;

  static {
    INSTANCE = new OneEntryAltTwoRegistrar();
    // Field descriptor for tag 1
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(1, TagEncoding.DEFAULT)));
  }

  @Override // encoding.ValueEncoder
  public final void encode(Object obj, Object obj2) {
    // Always throws the error built from obj, so nothing is encoded. obj2 is ignored.
    throw shared.Util.encodingError(obj);
  }
}
