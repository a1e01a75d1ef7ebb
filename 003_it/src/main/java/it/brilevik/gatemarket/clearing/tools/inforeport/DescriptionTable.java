/*
 * Table whose tooltip appears only over the "descr" column, taken from the model's "tooltip" field
 * of the hovered row; every other column returns null, so no tooltip shows.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class DescriptionTable extends GTable {

	public DescriptionTable(TableModel model, ContainerSettings settings, TextSettings textSettings) {
		super(model, settings, textSettings);
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		String tip = null;
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		if ("descr".equals(getColumnModel().getColumn(colIndex).getIdentifier())) {
			// Converts the view row index into the row key, because the keyed model is read by
			// key, not by view position.
			Object data = rowController.convertRowViewToRowKey(rowIndex);
			tip = (String)((KeyedTableModel)getModel()).getValueAt(data, "tooltip");
		}
		return tip;
	}

}
