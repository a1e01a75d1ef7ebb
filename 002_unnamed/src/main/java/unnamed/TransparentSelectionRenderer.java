/*
 * Colours remit table cells by a per-row colour key read from the model's colorKeyField and looked
 * up in the appearance's colour properties: the key itself for the background, foregroundPrefix
 * plus the key for text. If the lookup finds no colour, or anything throws, the parent renderer's
 * colour is used; with no key or no colour map the cell stays white with black text. Selected
 * cells get the average of the row background and the parent's selection colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.TextCellRenderer;

public class TransparentSelectionRenderer extends TextCellRenderer {

	
	public static final double SELECTION_TRASPARENCY = 0.3;
	
	@Override
	protected Color getCellBackground(Object value, boolean isSelected,
			boolean isMargin, int row, int column, GTable configTable,
			TableRenderContext appear, RowController3 rowController, Object key,
			String colName, Component sourceComponent) {
		
		// White stays when there is no key or no map; only a lookup that returns null falls back
		// to the parent.
		Color color = Color.white;
		
		try{
			//estraggo dal modello il valore della colonna colore
			KeyedTableModel kmodel = (KeyedTableModel)configTable.getModel();
			// The row is found by its model key, so its colour follows the row whatever its view
			// position.
			Object keyId = kmodel.getValue(key, RemitTransactionReportingTool.colorKeyField);
			if(keyId!=null){
				Map map = appear.getColorProperties();
				if(map!=null){
					color = (Color)map.get(keyId);
				}
			}			
			//se non ho Background  uso quello di default
			if(color==null){
				color = super.getCellBackground(value, isSelected,	isMargin, row, column, configTable, appear, rowController, key, colName, sourceComponent);				
			}
		}catch(Exception ex){
			ex.printStackTrace();
			color = super.getCellBackground(value, isSelected,	isMargin, row, column, configTable, appear, rowController, key, colName, sourceComponent);
		}
		
		return color;
	}
	
	@Override
	protected Color getTextColor(Object value, boolean isSelected,
			boolean isMargin, int row, int column, GTable configTable,
			TableRenderContext appear, RowController3 rowController,
			Object key, String colName, Component sourceComponent) {
		
		Color color = Color.black;
		
		try{
			//estraggo dal modello il valore della colonna colore
			KeyedTableModel kmodel = (KeyedTableModel)configTable.getModel();
			Object keyId = kmodel.getValue(key, RemitTransactionReportingTool.colorKeyField);

			if(keyId!=null){
				Map map = appear.getColorProperties();
				if(map!=null){
					// Foreground entries sit under foregroundPrefix plus the key, e.g. key K is
					// read as foregroundPrefix+K, matching applyColorMaps.
					StringBuffer buff = new StringBuffer(RemitTransactionReportingTool.foregroundPrefix ).append(keyId) ;
					color = (Color)map.get(buff.toString());
				}
			}

			//se non ho Foreground  uso quello di default 
			if(color==null){
				color = super.getTextColor(value, isSelected,	isMargin, row, column, configTable, appear, rowController, key, colName, sourceComponent);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			color = super.getTextColor(value, isSelected,	isMargin, row, column, configTable, appear, rowController, key, colName, sourceComponent);
		}
		
		return color;
	}
	
	@Override
	protected Color getSelectedBackground(Object value, boolean isSelected,
			boolean isMargin, int row, int column, GTable configTable,
			TableRenderContext appear, RowController3 rowController,
			Object key, String colName, Component sourceComponent) {
		// The row's own colour is blended, so the selection tint keeps that colour visible.
		Color backColor = getCellBackground(value, isSelected, isMargin, 
		row, column, configTable, appear, rowController, key, colName, sourceComponent);
		Color selected = super.getSelectedBackground(value, isSelected, isMargin, 
				row, column, configTable, appear, rowController, key, colName, sourceComponent);
		return blend(backColor, selected);
	} 
	
	
	// media dei due colori
	private Color blend(Color c0, Color c1) {

	    // Each channel is the truncated midpoint of the two colours; e.g. background red 100 and
	    // selection red 201 give (int)(100 + 0.5*101) = 150, always within 0 to 255.
	    int r0=c1.getRed(); 
	    int g0=c1.getGreen();
	    int b0=c1.getBlue();
	    
	    int r1=c0.getRed();
	    int g1=c0.getGreen();
	    int b1=c0.getBlue();
	    
	    int a0 = 0;
	    
	    return new Color((int)(r1 + 0.5*(r0 - r1 + a0)),(int)(g1 + 0.5*(g0 - g1 + a0)),(int)(b1 + 0.5*(b0 - b1 + a0)));
	}
}
