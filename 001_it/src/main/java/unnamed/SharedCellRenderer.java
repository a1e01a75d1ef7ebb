/*
 * Renders table cells through one shared instance that returns itself as the cell component.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import java.awt.Component;

import javax.swing.JTable;

/**
 * <p>Description: Shared (singleton) cell renderer used to render a table cell.</p>
 *
 */
public class SharedCellRenderer extends BaseCellRenderer {
  
	private static SharedCellRenderer instance;

  protected SharedCellRenderer() {}  
	
	/**
	 * Creates the single instance on first use; synchronized so concurrent first calls cannot
	 * build two.
	 */
	public static synchronized SharedCellRenderer getInstance() {
		if (instance == null) {
			instance = new SharedCellRenderer();
		}
		return instance;
	}
  
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Returns itself after the base class has configured it, so every cell of every table shares
    // this one component.
    return this;
  }
  
}
