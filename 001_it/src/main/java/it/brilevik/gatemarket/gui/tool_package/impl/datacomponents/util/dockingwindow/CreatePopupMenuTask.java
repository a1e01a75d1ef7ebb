package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import javax.swing.JPopupMenu;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.WindowPopupMenuFactory;

/**
 * A task for creating the popup menu for a docking window (using the given
 * factory).
 *
 * @see net.infonode.docking.WindowPopupMenuFactory#createPopupMenu(DockingWindow)
 */
final class CreatePopupMenuTask implements Runnable {
	
    /**
     * the array of JPopupMenu that represents the targeted menu.
     */
	final JPopupMenu[] target;
    /**
     * the WindowPopupMenuFactory that represents the associated 
     * WindowPopupMenuFactory.
     */
	final WindowPopupMenuFactory factory;
    /**
     * the DockingWindow that is tied to the menu.
     */
	final DockingWindow window;

    /**
     * Constructs CreatePopupMenuTask.
     * @param popupMenu the JPopupMenu that represents the targeted menu.
     * @param factory the WindowPopupMenuFactory that represents the associated
     * WindowPopupMenuFactory.
     * @param window the DockingWindow that is tied to the menu.
     */
    CreatePopupMenuTask(JPopupMenu[] popupMenu, WindowPopupMenuFactory factory, DockingWindow window) {
        this.target = popupMenu;
        this.factory = factory;
        this.window = window;
    }

    /**
     * The menu built by the factory is returned through slot 0 of the caller's array; the array
     * needs at least one element.
     */
    public void run() {
        target[0] = factory.createPopupMenu(window);
    }
}
