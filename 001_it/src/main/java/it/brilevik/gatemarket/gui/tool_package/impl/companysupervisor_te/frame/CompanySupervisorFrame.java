/*
 * Base for supervisor table windows. initFrame builds a keyed GTable inside a scroll pane and a
 * titled inner panel, wires the template and print actions to actionPerformed, and applies any
 * stored layout. The column layout is kept in SettingsStore under a key that each subclass
 * supplies. Per-session frame state (scroll position and table settings) is saved and restored
 * through getFrameData, setFrameData and setFrameDataSetting. Printing and preview go through
 * TablePrinter, with status-bar and wait-state updates. The callback and settings-listener methods
 * are empty here, and static helpers cover GridBag layout, null-safe equality and combo item
 * lookup for subclasses and the dialog listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import unnamed.NumberParser;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import unnamed.TableDescriptor;
import unnamed.ToolAction;
import unnamed.ComboItem;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.trsp.TrspEvent;

public abstract class CompanySupervisorFrame extends OptionListenerToolFrame implements UserSettingsListener, ActionListener, ToolApiCallBackListener {
    /**
     * Key column name passed to KeyedTableModel in createTable, so table rows are keyed by this
     * column.
     */
    protected static final String KEY_NAME = "InstID";
    protected ToolAction setAsTemplate;
    protected ToolAction removeTemplate;
    protected ToolAction printPreview;
    protected ToolAction print;
    /**
     * Action commands given to the ToolActions in initActions and matched in actionPerformed; each
     * must stay distinct so a click maps to one handler.
     */
    private static final String SET_LAYOUT = "setLayout";
    private static final String REMOVE_LAYOUT = "removeLayout";
    private static final String PRINT_PREVIEW = "printPreview";
    private static final String PRINT = "print";
    protected GTable table;
    protected TableDescriptor tableDescriptor;
    /**
     * Frame-data chunks collected by setFrameData, then decoded and reset to null by
     * setFrameDataSetting; it is null between restores.
     */
    private List lsSavedData;
    /**
     * Owner told when the window starts closing; it must be set through setListener before the
     * window can close, because handleWindowClosing calls it without a null check.
     */
    protected CompanySupervisorFrameListener listener;
    private DataComponent dataComponent;
    protected static final Font FONT = new Font("Dialog", Font.PLAIN, 11);
    protected static final Dimension LABEL_PREF_SIZE = new Dimension(100, 20);
    protected static final Dimension FIELD_PREF_SIZE = new Dimension(120, 20);
    protected static final int PREF_WIDTH = 880;
    private TitledBorder innerPanelTitleBorder;
    protected JPanel innerPanel;
    private JScrollPane scrollPane;
    protected String market;

    protected CompanySupervisorFrame(String market) {
        this.market = market;
    }

    /**
     * Builds the frame in a fixed order. The actions exist before createMenuBar runs, so an
     * override can put them in menus. The table exists before the scroll pane wraps it.
     * loadSettings runs last because it writes into the table. Call this before any method that
     * uses table, scrollPane or innerPanelTitleBorder.
     */
    public void initFrame(TableDescriptor tableDescriptor) {
        this.tableDescriptor = tableDescriptor;
        this.setSaveEnabled(false);
        initActions();
        createStatusBar();
        this.getContentPane().setLayout(new BorderLayout());
        setJMenuBar(createMenuBar());
        table = createTable(tableDescriptor);
        scrollPane = new JScrollPane(table);
        innerPanel = new JPanel(new BorderLayout(0, 0));
        // The border starts with an empty title and repaints this frame whenever
        // setInnerPanelTitle changes the title.
        innerPanelTitleBorder = new InnerPanelTitleBorder(this, "");
        innerPanelTitleBorder.setTitleFont(FONT);
        innerPanel.setBorder(innerPanelTitleBorder);
        innerPanel.add(scrollPane, BorderLayout.CENTER);
        // Routes windowClosing through FrameCloseAdapter to handleWindowClosing, which informs the
        // listener.
        addWindowListener(new FrameCloseAdapter(this));
        loadSettings();
    }

    protected void setInnerPanelTitle(String title) {
        innerPanelTitleBorder.setTitle(title);
    }

    /**
     * Package-private so FrameCloseAdapter can reach it; it only forwards the frame to the
     * listener's frameClosing.
     */
    void handleWindowClosing(WindowEvent event) {
        listener.frameClosing(this);
    }

    /**
     * Each of the four actions takes its label and tooltip from the same I18N key, gets its icon
     * scaled to 20x20, and has this frame as its ActionListener, so clicks arrive in
     * actionPerformed carrying the command string given here.
     */
    protected void initActions() {
        ImageIcon setTemplateIcon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_SET_AS_TEMPLATE");
        setTemplateIcon = Constants.scaleIcon(setTemplateIcon, 20, 20);
        setAsTemplate = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"), setTemplateIcon, SET_LAYOUT, ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"), this);
        ImageIcon removeTemplateIcon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_REMOVE_TEMPLATE");
        removeTemplateIcon = Constants.scaleIcon(removeTemplateIcon, 20, 20);
        removeTemplate = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"), removeTemplateIcon, REMOVE_LAYOUT, ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"), this);
        ImageIcon printPreviewIcon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_PREVIEW");
        printPreviewIcon = Constants.scaleIcon(printPreviewIcon, 20, 20);
        printPreview = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "PRINT_PREVIEW"), printPreviewIcon, PRINT_PREVIEW, ToolInstance.getI18NString(getToolIdentifier(), "PRINT_PREVIEW"), this);
        ImageIcon printIcon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_PRINT");
        printIcon = Constants.scaleIcon(printIcon, 20, 20);
        print = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "PRINT"), printIcon, PRINT, ToolInstance.getI18NString(getToolIdentifier(), "PRINT"), this);
    }

    /**
     * The model is keyed on KEY_NAME. Changes to the table's "Columns" user settings are reported
     * to this frame's UserSettingsListener methods, which are empty here. Subclasses may override
     * this to build a different table.
     */
    protected GTable createTable(TableDescriptor tableDescriptor) {
        GTable newTable = TableFactory.createTable(GTable.class, tableDescriptor, new KeyedTableModel(KEY_NAME), true, null, null, true);
        NumberParser.configure(newTable, 27);
        newTable.addUserSettingsListener("Columns", this);
        return newTable;
    }

    /**
     * Receives the "Columns" settings registered in createTable; all four callbacks are no-ops in
     * this class.
     */
    @Override
    public void onApply(String settingsCategory, Object value) {
    }

    @Override
    public void onCancel(String settingsCategory, Object value) {
    }

    @Override
    public void onOk(String settingsCategory, Object value) {
    }

    @Override
    public void onTry(String settingsCategory, Object value) {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // Commands match the strings given to the ToolAction instances in initActions; any other
        // command is ignored.
        if (actionCommand.equals(SET_LAYOUT))
            saveLayout();
        else if (actionCommand.equals(REMOVE_LAYOUT))
            clearLayout();
        else if (actionCommand.equals(PRINT_PREVIEW))
            doPreview();
        else if (actionCommand.equals(PRINT))
            doPrint();
    }

    private void doPrint() {
        printTable(this.table, getTitle());
    }

    private void doPreview() {
        previewTable(this.table, getTitle());
    }

    /**
     * Key under which saveLayout, clearLayout and loadSettings keep this frame's table layout;
     * each subclass supplies its own, so layouts of different windows stay apart.
     */
    protected abstract String getSettingsKey();

    /**
     * Deletes the stored layout only; the table on screen keeps its current layout.
     */
    private void clearLayout() {
        SettingsStore.remove(getSettingsKey());
    }

    /**
     * Stores the table's current settings as the template that loadSettings applies when the next
     * frame is built.
     */
    private void saveLayout() {
        SettingsStore.put(getSettingsKey(), table.getGTableSettings());
    }

    /**
     * Applies the stored layout only when it is a non-empty string; a missing or empty entry
     * leaves the table's defaults in place.
     */
    public void loadSettings() {
        String tableSettings = (String) SettingsStore.get(getSettingsKey());
        if (tableSettings != null && tableSettings.length() > 0)
            table.setGTableSettings(tableSettings);
    }

    /**
     * Returns an empty menu bar; subclasses override it to add menus, after initActions has
     * already created the actions.
     */
    protected JMenuBar createMenuBar() {
        return new JMenuBar();
    }

    /**
     * Final, so every subclass saves state the same way. DataConverter encodes the map from
     * buildFrameState into a list, the list is placed under the "cs" tag, and the superclass turns
     * that map into strings. setFrameData and setFrameDataSetting reverse the process.
     */
    @Override
    public final String[] getFrameData() {
        List dataComponents = DataConverter.encode(buildFrameState());
        Map map = new HashMap();
        map.put("cs", dataComponents);
        return super.getFrameDataStrings(map);
    }

    /**
     * Overridable; a subclass that adds entries must keep the "viewPoint" and "table" keys,
     * because restoreFrameState reads them by name.
     */
    protected Map buildFrameState() {
        Map frameState = new HashMap();
        frameState.put("viewPoint", scrollPane.getViewport().getViewPosition());
        frameState.put("table", table.getGTableSettings());
        return frameState;
    }

    /**
     * Called once per saved chunk. The tag is ignored and chunks are kept in arrival order,
     * because DataConverter.decode receives them as one list.
     */
    @Override
    public final void setFrameData(String tag, String data) {
        if (lsSavedData == null)
            lsSavedData = new ArrayList();
        lsSavedData.add(data);
    }

    /**
     * Runs after the setFrameData calls. It decodes the buffered chunks into the state map, passes
     * it to restoreFrameState, and clears the buffer so a later restore starts empty. With nothing
     * buffered, only the superclass step runs.
     */
    @Override
    public final void setFrameDataSetting() {
        super.setFrameDataSetting();
        if (lsSavedData != null) {
            restoreFrameState((Map) DataConverter.decode(lsSavedData));
            lsSavedData = null;
        }
    }

    /**
     * Reads the two entries written by buildFrameState and expects a Point and a String; initFrame
     * must already have built scrollPane and table.
     */
    protected void restoreFrameState(Map frameState) {
        Point viewPoint = (Point) frameState.get("viewPoint");
        scrollPane.getViewport().setViewPosition(viewPoint);
        String tableSettings = (String) frameState.get("table");
        table.setGTableSettings(tableSettings);
    }

    public void setListener(CompanySupervisorFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public void fatalErrorAndClose(String text) {
    }

    @Override
    public void onInquireData(InquireMessageData inquireDataMessage) {
    }

    @Override
    public void onInquireNotify(InquireMessageNotify inquireMessage) {
    }

    @Override
    public void onLoginNotify(LoginNotify loginMessage) {
    }

    @Override
    public void onSubmitBinaryNotify(SubmitBinaryMessageNotify submitBinaryMessage) {
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify submitMessage) {
    }

    @Override
    public void onSubscribeData(SubscribeMessageData subscribeDataMessage) {
    }

    @Override
    public void onSubscribeNotify(SubscribeMessageNotify subscribeMessage) {
    }

    @Override
    public void onSubscribeStatus(SubscribeMessageStatus subscribeStatusMessage) {
    }

    @Override
    public void onTrspEvent(TrspEvent trspMessage) {
    }

    @Override
    public void onUnitStatusData(ToolIdentifierStatusData unitStatusMessage) {
    }

    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify unsubscribeMessage) {
    }

    /**
     * Adds component to a container that must use GridBagLayout, at cell (x, y), spanning width
     * columns; weights and height stay at the GridBagConstraints defaults. Example: x 0, y 1,
     * width 2 puts it on the second row across the first two columns.
     */
    protected static void addComponent(JComponent container, Component component, int x, int y, int width, int fill, int anchor, Insets insets) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.fill = fill;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = anchor;
        container.add(component, gridBagConstraints);
    }

    /**
     * A null text is shown as an empty status bar; the dialog listeners call setStatus(true, null)
     * to clear the text once an answer arrives.
     */
    protected void setStatus(boolean state, String statusText) {
        setStatusBarText(statusText == null ? "" : statusText);
        setWaitState(state);
    }

    /**
     * Wraps the action in an ActionMenuItem and applies whatever accelerator
     * setMenuItemAccelerator has for menuItemName.
     */
    @Override
    public JMenuItem getJMenuItem(String menuItemName, Action menuItemAction) {
        ActionMenuItem actionMenuItem = new ActionMenuItem(menuItemAction);
        setMenuItemAccelerator(menuItemName, actionMenuItem);
        return actionMenuItem;
    }

    /**
     * Sets the wait state to false and shows a printing message first. It prints only if the
     * printer allows writing or printing; an empty table makes printTable return false and opens a
     * warning dialog. Every path, including an exception, ends with the wait state set to true.
     * The status text is cleared, or replaced by the internal-error message when an exception
     * occurs.
     */
    private void printTable(JTable table, String title) {
        try {
            setWaitState(false);
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "PRINTING"));
            // The page title is the user name, a fixed caption and the frame title; the extra
            // argument is passed unchanged to TablePrintJob, while preview uses the one-argument
            // constructor.
            TablePrinter tablePrinter = new TablePrinter(toolFrameListener.getUserName() + " - Trade Reporting Window - " + title, 1);
            tablePrinter.setCopyright("");
            if (tablePrinter.isWriteAllowed() || tablePrinter.isPrintAllowed()) {
                boolean ret = tablePrinter.printTable(table);
                if (!ret) {
                    ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "WARNING"), ToolInstance.getI18NString(getToolIdentifier(), "ANYTHING_TO_PRINT"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
                }
                setStatusBarText("");
                setWaitState(true);
            } else {
                // When neither right is granted, the status and wait state are reset before the
                // access-denied dialog is shown.
                setStatusBarText("");
                setWaitState(true);
                ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), ToolInstance.getI18NString(getToolIdentifier(), "ACCESS DENIED"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
            }
        } catch (Exception e) {
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "INTERNAL_ERROR"));
            setWaitState(true);
        }
    }

    /**
     * Same flow as printTable, except that it calls previewTable and builds the printer without
     * the extra constructor argument.
     */
    private void previewTable(JTable table, String title) {
        try {
            setWaitState(false);
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "PREVIEW"));
            TablePrinter tablePrinter = new TablePrinter(toolFrameListener.getUserName() + " - Trade Reporting Window - " + title);
            tablePrinter.setCopyright("");
            if (tablePrinter.isWriteAllowed() || tablePrinter.isPrintAllowed()) {
                boolean ret = tablePrinter.previewTable(table);
                if (!ret) {
                    ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "WARNING"), ToolInstance.getI18NString(getToolIdentifier(), "ANYTHING_TO_PRINT"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
                }
                setStatusBarText("");
                setWaitState(true);
            } else {
                setStatusBarText("");
                setWaitState(true);
                ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), ToolInstance.getI18NString(getToolIdentifier(), "ACCESS DENIED"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
            }
        } catch (Exception e) {
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "INTERNAL_ERROR"));
            setWaitState(true);
        }
    }

    /**
     * Null-safe equality: two nulls are equal, exactly one null is not, and otherwise
     * o1.equals(o2) decides. Example: equals(null, "a") is false and equals("a", "a") is true.
     */
    protected static boolean equals(Object o1, Object o2) {
        return (o1 == null && o2 == null) || o1 == o2 || (o1 != null && o2 != null && o1.equals(o2));
    }

    /**
     * Turns the combo box selection into a ComboItem. Typed text is trimmed, and if an existing
     * item has that value, that item is returned; otherwise a new item with the same key and value
     * is made. Returns null when nothing is selected or the text is blank. The model must be a DefaultComboBoxModel
     * that holds only ComboItems.
     */
    protected static ComboItem findOrCreateItem(JComboBox comboBox) {
        ComboItem result = null;
        Object selectedItem = comboBox.getSelectedItem();
        if (selectedItem instanceof ComboItem) {
            result = (ComboItem) selectedItem;
        } else if (selectedItem != null && String.valueOf(selectedItem).trim().length() > 0) {
            String value = String.valueOf(selectedItem).trim();
            result = new ComboItem(value, value);
            DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) comboBox.getModel();
            boolean found = false;
            int i = 0;
            ComboItem itemAt = null;
            // Linear scan that stops at the first item whose value equals the trimmed text.
            // Example: typing " 42 " matches an item whose value is the String "42", but not an
            // item whose value is an Integer.
            while (!found && i < comboBoxModel.getSize()) {
                itemAt = (ComboItem) comboBoxModel.getElementAt(i);
                found = itemAt.value.equals(value);
                i++;
            }
            // itemAt is used only when found is true, because after a full scan with no match it
            // still holds the last item.
            if (found)
                result = itemAt;
        }
        return result;
    }
}
