/*
 * Sets or clears a view's tooltip. From API 26 the platform call does it. Below that, a pending
 * handler for this view is dropped first; non-empty text then creates a new handler.
 */
package app.foregroundtask;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public abstract class ViewTooltipHelper {
  public static void setTooltip(View view, CharSequence charSequence) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      widget.TooltipApi26.setTooltipText(view, charSequence);
      return;
    }
    widget.TooltipHandler pending = widget.TooltipHandler.pending;
    if (pending != null && pending.anchor == view) {
      widget.TooltipHandler.setPending(null);
    }
    if (!TextUtils.isEmpty(charSequence)) {
      new widget.TooltipHandler(view, charSequence);
      return;
    }
    widget.TooltipHandler active = widget.TooltipHandler.active;
    if (active != null && active.anchor == view) {
      active.hide();
    }
    // Empty or null text hides any tooltip shown for this view and removes its long-press and
    // hover listeners, so nothing can show it again.
    view.setOnLongClickListener(null);
    view.setLongClickable(false);
    view.setOnHoverListener(null);
  }
}
