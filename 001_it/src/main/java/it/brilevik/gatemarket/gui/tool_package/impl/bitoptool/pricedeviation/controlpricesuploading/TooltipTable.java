package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

/**
 * Table whose tooltip shows the row's message column, if any, as HTML.
 */
public class TooltipTable extends GTable {

	public TooltipTable(TableModel tablemmodel, ContainerSettings containersettings, TextSettings textsettings) {
		super(tablemmodel, containersettings, textsettings);
	}

	@Override
	public String getToolTipText(MouseEvent paramMouseEvent) {
		StringBuffer localStringBuffer = null;

		try {
			Point localPoint = paramMouseEvent.getPoint();
			int i = rowAtPoint(localPoint);
			int j = columnAtPoint(localPoint);
			if ((i == -1) || (j == -1))
				return null;
			// The row under the mouse is in view order and is turned into the model key before
			// reading the message.
			Object localObject1 = getRowController().convertRowViewToRowKey(i);
			String str = (String) gTableModel.getValueAt(localObject1, BitopToolConstants.MESSAGE_COLUMN);

			if ((str == null) || (str.length() == 0))
				return null;
			localStringBuffer = new StringBuffer();
			localStringBuffer.append("<html><p>");
			localStringBuffer.append("<b>Message </b>").append(str).append("</p>");
			localStringBuffer.append("</p></html>");
		} catch (Exception localException) {
		}
		return localStringBuffer == null ? null : localStringBuffer.toString();
	}
}
