/*
 * Table whose tooltip shows, for the row under the mouse, the text in the message column as small
 * HTML. Rows with no message, and points outside any cell, get no tooltip.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class TooltipTable extends GTable {

	public TooltipTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		StringBuffer sb = null;

		try {
			Point point = e.getPoint();
			int i = rowAtPoint(point);
			int j = columnAtPoint(point);
			if ((i == -1) || (j == -1))
				return null;
			// The view row is turned into a row key, so the message is read from the model by key
			// rather than by position.
			Object rowKey = getRowController().convertRowViewToRowKey(i);
			String str = (String) gTableModel.getValueAt(rowKey, BitopToolConstants.MESSAGE_COLUMN);

			if ((str == null) || (str.length() == 0))
				return null;
			sb = new StringBuffer();
			sb.append("<html><p>");
			sb.append("<b>Message </b>").append(str).append("</p>");
			sb.append("</p></html>");
		} catch (Exception ex) {
		}
		return sb == null ? null : sb.toString();
	}
}
