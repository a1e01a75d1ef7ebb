/*
 * Mouse listener that, on every click, opens a date-time list dialog over the report panel's
 * window, passing the panel, its listener and the current date value.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.DateTimeListDialog;

class EditFieldClickListener extends MouseAdapter {

	final TransactionReportPanel reportPanel;

	EditFieldClickListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void mouseClicked(MouseEvent me) {

		// The dialog object is not kept here; the entry fetched under the date component key is
		// cast to JComponent, so any other type there throws ClassCastException before
		// construction.
		new DateTimeListDialog(SwingUtilities.getWindowAncestor(reportPanel), reportPanel, reportPanel.listener, ReportingConstants.DATE_FIELD_NAME, reportPanel.getComponentValue((JComponent) reportPanel.components.get(ReportingConstants.DATE_COMPONENT_KEY)));
	}
}
