// Stand-in for the string-builder helpers of Google Play services' internal package, which can't
// be had here; written from the calls in this project.
package com.google.android.gms.internal.play_billing;

public final class N0_2 {
  public static String l(StringBuilder sb, int i, String s) {
    return sb.append(i).append(s).toString();
  }

  public static StringBuilder m(int i, String prefix, String suffix) {
    return new StringBuilder(prefix).append(i).append(suffix);
  }

  public static StringBuilder o(String a, String b, String c) {
    return new StringBuilder(a).append(b).append(c);
  }
}
