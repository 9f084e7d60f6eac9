/*
 * An immutable holder for a foreground task's options: one event action, five boolean flags, and
 * one Boolean that stays null when it was never set.
 */
package models;

public final class TaskOptions {
  public final TaskEventAction eventAction;
  public final boolean autoRunOnBoot;
  public final boolean autoRunOnMyPackageReplaced;
  public final boolean allowWakeLock;
  public final boolean allowWifiLock;
  public final boolean allowAutoRestart;
  // Null when never set.
  public final Boolean stopWithTask;

  /**
   * Stores every argument as given, with no checks, so eventAction may also be null.
   */
  public TaskOptions(TaskEventAction eventAction, boolean autoRunOnBoot, boolean autoRunOnMyPackageReplaced,
      boolean allowWakeLock, boolean allowWifiLock, boolean allowAutoRestart, Boolean stopWithTask) {
    this.eventAction = eventAction;
    this.autoRunOnBoot = autoRunOnBoot;
    this.autoRunOnMyPackageReplaced = autoRunOnMyPackageReplaced;
    this.allowWakeLock = allowWakeLock;
    this.allowWifiLock = allowWifiLock;
    this.allowAutoRestart = allowAutoRestart;
    this.stopWithTask = stopWithTask;
  }
}
