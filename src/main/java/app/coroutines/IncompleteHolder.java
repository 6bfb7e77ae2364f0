/*
 * Holds one Incomplete state in a final field set at construction.
 */
package app.coroutines;

public final class IncompleteHolder {
  public final Incomplete state;

  public IncompleteHolder(Incomplete state) {
    this.state = state;
  }
}
