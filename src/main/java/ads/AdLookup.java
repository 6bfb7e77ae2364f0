/*
 * Declares a lookup of an ad response from a zone number and a placement string.
 */
package ads;

public interface AdLookup {
    AdResponse lookup(int zone, String placement);
}
