package unnamed;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

/**
 * Shared renderer using the format and alignment of type 1 of the type registry; its public fields change
 * output for every table using it.
 */
public class StringFormatCellRenderer extends BaseCellRenderer{
	private static StringFormatCellRenderer instance=null;
	

	public Format outputFormatter=null;
	public int align;
	private StringFormatCellRenderer(){
        TypeDefinition cfg=TypeRegistry.getInstance().getType(1);
		this.outputFormatter=cfg.getFormatter();
		this.align=cfg.getAlignment();
		
	}

	public static synchronized StringFormatCellRenderer getInstance(){
		if(instance==null){
			instance= new StringFormatCellRenderer();
			
			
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
				// Values the formatter rejects are shown as they are, right-aligned.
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
