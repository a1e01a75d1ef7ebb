/*
 * Callbacks a tab popup menu invokes: close one, close the others, or close all.
 */
package unnamed;

public interface TabMenuActions {
    void close();
    void closeAll();
    void closeOthers();
}
