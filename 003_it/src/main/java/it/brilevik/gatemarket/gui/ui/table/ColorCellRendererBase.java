package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;

/**
 * cellrenderer di base per il cambiamento del colore delle celle nelle tabelle
 * questo CellRenderer, modifica il colore di background nelle righe alterne
*/
public class ColorCellRendererBase extends BaseCellRenderer {
	
	/**
	 * Only cells that would get the plain default background are striped. Cells with their own
	 * colour keep it. Row 0 counts as odd.
	 */
	protected Color getBackground(Object value, boolean selected, boolean focus, int row, int col, GTable table, TableRenderContext fs, RowController3 rd, Object id, String key, Component cmp){ 
		Color c = super.getBackground(value, selected, focus, row, col, table, fs, rd, id, key, cmp);
		if (c != null && c.equals(fs.getBackground()) && table.isAlternateRowColors()) {
			c = (row+1) % 2 == 0 ? 
					evenBackground(value, selected, focus, row, col, table, fs, rd, id, key, cmp) :
					oddBackground(value, selected, focus, row, col, table, fs, rd, id, key, cmp);
		}
		return c;
	}
	
	/**
	 * 
	 * @param value valore della cella
	 * @param row indice riga
	 * @param col indice colonna
	 * @param table tabella che viene renderizzata
	 * @param id  valore identificativo della riga
	 * @param key chiave colonna
	 * @param cmp componente di rendering
	 * @return colore
	 */
	protected Color evenBackground(Object value, boolean selected, boolean focus, int row, int col, GTable table, TableRenderContext fs, RowController3 rd, Object id, String key, Component cmp){
		// The UI defaults entry may be absent, in which case null is returned and no background is
		// set.
		return (Color)fs.getColorProperties().get("Table.BackgroundEven");
	}
	
	protected Color oddBackground(Object value, boolean selected, boolean focus, int row, int col, GTable table, TableRenderContext fs, RowController3 rd, Object id, String key, Component cmp){ 
		return (Color)fs.getColorProperties().get("Table.BackgroundOdd");
	}
}
