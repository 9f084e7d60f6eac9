/*
 * Maps each of the four DeviceOrientation constants to its name string after the parameter check;
 * any other constant throws NoBranchMatchedException.
 */
package app.foregroundtask;

public abstract class ScreenOrientationKt {
  public static final String orientationName(orientation.DeviceOrientation deviceOrientation) {
    checks.Checks.checkParameter(deviceOrientation, "<this>");
    switch (deviceOrientation) {
      case PORTRAIT_UP:
        return "PORTRAIT_UP";
      case PORTRAIT_DOWN:
        return "PORTRAIT_DOWN";
      case LANDSCAPE_LEFT:
        return "LANDSCAPE_LEFT";
      case LANDSCAPE_RIGHT:
        return "LANDSCAPE_RIGHT";
      default:
        throw new errors.NoBranchMatchedException();
    }
  }
}
