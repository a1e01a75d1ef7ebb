/*
 * On a tab change in the owner's nested sections tab, moves the owner's single instrument class
 * table into the scroll pane of the selected inner tab. It then refreshes the table's rows for the
 * current trader, the outer tab title and the inner tab title.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FrameDeleteActionListener implements ChangeListener {
    final TraderAdministratorPanel owner;

    public FrameDeleteActionListener(TraderAdministratorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        // Nothing happens until a trader is loaded or while either tab level has no selection.
        if(owner.currentTrader == null)
            return;

        int selectedTabbedTrader = owner.sectionsTab.getSelectedIndex();
        if(selectedTabbedTrader == -1)
            return;

        String trader = owner.sectionsTab.getTitleAt(selectedTabbedTrader);

        JTabbedPane sectionPanel = (JTabbedPane)owner.sectionsTab.getSelectedComponent();
        int selectedDefaultSection = sectionPanel.getSelectedIndex();
        if(selectedDefaultSection == -1)
            return;

        JScrollPane scrollPane = (JScrollPane)sectionPanel.getSelectedComponent();
        // A Swing component can have only one parent, so the shared table is reattached to
        // whichever inner tab is now showing.
        scrollPane.setViewportView(owner.tableInstrumentClasses);

        String section = sectionPanel.getTitleAt(selectedDefaultSection);

        owner.updateInstrumentClassRows(owner.currentTrader, trader, section);

    }

}
