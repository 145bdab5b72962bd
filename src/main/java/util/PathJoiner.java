package util;

/**
 * Joins path pieces into one string.
 */
public final class PathJoiner {
    public static String join(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
