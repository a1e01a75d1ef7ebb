package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.MemberView;

/**
 * Tells each MemberView whether it is now the selected tab, so exactly one view is marked
 * selected, or none when the index is -1.
 */
class TabChangeListener implements ChangeListener {
    private final TransactionReportingFrame frame;

    TabChangeListener(TransactionReportingFrame frame) {
        this.frame = frame;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Get the source tabbed pane
        JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
        // Get selected index
        int selectedIndex = tabbedPane.getSelectedIndex();
        // Get the number of tabs
        int count = tabbedPane.getTabCount();

        // Apply tab selection events
        for (int ctr = 0; ctr < count; ctr++) {
            // Get the view
            MemberView memberView = (MemberView) tabbedPane.getComponentAt(ctr);

            // Select
            memberView.setSelected(ctr == selectedIndex);
        }
    }
}
