/*
 * Creates one shared instance and, while the class initialises, builds six field descriptors for
 * tags 1 to 6, each with DEFAULT encoding, and keeps none of them. encode throws on every call,
 * using the error shared.Util derives from the value.
 */
package app.foregroundtask;

public final class SixEntryRegistrar implements encoding.ValueEncoder {
  public static final SixEntryRegistrar INSTANCE;

  static {
    // The class carries no per-instance data, so this single instance is shared by all callers.
    INSTANCE = new SixEntryRegistrar();
    // Field descriptors for tags 1 to 6
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(1, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(2, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(3, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(4, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(5, TagEncoding.DEFAULT)));
    shared.Util.fieldDescriptor(shared.Util.annotationMap(FieldTag.class, new FieldTagImpl(6, TagEncoding.DEFAULT)));
  }

  @Override // encoding.ValueEncoder
  public final void encode(Object value, Object context) {
    // Always throws the error built from value. context is never read.
    throw shared.Util.encodingError(value);
  }
}
