/*
 * Runs one refresh: it fetches the config JSON, copies sign and three numbers into
 * ActiveConfigManager, stamps the current time and saves the state.
 */
package cn.jiguang.commons.cache;

import org.json.JSONObject;

/**
 * Asks the server for the active config and keeps what its data says.
 */
public final class ActiveConfigTask implements Runnable {
    @Override
    public void run() {
        JSONObject data = ActiveConfigManager.getConfigJson(ActiveConfigManager.getActiveConfig());
        // When there is no data, the stored values and the last time stay as they were, so the
        // next interval check still measures from the old time.
        if (data == null) {
            return;
        }
        ActiveConfigManager.setSign(data.optString("sign"));
        // A missing al_idx keeps the current index; a missing req_gap falls back to 43200 and a
        // missing t_interval to 172800.
        ActiveConfigManager.setAlIndex(data.optInt("al_idx", ActiveConfigManager.getAlIndex()));
        ActiveConfigManager.setReqGap(data.optLong("req_gap", 43200));
        ActiveConfigManager.setTInterval(data.optLong("t_interval", 172800));
        ActiveConfigManager.setLastTime(System.currentTimeMillis());
        // Saving comes after every setter, so the saved state includes all of the new values.
        ActiveConfigManager.saveState();
    }
}
