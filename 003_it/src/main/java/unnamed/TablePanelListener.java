/*
 * Listener a TablePanel hands to its toolbar; adds nothing to ToolbarListener.
 */
package unnamed;

public interface TablePanelListener extends ToolbarListener {

}
