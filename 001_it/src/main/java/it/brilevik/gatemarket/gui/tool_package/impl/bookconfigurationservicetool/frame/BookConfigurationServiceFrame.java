/*
 * Shows a table of portfolios fetched from the server and lets the user open, edit and submit the
 * configuration of the selected one. A refresh sends an Inquire.System.UserPortfolio inquiry
 * through the session listener, and each Notify.System.UserPortfolio reply adds or updates one row
 * keyed by PortfolioID. Choosing the configuration action on a selected row sends
 * Inquire.CS.BookConfiguration, and its reply opens or refills the dialog. A save from the dialog
 * sends Submit.CS.StoreBookConfiguration; on success the portfolios are read again with the "sp"
 * property set, so that their last reply confirms to the dialog instead of ending a refresh.
 * setListener must be called before any request is sent.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.BookConfigurationServiceTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.FieldUtils;
import unnamed.Constants;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;

/**
 * Main form for the BookConfigurationServiceTool. Displays a table of available
 * books.
 */
public class BookConfigurationServiceFrame extends OptionListenerToolFrame implements ConfigurationDialogListener,
    ActionListener, MouseListener, ListSelectionListener, ToolApiCallBackListener {
  /**
   * Action command of the refresh action, matched in actionPerformed.
   */
  private static final String REFRESH = "refresh";

  /**
   * Column name used as the row key of the table model and read from each portfolio reply; a reply
   * whose key is already present updates that row instead of adding another.
   */
  private static final String KEY_NAME = "PortfolioID";

  /**
   * Action command of the book configuration action, matched in actionPerformed.
   */
  private static final String BOOK_CONFIGURATION = "bookConfiguration";

  /**
   * Channel for every outgoing message and source of the time shown as last update; it stays null
   * until setListener is called.
   */
  private SessionListener listener;

  private TableDescriptor tableDescriptor;

  /**
   * Compared in sendInquiry: the member and all levels ask for every user's portfolios, and any
   * other level asks only for the logged-in user's.
   */
  private int toolFunctionalityLevel;

  private GTable table;

  private Action actionRefresh;

  private ListenerAction actionBookConfiguration;

  /**
   * Kept so onInquireNotify can replace the title with the time of the last successful inquiry.
   */
  private TitledBorder titledBorder;

  /**
   * Shown by mouseReleased; it holds the same action object as the menu, so enabling or disabling
   * that action affects both.
   */
  private JPopupMenu tablePopup;

  /**
   * Request class sent by sendBookConfigurationRequest; NOTIFY_CS_BOOK_CONFIGURATION below is the
   * class of its data reply.
   */
  private static final String INQUIRE_CS_BOOK_CONFIGURATION = "Inquire.CS.BookConfiguration";

  private static final String NOTIFY_CS_BOOK_CONFIGURATION = "Notify.CS.BookConfiguration";

  /**
   * Non-null exactly while the dialog is open, which isDialogOpen relies on; left package-visible
   * so ForceUpdateListener can rebuild properties from it and call onConfirm.
   */
  BookConfigurationDialog bookConfigurationDialog;

  /**
   * Id context from which submitConfiguration allocates an OBJ_ID for each submit and into which
   * onSubmitNotify releases it.
   */
  private static final String BOOK_CONF_SERVICE = "bookConfService";

  /**
   * Registers the book configuration id context with the IdRegistry
   */
  static {
    // Runs once at class load, before any submitConfiguration can allocate from this context.
    IdRegistry.register(BOOK_CONF_SERVICE, 10);
  }

  /**
   * Submit class built by submitConfiguration; onSubmitNotify ignores notifies of other classes
   * after releasing their id.
   */
  private static final String SUBMIT_CS_STORE_BOOK_CONFIGURATION = "Submit.CS.StoreBookConfiguration";
  
  /**
   * Property key set to "true" on the identifier of the inquiry sent after a successful save;
   * onInquireData reads it back from each reply's unit to tell that inquiry from a normal refresh.
   */
  private static final String SAVING_PROCEDURE = "sp";

  /**
   * Initializes the contents of this frame.
   */

  public void initialize2(TableDescriptor tableDescriptor, int functionalityLevel) {
    this.tableDescriptor = tableDescriptor;

    this.toolFunctionalityLevel = functionalityLevel;

    // never save the state of this tool window
    setSaveToolFrame(false);

    // Must run before the menu bar and the table are built, because their menu items and the popup
    // wrap actionRefresh and actionBookConfiguration.
    initActions();

    createStatusBar();

    JPanel contentPane = (JPanel) getContentPane();
    contentPane.setLayout(new BorderLayout());

    // menu bar
    JMenuBar mb = createMenuBar();
    setJMenuBar(mb);

    // data table
    table = createTable(tableDescriptor);

    JScrollPane sp = new JScrollPane(table);
    // The time placeholder is filled with an empty string until the first successful inquiry
    // notify sets the real time.
    String title = ToolInstance.getI18NString(getToolIdentifier(), "LAST_UPDATE", new String[] { "" });
    titledBorder = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP,
        null, UIManager.getColor("Blue"));

    sp.setBorder(titledBorder);

    contentPane.add(sp, BorderLayout.CENTER);
  }

  /**
   * Public entry point with the same effect as the refresh action.
   */
  public void refresh() {
    refreshData();
  }

  /**
   * Performs column adjustments once the input table has been created
   */

  private void setupTable(GTable newTable) {
    // popup menu
    createPopupMenu();

    // selection
    newTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Selection changes drive valueChanged, which enables the configuration action only while a
    // row is selected.
    newTable.getSelectionModel().addListSelectionListener(this);

    // Mouse events feed the double-click shortcut and the right-click popup.
    newTable.addMouseListener(this);
  }

  private void createPopupMenu() {
    tablePopup = new JPopupMenu();
    tablePopup.add(new JMenuItem(actionBookConfiguration));
  }

  /**
   * Must be set before any request, since sendInquiry, sendBookConfigurationRequest and
   * submitConfiguration all send through it.
   */
  public void setListener(SessionListener listener2) {
    listener = listener2;
  }

  /**
   * Resets the table to its initial state
   */

  private void init() {
    KeyedTableModel model = (KeyedTableModel) table.getModel();

    // The guard skips the call on an empty model, where the last index would be -1.
    if (model.getRowCount() > 0) {
      // Passes the first and last row indexes, 0 and count - 1, clearing every row.
      model.removeRow(0, model.getRowCount() - 1);
    }

    // Refresh comes back on with the last reply or an error in onInquireData or onInquireNotify;
    // configuration comes back only when valueChanged sees a selected row.
    actionRefresh.setEnabled(false);
    actionBookConfiguration.setEnabled(false);
  }

  /**
   * Builds the menu bar for this frame.
   */

  private JMenuBar createMenuBar() {
    JMenuBar mb = new JMenuBar();

    JMenu menu = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "MENU_CONFIGURATION"));
    mb.add(menu);

    // configuration
    menu.add(new ActionMenuItem(actionBookConfiguration));
    menu.addSeparator();

    // refresh
    menu.add(new ActionMenuItem(actionRefresh));

    return mb;
  }

  /**
   * Initializes default actions for this form.
   */

  private void initActions() {
    // Both action icons come from the tool properties and are scaled to 20 by 20 before use.
    ImageIcon icon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_DEALS_REFRESH");
    icon = Constants.scaleIcon(icon, 20, 20);
    // This frame is the action's listener, so triggering it reaches actionPerformed with the
    // REFRESH command.
    actionRefresh = new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REFRESH"), icon, REFRESH,
        ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REFRESH"), this);

    icon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_BOOK_CONFIGURATION");
    icon = Constants.scaleIcon(icon, 20, 20);
    actionBookConfiguration = new ListenerAction(ToolInstance.getI18NString(getToolIdentifier(), "BOOK_CONFIGURATION"), icon,
        BOOK_CONFIGURATION, ToolInstance.getI18NString(getToolIdentifier(), "BOOK_CONFIGURATION"), this);

    // disable the required actions at this point
    actionRefresh.setEnabled(false);
    actionBookConfiguration.setEnabled(false);
  }

  protected GTable createTable(TableDescriptor tableDescriptor) {
    // The model is keyed on PortfolioID and gets a column of that name, which
    // sendBookConfigurationRequest later reads back by column name.
    GTable newTable = TableFactory.createTable(GTable.class, tableDescriptor, new KeyedTableModel(KEY_NAME),
        true, null, null, true);
    ((KeyedTableModel) newTable.getModel()).addColumn(KEY_NAME);

    // Also creates the popup, so actionBookConfiguration must already exist.
    setupTable(newTable);

    return newTable;
  }

  /**
   * ActionListener interface implementation.
   */

  @Override
  public void actionPerformed(ActionEvent e) {

    String action = e.getActionCommand();

    // Any other command is ignored.
    if (action.equals(REFRESH)) {
      refreshData();
    }

    else if (action.equals(BOOK_CONFIGURATION)) {
      sendBookConfigurationRequest();
    }

  }

  /**
   * Clears the table and requests the user's portfolios again.
   */

  private void refreshData() {
    // Clears the status text and calls setWaitState(false); the last reply of a normal refresh
    // calls it with true.
    setWaitStatus(false, null);
    init();

    // This identifier gets no "sp" property, so onInquireData treats its replies as a plain
    // refresh rather than the end of a save.
    sendInquiry(toolIdentifier.copy());
  }

  /**
   * Sends an inquiry for the user's portfolios
   * 
   * @param inToolIdentifier
   *          Identifier whose responses will be handled.
   */

  private void sendInquiry(ToolIdentifier inToolIdentifier) {
    boolean viewAll = toolFunctionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER
        || toolFunctionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL;

    StringBuilder msg = new StringBuilder();
    // The field string is "UserName", VALUE_SEPARATOR, then "*" when viewAll is true or the
    // logged-in user's name otherwise, then FIELD_SEPARATOR.
    msg.append("UserName").append(Constants.VALUE_SEPARATOR)
        .append(viewAll ? "*" : super.toolFrameListener.getUserName())
        .append(Constants.FIELD_SEPARATOR);

    setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_DATA"));

    InquireMessage toSend = new InquireMessage(inToolIdentifier, new String[] { "Inquire.System.UserPortfolio",
        msg.toString() }, false);
    // Replies come back later in onInquireNotify and onInquireData, matched by class name; the
    // data replies carry this identifier as their unit.
    listener.send(null, toSend);
  }

  /**
   * Sends a book configuration request to the server
   */

  private void sendBookConfigurationRequest() {
    // With single selection mode this is the one selected view row, or -1 when none is selected.
    int viewIndex = table.getSelectedRow();
    /*
     * nothing to request without a selected row
     */
    if (viewIndex == -1) {
      return;
    }

    // The model is addressed by key, so the view index is turned into the row's key through the
    // row controller.
    Object key = table.getRowController().convertRowViewToRowKey(viewIndex);

    if (key == null) {
      return;
    }

    setWaitStatus(false, null);

    KeyedTableModel model = (KeyedTableModel) table.getModel();
    // Values are read by column name from the keyed model; the name only feeds the status text.
    String portfolioID = (String) model.getValueAt(key, "PortfolioID");
    String portfolioName = (String) model.getValueAt(key, "PortfolioName");

    setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_BOOK_CONF_DATA", new String[] { portfolioName }));

    /*
     * we need to send an Inquire.CS.BookConfiguration to get real book
     * configuration information
     */
    ToolIdentifier req = getToolIdentifier().copy();

    StringBuilder sb = new StringBuilder();
    // The field string holds PortfolioId with the selected id, IsLast set to 1 and Version set to
    // *, each written as name, VALUE_SEPARATOR, value, FIELD_SEPARATOR.
    sb.append("PortfolioId").append(Constants.VALUE_SEPARATOR).append(portfolioID)
        .append(Constants.FIELD_SEPARATOR);

    sb.append("IsLast").append(Constants.VALUE_SEPARATOR).append('1').append(Constants.FIELD_SEPARATOR);

    sb.append("Version").append(Constants.VALUE_SEPARATOR).append('*')
        .append(Constants.FIELD_SEPARATOR);

    req.setProperty("PortfolioId", portfolioID);

    InquireMessage toSend = new InquireMessage(req, new String[] {
        INQUIRE_CS_BOOK_CONFIGURATION, sb.toString() }, false);
    listener.send(null, toSend);
  }

  @Override
  public void fatalErrorAndClose(String message) {
  }

  /**
   * Handles data replies of both inquiries; a failed reply of any class also reaches the shared
   * error display at the end.
   */
  @Override
  public void onInquireData(InquireMessageData message) {
    boolean isLast = message.isLastOne();
    boolean successful = message.isResult();

    // The identifier the request was sent with, read back to find the "sp" property.
    ToolIdentifier toolIdentifier = message.getUnit();

    String cn = message.getClassName();
    if (cn.equals("Notify.System.UserPortfolio")) {
      if (successful) {
        // Only successful replies touch the table; each one adds or updates a single portfolio
        // row.
        updateTableRow(message.getData());
      }

      // Boolean.parseBoolean returns false for a missing property, so replies to a plain refresh
      // take the normal branch.
      boolean isSavingProcedure = Boolean.parseBoolean(toolIdentifier.getProperty(SAVING_PROCEDURE));

      /*
       * normal case, we were in the act of refreshing data
       */
      if (!isSavingProcedure) {
        if (isLast) {
          setWaitStatus(true, null);
        }

        /* If the last response has arrived ( or if there was an error )
         * enable the refresh button again.
         */
        if (isLast || !successful) {
          // Until this point the refresh action stays disabled from init, so a second refresh
          // cannot start while replies are still arriving.
          actionRefresh.setEnabled(true);
        }
      }//end normal case
      /*
       * we were in the act of saving a new configuration
       */
      else {
        /*
         * notify the dialog, if it is still open, once the last portfolio has
         * been read, even if an error occurred
         */
        if ((isLast || !successful) && bookConfigurationDialog != null) {
          // Tells the dialog the save is complete, once the table holds the re-read portfolios or
          // an error has cut the reading short.
          bookConfigurationDialog.onConfirm(true);
        }
      }
    }
    else if (cn.equals(NOTIFY_CS_BOOK_CONFIGURATION) && successful) {
      /*
       * Response for a Inquire.CS.BookConfiguration: showing the book
       * configuration dialog
       */
      String portfolioData = message.getData();
      // The reply's fields become properties such as PortfolioName, used for the title and passed
      // to the dialog.
      Properties portfolio = PropertyParser.parse(portfolioData,
          Constants.FIELD_SEPARATOR);

      // create the dialog only if it is not already open
      if (!isDialogOpen()) {
        // The read-only text is only added to the title when
        // BookConfigurationServiceTool.READ_ONLY is set; otherwise an empty string fills that
        // slot.
        String readOnly = ToolInstance.getI18NString(getToolIdentifier(),
            "READ_ONLY");
        String dialogTitle = ToolInstance.getI18NString(getToolIdentifier(),
            "BOOK_CONFIGURATION_DIALOG_TITLE",
            new String[] { portfolio.getProperty("PortfolioName"),
            BookConfigurationServiceTool.READ_ONLY? readOnly : "" });
        this.bookConfigurationDialog = new BookConfigurationDialog(this,
            dialogTitle, false);
        // The dialog receives a copy of the identifier and this frame as its
        // ConfigurationDialogListener, so its cancel, reload and save callbacks come back here.
        bookConfigurationDialog.initDialog(
            BookConfigurationServiceFrame.this.getToolIdentifier().copy(), this);
        bookConfigurationDialog.pack();
        bookConfigurationDialog.setLocationRelativeTo(this);
        bookConfigurationDialog.setVisible(true);
      }

      // Clears the text set by sendBookConfigurationRequest.
      setStatusBarText("");
      // we can now load data into the dialog
      this.bookConfigurationDialog.loadPortfolio(portfolio);
    }

    // Shared for every failed reply, whatever its class.
    if (!successful) {

      // A chain value of 2 is handled as a warning showing the NO_DATA text; any other value shows
      // the server's specification as an error.
      boolean isWarning = message.getChain() == 2L;
      String msgTitle = isWarning ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING") : ToolInstance.getI18NString(
          getToolIdentifier(), "ERROR");
      String msgBody = isWarning ? ToolInstance.getI18NString(getToolIdentifier(),
          "NO_DATA") : message.getSpecification();

      MessageDialog md = ToolFrame.getMessagePane(this, false, msgTitle,
          msgBody, isWarning ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      // The user's answer on the message pane is routed back to this frame through
      // InquireDataErrorListener.
      md.getOptionPane().addPropertyChangeListener(new InquireDataErrorListener(this));
      md.setVisible(true);

      setStatusBarText("");

    }
  }

  /**
   * Closes the book configuration dialog and ends the wait state.
   */
  @Override
  public void onDialogCancelled() {
    /*
     * close the dialog
     */
    closeDialog();

    // Ends the wait state with the same call a normal refresh makes after its last reply.
    this.setWaitStatus(true, null);
  }

  /**
   * Returns whether the book configuration dialog is open.
   */
  final boolean isDialogOpen() {
    return bookConfigurationDialog != null;
  }

  /**
   * Properly dispose of the dialog and set the reference to null
   */
  private void closeDialog() {
    // Callers must only call this while the dialog is open.
    this.bookConfigurationDialog.dispose();
    this.bookConfigurationDialog.setVisible(false);
    // release the reference
    this.bookConfigurationDialog = null;
  }

  @Override
  public void onBookConfigurationRequested() {
    // Re-sends the inquiry for the row now selected in the table, so a reload follows the table
    // selection.
    sendBookConfigurationRequest();
  }

  /**
   * Compares one property of two property sets; a property missing from both counts as equal.
   */
  private static boolean valuesEqual(final Properties lastHopeProps,
      final Properties newProps, final String propertyName) {
    return equals(lastHopeProps.getProperty(propertyName),
        newProps.getProperty(propertyName));
  }

  /**
   * Submits the changed configuration.
   */
  @Override
  public void onConfigurationChanged(Properties lastHopeProps,
      Properties newProps) {
    boolean warningModified = !(valuesEqual(lastHopeProps,
        newProps, "AutoHedgingThreshold")
        && valuesEqual(lastHopeProps, newProps,
            "DeltaAlertEOD")
            && valuesEqual(lastHopeProps, newProps,
                "DeltaWarning")
                && valuesEqual(lastHopeProps, newProps,
                    "DeltaAlertIntraDay"));

    /*
     * try committing the changes
     */
    this.submitConfiguration(newProps, false);
  }

  /**
   * Equality that accepts nulls: two nulls give true, exactly one null gives false, for example
   * ("5", null), and otherwise a.equals(b) decides.
   */
  private static boolean equals(Object a, Object b) {
    if (a == null && b == null) {
      return true;
    }
    else if ((a == null && b != null) || (a != null && b == null)) {
      return false;
    }
    return a.equals(b);
  }

  /**
   * Sends the configuration to the server to be stored.
   */
  void submitConfiguration(Properties newConf, boolean udpAnyway) {
    // The approval user name and password are sent in the message and also stored on the
    // identifier, so a forced resubmit after a warning can reuse them.
    String apprUserName = getPropertyValue(newConf, "ApprUserName");
    String apprPassword = getPropertyValue(newConf, "ApprPwd");

    StringBuilder msg = new StringBuilder();
    // Server field names differ from the property names, for example DeltaWarning is sent as
    // DeltaWrnS; getPropertyValue turns any missing property into an empty value.
    msg.append("PortfolioId").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "PortfolioID"))
        .append(Constants.FIELD_SEPARATOR);
    // RequestedMember and UserName come from the frame listener, not from the dialog's properties.
    msg.append("RequestedMember").append(Constants.VALUE_SEPARATOR)
        .append(getToolFrameListener().getMemberName()).append(Constants.FIELD_SEPARATOR);
    msg.append("PortfolioName").append(Constants.VALUE_SEPARATOR)
        .append(getPropertyValue(newConf, "PortfolioName"))
        .append(Constants.FIELD_SEPARATOR);
    msg.append("PortfolioDescription").append(Constants.VALUE_SEPARATOR)
        .append(getPropertyValue(newConf, "PortfolioDescription"))
        .append(Constants.FIELD_SEPARATOR);
    msg.append("Currency").append(Constants.VALUE_SEPARATOR)
        .append(getPropertyValue(newConf, "Currency"))
        .append(Constants.FIELD_SEPARATOR);

    msg.append("DeltaWrnS").append(Constants.VALUE_SEPARATOR)
        .append(getPropertyValue(newConf, "DeltaWarning"))
        .append(Constants.FIELD_SEPARATOR);

    msg.append("DeltaAlertIDS").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "DeltaAlertIntraDay"))
        .append(Constants.FIELD_SEPARATOR);
    msg.append("DeltaAlertEODS").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "DeltaAlertEOD"))
        .append(Constants.FIELD_SEPARATOR);

    // Parent and the three FX fields are always sent with fixed values: 0, N, 0 and 0.
    msg.append("Parent").append(Constants.VALUE_SEPARATOR)
        .append('0').append(Constants.FIELD_SEPARATOR);
    msg.append("SettlBookId").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "SettlementBookID"))
        .append(Constants.FIELD_SEPARATOR);
    msg.append("BrokerAccount").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "BrokerAccount"))
        .append(Constants.FIELD_SEPARATOR);
    msg.append("BrokerSettlementAccount").append(
        Constants.VALUE_SEPARATOR).append(
            getPropertyValue(newConf,
                "BrokerSettlementAccount")).append(
                    Constants.FIELD_SEPARATOR);

    msg.append("AutoHedging").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "AutoHedging"))
        .append(Constants.FIELD_SEPARATOR);
    msg.append("AutoHedgingThrS").append(Constants.VALUE_SEPARATOR)
        .append(getPropertyValue(newConf, "AutoHedgingThreshold"))
        .append(Constants.FIELD_SEPARATOR);
    msg.append("FXAutoHedging").append(Constants.VALUE_SEPARATOR)
        .append('N')
        .append(Constants.FIELD_SEPARATOR);
    msg.append("FXAutoHedgingThrS").append(
        Constants.VALUE_SEPARATOR).append('0').append(Constants.FIELD_SEPARATOR);
    msg.append("FXMaxAutoHedgingThrS").append(
        Constants.VALUE_SEPARATOR).append('0').append(Constants.FIELD_SEPARATOR);

    msg.append("Comment").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "Comment"))
        .append(Constants.FIELD_SEPARATOR);

    msg.append("UserName").append(Constants.VALUE_SEPARATOR)
        .append(getToolFrameListener().getUserName())
        .append(Constants.FIELD_SEPARATOR);
    msg.append("ApprUserName").append(Constants.VALUE_SEPARATOR)
        .append(apprUserName).append(Constants.FIELD_SEPARATOR);
    msg.append("ApprPwd").append(Constants.VALUE_SEPARATOR)
        .append(apprPassword).append(Constants.FIELD_SEPARATOR);
    // The version the dialog loaded is sent as CurVersion.
    msg.append("CurVersion").append(Constants.VALUE_SEPARATOR)
        .append(
            getPropertyValue(newConf, "VersionNumber"))
        .append(Constants.FIELD_SEPARATOR);
    // False for a first save from onConfigurationChanged; true when ForceUpdateListener resubmits
    // after the user agreed to the warning.
    msg.append("UdpAnyway").append(Constants.VALUE_SEPARATOR)
        .append(udpAnyway ? "1" : "0").append(Constants.FIELD_SEPARATOR);

    String[] toSend = new String[] {
        SUBMIT_CS_STORE_BOOK_CONFIGURATION, msg.toString() };

    // onSubmitNotify reads OBJ_ID back from the reply's unit to release it, and usr and pwd to
    // build a ForceUpdateListener.
    ToolIdentifier ti = getToolIdentifier().copy();
    ti.setProperty("OBJ_ID", String.valueOf(IdRegistry.allocate(BOOK_CONF_SERVICE)));
    ti.setProperty("usr", apprUserName);
    ti.setProperty("pwd", apprPassword);
    
    SubmitMessage sr = new SubmitMessage(ti, toSend);
    
    sr.setDelivery(new Delivery("10", null, null));

    listener.send(null, sr);
  }

  /**
   * Returns the property value, or an empty string if it is missing.
   * 
   * @param properties
   * @param key
   * @return the value, never null
   */
  private static String getPropertyValue(Properties properties, String key) {
    String value = properties.getProperty(key);
    // Returning an empty string keeps StringBuilder.append from writing the text "null" for a
    // missing property.
    return value != null ? value : "";
  }

  private void updateTableRow(String data) {
    // One reply carries one portfolio, parsed into properties keyed by column name.
    Properties portfolios = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
    Map newRow = new HashMap(portfolios);

    KeyedTableModel model = (KeyedTableModel) table.getModel();

    Object key = newRow.get(KEY_NAME);
    int index = model.getRowByKey(key);

    try {
      // A new key adds a row and a known key updates it in place, so repeated refreshes and the
      // post-save inquiry never duplicate a portfolio.
      if (index == -1) {
        model.addRow(newRow);
      }
      else {
        model.update(key, newRow);
      }
    }
    catch (TableException ex) {
      // A failed row change is only printed; the row is skipped and no dialog is shown.
      ex.printStackTrace();
    }
  }

  @Override
  public void onInquireNotify(InquireMessageNotify message) {
    boolean successful = message.isResult();

    if (message.getClassName().equals("Inquire.System.UserPortfolio")) {
      if (successful) {
        // The time comes from the session listener rather than the local clock and is formatted
        // with FieldUtils.dateFormat into the border title.
        long t = listener.getTime();
        String title = ToolInstance.getI18NString(getToolIdentifier(), "LAST_UPDATE",
            new String[] { FieldUtils.dateFormat.format(new Date(t)) });
        titledBorder.setTitle(title);
      }

      if (!successful) {
        // Re-enables refresh so the user can retry after the inquiry itself failed.
        actionRefresh.setEnabled(true);
      }
    }
    else if (message.getClassName().equals(INQUIRE_CS_BOOK_CONFIGURATION)) {}

    // Any failed inquiry notify, the book configuration one included, shows an error pane routed
    // to InquireErrorListener.
    if (!successful) {

      MessageDialog md = ToolFrame.getMessagePane(this, false,
          ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
          message.getSpecification(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      md.getOptionPane().addPropertyChangeListener(new InquireErrorListener(this));
      md.setVisible(true);
      setStatusBarText("");
    }
  }

  @Override
  public void onLoginNotify(LoginNotify msg) {
  }

  @Override
  public void onSubmitBinaryNotify(SubmitBinaryMessageNotify msg) {
  }

  @Override
  public void onSubmitNotify(SubmitMessageNotify message) {
    final ToolIdentifier toolIdentifier = message.getUnit();
    final String usr = toolIdentifier.getProperty("usr");
    final String pwd = toolIdentifier.getProperty("pwd");
    
    // -1 marks no id: a missing or non-numeric OBJ_ID makes Integer.parseInt throw
    // NumberFormatException and leaves nothing to release.
    int releasableOBJ_ID = -1;
    try {
      releasableOBJ_ID = Integer.parseInt(toolIdentifier.getProperty("OBJ_ID"));
    } catch (final NumberFormatException ex) {
    }
    if (releasableOBJ_ID != -1) {
      // Released before the class check, so an id is returned for every submit notify that carries
      // one.
      IdRegistry.release(BOOK_CONF_SERVICE, releasableOBJ_ID);
    }

    if (!message.getClassName().equals(SUBMIT_CS_STORE_BOOK_CONFIGURATION)) {
      return;
    }

    if (message.isResult()) {
      /*
       * --------------------------------------------------------------
       * After a successful submit, read the portfolios again while the
       * dialog is open
       * --------------------------------------------------------------
       */
      if(isDialogOpen()){
        // The "sp" property makes onInquireData call onConfirm(true) once the last portfolio reply
        // arrives; with the dialog already closed, no re-read is sent.
        ToolIdentifier ti = getToolIdentifier().copy();
        ti.setProperty(SAVING_PROCEDURE, String.valueOf(true));
        
        sendInquiry(ti);
      }
    }
    else {
      // A specification without CODE_SEPARATOR is shown whole as an error; one with it shows only
      // the text after the first separator in a FORCE_UPDATE yes/no warning.
      String et = message.getSpecification();
      MessageDialog md = null;
      int it = et.indexOf(Constants.CODE_SEPARATOR);

      boolean isPlainError;

      if (isPlainError = it == -1) {
        md = ToolFrame.getMessagePane(this.bookConfigurationDialog,
            false, ToolInstance.getI18NString(toolIdentifier, "ERROR"),
            et, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        md.getOptionPane().addPropertyChangeListener(new SubmitErrorListener(this));
      }
      else {
        // The warning is only shown while the dialog is open, because a yes answer rebuilds the
        // properties from it.
        if(!isDialogOpen()){
          return;
        }
        // For a specification made of a code, CODE_SEPARATOR and text, only the text is kept.
        et = et.substring(it + 1);
        md = ToolFrame.getMessagePane(this.bookConfigurationDialog,
            false, ToolInstance.getI18NString(toolIdentifier, "WARNING"),
            ToolInstance.getI18NString(toolIdentifier, "FORCE_UPDATE",
                new String[] { et }), JOptionPane.WARNING_MESSAGE,
                JOptionPane.YES_NO_OPTION);
        // The user name and password captured from the failed submit are passed on so the forced
        // resubmit uses the same approval.
        md.getOptionPane().addPropertyChangeListener(new ForceUpdateListener(this, usr, pwd));
      }

      md.setVisible(true);
    }
  }

  @Override
  public void onSubscribeData(SubscribeMessageData message) {
  }

  @Override
  public void onSubscribeNotify(SubscribeMessageNotify message) {
  }

  @Override
  public void onSubscribeStatus(SubscribeMessageStatus message) {
  }

  @Override
  public void onTrspEvent(TrspEvent message) {
  }

  @Override
  public void onUnitStatusData(ToolIdentifierStatusData message) {
  }

  @Override
  public void onUnsubscribeNotify(UnsubscribeMessageNotify message) {
  }

  /**
   * Sets the status bar text and the wait state
   * 
   * @param showWait
   * @param message
   */
  protected void setWaitStatus(boolean showWait, String message) {
    // A null message clears the status bar text.
    setStatusBarText((message == null) ? "" : message);
    setWaitState(showWait);
  }

  @Override
  public JMenuItem getJMenuItem(String text, Action action) {
    // Wraps the action in an ActionMenuItem and sets its accelerator from the given text.
    ActionMenuItem mi = new ActionMenuItem(action);
    setMenuItemAccelerator(text, mi);
    return mi;
  }

  /**
   * ListSelectionListener Interface implementation.
   */

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Events raised off the event dispatch thread are ignored.
    if (!SwingUtilities.isEventDispatchThread()) {
      return;
    }

    boolean enableButtons = table.getSelectedRowCount() > 0;
    actionBookConfiguration.setEnabled(enableButtons);
  }

  /**
   * MouseListener interface implementation.
   */

  @Override
  public void mouseClicked(MouseEvent e) {
    // A double click reuses the configuration action, taking the same path as the menu and popup.
    if (e.getClickCount() == 2) {
      actionBookConfiguration.actionPerformed(new ActionEvent(new JButton(),
          0, ""));
    }
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  @Override
  public void mousePressed(MouseEvent e) {
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // Opens the popup on the platform popup trigger or on a right-button release.
    if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
      JTable t = (JTable) e.getComponent();

      // With no selection the row under the pointer is selected first so the popup's action has a
      // row; a click outside all rows shows nothing, and an existing selection is kept even if the
      // pointer is on another row.
      if (t.getSelectedRowCount() == 0) {
        int row = t.rowAtPoint(e.getPoint());

        if (row == -1) {
          return;
        }

        t.getSelectionModel().setSelectionInterval(row, row);
      }

      tablePopup.show(t, e.getPoint().x, e.getPoint().y);
    }
  }

}
