/*
 * Mouse listener that, on every click, opens a field list dialog over the report panel's window
 * for the time field, seeded with the time component's current value.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.FieldListDialog;

class TimeFieldClickListener extends MouseAdapter {

	final TransactionReportPanel reportPanel;

	TimeFieldClickListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void mouseClicked(MouseEvent me) {

		// The dialog is built and not kept; the entry under the time component key is cast to
		// JComponent, so any other type there throws ClassCastException before the dialog opens.
		new FieldListDialog(SwingUtilities.getWindowAncestor(reportPanel), reportPanel, ReportingConstants.TIME_FIELD_NAME, 20, 19, true, reportPanel.getComponentValue((JComponent) reportPanel.components.get(ReportingConstants.TIME_COMPONENT_KEY)));
	}
}
