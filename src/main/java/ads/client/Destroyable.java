/*
 * Single-method interface whose destroy call takes no arguments and returns nothing.
 */
package ads.client;

public interface Destroyable {
   void destroy();
}
