/*
 * Sets a view's tooltip through the platform method added in API 26.
 */
package widget;

import android.view.View;

public final class TooltipApi26 {
  private TooltipApi26() {}

  public static void setTooltipText(View view, CharSequence text) {
    view.setTooltipText(text);
  }
}
