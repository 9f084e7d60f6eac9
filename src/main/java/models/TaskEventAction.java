/*
 * Pairs a task event type with its interval value; both fields are immutable.
 */
package models;

public final class TaskEventAction {
  public final TaskEventType type;
  public final long interval;

  public TaskEventAction(TaskEventType type, long interval) {
    this.type = type;
    this.interval = interval;
  }
}
