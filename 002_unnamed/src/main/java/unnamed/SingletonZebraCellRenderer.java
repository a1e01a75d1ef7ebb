/*
 * Wraps ZebraCellRenderer in one lazily created shared instance that centres every cell's contents
 * after the superclass has painted it.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * 
 * Simple Singleton Zebra Table Cell Renderer.
 * 
 */
public class SingletonZebraCellRenderer
	extends ZebraCellRenderer {

	private static SingletonZebraCellRenderer instance = null;
	private Component component;

	private SingletonZebraCellRenderer() {
		super();
	}

	/*
	 * Singleton
	 */
	public static SingletonZebraCellRenderer getInstance() {
		if (instance == null) {
			instance = new SingletonZebraCellRenderer();

		}
		return instance;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
		// A null from the superclass is passed through as null; otherwise this renderer is
		// returned, after centring.
		component =
			super
				.getTableCellRendererComponent(
					table,
					value,
					isSelected,
					hasFocus,
					row,
					column);
		if (component == null) {
			return null;
		}
		// Set on every call because the shared instance paints every cell.
		this.setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}
