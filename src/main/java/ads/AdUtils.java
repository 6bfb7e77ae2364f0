/*
 * Has no fields or methods of its own.
 */
package ads;

public final class AdUtils {}
