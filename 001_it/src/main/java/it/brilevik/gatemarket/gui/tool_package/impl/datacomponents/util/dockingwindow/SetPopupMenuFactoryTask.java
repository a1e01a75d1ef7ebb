package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.WindowPopupMenuFactory;

/**
 * A task for setting the popup menu factory.
 */
final class SetPopupMenuFactoryTask implements Runnable {
	/**
     * the DockingWindow to set on.
     */
	final DockingWindow window;
    /**
     * the factory to set.
     */
	final WindowPopupMenuFactory factory;

    /**
     * Constructs SetPopupMenuFactoryTask.
     * @param w the DockingWindow to set on.
     * @param factory the factory to set.     
     */
    SetPopupMenuFactoryTask(DockingWindow w, WindowPopupMenuFactory factory) {
        this.window = w;
        this.factory = factory;
    }

    /**
     * The factory is applied only when this runs; until then the window keeps its previous popup
     * menu factory.
     */
    public void run() {
        window.setPopupMenuFactory(factory);
    }
}
