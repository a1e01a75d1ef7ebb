/*
 * Builds a Swing frame that shows reports for service members. For each opened ServiceMember it
 * keeps a files controller, a transactions controller, an activity controller, a summary
 * controller and a MemberView, each in its own map keyed by that member. None of this works until
 * initializeFrame has run: it creates those maps, the action listeners, the menu bar and the
 * toolbars. It then lays out either one member's component directly or a member tree beside the
 * main component, depending on the listener's functionality level. Opening a member starts one
 * background thread per server id, and closing it interrupts them. Toggle view and divider
 * position are written out by getFrameData and read back by applyFrameData.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FileChooser;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FilesController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FilesReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util.ToolBarMenuButton;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import unnamed.ServiceMember;
import unnamed.ResourceBundleRegistry;
import unnamed.MemberView;
import unnamed.PrintableReport;
import unnamed.TabMenuActions;
import unnamed.ToolBarButton;
import unnamed.ScheduleTaskController;
import unnamed.TransactionActivityController2;
import unnamed.TransactionsController3;
import unnamed.TransactionReportingTool;
import unnamed.ReportingViewer;
import unnamed.TrxSummaryController;
import it.brilevik.trsp.TrspEvent;

/**
 * Subclasses supply the main component, the member views, tab selection and the notion of a
 * selected member. This base class owns the per-member controller maps, the loader threads and the
 * menus and toolbars shared by all members.
 */
public abstract class AbstractReportingToolFrame extends OptionListenerToolFrame
    implements
    TabMenuActions {

    /**
     * Only the status bar is created here. The controller maps, actions, menus and layout stay
     * null until initializeFrame runs, so the member methods below cannot be used before that
     * call.
     */
    protected AbstractReportingToolFrame() {
        super();
        createStatusBar();
    }

    /**
     * Set by createMenuBar. The configuration, transactions, files and query menus are appended to
     * it in that order, and removeMenuListeners empties it.
     */
    private JMenuBar menuBar;

    /**
     * Called by openMember once for each newly opened member, after its four controllers are
     * registered. The returned view is stored in memberViews and destroyed by closeMember.
     */
    public abstract MemberView createMemberView(ServiceMember member3);

    public abstract MemberView createMemberSummaryView(ServiceMember member3);

    /**
     * openMember calls this with the member's name when the member already has a files controller,
     * instead of building its controllers a second time.
     */
    public abstract void selectTab(String memberName);

    public abstract void refreshContent();

    /**
     * Called once by initializeFrame. Its preferred size is set to 800 by 600, and it becomes
     * either the centre of jPanel or the right side of the split pane.
     */
    public abstract JComponent createMainComponent();

    /**
     * Each handler here that asks for the selected member returns without acting when this gives
     * null.
     */
    public abstract ServiceMember getSelectedMember();

    /**
     * The listener is stored first because the bundle name, the read-only checks in the menu and
     * toolbar builders, the member list and the functionality level all come from it.
     */
    @SuppressWarnings("unchecked")
    public void initializeFrame(ReportingListener listener, boolean visible) {
        this.listener = listener;

        // Collections.synchronizedMap makes single get, put and remove calls on these maps
        // synchronized. The maps are created here rather than at the field declarations, so they
        // are null before this method runs.
        trxSummaryControllers = Collections.synchronizedMap(new HashMap());
        filesControllers = Collections.synchronizedMap(new HashMap());
        transactionsControllers = Collections.synchronizedMap(new HashMap());
        transactionActivityControllers = Collections.synchronizedMap(new HashMap());
        memberViews = Collections.synchronizedMap(new HashMap());

        // The tool id also serves as the resource bundle name for the frame icon, the title and
        // every menu and toolbar label built later.
        String bundleName = listener.getToolUnit().getToolId();

        setIcon((ImageIcon) ResourceLoader.getProperty(bundleName, "gif_TRANSACTION_REPORTING"));
        setTitle(ResourceBundleRegistry.getString(bundleName, "TRANSACTION_REPORTING"));
        // The close adapter is kept in wndAdpater as well as registered, so the frame keeps a
        // reference to it.
        wndAdpater = new WindowCloseAdapter(this);
        addWindowListener(wndAdpater);
        // Actions must exist before createMenuBar and createToolBars, because those builders
        // attach them to items as they create them.
        initActions();

        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        jPanel = new JPanel();
        jSplitPane = new JSplitPane();

        // The main component is created before the menus and the layout branch, because both
        // branches below place it.
        JComponent component = createMainComponent();
        component.setPreferredSize(new Dimension(800, 600));
        // The menu bar and the toolbars are built before setMenusEnabled, which dereferences the
        // non-optional menu and toolbar fields.
        createMenuBar();
        createToolBars();
        // Menus start disabled. openMember enables them once a member has controllers, and
        // closeMember disables them again when the last member closes.
        setMenusEnabled(false);

        // At member level the frame shows one member with no tree and opens it at once. At any
        // other level a member tree fills the left side of a split pane, and no member is opened
        // here.
        if (this.listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            jPanel.setLayout(new BorderLayout());
            jPanel.add(component, BorderLayout.CENTER);
            container.add(jPanel, BorderLayout.CENTER);
            // The member is looked up by the name the listener holds, so the frame opens on that
            // member without any user choice.
            openMember(this.listener.getMember(this.listener.getMemberName()), visible);
        } else {
            JScrollPane jScrollPane = createMemberTree();
            jScrollPane.setPreferredSize(new Dimension(200, 600));
            // The minimum size matches the preferred size, which keeps the split pane from
            // shrinking the tree below 200 pixels wide unless it is collapsed with the one-touch
            // control.
            jScrollPane.setMinimumSize(new Dimension(200, 600));
            jSplitPane.setLeftComponent(jScrollPane);
            jSplitPane.setRightComponent(component);
            jSplitPane.setOneTouchExpandable(true);
            container.add(jSplitPane, BorderLayout.CENTER);
        }

        // The frame size is set before centring, so that setInCenterOfScreen can work from the
        // final size.
        setSize(1000, 850);
        setInCenterOfScreen();

        setVisible(visible);
    }

    /**
     * Collections.sort uses natural ordering, so every element of the member list must be
     * Comparable with the others or sort throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private JScrollPane createMemberTree() {
        ArrayList members = listener.getTransactions();
        Collections.sort(members);
        String bundleName = getToolIdentifier().getToolId();
        // The tree popup offers load member and schedule. Its two listeners come from initActions,
        // which therefore has to run before this method.
        treePopup = new JPopupMenu();
        menuItem_LoadMember = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_LOAD_MEMBER"));
        menuItem_LoadMember.addActionListener(actionLoadMember);
        treePopup.add(menuItem_LoadMember);
        treePopup.addSeparator();
        menuItem_FileSchedule = new JMenuItem(ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_SCHEDULE"));
        menuItem_FileSchedule.addActionListener(action_FileSchedule);
        treePopup.add(menuItem_FileSchedule);

        JScrollPane pane = new JScrollPane();
        // Each member becomes a direct leaf child of this root in sorted order. For example,
        // members B and A give the children A then B.
        root = new DefaultMutableTreeNode("Members");

        for (int i = 0; i < members.size(); i++) {
            root.add(new DefaultMutableTreeNode(members.get(i)));
        }

        tree = new JTree(root);
        // One shared renderer instance is used for the member tree.
        tree.setCellRenderer(TransactionReportingTreeRenderer.getInstance());
        // The mouse adapter is kept in popupListener so that it stays reachable after
        // registration.
        popupListener = new TreeMouseAdapter(this);
        tree.addMouseListener(popupListener);
        pane.setViewportView(tree);
        return pane;
    }

    /**
     * A member counts as open only when filesControllers holds it. The other three controller maps
     * and memberViews are filled here alongside it, and closeMember empties them together, so they
     * must stay in step.
     */
    @SuppressWarnings("unchecked")
    protected void openMember(final ServiceMember member, boolean visible) {
        ReportingDataComponent controller = (ReportingDataComponent) filesControllers.get(member);

        if (controller == null) {
            // Each controller gets its own copy of the tool identifier and the current toggleView,
            // so its toolbar starts in the same state as the frame's. The local variable is reused
            // for three controllers and ends up holding the activity controller.
            controller = new FilesController("FilesController",
                    listener, getToolIdentifier().copy(), member, visible);
            controller.setToolbarVisible(toggleView);
            filesControllers.put(member, controller);
            controller = new TransactionsController3("TransactionsController",
                    listener, getToolIdentifier().copy(), member, visible);
            controller.setToolbarVisible(toggleView);
            transactionsControllers.put(member, controller);
            controller = new TransactionActivityController2("TransactionActivityController",
                    listener, getToolIdentifier().copy(), member, visible);
            controller.setToolbarVisible(toggleView);
            transactionActivityControllers.put(member, controller);
            // The summary controller has no setToolbarVisible call here; it takes toggleView
            // through setToggleView instead, the same split that applyToggleViewToAll follows.
            TrxSummaryController summary = new TrxSummaryController("TransactionsSummaryController",
                    listener, getToolIdentifier().copy(), member, visible);
            summary.setToggleView(toggleView);
            trxSummaryControllers.put(member, summary);

            // The view is created only after all four controllers are in their maps, so an
            // implementation can fetch them through the protected getters.
            MemberView panel = createMemberView(member);
            memberViews.put(member, panel);
            // Loading starts after the view exists. Enabling the menus afterwards applies to every
            // member, not only this one.
            startMemberLoading(member);
            setMenusEnabled(true);
        } else {
            selectTab(member.getName());
        }
    }

    /**
     * Items created only for writable tools, plus the query items, may be null and are checked;
     * the configuration, filter and print items always exist after createMenuBar and createToolBars.
     */
    private void setMenusEnabled(boolean enable) {
        // Disabling is applied to containers and to their items separately, because setEnabled on
        // a JMenu or JToolBar does not change the state of the items inside it.
        menuBar.setEnabled(enable);
        jMenu_configuration.setEnabled(enable);
        menuItem_SetCurrentLayoutASDefaultTemplate.setEnabled(enable);
        menuItem_RestoreDefaultTemplate.setEnabled(enable);
        menuItem_ToogleView.setEnabled(enable);
        toolBar_configuration.setEnabled(enable);
        toolBarItem_RestoreDefaultTemplate.setEnabled(enable);
        toolBarItem_ToogleView.setEnabled(enable);
        toolBarItem_SetCurrentLayoutASDefaultTemplate.setEnabled(enable);

        if (menuItem_Query != null) {
            menuItem_Query.setEnabled(enable);
        }

        if (toolBarItem_Query != null) {
            toolBarItem_Query.setEnabled(enable);
        }

        if (menuItem_QueryTrxSummary != null) {
            menuItem_QueryTrxSummary.setEnabled(enable);
        }

        if (menuItem_SendNow != null) {
            menuItem_SendNow.setEnabled(enable);
        }

        if (toolBarItem_SendNow != null) {
            toolBarItem_SendNow.setEnabled(enable);
        }

        // The menu items under filter, print preview and print include a trx summary entry, while
        // options has none.
        menu_Filter.setEnabled(enable);
        menu_FilterActivity.setEnabled(enable);
        menu_FilterTransactions.setEnabled(enable);
        menu_FilterTrxSummary.setEnabled(enable);
        menu_FilterFiles.setEnabled(enable);

        menu_Options.setEnabled(enable);
        menu_OptionsActivity.setEnabled(enable);
        menu_OptionsTransactions.setEnabled(enable);
        menu_OptionsFiles.setEnabled(enable);

        menu_PrintPreview.setEnabled(enable);
        menu_PrintPreviewActivity.setEnabled(enable);
        menu_PrintPreviewTransactions.setEnabled(enable);
        menu_PrintPreviewTrxSummary.setEnabled(enable);
        menu_PrintPreviewFiles.setEnabled(enable);

        menu_Print.setEnabled(enable);
        menu_PrintActivity.setEnabled(enable);
        menu_PrintTransactions.setEnabled(enable);
        menu_PrintTrxSummary.setEnabled(enable);
        menu_PrintFiles.setEnabled(enable);

        // The toolbar popups hold only activity, transactions and files items, so there are no
        // summary counterparts to switch here.
        toolBarItem_Filter.setEnabled(enable);
        buttonMenu_FilterActivity.setEnabled(enable);
        buttonMenu_FilterTransactions.setEnabled(enable);
        buttonMenu_FilterFiles.setEnabled(enable);
        toolBarItem_Options.setEnabled(enable);
        buttonMenu_OptionsActivity.setEnabled(enable);
        buttonMenu_OptionsTransactions.setEnabled(enable);
        buttonMenu_OptionsFiles.setEnabled(enable);
        toolBarItem_PrintPreview.setEnabled(enable);
        buttonMenu_PrintPreviewActivity.setEnabled(enable);
        buttonMenu_PrintPreviewTransactions.setEnabled(enable);
        buttonMenu_PrintPreviewFiles.setEnabled(enable);
        toolBarItem_Print.setEnabled(enable);
        buttonMenu_PrintActivity.setEnabled(enable);
        buttonMenu_PrintTransactions.setEnabled(enable);
        buttonMenu_PrintFiles.setEnabled(enable);

        // The files and transactions items are never built for a read-only listener, and
        // removeFilesMenu and removeTransactionsMenu set some of them back to null, hence the
        // checks from here on.
        if (jMenu_Files != null) {
            jMenu_Files.setEnabled(enable);
        }

        if (toolBarFilesItem_Report != null) {
            toolBarFilesItem_Report.setEnabled(enable);
        }

        if (menuItem_FileReport != null) {
            menuItem_FileReport.setEnabled(enable);
        }

        if (jMenu_Transactions != null) {
            jMenu_Transactions.setEnabled(enable);
        }

        if (menuItem_report != null) {
            menuItem_report.setEnabled(enable);
        }

        if (toolBarItem_Report != null) {
            toolBarItem_Report.setEnabled(enable);
        }

        if (toolBarItem_Trx_Template != null) {
            toolBarItem_Trx_Template.setEnabled(enable);
        }

        if (menuItem_trx_template != null) {
            menuItem_trx_template.setEnabled(enable);
        }

        if (transactionViewerToolBar != null) {
            transactionViewerToolBar.setEnabled(enable);
        }

        if (filterPoup != null) {
            filterPoup.setEnabled(enable);
        }

        if (optionsPoup != null) {
            optionsPoup.setEnabled(enable);
        }

        if (printPreviewPopup != null) {
            printPreviewPopup.setEnabled(enable);
        }

        if (prinPopup != null) {
            prinPopup.setEnabled(enable);
        }
    }

    // Starts one loading thread per data name of the member.
    private void startMemberLoading(ServiceMember member) {
        // The summary controller is prepared on the calling thread before any loader thread
        // starts. The map lookup assumes openMember has already registered the controller.
        TrxSummaryController controller = (TrxSummaryController) trxSummaryControllers.get(member);
        controller.prepare();

        // For each server id, any thread already registered under the same member and id is
        // interrupted and dropped before the new one is stored. So threads keeps at most one
        // thread per member and id pair.
        for (String data : (List<String>) member.getServerIds()) {
            // The outer map is created lazily on the first id. A member with no server ids starts
            // nothing and leaves threads untouched.
            if (threads == null) {
                threads = new HashMap();
            }

            MemberTaskRunnable runnable = new MemberTaskRunnable(this, member, data);
            // stopMemberThread can remove this member's inner map once it empties. The inner map
            // is therefore looked up only after the stop, and is recreated below when missing.
            stopMemberThread(data, member);

            Thread thread = new Thread(runnable);
            Map values = (Map) threads.get(member);

            if (values == null) {
                values = new HashMap();
                threads.put(member, values);
            }

            // The thread is registered before it starts, so a stop request for the same member and
            // id can always find it.
            values.put(data, thread);
            thread.start();
        }
    }

    private void createFilesReportAction() {
        // For a read-only listener action_FilesReport stays null. createFilesMenu and
        // createFilesToolBar return early on the same condition, so no item is left holding a null
        // action.
        if (listener.isReadOnly()) {
            return;
        }

        action_FilesReport = new FilesReportAction(this);
    }

    /**
     * Works from the tree selection rather than getSelectedMember. tree is assigned only by
     * createMemberTree, which runs only when the functionality level is not member level.
     */
    final void openScheduleForSelectedMember() {
        TreePath selectionPath = tree.getSelectionPath();

        if (selectionPath == null) {
            return;
        }

        Object last = selectionPath.getLastPathComponent();

        if (last == null) {
            return;
        }

        // The root node holds a String, not a ServiceMember, so selecting the root does nothing.
        Object userObject = ((DefaultMutableTreeNode) last).getUserObject();

        if (!(userObject instanceof ServiceMember)) {
            return;
        }

        ServiceMember member = (ServiceMember) userObject;

        if (member == null) {
            return;
        }

        try {
            // In this class, false given as the wait state marks the frame busy and true restores
            // it. The finally block puts the frame back to ready with an empty status even when
            // opening the schedule throws.
            setStatusAndWaitState("Please wait, loading member tasks <"
                + member + '>', false);
            ScheduleTaskController.open(member, this, "ScheduleTaskController",
                listener, listener.getToolUnit());
        } catch (Exception e) {
            // Failures are printed and not shown to the user; the finally block still restores the
            // frame.
            e.printStackTrace();
        } finally {
            setStatusAndWaitState("", true);
        }
    }

    /**
     * Files > Load: the file picked in the file chooser is reported for the selected member
     * (Submit.TRS.FileReport naming it); its files report shows it then.
     */
    final void reloadFiles() {
        ServiceMember member = getSelectedMember();
        // files is null when nothing is selected or the selected member has not been opened, and
        // in both cases the chooser is never shown.
        ReportingDataComponent files = member == null ? null : (ReportingDataComponent) filesControllers.get(member);
        if (files == null) {
            return;
        }
        FileChooser chooser = new FileChooser(this);
        chooser.pack();
        chooser.setLocationRelativeTo(this);
        chooser.setVisible(true);
        // Only an OK result imports anything. The controller is passed both as the receiver and as
        // the first argument, together with the chosen file, the chosen operation and the
        // controller's own tool unit.
        if (chooser.getResult() == JOptionPane.OK_OPTION) {
            files.importFile(files, member, chooser.getFile(), false, files.getToolUnit(), chooser.getOperation());
        }
    }

    /** Transactions > Manual report: the trade report form of the selected member. */
    final void clearTransactions() {
        ServiceMember member = getSelectedMember();
        if (member != null) {
            // The viewer is cast to TransactionReportingTool, so the transactions controller's
            // viewer must be of that type or a ClassCastException is thrown. A controller without
            // a viewer does nothing.
            ReportingDataComponent controller = (ReportingDataComponent) transactionsControllers.get(member);
            if (controller != null && controller.getViewer() != null) {
                ((TransactionReportingTool) controller.getViewer()).openTransactionDialog(null, false);
            }
        }
    }

    /**
     * Reloads the files list of the selected member through its own files controller, passing in
     * the controller itself and its tool unit. Nothing happens when no member is selected or the
     * selected member is not open.
     */
    final void refreshFilesReport() {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        ReportingDataComponent controller = (ReportingDataComponent) filesControllers.get(member);

        if (controller != null) {
            controller.loadFiles(controller, controller.getToolUnit(), member);
        }
    }

    private void createTransactionActions() {
        // For a read-only listener all three transaction actions stay null. The transactions menu
        // and toolbar builders skip on the same check, so none of their items is created.
        if (listener.isReadOnly()) {
            return;
        }

        action_template = new TemplateListener(this);
        action_report = new ReportAction(this);
        action_SendNow = new NotifySelectedMemberListener(this);
    }

    /**
     * Asks the selected member's transactions controller to refresh its view. No selection, or a
     * member that is not open, does nothing.
     */
    final void refreshTransactions() {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        ReportingDataComponent controller = (ReportingDataComponent) transactionsControllers.get(member);

        if (controller != null) {
            controller.refreshView();
        }
    }

    /**
     * Goes through the same transactionsControllers lookup and the same refreshView call as
     * refreshTransactions.
     */
    final void reloadTransactions() {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        ReportingDataComponent controller = (ReportingDataComponent) transactionsControllers.get(member);

        if (controller != null) {
            controller.refreshView();
        }
    }

    /**
     * These seven listeners are built whatever the read-only flag, because the configuration menu
     * and toolbar are always created. One instance of each is shared by a menu item and a popup
     * item for every report, so such a handler can tell items apart only by the event source, as
     * the FromMenu methods below do.
     */
    private void createConfigActions() {
        action_saveLayout = new NoOpActionListener(this);
        action_restoreLayout = new NoOpFrameActionListener(this);
        action_toggleView = new ToggleViewListener(this);
        action_filter = new SourceDispatchListener(this);
        action_options = new OptionsMenuListener(this);
        action_printPreview = new SourceActionListener2(this);
        action_print = new SourceActionListener(this);
    }

    /**
     * The source must be non-null, as it is compared with equals against the menu item and the
     * toolbar popup item of each report; the trx summary has only a menu item. A summary match
     * prints the summary panel, a controller match calls its viewer's onClose, and an unknown
     * source does nothing.
     */
    final void printFromMenu(Object source) {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        ReportingDataComponent controller = null;
        PrintableReport summary = null;

        if (source.equals(menu_PrintActivity) || source.equals(buttonMenu_PrintActivity)) {
            controller = (ReportingDataComponent) transactionActivityControllers.get(member);
        } else if (source.equals(menu_PrintFiles) || source.equals(buttonMenu_PrintFiles)) {
            controller = (ReportingDataComponent) filesControllers.get(member);
        } else if (source.equals(menu_PrintTransactions) || source.equals(buttonMenu_PrintTransactions)) {
            controller = (ReportingDataComponent) transactionsControllers.get(member);
        } else if (source.equals(menu_PrintTrxSummary)) {
            // The summary controller is dereferenced without a check, so this branch assumes the
            // selected member is open.
            summary = ((TrxSummaryController) trxSummaryControllers.get(member)).getPanel();
        }

        if (summary != null) {
            summary.print();
        } else if (controller != null && controller.getViewer() != null) {
            controller.getViewer().onClose();
        }
    }

    /**
     * Uses the same source matching as printFromMenu. A summary match calls printPreview on the
     * summary panel; a controller match calls onHide on its viewer when that viewer exists.
     */
    final void printPreviewFromMenu(Object source) {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        ReportingDataComponent controller = null;
        PrintableReport summary = null;

        if (source.equals(menu_PrintPreviewActivity) || source.equals(buttonMenu_PrintPreviewActivity)) {
            controller = (ReportingDataComponent) transactionActivityControllers.get(member);
        } else if (source.equals(menu_PrintPreviewFiles) || source.equals(buttonMenu_PrintPreviewFiles)) {
            controller = (ReportingDataComponent) filesControllers.get(member);
        } else if (source.equals(menu_PrintPreviewTransactions) || source.equals(buttonMenu_PrintPreviewTransactions)) {
            controller = (ReportingDataComponent) transactionsControllers.get(member);
        } else if (source.equals(menu_PrintPreviewTrxSummary)) {
            summary = ((TrxSummaryController) trxSummaryControllers.get(member)).getPanel();
        }

        if (summary != null) {
            summary.printPreview();
        } else if (controller != null && controller.getViewer() != null) {
            controller.getViewer().onHide();
        }
    }

    /**
     * Uses the same source matching again. A summary match calls filter on the summary panel; a
     * controller match calls refresh on the controller's viewer.
     */
    final void filterFromMenu(Object source) {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        ReportingDataComponent controller = null;
        PrintableReport summary = null;

        if (source.equals(menu_FilterActivity) || source.equals(buttonMenu_FilterActivity)) {
            controller = (ReportingDataComponent) transactionActivityControllers.get(member);
        } else if (source.equals(menu_FilterFiles) || source.equals(buttonMenu_FilterFiles)) {
            controller = (ReportingDataComponent) filesControllers.get(member);
        } else if (source.equals(menu_FilterTransactions) || source.equals(buttonMenu_FilterTransactions)) {
            controller = (ReportingDataComponent) transactionsControllers.get(member);
        } else if (source.equals(menu_FilterTrxSummary)) {
            summary = ((TrxSummaryController) trxSummaryControllers.get(member)).getPanel();
        }

        if (summary != null) {
            summary.filter();
        } else if (controller != null && controller.getViewer() != null) {
            controller.getViewer().refresh();
        }
    }

    /**
     * Same dispatch as filtering, but asks the chosen report to open its settings.
     */
    final void optionsFromMenu(Object source) {
        // There is no summary branch here, in line with the options menu, which has no summary
        // item. An unmatched source leaves the controller null and nothing is called.
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        ReportingDataComponent controller = null;

        if (source.equals(menu_OptionsActivity) || source.equals(buttonMenu_OptionsActivity)) {
            controller = (ReportingDataComponent) transactionActivityControllers.get(member);
        } else if (source.equals(menu_OptionsFiles) || source.equals(buttonMenu_OptionsFiles)) {
            controller = (ReportingDataComponent) filesControllers.get(member);
        } else if (source.equals(menu_OptionsTransactions) || source.equals(buttonMenu_OptionsTransactions)) {
            controller = (ReportingDataComponent) transactionsControllers.get(member);
        }

        if (controller != null && controller.getViewer() != null) {
            controller.getViewer().onShow();
        }
    }

    /**
     * Configuration actions come first, then the transaction and files actions. The last two steps
     * depend on the read-only flag and may leave their fields null. The tree popup and query
     * listeners are created at every level, even where no tree is built.
     */
    private void initActions() {
        createConfigActions();
        createTransactionActions();
        createFilesReportAction();
        actionLoadMember = new ReloadActionListener(this);
        action_FileSchedule = new ViewActionListener(this);
        action_QueryData = new InvokeActionListener(this);
        action_QueryTrxSummary = new RefreshActionListener(this);
    }

    /**
     * MemberValueListener is given the member that was selected when the dialog opened. Changing
     * the selection afterwards therefore does not change which member the answer applies to.
     */
    public void confirmAndLoadData() {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        StringBuilder message = new StringBuilder();
        message.append("<html><p>This operation can take several minutes to complete,</p>");
        message.append("<p>depending on the size of the existing data on the Transaction Service.</p>");
        message.append("<p>Do you want to continue?</p></html>");

        MessageDialog panel = ToolFrame.getMessagePane(this,
                false, "Transaction Reporting", message.toString(),
                JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);

        panel.setVisible(true);
        // The property change listener is attached to the dialog's option pane after setVisible,
        // so it sees only changes made from that point on.
        panel.getOptionPane()
             .addPropertyChangeListener(new MemberValueListener(this, member));
    }

    final void chooseDataToLoad() {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(
            "<html><p>This operation can take several minutes to complete,</p>");
        builder.append(
            "<p>depending on the size of the existing data on the Transaction Service.</p>");
        builder.append(
            "<p>Choose data to load or click Cancel to abort the request.</p>");

        // The first label is also passed as the initial value, which makes Transaction Activities
        // the preselected choice.
        Object[] options = {
                "Transaction Activities", "Manual Transactions", "All"
            };

        MessageDialog panel = ToolFrame.getMessagePane(this,
                false, "Transaction Reporting", builder.toString(),
                JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null,
                options, options[0]);

        panel.setVisible(true);
        // The same options array goes to OptionChoiceListener with the member, so the chosen value
        // can be compared against the exact labels shown.
        panel.getOptionPane()
             .addPropertyChangeListener(new OptionChoiceListener(this,
                options, member));
    }

    /**
     * None of these queue helpers does the work itself. Each wraps the frame and its arguments in
     * a task and hands it to the listener's queue, so the work runs whenever that queue processes
     * it.
     */
    final void queueMemberRefresh(ServiceMember member) {
        TrxSummaryInquireTask message = new TrxSummaryInquireTask(this, member);

        listener.addMessageFromServerToQueue(message);
    }

    /**
     * The int type is passed through to InquireTask unchanged; this method neither checks nor
     * interprets it.
     */
    final void queueMemberMessage(ServiceMember member, int type) {
        InquireTask message = new InquireTask(this, member, type);

        listener.addMessageFromServerToQueue(message);
    }

    final void queueFrameRefresh() {
        LoadMemberAction message = new LoadMemberAction(this);

        listener.addMessageFromServerToQueue(message);
    }

    /**
     * Applies the current toggleView to the frame's toolbar panel and to every open member's
     * controllers. Callers set toggleView first, as applyFrameData does.
     */
    final void applyToggleViewToAll() {
        toolBarPanel.setVisible(toggleView);

        for (ReportingDataComponent controller : (Collection<ReportingDataComponent>) transactionActivityControllers.values()) {
            controller.setToolbarVisible(toggleView);
        }

        for (ReportingDataComponent controller : (Collection<ReportingDataComponent>) transactionsControllers.values()) {
            controller.setToolbarVisible(toggleView);
        }

        for (ReportingDataComponent controller : (Collection<ReportingDataComponent>) filesControllers.values()) {
            controller.setToolbarVisible(toggleView);
        }

        // Summary controllers take the flag through setToggleView rather than setToolbarVisible,
        // matching how openMember configured them.
        for (TrxSummaryController controller : (Collection<TrxSummaryController>) trxSummaryControllers.values()) {
            controller.setToggleView(toggleView);
        }
    }

    /**
     * Calls super.setWaitState directly, bypassing the override below. That override calls this
     * method, so going through setWaitState here would recurse without end.
     */
    public void setStatusAndWaitState(String text, boolean on) {
        super.setWaitState(on);
        setStatusBarText(text);
    }

    /**
     * Adds a status text to the inherited wait state. For example, setWaitState(false) sets the
     * wait state to false and shows Please wait. Request on going, and setWaitState(true) clears
     * the status text.
     */
    @Override
    public void setWaitState(boolean on) {
        setStatusAndWaitState(!on ? "Please wait. Request on going" : "", on);
    }

    final void notifySelectedMember() {
        ServiceMember member = getSelectedMember();

        if (member != null) {
            // The request is keyed by this frame's serial number as a string. For example, serial
            // 7 registers the selected member under the key 7.
            listener.setRequestedMember(String.valueOf(
                    getToolFrameSerialNumber()), member);
        }
    }

    private void createTransactionsMenu(String bundleName) {
        // A read-only listener gets no transactions menu at all, which leaves its three item
        // fields null for the null checks in setMenusEnabled.
        if (listener.isReadOnly()) {
            return;
        }

        jMenu_Transactions = new JMenu(ResourceBundleRegistry.getString(bundleName,
                    "MNU_TRANSACTIONS"));
        menuBar.add(jMenu_Transactions);
        menuItem_report = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_MANUAL_REPORT"));
        jMenu_Transactions.add(menuItem_report);
        // The manual report, template and send now items share their actions with the matching
        // buttons built in createTransactionToolBar.
        menuItem_report.addActionListener(action_report);
        menuItem_trx_template = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_TRX_TEMPLATE"));
        jMenu_Transactions.add(menuItem_trx_template);
        menuItem_trx_template.addActionListener(action_template);

        menuItem_SendNow = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_SEND_NOW"));
        menuItem_SendNow.addActionListener(action_SendNow);
        jMenu_Transactions.add(menuItem_SendNow);
    }

    /**
     * Under filter, print preview and print, the items are added in the order activity, trx
     * summary, transactions, files; options has no summary item. Listeners are attached only after
     * every item exists.
     */
    private void createConfigMenu(String bundleName) {
        jMenu_configuration = new JMenu(ResourceBundleRegistry.getString(bundleName,
                    "MNU_CONFIGURATION"));

        menuBar.add(jMenu_configuration);

        menuItem_SetCurrentLayoutASDefaultTemplate = getJMenuItem("Save Layout",
                ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_SET_LAYOUT"));
        menuItem_RestoreDefaultTemplate = getJMenuItem("Remove Layout",
                ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_RESTORE_LAYOUT"));
        jMenu_configuration.addSeparator();
        menuItem_ToogleView = getJMenuItem("Toggle View",
                ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_TOGGLE_VIEW"));
        jMenu_configuration.add(menuItem_ToogleView);

        menuItem_SetCurrentLayoutASDefaultTemplate.addActionListener(action_saveLayout);
        menuItem_RestoreDefaultTemplate.addActionListener(action_restoreLayout);
        menuItem_ToogleView.addActionListener(action_toggleView);

        menu_Filter = new JMenu(ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_FILTER"));
        menu_FilterActivity = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_FILTER_ACTIVITY"));
        menu_FilterTransactions = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_FILTER_TRANSACTIONS"));
        menu_FilterTrxSummary = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_FILTER_TRXSUMMARY"));
        menu_FilterFiles = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_FILTER_FILES"));
        menu_Filter.add(menu_FilterActivity);
        menu_Filter.add(menu_FilterTrxSummary);
        menu_Filter.add(menu_FilterTransactions);
        menu_Filter.add(menu_FilterFiles);
        jMenu_configuration.add(menu_Filter);

        menu_Options = new JMenu(ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_OPTIONS"));
        menu_OptionsActivity = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_OPTIONS_ACTIVITY"));
        menu_OptionsTransactions = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_OPTIONS_TRANSACTIONS"));
        menu_OptionsFiles = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_OPTIONS_FILES"));
        menu_Options.add(menu_OptionsActivity);
        menu_Options.add(menu_OptionsTransactions);
        menu_Options.add(menu_OptionsFiles);
        jMenu_configuration.add(menu_Options);

        menu_PrintPreview = new JMenu(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_PRINT_PREVIEW"));
        menu_PrintPreviewActivity = new JMenuItem(ResourceBundleRegistry.getString(
                    bundleName, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
        menu_PrintPreviewTransactions = new JMenuItem(ResourceBundleRegistry.getString(
                    bundleName, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
        menu_PrintPreviewTrxSummary = new JMenuItem(ResourceBundleRegistry.getString(
                    bundleName, "MNU_ITEM_PRINT_PREVIEW_TRXSUMMARY"));
        menu_PrintPreviewFiles = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_PRINT_PREVIEW_FILES"));
        menu_PrintPreview.add(menu_PrintPreviewActivity);
        menu_PrintPreview.add(menu_PrintPreviewTrxSummary);
        menu_PrintPreview.add(menu_PrintPreviewTransactions);
        menu_PrintPreview.add(menu_PrintPreviewFiles);
        jMenu_configuration.add(menu_PrintPreview);

        menu_Print = new JMenu(ResourceBundleRegistry.getString(bundleName, "MNU_ITEM_PRINT"));
        menu_PrintActivity = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_PRINT_ACTIVITY"));
        menu_PrintTransactions = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_PRINT_TRANSACTIONS"));
        menu_PrintTrxSummary = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_PRINT_TRXSUMMARY"));
        menu_PrintFiles = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_PRINT_FILES"));
        menu_Print.add(menu_PrintActivity);
        menu_Print.add(menu_PrintTrxSummary);
        menu_Print.add(menu_PrintTransactions);
        menu_Print.add(menu_PrintFiles);
        jMenu_configuration.add(menu_Print);

        menu_FilterActivity.addActionListener(action_filter);
        menu_FilterTrxSummary.addActionListener(action_filter);
        menu_FilterTransactions.addActionListener(action_filter);
        menu_FilterFiles.addActionListener(action_filter);
        menu_OptionsActivity.addActionListener(action_options);
        menu_OptionsFiles.addActionListener(action_options);
        menu_OptionsTransactions.addActionListener(action_options);
        menu_PrintPreviewActivity.addActionListener(action_printPreview);
        menu_PrintPreviewFiles.addActionListener(action_printPreview);
        menu_PrintPreviewTransactions.addActionListener(action_printPreview);
        menu_PrintPreviewTrxSummary.addActionListener(action_printPreview);
        menu_PrintActivity.addActionListener(action_print);
        menu_PrintFiles.addActionListener(action_print);
        menu_PrintTransactions.addActionListener(action_print);
        menu_PrintTrxSummary.addActionListener(action_print);
    }

    /**
     * Menus appear on the bar in the order the builders run: configuration, transactions, files,
     * then query. The transactions and files menus are absent for a read-only listener.
     */
    private void createMenuBar() {
        menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        String bundleName = getToolIdentifier().getToolId();
        createConfigMenu(bundleName);
        createTransactionsMenu(bundleName);
        createFilesMenu(bundleName);
        createQueryMenu(bundleName);
    }

    /**
     * The query menu is built whatever the read-only flag, so menuItem_Query and
     * menuItem_QueryTrxSummary are set whenever createMenuBar has run.
     */
    private void createQueryMenu(String bundleName) {
        jMenu_Query = new JMenu(ResourceBundleRegistry.getString(bundleName, "MNU_QUERY"));
        menuBar.add(jMenu_Query);
        menuItem_Query = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_QUERY"));
        jMenu_Query.add(menuItem_Query);
        menuItem_Query.addActionListener(action_QueryData);
        menuItem_QueryTrxSummary = new JMenuItem(ResourceBundleRegistry.getString(
                    bundleName, "MNU_ITEM_QUERY_TRXSUMMARY"));
        jMenu_Query.add(menuItem_QueryTrxSummary);
        menuItem_QueryTrxSummary.addActionListener(action_QueryTrxSummary);
    }

    private void createFilesMenu(String bundleName) {
        // The files menu follows the same read-only rule as createFilesReportAction, so its item
        // is never wired to a null action.
        if (listener.isReadOnly()) {
            return;
        }

        jMenu_Files = new JMenu(ResourceBundleRegistry.getString(bundleName, "MNU_FILES"));
        menuBar.add(jMenu_Files);
        menuItem_FileReport = new JMenuItem(ResourceBundleRegistry.getString(bundleName,
                    "MNU_ITEM_LOAD"));
        jMenu_Files.add(menuItem_FileReport);
        menuItem_FileReport.addActionListener(action_FilesReport);
    }

    private void createTransactionToolBar(String name) {
        // Each button is preceded by a separator and shares its listener with the matching item in
        // the transactions menu.
        if (listener.isReadOnly()) {
            return;
        }

        transactionViewerToolBar = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_TRANSACTIONS"));
        toolBarPanel.add(transactionViewerToolBar);
        toolBarItem_Report = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_MANUAL_REPORT"));
        toolBarItem_Report.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_MANUAL_REPORT"));
        transactionViewerToolBar.addSeparator();
        transactionViewerToolBar.add(toolBarItem_Report);
        toolBarItem_Report.addActionListener(action_report);
        toolBarItem_Trx_Template = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_TRX_TEMAPLATE"));
        toolBarItem_Trx_Template.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_TRX_TEMPLATE"));
        transactionViewerToolBar.addSeparator();
        transactionViewerToolBar.add(toolBarItem_Trx_Template);
        toolBarItem_Trx_Template.addActionListener(action_template);
        toolBarItem_SendNow = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_SEND_NOW"));
        toolBarItem_SendNow.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_SEND_NOW"));
        transactionViewerToolBar.addSeparator();
        transactionViewerToolBar.add(toolBarItem_SendNow);
        toolBarItem_SendNow.addActionListener(action_SendNow);
    }

    /**
     * Filter, options, print preview and print are ToolBarMenuButtons that each own a popup
     * through setComponentPopupMenu. Their popup items are wired to the same shared listeners as
     * the configuration menu items.
     */
    private void createConfigurationToolBar(String name) {
        toolBar_configuration = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_CONFIGURATION"));
        toolBarPanel.add(toolBar_configuration);
        toolBarItem_SetCurrentLayoutASDefaultTemplate =
            new ToolBarButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_SAVE_LAYOUT"));
        toolBarItem_SetCurrentLayoutASDefaultTemplate.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_SET_LAYOUT"));
        toolBarItem_RestoreDefaultTemplate =
            new ToolBarButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_REMOVE_LAYOUT"));
        toolBarItem_RestoreDefaultTemplate.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_RESTORE_LAYOUT"));
        toolBar_configuration.addSeparator();
        toolBarItem_ToogleView =
            new ToolBarButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_TOGGLE_VIEW"));
        toolBarItem_ToogleView.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_TOGGLE_VIEW"));
        toolBar_configuration.add(toolBarItem_ToogleView);
        toolBar_configuration.addSeparator();
        toolBarItem_SetCurrentLayoutASDefaultTemplate.addActionListener(action_saveLayout);
        toolBarItem_RestoreDefaultTemplate.addActionListener(action_restoreLayout);
        toolBarItem_ToogleView.addActionListener(action_toggleView);
        toolBarItem_Filter =
            new ToolBarMenuButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_FILTER"));
        filterPoup = new JPopupMenu();
        toolBarItem_Filter.setComponentPopupMenu(filterPoup);
        toolBarItem_Filter.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER"));
        toolBar_configuration.add(toolBarItem_Filter);
        toolBar_configuration.addSeparator();

        toolBarItem_Options =
            new ToolBarMenuButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_OPTIONS"));
        optionsPoup = new JPopupMenu();
        toolBarItem_Options.setComponentPopupMenu(optionsPoup);
        toolBarItem_Options.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS"));
        toolBar_configuration.add(toolBarItem_Options);
        toolBar_configuration.addSeparator();

        toolBarItem_PrintPreview =
            new ToolBarMenuButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_PREVIEW"));
        printPreviewPopup = new JPopupMenu();
        toolBarItem_PrintPreview.setComponentPopupMenu(printPreviewPopup);
        toolBarItem_PrintPreview.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW"));
        toolBar_configuration.add(toolBarItem_PrintPreview);
        toolBar_configuration.addSeparator();

        toolBarItem_Print =
            new ToolBarMenuButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_PRINT"));
        prinPopup = new JPopupMenu();
        toolBarItem_Print.setComponentPopupMenu(prinPopup);
        toolBarItem_Print.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT"));
        toolBar_configuration.add(toolBarItem_Print);

        buttonMenu_FilterActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_ACTIVITY"));
        buttonMenu_FilterTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_TRANSACTIONS"));
        buttonMenu_FilterFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_FILTER_FILES"));
        filterPoup.add(buttonMenu_FilterActivity);
        filterPoup.add(buttonMenu_FilterTransactions);
        filterPoup.add(buttonMenu_FilterFiles);

        buttonMenu_OptionsActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_ACTIVITY"));
        buttonMenu_OptionsTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_TRANSACTIONS"));
        buttonMenu_OptionsFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_OPTIONS_FILES"));
        optionsPoup.add(buttonMenu_OptionsActivity);
        optionsPoup.add(buttonMenu_OptionsTransactions);
        optionsPoup.add(buttonMenu_OptionsFiles);

        buttonMenu_PrintPreviewActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_ACTIVITY"));
        buttonMenu_PrintPreviewTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_TRANSACTIONS"));
        buttonMenu_PrintPreviewFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_PREVIEW_FILES"));
        printPreviewPopup.add(buttonMenu_PrintPreviewActivity);
        printPreviewPopup.add(buttonMenu_PrintPreviewTransactions);
        printPreviewPopup.add(buttonMenu_PrintPreviewFiles);

        buttonMenu_PrintActivity = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_ACTIVITY"));
        buttonMenu_PrintTransactions = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_TRANSACTIONS"));
        buttonMenu_PrintFiles = new JMenuItem(ResourceBundleRegistry.getString(name, "MNU_ITEM_PRINT_FILES"));
        prinPopup.add(buttonMenu_PrintActivity);
        prinPopup.add(buttonMenu_PrintTransactions);
        prinPopup.add(buttonMenu_PrintFiles);

        buttonMenu_FilterActivity.addActionListener(action_filter);
        buttonMenu_FilterTransactions.addActionListener(action_filter);
        buttonMenu_FilterFiles.addActionListener(action_filter);

        buttonMenu_OptionsActivity.addActionListener(action_options);
        buttonMenu_OptionsFiles.addActionListener(action_options);
        buttonMenu_OptionsTransactions.addActionListener(action_options);

        buttonMenu_PrintPreviewActivity.addActionListener(action_printPreview);
        buttonMenu_PrintPreviewFiles.addActionListener(action_printPreview);
        buttonMenu_PrintPreviewTransactions.addActionListener(action_printPreview);

        buttonMenu_PrintActivity.addActionListener(action_print);
        buttonMenu_PrintFiles.addActionListener(action_print);
        buttonMenu_PrintTransactions.addActionListener(action_print);
    }

    private void createToolBars() {
        // The finally block always sets the panel's visibility from toggleView and adds it at the
        // top of the content pane, even when a builder throws; the exception still propagates to
        // the caller.
        try {
            toolBarPanel = new JPanel();
            toolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            String componentGroup = getToolIdentifier().getToolId();
            createConfigurationToolBar(componentGroup);
            createTransactionToolBar(componentGroup);
            createFilesToolBar(componentGroup);
            createQueryToolBar(componentGroup);
        } finally {
            toolBarPanel.setVisible(toggleView);
            getContentPane().add(toolBarPanel, BorderLayout.NORTH);
        }
    }

    /**
     * Like the query menu, the query toolbar is built for every listener, read-only or not.
     */
    private void createQueryToolBar(String name) {
        queryToolBar = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_QUERY"));
        toolBarPanel.add(queryToolBar);
        toolBarItem_Query = new ToolBarButton((ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_QUERY"));
        toolBarItem_Query.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_QUERY"));
        queryToolBar.add(toolBarItem_Query);
        toolBarItem_Query.addActionListener(action_QueryData);
    }

    private void createFilesToolBar(String name) {
        // The files toolbar uses the same read-only check as the files menu, so the two exist
        // together or not at all.
        if (listener.isReadOnly()) {
            return;
        }

        fileViewerToolBar = new JToolBar(ResourceBundleRegistry.getString(name, "MNU_FILES"));
        toolBarPanel.add(fileViewerToolBar);
        toolBarFilesItem_Report = new ToolBarButton(
                (ImageIcon) ResourceLoader.getProperty(name, "gif_ICON_FILE_REPORT"));
        toolBarFilesItem_Report.setToolTipText(ResourceBundleRegistry.getString(name, "MNU_ITEM_LOAD"));
        fileViewerToolBar.addSeparator();
        fileViewerToolBar.add(toolBarFilesItem_Report);
        toolBarFilesItem_Report.addActionListener(action_FilesReport);
    }

    /**
     * Detaches the shared listeners from every configuration menu item and popup item, drops them,
     * then empties the configuration menu, the menu bar and the toolbars. The layout and toggle
     * listeners are detached after removeAll, while their fields are still set. Once this has run,
     * jMenu_configuration and the layout items are null, so setMenusEnabled must not be called
     * again.
     */
    final void removeMenuListeners() {
        menu_FilterActivity.removeActionListener(action_filter);
        menu_FilterTransactions.removeActionListener(action_filter);
        menu_FilterTrxSummary.removeActionListener(action_filter);
        menu_FilterFiles.removeActionListener(action_filter);
        menu_OptionsActivity.removeActionListener(action_options);
        menu_OptionsFiles.removeActionListener(action_options);
        menu_OptionsTransactions.removeActionListener(action_options);
        menu_PrintPreviewActivity.removeActionListener(action_printPreview);
        menu_PrintPreviewFiles.removeActionListener(action_printPreview);
        menu_PrintPreviewTransactions.removeActionListener(action_printPreview);
        menu_PrintPreviewTrxSummary.removeActionListener(action_printPreview);
        menu_PrintActivity.removeActionListener(action_print);
        menu_PrintFiles.removeActionListener(action_print);
        menu_PrintTransactions.removeActionListener(action_print);
        menu_PrintTrxSummary.removeActionListener(action_print);

        buttonMenu_FilterActivity.removeActionListener(action_filter);
        buttonMenu_FilterTransactions.removeActionListener(action_filter);
        buttonMenu_FilterFiles.removeActionListener(action_filter);
        buttonMenu_OptionsActivity.removeActionListener(action_options);
        buttonMenu_OptionsFiles.removeActionListener(action_options);
        buttonMenu_OptionsTransactions.removeActionListener(action_options);
        buttonMenu_PrintPreviewActivity.removeActionListener(action_printPreview);
        buttonMenu_PrintPreviewFiles.removeActionListener(action_printPreview);
        buttonMenu_PrintPreviewTransactions.removeActionListener(action_printPreview);
        buttonMenu_PrintActivity.removeActionListener(action_print);
        buttonMenu_PrintFiles.removeActionListener(action_print);
        buttonMenu_PrintTransactions.removeActionListener(action_print);

        action_filter = null;
        action_options = null;
        action_printPreview = null;
        action_print = null;

        jMenu_configuration.removeAll();
        jMenu_configuration = null;
        menuBar.removeAll();
        toolBar_configuration.removeAll();
        toolBarPanel.removeAll();
        toolBarItem_SetCurrentLayoutASDefaultTemplate.removeActionListener(action_saveLayout);
        toolBarItem_RestoreDefaultTemplate.removeActionListener(action_restoreLayout);
        toolBarItem_ToogleView.removeActionListener(action_toggleView);
        menuItem_SetCurrentLayoutASDefaultTemplate.removeActionListener(action_saveLayout);
        menuItem_RestoreDefaultTemplate.removeActionListener(action_restoreLayout);
        menuItem_ToogleView.removeActionListener(action_toggleView);
        toolBarItem_SetCurrentLayoutASDefaultTemplate = null;
        toolBarItem_RestoreDefaultTemplate = null;
        toolBarItem_ToogleView = null;
        menuItem_SetCurrentLayoutASDefaultTemplate = null;
        menuItem_RestoreDefaultTemplate = null;
        menuItem_ToogleView = null;
        action_saveLayout = null;
        action_restoreLayout = null;
        action_toggleView = null;
    }

    /**
     * Teardown is not done here directly; it is queued as a task on the listener, like the other
     * queued work in this frame.
     */
    public void destroy() {
        FrameDestroyAction message = new FrameDestroyAction(this);

        listener.addMessageFromServerToQueue(message);
    }

    final void removeTransactionsMenu() {
        // action_report being non-null shows the transactions items were built, meaning the
        // listener was not read-only. The template listener is detached under the same check.
        if (action_report != null) {
            toolBarItem_Trx_Template.removeActionListener(action_template);
            menuItem_trx_template.removeActionListener(action_template);
            toolBarItem_Report.removeActionListener(action_report);
            menuItem_report.removeActionListener(action_report);
            action_report = null;
            toolBarItem_Report = null;
            jMenu_Transactions = null;
        }
    }

    final void removeFilesMenu() {
        // The files action guards the removal of its listeners, and the menu is checked on its
        // own. Calling this twice is harmless because both checks fail the second time.
        if (action_FilesReport != null) {
            toolBarFilesItem_Report.removeActionListener(action_FilesReport);
            menuItem_FileReport.removeActionListener(action_FilesReport);
            action_FilesReport = null;
            toolBarFilesItem_Report = null;
        }

        if (jMenu_Files != null) {
            jMenu_Files.removeAll();
            jMenu_Files = null;
        }
    }

    /**
     * Sets each entry's value to null through the entry set, then clears the map. Assigning null
     * to the parameter changes only the local variable, so the caller's field still refers to the
     * now empty map.
     */
    final void clearMap(Map source) {
        if (source != null) {
            for (Object object : source.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                entry.setValue(null);
            }

            source.clear();
            source = null;
        }
    }

    /**
     * These getters return null for a member that has not been opened or has already been closed.
     */
    protected ReportingDataComponent getFilesController(ServiceMember member) {
        return (ReportingDataComponent) filesControllers.get(member);
    }

    protected TrxSummaryController getTrxSummaryController(ServiceMember member) {
        return (TrxSummaryController) trxSummaryControllers.get(member);
    }

    protected ReportingDataComponent getTransactionsController(ServiceMember member) {
        return (ReportingDataComponent) transactionsControllers.get(member);
    }

    protected ReportingDataComponent getActivityController(ServiceMember member) {
        return (ReportingDataComponent) transactionActivityControllers.get(member);
    }

    /**
     * Closes only the selected member. With nothing selected it does nothing.
     */
    @Override
    public void close() {
        ServiceMember member = getSelectedMember();

        if (member == null) {
            return;
        }

        closeMember(member);
    }

    /**
     * Stops the member's loader threads first and then removes it from every map. The summary
     * controller and the member view are used without null checks, so the member must be open.
     * Once filesControllers is empty, the shared menus go back to disabled.
     */
    @SuppressWarnings("unchecked")
    protected void closeMember(ServiceMember member) {
        for (String data : (List<String>) member.getServerIds()) {
            stopMemberThread(data, member);
        }

        ReportingDataComponent controller = (ReportingDataComponent) filesControllers.remove(member);

        if (controller != null) {
            controller = null;
        }

        controller = (ReportingDataComponent) transactionActivityControllers.remove(member);
        controller = null;

        controller = (ReportingDataComponent) transactionsControllers.remove(member);
        controller = null;
        TrxSummaryController summary = (TrxSummaryController) trxSummaryControllers.remove(member);
        summary.close();

        MemberView panel = memberViews.remove(member);
        panel.destroy();
        panel = null;

        if (filesControllers.isEmpty()) {
            setMenusEnabled(false);
        }
    }

    /**
     * Removes the thread for one server id and drops the member's inner map once it is empty, so
     * threads never keeps empty inner maps. The thread is interrupted but not joined, so it may
     * still be running briefly after this returns. A thread that has already finished is simply
     * dropped.
     */
    final void stopMemberThread(String type, ServiceMember member) {
        if (threads != null) {
            Map values = (Map) threads.get(member);

            if (values != null) {
                Thread thread = (Thread) values.remove(type);

                if (values.isEmpty()) {
                    threads.remove(member);
                }

                if ((thread != null) && thread.isAlive()) {
                    thread.interrupt();
                    thread = null;
                }
            }
        }
    }

    /**
     * The keys are copied first because closeMember removes entries from filesControllers during
     * the loop. For example, with A and B open, closing A leaves one entry, closing B empties the
     * map and the loop ends.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void closeAll() {
        ArrayList<ServiceMember> list = new ArrayList<ServiceMember>(filesControllers.keySet());
        Iterator<ServiceMember> iter = list.iterator();

        while (!filesControllers.isEmpty()) {
            closeMember(iter.next());
        }

        list.clear();
        list = null;
    }

    /**
     * With nothing selected this falls back to closeAll. Otherwise it works over a copy of the
     * open members for the same reason as closeAll, comparing each one to the selection with
     * equals.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void closeOthers() {
        ServiceMember selected = getSelectedMember();

        if (selected == null) {
            closeAll();

            return;
        }

        ArrayList<ServiceMember> list = new ArrayList<ServiceMember>(filesControllers.keySet());
        Iterator<ServiceMember> iter = list.iterator();

        // Closes every open member but the selected one, which is skipped.
        while (iter.hasNext()) {
            ServiceMember member = iter.next();

            if (selected.equals(member)) {
                continue;
            }

            closeMember(member);
        }
    }

    /**
     * Runs for every response and first returns the frame to the ready wait state. Only a failure
     * shows a message, naming the member from the RequestedMember property when there is one. For
     * example, request Q failing with message timeout and no member shows Request <Q > failed.
     * Specification: timeout.
     */
    public void onRequestResponse(ToolIdentifier id, Delivery key,
        boolean success, String message, String request, long requestTime,
        long responseTime) {
        ToolFrame.setWaitState(this, true);

        if (!success) {
            String memberName = id.getProperty("RequestedMember");
            TransactionReportingConfig.showMessage(this, "Transaction Reporting", null,
                "Request <" + request + " > failed" +
                ((memberName == null)
                ? "" : (" " + listener.getMember(memberName))) +
                ". Specification: " + message, 0,
                -1);
        }
    }

    /**
     * addFrameData must add StringBuffer instances, because each one is cast back and a position
     * item is appended to it in place. An empty list yields an empty array. For example, three
     * entries are marked 1, 2 and 0, and a single entry is marked -1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String[] getFrameData() {
        List list = new ArrayList();
        addFrameData(list);

        String[] content = new String[list.size()];

        // position marker: -1 single entry, 1 first, 2 middle, 0 last
        for (int i = 0; i < list.size(); i++) {
            StringBuffer data = (StringBuffer) list.get(i);

            if (i == 0) {
                if (list.size() == 1) {
                    data.append(GuiConstants.POSITION).append(Constants.ASSIGNMENT)
                        .append("-1").append(Constants.ITEM_END);
                } else {
                    data.append(GuiConstants.POSITION).append(Constants.ASSIGNMENT)
                        .append('1').append(Constants.ITEM_END);
                }
            } else if (i == (list.size() - 1)) {
                data.append(GuiConstants.POSITION).append(Constants.ASSIGNMENT)
                    .append('0').append(Constants.ITEM_END);
            } else {
                data.append(GuiConstants.POSITION).append(Constants.ASSIGNMENT)
                    .append('2').append(Constants.ITEM_END);
            }

            content[i] = data.toString();
        }

        return content;
    }

    /**
     * A hook for subclasses; the base version adds a single entry built by addBaseFrameData.
     */
    @SuppressWarnings("unchecked")
    protected void addFrameData(List list) {
        addBaseFrameData(list);
    }

    /**
     * Builds one entry of user, serial, window and layout items, each ended by ITEM_END. The
     * layout value nests name, VALUE_START, value, ITEM_SEPARATOR triples, the form applyFrameData
     * parses back. For example, toggle on with divider 200 gives the toggle property with Y, then
     * the split property with 200.
     */
    @SuppressWarnings("unchecked")
    protected void addBaseFrameData(List list) {
        String userName = getToolFrameListener().getUserName();
        long serial = getToolFrameSerialNumber();

        StringBuilder layout = new StringBuilder();
        layout.append(TransactionReportingConfig.toggleViewProperty)
              .append(Constants.VALUE_START).append(toggleView ? "Y" : "N")
              .append(Constants.ITEM_SEPARATOR);

        // The divider position is saved only at FUNCTIONALITY_LEVEL_ALL, and applyFrameData
        // restores it only at that level too.
        if (listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
            int divider = jSplitPane.getDividerLocation();
            layout.append(TransactionReportingConfig.splitLocationProperty)
                  .append(Constants.VALUE_START).append(divider)
                  .append(Constants.ITEM_SEPARATOR);
        }

        StringBuffer elements = new StringBuffer().append(GuiConstants.USER)
                                                  .append(Constants.ASSIGNMENT)
                                                  .append(userName)
                                                  .append(Constants.ITEM_END);
        elements.append(GuiConstants.SERIAL).append(Constants.ASSIGNMENT)
                .append(serial).append(Constants.ITEM_END);
        elements.append(GuiConstants.WINDOW).append(Constants.ASSIGNMENT)
                .append(TransactionReportingConfig.WINDOW_PROPERTY).append(Constants.ITEM_END);
        elements.append(GuiConstants.LAYOUT).append(Constants.ASSIGNMENT)
                .append(layout.toString()).append(Constants.ITEM_END);
        list.add(elements);
    }

    /**
     * Reads the layout string built by addBaseFrameData, using the same VALUE_START and
     * ITEM_SEPARATOR delimiters.
     */
    final void applyFrameData(String savedData) {
        Properties props = PropertyParser.parse(savedData,
                Constants.VALUE_START, Constants.ITEM_SEPARATOR);

        // toggle view defaults to on when not saved
        String toggle = props.getProperty(TransactionReportingConfig.toggleViewProperty);
        // The comparison is case-sensitive, so any saved value other than Y turns the toggle view
        // off. For example, N or y both hide the toolbars.
        toggleView = (toggle == null) || toggle.equals("Y");
        applyToggleViewToAll();

        if (listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
            // divider:
            String divider = props.getProperty(TransactionReportingConfig.splitLocationProperty);

            if (divider != null) {
                try {
                    // A divider that is not an integer is ignored and the current split position
                    // stays as it is.
                    jSplitPane.setDividerLocation(Integer.parseInt(divider));
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Applies the data on the event dispatch thread: it runs directly when already there,
     * otherwise it is posted with invokeLater, and then the caller may return before the data is
     * applied.
     */
    @Override
    public void setFrameData(String savedData, String layout) {
        Runnable runnable = new PropertyDataRunnable(this, savedData, layout);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Uses the same event-thread rule as setFrameData.
     */
    @Override
    public void setFrameDataSetting() {
        Runnable runnable = new FlushSavedDataRunnable(this);

        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /** The saved data received so far, kept for addExtraFrameData; none received is an empty list. */
    final void flushSavedData() {
        // The list is only created when missing, so any data already held is kept.
        if (dataSaved == null) {
            dataSaved = new ArrayList();
        }
    }

    /**
     * Empty in the base class. A subclass overrides it to add its own entries, which must be
     * StringBuffers to suit getFrameData.
     */
    @SuppressWarnings("unchecked")
    protected void addExtraFrameData(List list) {
    }

    public void onConnectionStatus(TrspEvent event) {
        // Only the event id LNK_DOWN counts as the link being down. It passes false as the wait
        // state and locks the status bar with the event's description. Any other id passes true
        // and unlocks the bar.
        final boolean link = "LNK_DOWN".equals(event.getEventId());
        setWaitState(this, !link);
        setStatusBarLocked(link, event.getDescription());
    }

    /**
     * Assigned only by createMemberTree, so it stays null at member level.
     */
    public JTree tree;
    DefaultMutableTreeNode root;
    /**
     * filesControllers decides whether a member is open. This map and the other controller maps
     * and memberViews are filled together in openMember and emptied together in closeMember.
     */
    @SuppressWarnings("unchecked")
    Map trxSummaryControllers;
    @SuppressWarnings("unchecked")
    Map filesControllers;
    @SuppressWarnings("unchecked")
    Map transactionsControllers;
    @SuppressWarnings("unchecked")
    Map transactionActivityControllers;
    /**
     * Supplies the bundle name, the member list, the read-only flag, the functionality level from
     * getCount and the task queue used by the queue helpers.
     */
    protected ReportingListener listener;
    protected JSplitPane jSplitPane;
    public JPanel jPanel;
    public JMenu jMenu_configuration;
    public MouseAdapter popupListener;
    JPopupMenu treePopup;
    public JMenuItem menuItem_LoadMember;
    public ActionListener actionLoadMember;
    public WindowAdapter wndAdpater;
    public JMenuItem menuItem_SendNow;
    ActionListener action_SendNow;
    /**
     * Maps each member to its server ids and each id to its loader thread. It stays null until a
     * member with at least one server id is opened.
     */
    @SuppressWarnings("unchecked")
    Map<ServiceMember, Map<String, Thread>> threads;
    /**
     * Null until flushSavedData creates it.
     */
    List dataSaved;
    /**
     * Starts as true, so toolbars show by default. It is read when the toolbars and controllers
     * are built and overwritten by applyFrameData.
     */
    boolean toggleView = true;
    @SuppressWarnings("unchecked")
    Map<ServiceMember, MemberView> memberViews;
    private JMenuItem menuItem_SetCurrentLayoutASDefaultTemplate;
    private JMenuItem menuItem_RestoreDefaultTemplate;
    private JMenuItem menuItem_ToogleView;
    private ActionListener action_saveLayout;
    private ActionListener action_restoreLayout;
    private ActionListener action_toggleView;
    private JMenu menu_Filter;
    private JMenuItem menu_FilterActivity;
    private JMenuItem menu_FilterTransactions;
    private JMenuItem menu_FilterFiles;
    private JMenuItem menu_FilterTrxSummary;
    private JMenu menu_Options;
    private JMenuItem menu_OptionsActivity;
    private JMenuItem menu_OptionsTransactions;
    private JMenuItem menu_OptionsFiles;
    private ActionListener action_options;
    private JMenu menu_PrintPreview;
    private JMenuItem menu_PrintPreviewActivity;
    private JMenuItem menu_PrintPreviewTransactions;
    private JMenuItem menu_PrintPreviewTrxSummary;
    private JMenuItem menu_PrintPreviewFiles;
    private JMenu menu_Print;
    private JMenuItem menu_PrintActivity;
    private JMenuItem menu_PrintTransactions;
    private JMenuItem menu_PrintTrxSummary;
    private JMenuItem menu_PrintFiles;
    private ActionListener action_printPreview;
    private ActionListener action_print;
    private ActionListener action_filter;
    private JMenu jMenu_Files;
    private ActionListener action_FilesReport;
    public JMenuItem menuItem_FileReport;
    JMenuItem menuItem_FileSchedule;
    ActionListener action_FileSchedule;
    protected ActionListener action_report;
    private JMenu jMenu_Transactions;
    private JMenuItem menuItem_report;
    private ActionListener action_template;
    private JMenuItem menuItem_trx_template;
    ActionListener action_QueryData;
    private JMenu jMenu_Query;
    JMenuItem menuItem_Query;
    JMenuItem menuItem_QueryTrxSummary;
    ActionListener action_QueryTrxSummary;
    private JPanel toolBarPanel;
    private JToolBar toolBar_configuration;
    private ToolBarButton toolBarItem_RestoreDefaultTemplate;
    private ToolBarButton toolBarItem_ToogleView;
    private ToolBarButton toolBarItem_SetCurrentLayoutASDefaultTemplate;
    private ToolBarMenuButton toolBarItem_Filter;
    private JMenuItem buttonMenu_FilterActivity;
    private JMenuItem buttonMenu_FilterTransactions;
    private JMenuItem buttonMenu_FilterFiles;
    private ToolBarMenuButton toolBarItem_Options;
    private JMenuItem buttonMenu_OptionsActivity;
    private JMenuItem buttonMenu_OptionsTransactions;
    private JMenuItem buttonMenu_OptionsFiles;
    private ToolBarMenuButton toolBarItem_PrintPreview;
    private JMenuItem buttonMenu_PrintPreviewActivity;
    private JMenuItem buttonMenu_PrintPreviewTransactions;
    private JMenuItem buttonMenu_PrintPreviewFiles;
    private ToolBarMenuButton toolBarItem_Print;
    private JMenuItem buttonMenu_PrintActivity;
    private JMenuItem buttonMenu_PrintTransactions;
    private JMenuItem buttonMenu_PrintFiles;
    private ToolBarButton toolBarFilesItem_Report;
    private JToolBar fileViewerToolBar;
    private ToolBarButton toolBarItem_Report;
    private ToolBarButton toolBarItem_Trx_Template;
    private JToolBar transactionViewerToolBar;
    /**
     * Null for a read-only listener, since createTransactionToolBar returns before creating it.
     */
    ToolBarButton toolBarItem_SendNow;
    /**
     * Set by createConfigurationToolBar along with the three popups below; setMenusEnabled still
     * checks them for null before use.
     */
    public JPopupMenu filterPoup;
    public JPopupMenu optionsPoup;
    public JPopupMenu printPreviewPopup;
    public JPopupMenu prinPopup;
    private JToolBar queryToolBar;
    /**
     * Set by createQueryToolBar whatever the read-only flag, and wired to the same query action as
     * menuItem_Query.
     */
    ToolBarButton toolBarItem_Query;
}
