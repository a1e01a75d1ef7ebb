/*
 * Tab closing actions invoked by the tab context menu's three items.
 */
package unnamed;

public interface TabActions {
    void close();
    void closeAll();
    void closeAllButThis();
}
