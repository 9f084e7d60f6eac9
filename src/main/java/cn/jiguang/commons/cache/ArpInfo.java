/*
 * Plain mutable holder for six string fields describing one address entry. toString prints them in
 * the order ip, mac, device, state, hwType, flags, and shows any unset field as null.
 */
package cn.jiguang.commons.cache;

public final class ArpInfo {

    public String hwType;
    public String flags;
    public String mac;
    public String state;
    public String ip;
    public String device;

    @Override
    public final String toString() {
        return new StringBuilder("ArpInfo{ip='").append(this.ip).append("', mac='").append(this.mac).append("', device='")
                .append(this.device).append("', state='").append(this.state).append("', hwType='").append(this.hwType).append("', flags='").append(this.flags).append("'}").toString();
    }

}
