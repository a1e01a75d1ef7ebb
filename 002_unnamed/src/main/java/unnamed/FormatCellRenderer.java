/*
 * Formats cells through one shared renderer using the Format and alignment of view type 1 from
 * ViewConfigRegistry, read when the instance is first built. Values that the Format rejects are
 * shown raw and right-aligned, and null shows as empty text.
 */
package unnamed;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FormatCellRenderer extends BaseCellRenderer{
	private static FormatCellRenderer instance=null;
	

	public Format outputFormatter=null;
	public int align;
	private FormatCellRenderer(){
        ViewConfig cfg=ViewConfigRegistry.getInstance().getTypeById(1);
		this.outputFormatter=cfg.getFormat();
		this.align=cfg.getAlignment();
		
	}

	public static synchronized FormatCellRenderer getInstance(){
		if(instance==null){
			instance= new FormatCellRenderer();
			
			
		}
		return instance;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table,value, isSelected,
				hasFocus, row, column);
		Component component=this;
		
		if(value!=null)
			try{
				// Format.format throws IllegalArgumentException for types it cannot handle; the
				// catch then shows the value itself.
				String stringValue = outputFormatter.format(value);
				this.setHorizontalAlignment(align);
				this.setValue(stringValue);
			}catch (Exception e) {
				this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);					
				this.setValue( value);
			}
		else
			this.setValue("");
		
		
		return component;
	}

}
