package cn.jiguang.commons.cache;

import java.util.regex.Pattern;

public final class ValidationUtils {
    private static final Pattern PACKAGE = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)+");

    /**
     * A well-formed package name: two or more dotted Java identifiers.
     */
    public static boolean isValidPackage(String name) {
        return name != null && PACKAGE.matcher(name).matches();
    }
}
