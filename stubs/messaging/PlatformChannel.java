// Stand-in for the Flutter engine's method channel (a host that can't be had here): a call goes
// straight to the handler that the Dart side would set.
package messaging;

public class PlatformChannel {
  public interface Handler {
    void onCall(String method, Object arguments, Object callback);
  }

  private Handler handler;

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public void invoke(String method, Object arguments, Object callback) {
    Handler h = handler;
    if (h != null) {
      h.onCall(method, arguments, callback);
    }
  }
}
