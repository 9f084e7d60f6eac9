/*
 * Checks that the tooltip helper sets the platform tooltip text on current versions and uses a
 * handler-driven popup on older ones. The older path is shown by a long press or a mouse hover.
 * Setting empty or null text must dismiss whatever is showing or waiting and stop further
 * triggers.
 */
package app.foregroundtask;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import widget.TooltipHandler;

@RunWith(RobolectricTestRunner.class)
public class ViewTooltipHelperTest {
  /**
   * The view is set as the content of a started activity so it is attached to a window, which long
   * press and hover handling need.
   */
  private View attachedView() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    View view = new View(activity);
    activity.setContentView(view);
    return view;
  }

  @Test
  public void platformTooltipIsSetAndCleared() {
    View view = attachedView();
    ViewTooltipHelper.setTooltip(view, "tip");
    assertEquals("tip", view.getTooltipText());
    ViewTooltipHelper.setTooltip(view, null);
    assertNull(view.getTooltipText());
  }

  // Only SDK 35 runs here, so the version the code reads is lowered for the older path.
  @Test
  public void olderPathShowsOnLongPressAndEmptyTextClears() {
    View view = attachedView();
    int sdk = Build.VERSION.SDK_INT;
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
    try {
      ViewTooltipHelper.setTooltip(view, "tip");
      assertTrue(view.performLongClick());
      assertSame(view, TooltipHandler.active.anchor);
      // Empty text counts as clearing: the active popup is removed and long clicks are turned off,
      // so a later long press is not consumed.
      ViewTooltipHelper.setTooltip(view, "");
      assertNull(TooltipHandler.active);
      assertFalse(view.isLongClickable());
      assertFalse(view.performLongClick());

      // A hover from a mouse source schedules a pending popup instead of showing one at once;
      // clearing must cancel it, and a further hover must not schedule a new one.
      MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 0, 0, 0);
      hover.setSource(InputDevice.SOURCE_MOUSE);
      ViewTooltipHelper.setTooltip(view, "tip");
      view.dispatchGenericMotionEvent(hover);
      assertSame(view, TooltipHandler.pending.anchor);
      ViewTooltipHelper.setTooltip(view, null);
      assertNull(TooltipHandler.pending);
      view.dispatchGenericMotionEvent(hover);
      assertNull(TooltipHandler.pending);
    } finally {
      // Restores the real level even when an assertion fails, so later tests see the true SDK.
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }
}
