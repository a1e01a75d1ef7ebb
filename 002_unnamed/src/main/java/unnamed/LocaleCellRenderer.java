/*
 * Formats cells through one shared renderer using the Format and alignment of view type 2 from
 * ViewConfigRegistry. Values the Format cannot handle are shown raw and left-aligned, and null
 * shows as empty text. Both getInstance and getInstanceForLocale return the same instance once it
 * exists, and the locale argument plays no part in building it.
 */
package unnamed;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LocaleCellRenderer extends BaseCellRenderer{
	private static LocaleCellRenderer instance=null;
	

	protected Format outputFormatter=null;
	/**
	 * The constructor replaces this RIGHT default with the configured alignment.
	 */
	private int align=DefaultTableCellRenderer.RIGHT;
	private LocaleCellRenderer(){
		this(Locale.getDefault());
	}
	private LocaleCellRenderer(Locale locale){
	    ViewConfig cfg=ViewConfigRegistry.getInstance().getTypeById(2);
		this.outputFormatter=cfg.getFormat();
		this.align=cfg.getAlignment();
	}
	public static synchronized LocaleCellRenderer getInstance(){
		if(instance==null){
			instance= new LocaleCellRenderer();	
		}
		return instance;
	}
	public static synchronized LocaleCellRenderer getInstanceForLocale(Locale locale){
		
		if(instance==null){
			instance= new LocaleCellRenderer(locale);	
		}
		return instance;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table,value, isSelected,
				hasFocus, row, column);
		if(value!=null)
			try{
				// Format.format throws IllegalArgumentException for types it cannot handle, which
				// sends the value to the raw left-aligned branch.
				String stringValue = outputFormatter.format(value);
				this.setHorizontalAlignment(align);
				this.setValue(stringValue);
			}catch (Exception e) {
				this.setHorizontalAlignment(DefaultTableCellRenderer.LEFT); 
				this.setValue(value);
			}
		else
			this.setValue("");
		
		
		return this;
	}

}
