/*
 * Static helpers: a map holding one annotation, a field descriptor that wraps such a map
 * read-only, and the error raised when no encoder fits a value.
 */
package shared;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class Util {
  private Util() {}

  public static final class FieldDescriptor {
    public final Map<Class<?>, Annotation> properties;

    FieldDescriptor(Map<Class<?>, Annotation> properties) {
      this.properties = properties;
    }
  }

  public static Map<Class<?>, Annotation> annotationMap(Class<?> type, Annotation annotation) {
    return Collections.singletonMap(type, annotation);
  }

  public static FieldDescriptor fieldDescriptor(Map<Class<?>, Annotation> properties) {
    // The map is wrapped, not copied, so later changes to the source map still show through the
    // descriptor.
    return new FieldDescriptor(Collections.unmodifiableMap(properties));
  }

  public static RuntimeException encodingError(Object value) {
    return new IllegalArgumentException("No encoder for type " + value.getClass().getName());
  }
}
