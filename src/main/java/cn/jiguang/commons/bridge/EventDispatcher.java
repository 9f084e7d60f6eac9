package cn.jiguang.commons.bridge;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
    private static final List<EventCallback> callbacks = new CopyOnWriteArrayList<EventCallback>();

    public static void addCallback(EventCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Hands the event to every callback in the order they were added and returns the first
     * non-null result.
     */
    public static Object dispatch(Context context, int event, String action, Bundle data, Object... args) {
        Object result = null;
        for (EventCallback callback : callbacks) {
            Object answer = callback.onEvent(context, event, action, data, args);
            if (result == null) {
                result = answer;
            }
        }
        return result;
    }
}
