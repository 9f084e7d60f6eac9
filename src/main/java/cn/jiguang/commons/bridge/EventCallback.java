/*
 * A listener for one event, given an int code, an action, a Bundle and extra arguments.
 */
package cn.jiguang.commons.bridge;

import android.content.Context;
import android.os.Bundle;

public interface EventCallback {
    Object onEvent(Context context, int event, String action, Bundle data, Object... args);
}
