/*
 * A runtime-retained annotation that carries an int tag and a TagEncoding.
 */
package app.foregroundtask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldTag {
  int tag();

  TagEncoding encoding();
}
