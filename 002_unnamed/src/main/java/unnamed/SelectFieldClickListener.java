/*
 * Mouse listener that, on every click, opens a combo box list dialog over the report panel's
 * window for the combo field, offering all combo items with current values preselected.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.ComboBoxListDialog;

class SelectFieldClickListener extends MouseAdapter {

	final TransactionReportPanel reportPanel;

	SelectFieldClickListener(TransactionReportPanel reportPanel) {

		this.reportPanel= reportPanel;
	}

	@Override
	public void mouseClicked(MouseEvent me) {

		// The combo component's current value is split into separate values by
		// FieldNameMapper.splitToValues; the component map entry must be a JComponent or the cast
		// throws ClassCastException.
		new ComboBoxListDialog(SwingUtilities.getWindowAncestor(reportPanel), reportPanel, ReportingConstants.COMBO_FIELD_NAME, ReportingConstants.COMBO_ITEMS.toArray(), FieldNameMapper.splitToValues(ReportingConstants.COMBO_COMPONENT_KEY,reportPanel.getComponentValue((JComponent) reportPanel.components.get(ReportingConstants.COMBO_COMPONENT_KEY))));
	}
}
