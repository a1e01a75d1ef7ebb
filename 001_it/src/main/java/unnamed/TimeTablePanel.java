/*
 * Panel that shows only a fixed placeholder label; the constructor reads the tool id through the
 * owner, so the owner must be non-null.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Placeholder panel.
 *
 */
public class TimeTablePanel
    extends JPanel {

	private AdminToolFrame owner;
	private String toolId;
	
  public TimeTablePanel(AdminToolFrame p_owner) {
		owner = p_owner;
		toolId = owner.getTool().getToolUnit().getToolId();
		add(new JLabel("Time Table TODO"));
  }
}
