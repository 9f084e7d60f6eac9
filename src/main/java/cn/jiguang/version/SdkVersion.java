/*
 * Constants for this SDK's version name and numeric version code.
 */
package cn.jiguang.version;

public final class SdkVersion {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 100;
}
