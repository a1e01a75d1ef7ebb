/*
 * Mouse listener that, on every click, opens a combo box list dialog over the report panel's
 * window for the list field, showing all list items with current values preselected.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.ComboBoxListDialog;

class ListFieldClickListener extends MouseAdapter {

	final TransactionReportPanel reportPanel;

	ListFieldClickListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void mouseClicked(MouseEvent me) {

		// The current text of the list component is split into values by
		// FieldNameMapper.splitToValues under the same key; the component map entry must be a
		// JComponent or the cast throws ClassCastException.
		new ComboBoxListDialog(SwingUtilities.getWindowAncestor(reportPanel), reportPanel, ReportingConstants.LIST_FIELD_NAME, ReportingConstants.LIST_ITEMS.toArray(), FieldNameMapper.splitToValues(ReportingConstants.LIST_COMPONENT_KEY,reportPanel.getComponentValue((JComponent) reportPanel.components.get(ReportingConstants.LIST_COMPONENT_KEY))));
	}
}
