/*
 * Mutable battery snapshot. Numeric fields start at -1 and booleans at false, so a value that was
 * never filled in stays distinguishable from a real reading of zero. toJson emits the five numeric
 * readings. toJsonDetailed adds the plug and charging fields to that same object.
 */
package cn.jiguang.commons.cache;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfo {

    /**
     * A -1 that was never overwritten is passed through unchanged to both JSON forms and to
     * toString.
     */
    public int level = -1;
    public int scale = -1;
    public int status = -1;
    public int temperature = -1;
    public int voltage = -1;
    public boolean isCharging = false;
    public boolean isPlugged = false;
    public int plugged = -1;

    public BatteryInfo() {
    }

    public final JSONObject toJson() {
        JSONObject jo = new JSONObject();

        // The keys are constants and the values are ints or booleans. The checked exception is
        // therefore swallowed, and the object is returned with whatever keys were put before any
        // failure.
        try {
            jo.put("level", this.level);
            jo.put("scale", this.scale);
            jo.put("status", this.status);
            jo.put("voltage", this.voltage);
            jo.put("temperature", this.temperature);
        } catch (JSONException e) {
        }

        return jo;
    }

    public final JSONObject toJsonDetailed() {
        // Extends the fresh object that toJson returns rather than copying it, so the detailed
        // form holds eight keys: the five base ones plus plugged, isPlugged and isCharging.
        JSONObject jo = this.toJson();

        try {
            jo.put("plugged", this.plugged);
            jo.put("isPlugged", this.isPlugged);
            jo.put("isCharging", this.isCharging);
        } catch (JSONException e) {
        }

        return jo;
    }

    @Override
    public String toString() {
        // The prefix printed is JBatteryInfo, not the class name, so log searches must match that
        // text.
        return new StringBuilder("JBatteryInfo{level=").append(this.level).append(", scale=").append(this.scale)
                .append(", status=").append(this.status).append(", temperature=").append(this.temperature).append(", voltage=").append(this.voltage)
                .append(", isCharging=").append(this.isCharging).append(", isPlugged=").append(this.isPlugged).append(", plugged=").append(this.plugged).append('}').toString();
    }

}
