/*
 * Abstract Swing tool frame that shows one market's data in a keyed table inside a titled scroll
 * panel, with actions to store or remove the table layout as a template, print, and print preview.
 * After construction, setup must be called: it builds the actions, status bar, menu bar and table,
 * registers the close handler and applies any stored layout through loadSettings. Layout templates
 * live in SettingsStore under the key the subclass returns from getSettingsKey. Frame state
 * (viewport position plus table settings) is encoded by getFrameData and restored in two steps:
 * setFrameData buffers it and setFrameDataSetting applies it. The tool API and column-dialog
 * callbacks are left empty and can be overridden.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.DataConverter;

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
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import unnamed.NumberParser;
import unnamed.TableDescriptor;
import unnamed.ToolAction;
import unnamed.ComboItem;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.trsp.TrspEvent;

public abstract class CompanySupervisorFrame extends AbstractSupervisorFrame
    implements UserSettingsListener, ActionListener
{
    /**
     * Passed as the key column name to the KeyedTableModel built in createTable.
     */
    protected static final String KEY_NAME = "InstID";

    /**
     * Built by initActions, each with one of the command strings below that actionPerformed
     * dispatches on.
     */
    protected ToolAction setAsTemplate, removeTemplate, printPreview, print;

    /**
     * Compared in actionPerformed; each must stay distinct so that a command reaches exactly one
     * handler.
     */
    private static final String SET_LAYOUT = "setLayout";
    private static final String REMOVE_LAYOUT = "removeLayout";
    private static final String PRINT_PREVIEW = "printPreview";
    private static final String PRINT = "print";

    protected GTable table;
    protected TableDescriptor tableDescriptor;
    /**
     * Opaque strings buffered by setFrameData until setFrameDataSetting decodes and applies them;
     * null means nothing is pending.
     */
    private List lsSavedData;
    /**
     * Called from onWindowClosing, so setListener must have been called before the window can
     * close.
     */
    protected CancellationFrameListener listener;
    private DataComponent dataComponent;
    protected static final Font FONT = new Font("Dialog", Font.PLAIN, 11);
    protected static final Dimension LABEL_PREF_SIZE = new Dimension(100, 20);
    protected static final Dimension FIELD_PREF_SIZE = new Dimension(120, 20);
    private TitledBorder innerPanelTitleBorder;
    protected JPanel innerPanel;
    private JScrollPane scrollPane;

    protected String market;


    /**
     * Only records the market; the UI does not exist until setup is called.
     */
    protected CompanySupervisorFrame(String market)
    {
        this.market = market;
    }


    /**
     * Order matters: initActions runs before createMenuBar so that an overriding menu bar can use
     * the actions, and the table must exist before the scroll pane wraps it and before
     * loadSettings applies settings to it.
     */
    public void setup(TableDescriptor tableDescriptor)
    {
        this.tableDescriptor = tableDescriptor;
        setSaveEnabled(false);
        this.initActions();

        this.createStatusBar();
        ((JPanel)getContentPane()).setLayout(new BorderLayout());
        setJMenuBar(this.createMenuBar());

        table = createTable(tableDescriptor);

        scrollPane = new JScrollPane(table);
        
		innerPanel = new JPanel(new BorderLayout(0, 0));
		// The title starts empty and is changed later through setInnerTitle.
		innerPanelTitleBorder = new SupervisorTitledBorder(this,"");
		innerPanelTitleBorder.setTitleFont(FONT);
		innerPanel.setBorder(innerPanelTitleBorder);
		innerPanel.add(scrollPane, java.awt.BorderLayout.CENTER);

        // Closing the window leads to onWindowClosing, which reports this frame to the listener.
        addWindowListener(new WindowCloseHandler(this));
        loadSettings();
    }


    /**
     * Error titles use the look-and-feel colour "Red" in bold, and other titles use the default
     * titled-border colour in plain. The font is derived from the current title font, so family
     * and size are kept and a later non-error call turns bold back into plain.
     */
    protected void setInnerTitle(String title, boolean error)
    {
    	innerPanelTitleBorder.setTitle(title);
    	innerPanelTitleBorder.setTitleColor(error? UIManager.getColor("Red"): UIManager.getColor("TitledBorder.titleColor"));
    	innerPanelTitleBorder.setTitleFont(error? innerPanelTitleBorder.getTitleFont().deriveFont(Font.BOLD):innerPanelTitleBorder.getTitleFont().deriveFont(Font.PLAIN));
    }

    
    /**
     * Tells the cancellation listener that this frame is gone; listener must be non-null here.
     */
    void onWindowClosing(WindowEvent e)
    {
        this.listener.frameDisposed(this);
    }


    @Override
    protected void initActions()
    {
        // All four actions follow the same pattern: load an icon by key from the tool properties,
        // scale it to 20x20, use one localized string as both label and short description, and
        // give this frame a distinct command that actionPerformed recognises.
        ImageIcon imageIcon = (ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), "gif_SET_AS_TEMPLATE");
        imageIcon = unnamed.Constants.scaleIcon(imageIcon, 20, 20);
        this.setAsTemplate = new ToolAction(
            ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"),
            imageIcon, SET_LAYOUT,
            ToolInstance.getI18NString(getToolIdentifier(), "SET_AS_TEMPLATE"),
            this);

        imageIcon = (ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), "gif_REMOVE_TEMPLATE");
        imageIcon = unnamed.Constants.scaleIcon(imageIcon, 20, 20);
        this.removeTemplate = new ToolAction(
            ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"),
            imageIcon, REMOVE_LAYOUT,
            ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_TEMPLATE"),
            this);

        imageIcon = (ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), "gif_PREVIEW");
        imageIcon = unnamed.Constants.scaleIcon(imageIcon, 20, 20);
        this.printPreview = new ToolAction(
            ToolInstance.getI18NString(getToolIdentifier(), "PRINT_PREVIEW"),
            imageIcon, PRINT_PREVIEW,
            ToolInstance.getI18NString(getToolIdentifier(), "PRINT_PREVIEW"),
            this);

        imageIcon = (ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), "gif_PRINT");
        imageIcon = unnamed.Constants.scaleIcon(imageIcon, 20, 20);
        this.print = new ToolAction(
            ToolInstance.getI18NString(getToolIdentifier(), "PRINT"),
            imageIcon, PRINT,
            ToolInstance.getI18NString(getToolIdentifier(), "PRINT"),
            this);
    }

    
    protected GTable createTable(TableDescriptor tableDescriptor)
	{
		// The table rows are keyed on KEY_NAME, and this frame listens for "Columns" user
		// settings, which reach the empty onOk/onApply/onTry/onCancel callbacks below.
		GTable table = TableFactory.createTable(GTable.class, tableDescriptor, new KeyedTableModel(KEY_NAME), true, null, null, true);
		NumberParser.apply(table, 27);
		table.addUserSettingsListener("Columns", this);

		return table;
	}
    
    
    /**
     * Column-settings dialog callbacks; they do nothing, so changes made through that dialog are
     * not stored by this class.
     */
    @Override
    public void onCancel(String settings, Object opaque) {}
    @Override
    public void onOk(String settings, Object opaque) {}
    @Override
    public void onApply(String settings, Object opaque) {}
    @Override
    public void onTry(String settings, Object opaque) {}


    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Commands that match none of the four constants are ignored.
        String command = e.getActionCommand();
        if (command.equals(SET_LAYOUT) == true)
        {
            onSetLayout();
        }
        else if (command.equals(REMOVE_LAYOUT) == true)
        {
            onRemoveLayout();
        }
        else if (command.equals(PRINT_PREVIEW) == true)
        {
            onPrintPreview();
        }
        else if (command.equals(PRINT) == true)
        {
            onPrint();
        }
    }


    private void onPrint()
    {
        // The frame title is used as the print title.
        printTable(table, getTitle());
    }


    private void onPrintPreview()
    {
        previewTable(table, getTitle());
    }


    /**
     * Key under which SettingsStore keeps the layout template; it must stay the same across calls
     * so that set, remove and load all use one entry.
     */
    abstract protected String getSettingsKey();


    private void onRemoveLayout()
    {
        // Only drops the stored template; the table currently shown keeps its layout.
        SettingsStore.remove(getSettingsKey());
    }


    private void onSetLayout()
    {
        // Stores the current table settings, which loadSettings applies the next time a frame with
        // this key is set up.
        SettingsStore.put(getSettingsKey(), table.getGTableSettings());
    }


    @Override
    public void loadSettings()
    {

        String exchangeSettings = (String)SettingsStore.get(getSettingsKey());

        // A null or empty stored value means there is no template, so the table keeps the layout
        // from TableFactory.
        if (exchangeSettings != null && exchangeSettings.length() > 0)
        {
            this.table.setGTableSettings(exchangeSettings);
        }
    }


    /**
     * You can override this method to create a custom menu bar with menus.
     *
     * @return a freshly created menu bar.
     */
    protected JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();

        return menuBar;
    }


    /**
     * This method returns all settings of this Frame: the view position and the table settings.
     */
    @Override
    public final String[] getFrameData()
    {
        // The frame-state map is encoded by DataConverter into a list and placed under "cs" for
        // the base class to turn into strings; the method is final, so subclasses add state
        // through createFrameState instead.
        List lsValues = DataConverter.encode(this.createFrameState());

        Map framestateOpaqueObjects = new HashMap();
        framestateOpaqueObjects.put("cs", lsValues);

        return super.getFrameDataStrings(framestateOpaqueObjects);
    }


    /**
     * Subclasses may add entries, but applyFrameState reads exactly the "viewPoint" Point and the
     * "table" String placed here.
     */
    protected Map createFrameState()
    {
        Map framestate = new HashMap();

        framestate.put("viewPoint", this.scrollPane.getViewport().getViewPosition());
        framestate.put("table", this.table.getGTableSettings());

        return framestate;
    }


    /**
     * Sets the passed data for this component.
     */
    // the data is only stored here and applied in setFrameDataSetting()
    @Override
    public final void setFrameData(String framedata, String opaque)
    {
        // The framedata argument is not used; each call appends its opaque string, so several
        // calls before setFrameDataSetting all go into one decode.
        if (lsSavedData == null)
        {
            lsSavedData = new ArrayList();
        }
        lsSavedData.add(opaque);
    }


    /**
     * This method sets/updates the data of this component.
     */
    @Override
    public final void setFrameDataSetting()
    {
        // we have to call the super class, too
        super.setFrameDataSetting();

        // Runs only when setFrameData buffered something; clearing the list afterwards keeps a
        // second call from applying the same state again.
        if (lsSavedData != null)
        {
            Map framestateOpaqueObjects = (Map)DataConverter.decode(lsSavedData);
            applyFrameState(framestateOpaqueObjects);
            lsSavedData = null;
        }
    }


    protected void applyFrameState(Map framestateOpaqueObjects)
    {
        // Mirrors createFrameState: the viewport scroll position is restored first, then the table
        // settings.
        Point viewPoint = (Point)framestateOpaqueObjects.get("viewPoint");
        this.scrollPane.getViewport().setViewPosition(viewPoint);

        String tableSettings = (String)framestateOpaqueObjects.get("table");
        this.table.setGTableSettings(tableSettings);
    }


    public void setListener(CancellationFrameListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void fatalErrorAndClose(String textMessage) {}
    @Override
    public void onSubmitBinaryNotify(SubmitBinaryMessageNotify tee) {}
    @Override
    public void onSubmitNotify(SubmitMessageNotify serverResponse) {}
    @Override
    public void onInquireData(InquireMessageData inquireDataMessage) {}
    @Override
    public void onSubscribeData(SubscribeMessageData subscribeDataMessage) {}
    @Override
    public void onInquireNotify(InquireMessageNotify inquireMessage) {}
    @Override
    public void onTrspEvent(TrspEvent trspMessage) {}
    @Override
    public void onUnsubscribeNotify(UnsubscribeMessageNotify unsubscribeMessage) {}
    @Override
    public void onSubscribeStatus(SubscribeMessageStatus subscribeStatusMessage) {}
    @Override
    public void onSubscribeNotify(SubscribeMessageNotify quoteMessage) {}
    @Override
    public void onUnitStatusData(ToolIdentifierStatusData unitStatusMessage) {}
    @Override
    public void onLoginNotify(LoginNotify loginMessage) {}
    
    
    /**
     * A fresh GridBagConstraints per call keeps components from sharing constraints; weights stay
     * at their default of 0, so extra space is not given to the cell.
     */
    protected static void addToGrid(JComponent panel, Component c, int gridx, int gridy, int gridwidth, int fill, int anchor, Insets insets) 
    {
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.fill = fill;
        gbc.insets = insets;
        gbc.anchor = anchor;
    	panel.add(c, gbc);
    }
    
    
    protected void setStatus(boolean waitState, String statusBarText)
    {
    	// A null text is shown as an empty status; the text is set before the wait state.
    	setStatusBarText(statusBarText==null? "": statusBarText);
    	setWaitState(waitState);
    }
    
    
    @Override
    public JMenuItem getJMenuItem(String resName, Action action)
    {
        // Wraps the action in an ActionMenuItem and assigns the accelerator found for resName.
        ActionMenuItem m = new ActionMenuItem(action);
        setMenuItemAccelerator(resName, m);
        return m;
    }
    
    
    private void printTable(JTable table, String printTitle)
    {
        // The printer title joins the user name, a fixed label and the frame title, e.g. user
        // "ops" and title "Orders" give "ops - Trade Reporting Window - Orders"; only this method
        // passes the extra argument 1 to the printer.
        try
        {
            setWaitState(false);
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "PRINTING"));

            String userName = this.toolFrameListener.getUserName();
            GuardedTablePrinter tablePrinter =
                new GuardedTablePrinter(userName + " - Trade Reporting Window - " + printTitle, 1);
            tablePrinter.setCopyright("");

            // Access is refused only when both writing and printing are disallowed; status and
            // wait state are restored before the modal error because the method returns early.
            if (tablePrinter.isWriteAllowed() == false && tablePrinter.isPrintAllowed() == false)
            {
                setStatusBarText("");
                setWaitState(true);
                ToolFrame.getMessagePane(this,
                                         false,
                                         ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                                         ToolInstance.getI18NString(getToolIdentifier(), "ACCESS DENIED"),
                                         JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
                return;
            }
            boolean printResult = tablePrinter.printTable2(table);
            // A false result shows the ANYTHING_TO_PRINT warning, and the status is still reset
            // afterwards.
            if (printResult == false)
            {
                ToolFrame.getMessagePane(this,
                                         false,
                                         ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
                                         ToolInstance.getI18NString(getToolIdentifier(), "ANYTHING_TO_PRINT"),
                                         JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
            }

            setStatusBarText("");
            setWaitState(true);
        }
        catch (Exception e1)
        {
            // Any exception ends with the INTERNAL_ERROR text left in the status bar and the wait
            // state set back to true.
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "INTERNAL_ERROR"));
            setWaitState(true);
        }
    }


    /**
     * Same flow as printTable, but it builds the printer from the title alone and calls
     * previewTable2.
     */
    private void previewTable(JTable table, String printTitle)
    {
        try
        {
            setWaitState(false);
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "PREVIEW"));

            String userName = this.toolFrameListener.getUserName();
            GuardedTablePrinter tablePrinter =
                new GuardedTablePrinter(userName + " - Trade Reporting Window - " + printTitle);
            tablePrinter.setCopyright("");

            if (tablePrinter.isWriteAllowed() == false && tablePrinter.isPrintAllowed() == false)
            {
                setStatusBarText("");
                setWaitState(true);
                ToolFrame.getMessagePane(this,
                                         false,
                                         ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                                         ToolInstance.getI18NString(getToolIdentifier(), "ACCESS DENIED"),
                                         JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
                return;
            }

            boolean printResult = tablePrinter.previewTable2(table);
            if (printResult == false)
            {
                ToolFrame.getMessagePane(this,
                                         false,
                                         ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
                                         ToolInstance.getI18NString(getToolIdentifier(), "ANYTHING_TO_PRINT"),
                                         JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
            }

            setStatusBarText("");
            setWaitState(true);
        }
        catch (Exception e1)
        {
            setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "INTERNAL_ERROR"));
            setWaitState(true);
        }
    }


    protected static boolean equals(Object a, Object b)
    {
        // Null-aware equality: true for two nulls, the same reference, or equal objects; for
        // example (null, "x") gives false and ("x", "x") gives true.
        return (a == null && b == null) || a == b || (a != null && b != null && a.equals(b));
    }


    /**
     * A selected ComboItem is returned as it is, and a null or blank selection gives null. Typed
     * text is trimmed and matched against each model element's value field, so " ABC " finds an
     * item whose value is "ABC"; with no match, a new ComboItem carrying the trimmed text in both
     * arguments is returned. The model must be a DefaultComboBoxModel whose elements are all
     * ComboItem.
     */
    protected static ComboItem getComboItem(final JComboBox comboBox)
    {
        ComboItem item = null;

        Object value = comboBox.getSelectedItem();
        if (value instanceof ComboItem)
        {
            item = (ComboItem)value;
        }
        else if (value != null && String.valueOf(value).trim().length() > 0)
        {
            String consistentValue = String.valueOf(value).trim();
            item = new ComboItem(consistentValue, consistentValue);

            // most probably text was entered
            DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
            int size = model.getSize();
            boolean found = false;

            for (int k = 0; !found && k < size; k++)
            {
                ComboItem currentItem = (ComboItem)model.getElementAt(k);
                if (currentItem.value.equals(consistentValue))
                {
                    item = currentItem;
                    found = true;
                }
            }
        }

        return item;
    }


    /**
     * Returns the correct query type depending on the schema
     */
    protected String getQueryType(final String schema)
    {
        // Only the exact string "TAH" maps to QUERY_TAH; null and every other schema, including
        // "tah", give QUERY.
        if ("TAH".equals(schema))
        {
            return "QUERY_TAH";
        }
        else
        {
            return "QUERY";
        }
    }

}
