/*
 * Callback WindowTiler calls with each window's ordinal and its chosen x, y position.
 */
package unnamed;

public interface WindowPlacementListener {
   public void placeWindow(int windowOrd, int x, int y);
}
