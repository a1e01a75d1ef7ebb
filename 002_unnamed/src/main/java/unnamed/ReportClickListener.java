/*
 * Opens a combo-box list dialog on a click, offering the fixed combo list values along with the
 * values held by the panel's combo-list field.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.ComboBoxListDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class ReportClickListener extends MouseAdapter {
    final TransactionReportPanel panel;
    ReportClickListener( TransactionReportPanel panel) { super(); this.panel = panel; }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The field's current value is split into separate values by the field-name mapper for
        // that field before being passed, and the fixed value list is handed over as an array.
        new ComboBoxListDialog(SwingUtilities.getWindowAncestor(panel),
                panel, ReportingConstants.COMBO_LIST_TITLE, ReportingConstants.COMBO_LIST_VALUES.toArray(),
                FieldNameMapper.splitToValues(ReportingConstants.COMBO_LIST_FIELD,
                        panel.getComponentValue((JComponent)panel.components.get(ReportingConstants.COMBO_LIST_FIELD))));
    }
}
