package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.util.Direction;

/**
 * A task for splitting a DockingWindow.
 * @see net.infonode.docking.DockingWindow#split(DockingWindow, Direction, float)
 */
final class SplitTask implements Runnable {
    /**
     * holder for the SplitWindow resulting from the split.
     */
	final SplitWindow[] result;
    /**
     * the main DockingWindow to split.
     */
	final DockingWindow window;
    /**
     * the other DockingWindow used in the split.
     */
	final DockingWindow other;
    /**
     * the Direction of the split.
     * @see net.infonode.util.Direction
     */
	final Direction direction;
    /**
     * the weight of the split.
     */
	final float weight;

    /**
     * Constructs SplitTask.
     * @param original holder for the SplitWindow resulting from the split.
     * @param window the main DockingWindow to split.
     * @param other the other DockingWindow used in the split.
     * @param direction the Direction of the split.
     * @param weight the weight of the split.
     */
    SplitTask(SplitWindow[] original, DockingWindow window, 
              DockingWindow other, Direction direction, 
              float weight) {
        this.result = original;
        this.window = window;
        this.other = other;
        this.direction = direction;
        this.weight = weight;
    }

    /**
     * Slot 0 of the caller's array receives the split window, since run() cannot return it; the
     * array needs at least one element. The weight is passed to split unchanged, so any range
     * check is left to the docking library.
     */
    public void run() {
        result[0] = window.split(other, direction, weight);
    }
}
