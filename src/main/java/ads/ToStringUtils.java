/*
 * Writes into the caller's StringBuilder and returns nothing, so successive calls build on the
 * same builder.
 */
package ads;

public final class ToStringUtils {
    /**
     * Appends a value, its closing quote and the text that opens the next field.
     */
    public static void appendField(StringBuilder sb, String value, char quote, String next) {
        sb.append(value);
        sb.append(quote);
        sb.append(next);
    }
}
