package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import java.awt.Font;

import net.infonode.docking.DockingWindow;

/**
 * A task for setting a DockingWindow's font.
 */
final class SetFontTask implements Runnable {
    /**
     * the DockingWindow to set on.
     */
	final DockingWindow window;

	/**
     * the new font to set.
     */
	final Font font;

    /**
     * Constructs SetFontTask.
     * @param window the DockingWindow to set on.
     * @param font the new font to set. 
     */
    SetFontTask(DockingWindow window, Font font) {
        this.window = window;
        this.font = font;
    }

    /**
     * The font is applied only when the task runs.
     */
    public void run() {
        window.setFont(font);
    }
}
