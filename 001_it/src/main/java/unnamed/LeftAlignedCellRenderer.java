/*
 * Lazily created shared renderer that paints each cell as its parent renderer does, then forces
 * left horizontal alignment and returns itself as the cell component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class LeftAlignedCellRenderer extends SharedCellRenderer {
	
	private static LeftAlignedCellRenderer instance2=null;
	
	private Component component;
	

	private LeftAlignedCellRenderer(){
	}
	
	public static SharedCellRenderer getInstance(){
		// The instance is created on the first call, and every later call returns that same
		// object.
		if(instance2==null){instance2=new LeftAlignedCellRenderer();}
		
		return instance2;
		
	}
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// Applied after the parent call so that the cell stays left aligned whatever alignment the
		// parent set.
		this.setHorizontalAlignment(SwingConstants.LEFT);
		
		return this;
	}
}
