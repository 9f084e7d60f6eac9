/*
 * Pins the behaviour of several small helpers: the orientation name lookup, a value description
 * formatter, a set of registrar singletons used as value encoders, and the equality and text form
 * of a logging options value. Each test calls the static or singleton entry point directly and
 * checks the normal result and the failure on null or unsupported input.
 */
package app.foregroundtask;

import static org.junit.Assert.*;

import encoding.ValueEncoder;
import orientation.DeviceOrientation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {
  @Test
  public void orientationNames() {
    for (DeviceOrientation o : DeviceOrientation.values()) {
      // Each enum constant must map to exactly its own name, so a new constant passes here unless
      // the helper renames it.
      assertEquals(o.name(), ScreenOrientationKt.orientationName(o));
    }
    assertThrows(NullPointerException.class, () -> ScreenOrientationKt.orientationName(null));
  }

  @Test
  public void describeValue() {
    assertEquals("count value: 5", ValueExpression.describeValue(5, "count"));
    assertThrows(NullPointerException.class, () -> ValueExpression.describeValue(null, "count"));
  }

  @Test
  public void encodersRefuseEveryValue() {
    ValueEncoder[] encoders = {OneEntryRegistrar.INSTANCE, OneEntryAltRegistrar.INSTANCE,
        OneEntryAltTwoRegistrar.INSTANCE, ThreeEntryRegistrar.INSTANCE, ThreeEntryAltRegistrar.INSTANCE,
        FourEntryRegistrar.INSTANCE, FourEntryAltRegistrar.INSTANCE, FiveEntryRegistrar.INSTANCE,
        FiveEntryAltRegistrar.INSTANCE, FiveEntryAltTwoRegistrar.INSTANCE, SixEntryRegistrar.INSTANCE};
    for (ValueEncoder encoder : encoders) {
      // A boxed Long is passed with a null second argument; every encoder must throw, and the
      // message must name the rejected value's class so the failing type shows up.
      RuntimeException e = assertThrows(RuntimeException.class, () -> encoder.encode(4L, null));
      assertTrue(e.getMessage(), e.getMessage().contains("java.lang.Long"));
    }
  }

  @Test
  public void loggingOptions() {
    LoggingOptions a = new LoggingOptions("lib", 7);
    assertEquals(a, new LoggingOptions("lib", 7));
    assertEquals(a.hashCode(), new LoggingOptions("lib", 7).hashCode());
    assertNotEquals(a, new LoggingOptions("lib", 8));
    assertNotEquals(a, new LoggingOptions("other", 7));
    assertNotEquals(a, "lib");
    assertNotEquals(a.hashCode(), new LoggingOptions("lib", 8).hashCode());
    // The flag in the middle reads true for options built from only a name and a number, so it is
    // not taken from either argument.
    assertEquals("MLKitLoggingOptions{libraryName=lib, enableFirelog=true, firelogEventType=7}",
        a.toString());
  }
}
