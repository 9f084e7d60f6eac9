/*
 * Callback type with one method that takes each events.Event it is handed.
 */
package app.foregroundtask;

public interface EventListener {
  void onEvent(events.Event event);
}
