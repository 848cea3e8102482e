/*
 * Null-tolerant string checks, a splitter that breaks evaluator text on operators, and access to
 * one static builder shared across the process.
 */
package ed;

/**
 * Plain string tests and one shared builder.
 */
public final class StringUtils {
    // Shared by every caller and not thread-safe; callers clear it before and after use.
    private static final StringBuilder BUILDER = new StringBuilder();

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank because trim removes every character up to U+0020.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Splits an evaluator on runs of comparison/logic operators and whitespace, dropping empty
     * parts: "x>=0.5&&x<2" gives ["x", "0.5", "x", "2"].
     */
    public static String[] split(String s) {
        if (s == null) {
            return new String[0];
        }
        // Leading separators are stripped first because String.split would otherwise yield an
        // empty first element; split already drops trailing empty parts. For example, ">=5"
        // becomes "5" and gives ["5"].
        String trimmed = s.replaceAll("^[<>=!&|\\s]+", "");
        // Input made only of operators, such as "&&", is empty at this point and gives an empty
        // array rather than [""].
        if (trimmed.isEmpty()) {
            return new String[0];
        }
        return trimmed.split("[<>=!&|\\s]+");
    }

    public static StringBuilder getBuilder() {
        return BUILDER;
    }
}
