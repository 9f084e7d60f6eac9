/*
 * The task event kinds, each with a fixed integer code from 1 to 3.
 */
package models;

public enum TaskEventType {
  NOTHING(1),
  ONCE(2),
  REPEAT(3);

  private final int value;

  TaskEventType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
