/*
 * Forwards to the app Context held by ContextHolder; getInstance and getContext both return that
 * same Context.
 */
package cn.jiguang.commons.cache;

import android.content.Context;

import cn.jiguang.context.ContextHolder;

public final class AppContextProvider {
    public static Context getContext() {
        return ContextHolder.getAppContext();
    }

    public static Context getInstance() {
        return getContext();
    }
}
