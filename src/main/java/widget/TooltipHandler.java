/*
 * Shows a popup tooltip for a view on a long press, or after the pointer has hovered for the
 * long-press timeout. Two static slots hold at most one queued hover show and one open popup
 * across all handlers. setPending swaps the queued show, show clears the queue and closes the open
 * popup before opening its own, and hide clears the open slot.
 */
package widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The tooltip for views before API 26: shown on a long press or a resting hover. */
public final class TooltipHandler implements View.OnLongClickListener, View.OnHoverListener {
  // The handler whose hover show is queued, and the one whose popup is showing.
  public static TooltipHandler pending;
  public static TooltipHandler active;

  public final View anchor;
  private final CharSequence text;
  private final Runnable showRunnable = this::show;
  private PopupWindow popup;

  public TooltipHandler(View anchor, CharSequence text) {
    this.anchor = anchor;
    this.text = text;
    anchor.setOnLongClickListener(this);
    anchor.setOnHoverListener(this);
  }

  public static void setPending(TooltipHandler handler) {
    if (pending != null) {
      // The previous handler's queued show is cancelled first, so only one delayed show can be
      // pending at a time.
      pending.anchor.removeCallbacks(pending.showRunnable);
    }
    pending = handler;
    if (handler != null) {
      handler.anchor.postDelayed(handler.showRunnable, ViewConfiguration.getLongPressTimeout());
    }
  }

  @Override
  public boolean onLongClick(View v) {
    show();
    // Returning true consumes the long press.
    return true;
  }

  @Override
  public boolean onHover(View v, MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_HOVER_MOVE) {
      // A move queues a show only when this handler is neither shown nor queued, so further moves
      // do not restart the delay.
      if (active != this && pending != this) {
        setPending(this);
      }
    } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
      if (pending == this) {
        setPending(null);
      }
      if (active == this) {
        hide();
      }
    }
    // Returning false leaves hover events to the view's own handling.
    return false;
  }

  private void show() {
    // Clears this handler from the queue, so a long press also cancels its delayed hover show.
    if (pending == this) {
      setPending(null);
    }
    if (active != null) {
      active.hide();
    }
    TextView view = new TextView(anchor.getContext());
    view.setText(text);
    popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.showAsDropDown(anchor);
    active = this;
  }

  public void hide() {
    if (popup != null) {
      popup.dismiss();
      popup = null;
    }
    if (active == this) {
      active = null;
    }
  }
}
