/*
 * Plain mutable record of one cell's codes (cid, lac, mcc, mnc), its operator and oprName strings,
 * its network and radio types, and bsss. It has no logic beyond toString, which prints under the
 * label CellInfoResult.
 */
package cn.jiguang.commons.cache;

public final class CellInfo {

    /**
     * cid is a long while the other codes are ints, so it can hold values beyond the int range.
     */
    public long cid;
    public int lac;
    public int mcc;
    public int mnc;
    public String operator;
    public String oprName;
    public String networkType;
    public String radioType;
    public int bsss;

    @Override
    public final String toString() {
        return new StringBuilder("CellInfoResult{cid=").append(this.cid).append(", lac=").append(this.lac).append(", mcc=")
                .append(this.mcc).append(", mnc=").append(this.mnc).append(", operator='").append(this.operator).append("', oprName='").append(this.oprName)
                .append("', networkType='").append(this.networkType).append("', radioType='").append(this.radioType).append("', bsss='").append(this.bsss).append("'}").toString();
    }

}
