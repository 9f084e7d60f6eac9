/*
 * Immutable pair of a library name and an event type, compared and hashed by both fields. A null
 * libraryName makes equals and hashCode throw NullPointerException.
 */
package app.foregroundtask;

public final class LoggingOptions {
  public final String libraryName;
  public final int firelogEventType;

  public LoggingOptions(String libraryName, int firelogEventType) {
    this.libraryName = libraryName;
    this.firelogEventType = firelogEventType;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof LoggingOptions)) {
      return false;
    }
    LoggingOptions loggingOptions = (LoggingOptions) obj;
    return this.libraryName.equals(loggingOptions.libraryName)
        && this.firelogEventType == loggingOptions.firelogEventType;
  }

  @Override
  public final int hashCode() {
    // 1231 is the hash of Boolean true, mixed in for a flag that is never stored and that toString
    // always prints as true.
    return ((((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ 1231) * 1000003)
        ^ this.firelogEventType;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("MLKitLoggingOptions{libraryName=");
    sb.append(this.libraryName);
    sb.append(", enableFirelog=true, firelogEventType=");
    sb.append(this.firelogEventType);
    sb.append("}");
    return sb.toString();
  }
}
