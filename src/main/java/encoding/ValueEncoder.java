/*
 * A callback that encodes one value with a given context object.
 */
package encoding;

public interface ValueEncoder {
  void encode(Object value, Object context);
}
