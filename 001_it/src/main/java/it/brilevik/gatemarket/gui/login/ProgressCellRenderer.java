/*
 * Table cell renderer that draws an int[] cell as a progress bar and a null cell as an empty
 * label.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ProgressCellRenderer extends JProgressBar
	implements TableCellRenderer {

	int[] values;

	JLabel labelNull= new JLabel();
		
	public ProgressCellRenderer() {
	}
		
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
	
		// The array holds a zero-based position and a total, so {2, 5} draws 3 of 5.
		if(value!=null) {
			this.values= (int[])value;
			this.setMaximum(this.values[1]);
			this.setValue(this.values[0]+1);
			return this;
		}
		else
			return this.labelNull;
	}

	/**
	 * These no-op overrides, usual for a renderer that is only stamped onto the table, skip layout
	 * and repaint work for each cell.
	 */
	public void validate() {}		
		
	public void revalidate() {
		// Do nothing!
	}
		
	public void repaint(long tm, int x, int y, int width, int height) {
		// Do nothing!
	}

	public void repaint(Rectangle rectangle) {}
			
	public void firePropertyChange(String propertyName,
		boolean oldValue,
		boolean newValue) {
			
		// Do nothing!
	}
	
}
