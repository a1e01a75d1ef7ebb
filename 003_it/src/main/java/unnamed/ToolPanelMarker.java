/*
 * Declares nothing beyond what it inherits from TablePanelListener.
 */
package unnamed;

public interface ToolPanelMarker extends TablePanelListener {
}
