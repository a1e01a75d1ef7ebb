/*
 * Shows one tab per member in a JTabbedPane. Each tab holds a MemberView titled with the member's
 * name, and indexOfTab finds tabs by that title. createMainComponent builds the pane and must run
 * first; createMemberView adds and selects a tab, closeMember removes one, and refreshContent
 * detaches the listeners, removes every tab and drops the pane. Saving flattens each tab's
 * settings into tagged entries, and restoring reopens the saved members on the event dispatch
 * thread and reloads their settings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import unnamed.MemberViewFactory;
import unnamed.TrxSummaryController;
import unnamed.Constants;
import unnamed.ServiceMember;
import unnamed.MemberView;
import unnamed.TabMenuMouseAdapter;

public class TransactionReportingFrame extends AbstractReportingToolFrame {

    /**
     * Null until createMainComponent runs and again after refreshContent, so the tab methods below
     * must only be called between those two.
     */
    public JTabbedPane tabbedPane;
    public TabMenuMouseAdapter tabMouseListener;
    public ChangeListener changeListener;

    @Override
    public JComponent createMainComponent() {
        tabbedPane = new JTabbedPane();
        // The mouse and change listeners are installed only at the full functionality level;
        // otherwise tab switches do not update each MemberView's selected state.
        if (this.listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
            // Create the tab mouse listener
            tabMouseListener = new TabMenuMouseAdapter(this);
            tabbedPane.addMouseListener(tabMouseListener);
            // Create change listener
            changeListener = new TabChangeListener(this);
            tabbedPane.addChangeListener(changeListener);
        }
        return tabbedPane;
    }

    /*
     * Return the selected member
     */
    @Override
    public ServiceMember getSelectedMember() {
        int index = tabbedPane.getSelectedIndex();
        // The index is -1 when no tab is selected, for example on an empty pane, so no member is
        // returned.
        if (index == -1)
            return null;

        // The cast holds because createMemberView is the only method here that adds tabs, and it
        // always adds a MemberView.
        MemberView view = (MemberView) tabbedPane.getComponentAt(index);
        return view.getMember();
    }

    /*
     * Select a tab using the tab name
     */
    @Override
    public void selectTab(String tabName) {
        int tabIndex = indexOfTab(tabName);
        if (tabIndex != -1)
            tabbedPane.setSelectedIndex(tabIndex);
    }

    /*
     * Close the member
     */
    @Override
    protected void closeMember(ServiceMember member) {
        // Get the tab index
        int tabIndex = indexOfTab(member.getName());
        // Remove the tab
        if (tabIndex != -1)
            tabbedPane.removeTabAt(tabIndex);
        // Call super
        super.closeMember(member);
    }

    /*
     * Release the listeners and the tabs
     */
    @Override
    public void refreshContent() {
        // This guard makes a second call a no-op, since the pane is nulled at the end of the first
        // call.
        if (tabbedPane != null) {
            if (tabMouseListener != null) {
                tabbedPane.removeMouseListener(tabMouseListener);
                // Destroy event listener
                tabMouseListener.destroy();
                tabMouseListener = null;
            }
            if (changeListener != null) {
                tabbedPane.removeChangeListener(changeListener);
                changeListener = null;
            }
            // Always removes index 0, because each removal shifts the remaining tabs down by one.
            while (tabbedPane.getTabCount() > 0) {
                @SuppressWarnings({ "unused" })
                Component c = tabbedPane.getComponentAt(0);
                tabbedPane.removeTabAt(0);

                c = null;
            }
            tabbedPane.removeAll();
            tabbedPane = null;
        }
    }

    /*
     * Add the report items of the open tabs
     */
    @Override
    protected void addFrameData(List dataList) {
        // The base frame's data goes into the list before the per-tab report items.
        super.addFrameData(dataList);

        // Build the memento
        buildReportItems(dataList);
    }

    /*
     * Build report items
     */
    private void buildReportItems(List items) {
        String user = getToolFrameListener().getUserName();
        long suid = getToolFrameSerialNumber();

        // Populate the map of item
        HashMap reportMap = new HashMap();
        // Each addTab adds exactly one component, so the component count equals the tab count.
        int tabCount = tabbedPane.getComponentCount();
        for (int ctr = 0; ctr < tabCount; ctr++) {
            // Get the view
            MemberView memberView = (MemberView) tabbedPane
                    .getComponentAt(ctr);
            // New report item
            HashMap memberReportItem = new HashMap();
            // The map is keyed by member code, and each value map is filled by that view's
            // saveSettings.
            reportMap.put(memberView.getMember().getCode(), memberReportItem);
            // populateReport
            memberView.saveSettings(memberReportItem, user, suid);
        }
        // Create a report items list from the map
        List itemList = DockingWindowsUtils.splitSettings(reportMap);
        // Use the list to populate
        int itemListSize = itemList.size();
        // Each split string becomes one entry of user, serial number, item label and value pairs;
        // with two strings the labels are Item0 and Item1.
        for (int itemCtr = 0; itemCtr < itemListSize; itemCtr++) {
            // Build the entry
            StringBuffer buf = new StringBuffer();
            buf = buf.append(GuiConstants.USER_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(user).append(
                    Constants.ENTRY_SEPARATOR);
            buf = buf.append(GuiConstants.SERIAL_NUMBER_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(suid).append(Constants.ENTRY_SEPARATOR);
            buf = buf.append(GuiConstants.ITEM_TAG).append(Constants.KEY_VALUE_SEPARATOR).append("Item").append(itemCtr).append(Constants.ENTRY_SEPARATOR);
            buf = buf.append(GuiConstants.VALUE_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(
                    (String) itemList.get(itemCtr)).append(Constants.ENTRY_SEPARATOR);
            // Add to the list
            items.add(buf);
        }
    }

    /*
     * Restore the open members and their reports
     */
    @Override
    protected void addExtraFrameData(final List dataList) {
        // The restore work is wrapped in a Runnable so that it runs on the event dispatch thread:
        // inline if already there, otherwise queued.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TransactionReportingFrame.super.addExtraFrameData(dataList);

                // Restore the map and details
                Map memberMap = (Map) DockingWindowsUtils.joinSettings(dataList);
                Map.Entry mapEntry;
                Iterator iterator = memberMap.entrySet().iterator();
                ServiceMember member;
                while (iterator.hasNext()) {
                    mapEntry = (Map.Entry) iterator.next();
                    // Get the member with the given name
                    String memberName = (String) mapEntry.getKey();
                    member = listener.getMember(memberName);
                    // Saved keys with no matching member are skipped, and the rest are still
                    // restored.
                    if (member == null)
                        // Go away
                        continue;
                    openMember(member, false);

                    // Use the created transaction summary view and populate it with old data
                    MemberView anyView = createMemberSummaryView(member);
                    // Relies on openMember having added a tab titled with the member's name;
                    // otherwise the lookup yields null.
                    anyView.loadSettings((Map) mapEntry.getValue());
                }

            }
        };

        // Run the runnable
        if (SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            SwingUtilities.invokeLater(runnable);
    }

    @Override
    public MemberView createMemberView(ServiceMember member) {
        // The frame supplies all four controllers for this member, and the factory gets three of
        // them.
        ReportingDataComponent activityController = getActivityController(member);
        TrxSummaryController trxSummaryController = getTrxSummaryController(member);
        ReportingDataComponent transactionsController = getTransactionsController(member);
        ReportingDataComponent filesController = getFilesController(member);

        // Create the view
        MemberView memberView = MemberViewFactory.create(member, activityController,
                transactionsController, filesController, this.listener);
        // The summary controller is not passed to the factory; it places itself in the finished
        // view.
        trxSummaryController.showIn(memberView);
        // The title is the member's name, which indexOfTab later matches exactly; two members with
        // the same name would resolve to the first tab.
        this.tabbedPane.addTab(member.getName(), memberView);

        // Select the added tab
        this.tabbedPane.setSelectedComponent(memberView);
        return memberView;
    }

    @Override
    public MemberView createMemberSummaryView(ServiceMember member) {
        String memberName = member.getName();
        final int tabIndex = indexOfTab(memberName);
        if (tabIndex == -1)
            return null;
        // Returns the view of an existing tab and creates nothing.
        return (MemberView) tabbedPane.getComponentAt(tabIndex);
    }

    /**
     * Linear scan with equals, where the first match wins: titles [A, B] give 1 for "B" and -1 for
     * "C", and a null name matches nothing.
     */
    private int indexOfTab(String memberName) {
        int optSize = tabbedPane.getTabCount();
        boolean found = false;
        int index = 0;
        for (; index < optSize; index++) {
            if (tabbedPane.getTitleAt(index).equals(memberName)) {
                found = true;
                break;
            }
        }
        return found ? index : -1;
    }
}
