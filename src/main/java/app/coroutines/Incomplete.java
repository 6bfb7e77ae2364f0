/*
 * Contract for a state exposing a node list and an active flag.
 */
package app.coroutines;

import kotlinx.coroutines.NodeList;

public interface Incomplete {
  NodeList getList();

  boolean isActive();
}
