package shared;

public final class BackgroundTask {
  public boolean closed;
  // The task's method channel.
  public final Object channel;

  public BackgroundTask(Object channel) {
    this.channel = channel;
  }
}
