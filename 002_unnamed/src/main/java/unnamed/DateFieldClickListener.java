/*
 * Mouse listener that, on every click, opens a field list dialog over the window containing the
 * report panel, seeded with that panel's current date-list value.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.FieldListDialog;

class DateFieldClickListener extends MouseAdapter {

	final TransactionReportPanel reportPanel;

	DateFieldClickListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void mouseClicked(MouseEvent me) {

		// The dialog is built and not kept; the component map entry is cast to JComponent, so a
		// value of any other type there throws ClassCastException before the dialog opens.
		new FieldListDialog(SwingUtilities.getWindowAncestor(reportPanel), reportPanel, ReportingConstants.DATE_FIELD_LIST_NAME, 20, 19, true, reportPanel.getComponentValue((JComponent) reportPanel.components.get(ReportingConstants.DATE_FIELD_COMPONENT_KEY)));
	}
}
