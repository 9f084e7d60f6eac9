/*
 * Sets up a singleton and, during class loading, builds five DEFAULT-encoded field descriptors
 * tagged 1 to 5 without keeping them. Calling encode on it always ends in the exception
 * shared.Util derives from the value.
 */
package app.foregroundtask;

public final class FiveEntryRegistrar implements encoding.ValueEncoder {
  public static final FiveEntryRegistrar INSTANCE;

  static {
    // A single instance is enough because the class has no fields of its own.
    INSTANCE = new FiveEntryRegistrar();
    // Field descriptors for tags 1 to 5
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(1, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(2, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(3, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(4, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(5, TagEncoding.DEFAULT)));
  }

  @Override // encoding.ValueEncoder
  public final void encode(Object value, Object context) {
    // Always throws the error built from value. context is never read.
    throw shared.Util.encodingError(value);
  }
}
