/*
 * Builds and runs a Swing spreadsheet workbench window. loadWorkbench reads the table sizes from
 * the tool properties and assembles an input field, a tabbed sheet container, a status bar, a
 * toolbar, a menu bar and a popup menu, all wired to one shared set of listener objects. Sheets
 * are added through addSheet, either with default sizes or from saved records in setFrameData, and
 * getFrameData turns the selected sheet back into chained key=value records. Cell formatting and
 * the option dialog act on the selection of the selected sheet. Trading actions read the selected
 * cell, build a BrokerMessage from its type, instrument and neighbouring depth levels, and either
 * post it on the EventBus or pass a cross-market order to a SuperBookOrderFrame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder.SuperBookOrderFrame;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;
import it.brilevik.gatemarket.gui.tool_package.util.optiondialog.DialogOption;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.toolbar.ToolBarPanel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import unnamed.BrokerMessage;
import unnamed.CellSubscription;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.DataRecord;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.EventBus;
import unnamed.MessageSink;
import unnamed.MessageDialog;
import unnamed.ProductTypes;
import unnamed.SpreadsheetTable;
import unnamed.StatusPanel;
import unnamed.TableTransferHandler3;
import unnamed.TradeEventHandler;
import unnamed.SessionChannel;

/**
 * Implements the Workbench tool frame.
 */
public class WorkBenchToolFrame
        extends ToolFrame
        implements MessageSink,
                   SheetSelectionListener,
                   SheetActionListener,
                   SessionChannel {

  /**
   * Holds the toolbar row; initToolBar puts it in the NORTH slot of the content pane, while the
   * sheet area fills the center.
   */
  private ToolBarPanel panelToolBar;
  private JPanel contentPane;
  private StatusPanel statusBar;
  private Font defaultFont;
  /**
   * A single PlainDocument is created in loadWorkbench. The same instance backs the input text
   * field and is passed to every sheet created by addSheet, so it must exist before
   * createInputPanel and addSheet run.
   */
  private Document document;
  private JTextField textField;
  /**
   * Tabbed container of SheetPanel sheets. Most actions cast its selected component to SheetPanel
   * and use it directly, so they expect a sheet to be selected.
   */
  SheetContainer tabbedPane;
  int rowSel;
  int colSel;

  /**
   * Resource keys resolved through ResourceBundleRegistry under the tool id. The NEW key also
   * labels the item in the Workbench menu.
   */
  private static final String WORKBENCH_NEW_TOOLTIP = "WORKBENCH_NEW_TOOLTIP";
  private static final String WORKBENCH_SAVE_TOOLTIP = "WORKBENCH_SAVE_TOOLTIP";
  private static final String WORKBENCH_COPY_TOOLTIP = "WORKBENCH_COPY_TOOLTIP";
  private static final String WORKBENCH_PASTE_LINK_TOOLTIP = "WORKBENCH_PASTE_LINK_TOOLTIP";
  private static final String WORKBENCH_PASTE_VALUE_TOOLTIP = "WORKBENCH_PASTE_VALUE_TOOLTIP";
  private static final String WORKBENCH_INSERTROW_TOOLTIP = "WORKBENCH_INSERTROW_TOOLTIP";
  private static final String WORKBENCH_DELETEROW_TOOLTIP = "WORKBENCH_DELETEROW_TOOLTIP";
  private static final String WORKBENCH_INSERTCOL_TOOLTIP = "WORKBENCH_INSERTCOL_TOOLTIP";
  private static final String WORKBENCH_DELETECOL_TOOLTIP = "WORKBENCH_DELETECOL_TOOLTIP";
  private static final String WORKBENCH_OPTION_TOOLTIP = "WORKBENCH_OPTION_TOOLTIP";

  /**
   * Context menu built by createPopupMenu, holding a copy item and the two paste items.
   */
  JPopupMenu popupTable;
  /**
   * Listener instances are made once in createActions and shared by the toolbar buttons, menu
   * items and popup items. Each action therefore behaves the same whichever control triggers it.
   */
  private ActionListener actionListenerNew;
  private ActionListener actionListenerCopy;
  private ActionListener actionListenerPasteValue;
  private ActionListener actionListenerPasteLink;
  private ActionListener actionListenerInsertColumn;
  private ActionListener actionListenerInsertRow;
  private ActionListener actionListenerRemoveColumn;
  private ActionListener actionListenerRemoveRow;
  private ActionListener actionListenerCellProperties;

  /**
   * Label keys for the popup, Edit and Format menu items, looked up under the tool id.
   */
  private static final String ITEM_COPY = "ITEM_COPY";
  private static final String ITEM_PASTE_VALUE = "ITEM_PASTE_VALUE";
  private static final String ITEM_PASTE_LINK = "ITEM_PASTE_LINK";

  private static final String MENU_ITEM_WORKBENCH = "MENU_ITEM_WORKBENCH";
  private static final String MENU_ITEM_EDIT = "MENU_ITEM_EDIT";
  private static final String MENU_ITEM_FORMAT = "MENU_ITEM_FORMAT";
  private static final String ITEM_SAVE = "ITEM_SAVE";
  private static final String ITEM_EXIT = "ITEM_EXIT";
  private static final String ITEM_REMOVE = "ITEM_REMOVE";
  private static final String ITEM_INSERT_ROW = "ITEM_INSERT_ROW";
  private static final String ITEM_INSERT_COL = "ITEM_INSERT_COL";
  private static final String ITEM_REMOVE_ROW = "ITEM_REMOVE_ROW";
  private static final String ITEM_REMOVE_COL = "ITEM_REMOVE_COL";
  private static final String ITEM_PROPERTIES = "ITEM_PROPERTIES";

  private static final String WORKBENCH_STANDARD_TOOLBAR = "WORKBENCH_STANDARD_TOOLBAR";

  /**
   * Keys whose ResourceLoader values are cast to ImageIcon when the toolbar is built, so each key
   * must resolve to an icon.
   */
  private static final String gif_new = "gif_new";
  private static final String gif_save = "gif_save";
  private static final String gif_copy = "gif_copy";
  private static final String gif_paste_link = "gif_paste_link";
  private static final String gif_paste_value = "gif_paste_value";
  private static final String gif_insertRow = "gif_insertRow";
  private static final String gif_insertCol = "gif_insertCol";
  private static final String gif_deleteRow = "gif_deleteRow";
  private static final String gif_deleteCol = "gif_deleteCol";
  private static final String gif_option = "gif_option";

  /**
   * Paste controls are kept in fields so setEditButtonsEnabled can switch them on and off together
   * with the other editing controls.
   */
  HoverActionButton buttonPasteLink;
  JMenuItem menuItemPasteLink;
  JMenuItem menuItemPasteValue;
  JMenuItem popupMenuItemPasteValue;
  JMenuItem popupMenuItemPasteLink;

  /**
   * Receives the panel events forwarded by send, and is set on every new sheet.
   */
  TradeEventHandler sheetListener;
  /**
   * Count of sheets added so far. addSheet passes the value before incrementing it as the sheet
   * index, and uses the incremented value in the tab title.
   */
  private int sheetNum = 0;

  /**
   * Item-name prefixes shared by the getFrameData builders and setFrameData. setFrameData
   * dispatches with startsWith in the order dim_table, subscribe, data_table,
   * properties_data_table, properties_table_dim, so no value may begin with a prefix that is
   * tested before it.
   */
  private static final String SUBSCRIBE = "subscribe";
  private static final String DIM_TABLE = "dim_table";
  private static final String DATA_TABLE = "data_table";
  private static final String DATA_TABLE_PROP = "properties_data_table";
  private static final String DATA_TABLE_DIM = "properties_table_dim";

  /**
   * Tool id read in loadWorkbench; it is the namespace for every property and resource lookup in
   * this class.
   */
  private String toolID;
  /**
   * Created on the first showOptionDialog call and reused afterwards.
   */
  private DialogOption dialogOption;
  /**
   * Window number parsed from the WND_ID property and passed to every sheet.
   */
  private int frameNum;
  HoverActionButton buttonPasteValue;
  /**
   * The table defaults are static, so all workbench frames share them and each loadWorkbench call
   * overwrites them for every frame. They stay 0 until the first load.
   */
  private static int ROW_NUMBER = 0;
  private static int COL_NUMBER = 0;
  private static int ROW_HEIGHT = 0;
  private static int COL_WIDTH = 0;
  private HoverActionButton buttonInsertRow;
  private HoverActionButton buttonInsertCol;
  private HoverActionButton buttonRemoveRow;
  private HoverActionButton buttonRemoveCol;
  private HoverActionButton buttonCellProp;
  private JMenuItem menuItemCopy;
  private JMenuItem menuItemRemove;
  private JMenuItem menuItemInsertRow;
  private JMenuItem menuItemInsertCol;
  private JMenuItem menuItemRemoveRow;
  private JMenuItem menuItemRemoveCol;
  private JMenuItem menuItemCellProperties;

  private HoverActionButton buttonCopy;

  /**
   * Builds the whole window. It must be called once before any other method, because toolID,
   * document, tabbedPane, the listeners and all controls are set here. Each table setting is
   * parsed from the tool properties, and any value that Integer.parseInt rejects, including a
   * missing (null) one, falls back to the default in the catch block.
   */
  public void loadWorkbench(TradeEventHandler sheetListener, String[] names) {
    toolID = getToolIdentifier().getToolId();
    try {
      ROW_NUMBER = Integer.parseInt((String) ResourceLoader.getProperty(
              toolID,
              "TABLE_ROW_NUMBER"));
    }
    catch (NumberFormatException ex) {
      // The fallbacks are 500 rows, 100 columns, a row height of 16 and a column width of 75, each
      // used only when its own property is unparsable.
      ROW_NUMBER = 500;
    }
    try {
      COL_NUMBER = Integer.parseInt((String) ResourceLoader.getProperty(toolID,
              "TABLE_COL_NUMBER"));
    }
    catch (NumberFormatException ex) {
      COL_NUMBER = 100;
    }
    try {
      ROW_HEIGHT = Integer.parseInt((String) ResourceLoader.getProperty(toolID,
              "TABLE_ROW_HEIGHT"));
    }
    catch (NumberFormatException ex) {
      ROW_HEIGHT = 16;
    }
    try {
      COL_WIDTH = Integer.parseInt((String) ResourceLoader.getProperty(toolID,
              "TABLE_COL_WIDTH"));
    }
    catch (NumberFormatException ex) {
      COL_WIDTH = 75;
    }
    // There is no fallback here: a WND_ID that is not an integer makes Integer.parseInt throw and
    // aborts the load.
    frameNum = Integer.parseInt(getToolIdentifier().getProperty("WND_ID"));
    // The document must exist before createInputPanel, which attaches it to the text field.
    document = new PlainDocument();
    this.sheetListener = sheetListener;
    contentPane = (JPanel) getContentPane();
    contentPane.setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel(new BorderLayout());
    JPanel inputPanel = createInputPanel(names);
    tabbedPane = new SheetContainer();
    mainPanel.add(inputPanel, BorderLayout.NORTH);
    mainPanel.add(tabbedPane, BorderLayout.CENTER);
    contentPane.add(mainPanel, BorderLayout.CENTER);
    JPanel statusPanel = createStatusPanel();
    contentPane.add(statusPanel, BorderLayout.SOUTH);
    // createActions runs before the toolbar, menu bar and popup are built, because those attach
    // the listener fields it fills. The menu and popup items must in turn exist before setEditable
    // reaches setEditButtonsEnabled.
    createActions();
    initToolBar();
    createMenuBar();
    createPopupMenu();
    // FocusPasteEnabler receives this frame and is notified when the window gains or loses focus.
    this.addWindowFocusListener(new FocusPasteEnabler(this));
  }

  /**
   * Builds the dialog with this frame as both arguments, fixed at 460 by 410 pixels, centred on
   * the frame and not resizable.
   */
  private void createOptionDialog() {
    dialogOption = new DialogOption(this, this);
    dialogOption.setSize(460, 410);
    dialogOption.setLocationRelativeTo(this);
    dialogOption.setResizable(false);
  }

  /**
   * Adds a sheet with the configured or fallback row and column counts. main calls it after
   * loadWorkbench when no saved records are restored.
   */
  public void addDefaultSheet() {
    addSheet(ROW_NUMBER, COL_NUMBER);
  }

  @Override
  public void dispose() {
    // Releases every sheet held by the container.
    for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
      // Components that are not SheetPanel instances are skipped. The sheets are released before
      // super.dispose closes the window.
      if (tabbedPane.getComponent(i) instanceof SheetPanel) {
        ((SheetPanel) tabbedPane.getComponent(i)).release();
      }
    }
    super.dispose();
  }

  /**
   * Creates a sheet that shares this frame's document and table settings. It wires the sheet to
   * the shared sheet listener, uses this frame as message sink and key listener, installs a
   * TableTransferHandler3 and a popup mouse handler on its table, then adds it as a tab. Example:
   * with sheetNum 0 the panel gets index 0, sheetNum becomes 1, and the tab title is the
   * WORKBENCH_SHEET text followed by a space and 1.
   */
  private void addSheet(int rowNumber, int colNumber) {
    SheetPanel panel = new SheetPanel(this,
                                      document,
                                      sheetNum,
                                      frameNum,
                                      rowNumber,
                                      colNumber,
                                      ROW_HEIGHT,
                                      COL_WIDTH);
    panel.setSheetListener(sheetListener);
    panel.setMessageSink(this);
    panel.setEnterKeyListener(this);
    SpreadsheetTable table = panel.getTable();
    // canPasteFromClipboard later consults the transfer handler installed here.
    table.setTransferHandler(new TableTransferHandler3(panel));
    table.addMouseListener(new PopupMouseHandler(this));
    String tabName = ResourceBundleRegistry.getString(toolID, "WORKBENCH_SHEET");
    tabbedPane.addSheet(tabName + ' ' + ++sheetNum, panel);
    // Re-applies the frame's current visibility, so a hidden frame stays hidden.
    this.setVisible(this.isVisible());
  }

  /**
   * Each listener receives this frame so it can call back into it; there is one instance per
   * action.
   */
  private void createActions() {
    // initialize button listeners ...
    actionListenerNew = new ShowWorkBenchListener(this);
    actionListenerCopy = new CopyToClipboardListener(this);
    actionListenerPasteValue = new PasteValueListener(this);
    actionListenerPasteLink = new PasteLinkListener(this);
    actionListenerInsertColumn = new InsertColumnListener(this);
    actionListenerInsertRow = new InsertRowListener(this);
    actionListenerRemoveColumn = new DeleteColumnListener(this);
    actionListenerRemoveRow = new DeleteRowListener(this);
    actionListenerCellProperties = new FrameCommandListener(this);
  }

  /**
   * Fills the option dialog from the selected sheet. Its five tabs get the format, alignment,
   * font, foreground and background properties of the first selected cell; each is null when
   * nothing is selected or the cell lacks that property.
   */
  final void showOptionDialog() {
    if (dialogOption == null) {
      createOptionDialog();
    }
    dialogOption.setTabValue("TAB_FORMAT",
                             getPropertyValue("format"));
    dialogOption.setTabValue("TAB_ALIGNMENT",
                             getPropertyValue("alignment"));
    dialogOption.setTabValue("TAB_FONT",
                             getPropertyValue("font"));
    dialogOption.setTabValue("TAB_COLOR_FORE",
                             getPropertyValue("foreground"));
    dialogOption.setTabValue("TAB_COLOR_BACK",
                             getPropertyValue("background"));
    dialogOption.setVisible(true);
  }

  /**
   * Builds a left-aligned status bar with a TYPE field 100 pixels wide and a VALUE field 650
   * pixels wide, both in the default font. setStatusText writes into these fields.
   */
  private JPanel createStatusPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // create status bar
    statusBar = new StatusPanel();
    JLabel typeText = new JLabel();
    typeText.setPreferredSize(new Dimension(100, 21));
    defaultFont = Constants.DEFAULT_FONT;
    typeText.setFont(defaultFont);
    JLabel valueText = new JLabel();
    valueText.setPreferredSize(new Dimension(650, 21));
    valueText.setFont(defaultFont);
    statusBar.addField("TYPE", typeText);
    statusBar.addField("VALUE", valueText);
    // add to panel
    panel.add(statusBar);
    return panel;
  }

  /**
   * Builds the top input row. It holds a 750-pixel text field bound to the shared document, with a
   * CellEditKeyHandler on its keys, and a non-editable 150-pixel combo of the given names whose
   * item listener is given the text field.
   */
  private JPanel createInputPanel(String[] names) {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // create text field and combobox
    textField = new JTextField();
    textField.setDocument(document);
    textField.addKeyListener(new CellEditKeyHandler(this));
    textField.setPreferredSize(new Dimension(750, 21));
    JComboBox comboBox = new JComboBox(names);
    comboBox.setEditable(false);
    comboBox.setPreferredSize(new Dimension(150, 21));
    comboBox.addItemListener(new FunctionInserterListener(textField));
    // Clears the selection so the combo starts with no name chosen.
    comboBox.setSelectedItem(null);
    // add to panel
    panel.add(textField);
    panel.add(comboBox);
    return panel;
  }

  /**
   * Builds one standard toolbar in four groups split by separators: new sheet; copy, paste value
   * and paste link; insert row, insert column, delete row and delete column; then cell options.
   */
  private void initToolBar() {
    panelToolBar = new ToolBarPanel();
    // The toolbar panel takes the NORTH slot of the content pane, while the main panel built in
    // loadWorkbench sits in CENTER.
    contentPane.add(panelToolBar, BorderLayout.NORTH);
    JToolBar tbStandard = new JToolBar(JToolBar.HORIZONTAL);
    tbStandard.setLayout(new FlowLayout(FlowLayout.LEFT));
    tbStandard.setName(ResourceBundleRegistry.getString(toolID, WORKBENCH_STANDARD_TOOLBAR));
    HoverActionButton buttonNew = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_new));
    buttonNew.addActionListener(actionListenerNew);
    buttonNew.setToolTipText(ResourceBundleRegistry.getString(toolID, WORKBENCH_NEW_TOOLTIP));
    tbStandard.add(buttonNew);
    tbStandard.addSeparator();
    // copy/paste section
    buttonCopy = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_copy));
    buttonCopy.setToolTipText(ResourceBundleRegistry.getString(toolID, WORKBENCH_COPY_TOOLTIP));
    buttonCopy.addActionListener(actionListenerCopy);
    tbStandard.add(buttonCopy);
    buttonPasteValue = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_paste_value));
    buttonPasteValue.setToolTipText(ResourceBundleRegistry.getString(
            toolID,
            WORKBENCH_PASTE_VALUE_TOOLTIP));
    buttonPasteValue.addActionListener(actionListenerPasteValue);
    tbStandard.add(buttonPasteValue);
    buttonPasteLink = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_paste_link));
    buttonPasteLink.setToolTipText(ResourceBundleRegistry.getString(
            toolID,
            WORKBENCH_PASTE_LINK_TOOLTIP));
    buttonPasteLink.addActionListener(actionListenerPasteLink);
    tbStandard.add(buttonPasteLink);
    tbStandard.addSeparator();
    buttonInsertRow = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_insertRow));
    buttonInsertRow.addActionListener(actionListenerInsertRow);
    buttonInsertRow.setToolTipText(ResourceBundleRegistry.getString(
            toolID,
            WORKBENCH_INSERTROW_TOOLTIP));
    tbStandard.add(buttonInsertRow);
    buttonInsertCol = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_insertCol));
    buttonInsertCol.addActionListener(actionListenerInsertColumn);
    buttonInsertCol.setToolTipText(ResourceBundleRegistry.getString(
            toolID,
            WORKBENCH_INSERTCOL_TOOLTIP));
    tbStandard.add(buttonInsertCol);
    buttonRemoveRow = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_deleteRow));
    buttonRemoveRow.addActionListener(actionListenerRemoveRow);
    buttonRemoveRow.setToolTipText(ResourceBundleRegistry.getString(
            toolID,
            WORKBENCH_DELETEROW_TOOLTIP));
    tbStandard.add(buttonRemoveRow);
    buttonRemoveCol = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_deleteCol));
    buttonRemoveCol.addActionListener(actionListenerRemoveColumn);
    buttonRemoveCol.setToolTipText(ResourceBundleRegistry.getString(
            toolID,
            WORKBENCH_DELETECOL_TOOLTIP));
    tbStandard.add(buttonRemoveCol);
    tbStandard.addSeparator();
    buttonCellProp = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(
            toolID,
            gif_option));
    buttonCellProp.setToolTipText(ResourceBundleRegistry.getString(
            toolID,
            WORKBENCH_OPTION_TOOLTIP));
    // The cell options button shares the FrameCommandListener with the Properties menu item.
    buttonCellProp.addActionListener(actionListenerCellProperties);
    tbStandard.add(buttonCellProp);
    panelToolBar.addToolBar(tbStandard);
  }

  /**
   * Enables or disables, as one group, the eight editing toolbar buttons, the eight matching menu
   * items and the two paste popup items. The new-sheet button, the Remove menu item and the popup
   * copy item are left as they are. It is reached through setEditable, so initToolBar,
   * createMenuBar and createPopupMenu must have run first.
   */
  private void setEditButtonsEnabled(boolean value) {
    buttonCopy.setEnabled(value);
    buttonPasteLink.setEnabled(value);
    buttonPasteValue.setEnabled(value);
    buttonInsertRow.setEnabled(value);
    buttonInsertCol.setEnabled(value);
    buttonRemoveRow.setEnabled(value);
    buttonRemoveCol.setEnabled(value);
    buttonCellProp.setEnabled(value);
    menuItemCopy.setEnabled(value);
    menuItemPasteLink.setEnabled(value);
    menuItemPasteValue.setEnabled(value);
    menuItemInsertRow.setEnabled(value);
    menuItemInsertCol.setEnabled(value);
    menuItemRemoveRow.setEnabled(value);
    menuItemRemoveCol.setEnabled(value);
    menuItemCellProperties.setEnabled(value);
    popupMenuItemPasteLink.setEnabled(value);
    popupMenuItemPasteValue.setEnabled(value);
  }

  /**
   * Builds a bar of three menus in the default font. Workbench holds a new-sheet item; Edit holds
   * copy, the two paste items and Remove; Format holds row and column insert and remove plus cell
   * properties.
   */
  private void createMenuBar() {
    Font font = Constants.DEFAULT_FONT;
    JMenuBar menuBar = new JMenuBar();
    JMenu menuWorkbench = new JMenu(ResourceBundleRegistry.getString(toolID,
                                                       MENU_ITEM_WORKBENCH));
    menuWorkbench.setFont(font);
    // edit area
    JMenu menuEdit = new JMenu(ResourceBundleRegistry.getString(toolID, MENU_ITEM_EDIT));
    menuEdit.setFont(font);
    // format area
    JMenu menuFormat = new JMenu(ResourceBundleRegistry.getString(toolID, MENU_ITEM_FORMAT));
    menuFormat.setFont(font);
    JMenuItem item;
    item = new JMenuItem(ResourceBundleRegistry.getString(toolID, WORKBENCH_NEW_TOOLTIP));
    item.addActionListener(actionListenerNew);
    menuWorkbench.add(item);
    menuItemCopy = new JMenuItem(ResourceBundleRegistry.getString(toolID, ITEM_COPY));
    menuItemCopy.addActionListener(actionListenerCopy);
    menuItemPasteValue = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                          ITEM_PASTE_VALUE));
    menuItemPasteValue.addActionListener(actionListenerPasteValue);
    menuItemPasteLink = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                         ITEM_PASTE_LINK));
    menuItemPasteLink.addActionListener(actionListenerPasteLink);
    menuItemRemove = new JMenuItem(ResourceBundleRegistry.getString(toolID, ITEM_REMOVE));
    menuEdit.add(menuItemCopy);
    menuEdit.addSeparator();
    menuEdit.add(menuItemPasteValue);
    menuEdit.add(menuItemPasteLink);
    menuEdit.addSeparator();
    menuEdit.add(menuItemRemove);
    // The popup listener on the Edit menu receives this frame and is called each time that menu
    // opens.
    menuEdit.getPopupMenu().addPopupMenuListener(new PasteMenuPopupListener(this));
    menuItemInsertRow = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                         ITEM_INSERT_ROW));
    menuItemInsertRow.addActionListener(actionListenerInsertRow);
    menuItemInsertCol = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                         ITEM_INSERT_COL));
    menuItemInsertCol.addActionListener(actionListenerInsertColumn);
    menuItemRemoveRow = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                         ITEM_REMOVE_ROW));
    menuItemRemoveRow.addActionListener(actionListenerRemoveRow);
    menuItemRemoveCol = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                         ITEM_REMOVE_COL));
    menuItemRemoveCol.addActionListener(actionListenerRemoveColumn);
    menuItemCellProperties = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                              ITEM_PROPERTIES));
    menuItemCellProperties.addActionListener(actionListenerCellProperties);
    menuFormat.add(menuItemInsertRow);
    menuFormat.add(menuItemInsertCol);
    menuFormat.addSeparator();
    menuFormat.add(menuItemRemoveRow);
    menuFormat.add(menuItemRemoveCol);
    menuFormat.addSeparator();
    menuFormat.add(menuItemCellProperties);
    // put 3 menu together
    menuBar.add(menuWorkbench);
    menuBar.add(menuEdit);
    menuBar.add(menuFormat);
    setJMenuBar(menuBar);
  }

  /**
   * Builds the table context menu. The copy item is a local variable, and only the two paste items
   * are kept in fields. loadWorkbench already calls this once; calling it again replaces
   * popupTable and both paste item fields.
   */
  public void createPopupMenu() {
    popupTable = new JPopupMenu();
    JMenuItem item = new JMenuItem(ResourceBundleRegistry.getString(toolID, ITEM_COPY));
    item.addActionListener(actionListenerCopy);
    popupMenuItemPasteValue = new JMenuItem(ResourceBundleRegistry.getString(
            toolID,
            ITEM_PASTE_VALUE));
    popupMenuItemPasteValue.addActionListener(actionListenerPasteValue);
    popupMenuItemPasteLink = new JMenuItem(ResourceBundleRegistry.getString(toolID,
                                                              ITEM_PASTE_LINK));
    popupMenuItemPasteLink.addActionListener(actionListenerPasteLink);
    popupTable.add(item);
    popupTable.addSeparator();
    popupTable.add(popupMenuItemPasteValue);
    popupTable.add(popupMenuItemPasteLink);
  }

  /**
   * Writes the value into the status bar field named by type.
   */
  @Override
  public void setStatusText(String type, String value) {
    statusBar.setText(type, value);
  }

  /**
   * Replaces the input field text with the value of the newly selected cell.
   */
  @Override
  public void onSelectionChanged(String value) {
    textField.setText(value);
  }

  /**
   * Appends the value to the current text instead of replacing it, and prints the value to
   * standard output.
   */
  @Override
  public void onValueChanged(String value) {
    System.out.println("loc " + value);
    textField.setText(new StringBuffer(textField.getText()).append(value).toString());
  }

  /**
   * Requests focus for the frame, then builds an order from the selected cell and posts it.
   * buildOrderFromSelection returns null when nothing should be posted, including the cross-market
   * case that opens its own window.
   */
  @Override
  public void onRefresh() {
    this.requestFocus();
    BrokerMessage message = buildOrderFromSelection();
    if (message != null) {
      EventBus.post(message);
    }
  }

  @Override
  public void setEditable(boolean value) {
    setEditButtonsEnabled(value);
  }

  /**
   * Turns each subscription item of the sheet into one record of the form userName=<user>,
   * wndID=<serial>, item=subscribe_<index>, data=<item>, each field ended by FIELD_SEPARATOR.
   * Example: the first item is named subscribe_0.
   */
  private List buildSubscribeData(SheetPanel panel) {
    List list = panel.getSubscribeItems();
    List resultList = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("userName=").append(this.getToolFrameListener().getUserName()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("wndID=").append(getToolFrameSerialNumber()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("item=").append(SUBSCRIBE).append('_').append(i).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("data=").append(list.get(i)).append(
              Constants.FIELD_SEPARATOR);
      resultList.add(buffer.toString());
    }
    return resultList;
  }

  /**
   * Uses the same record layout as buildSubscribeData, but over the sheet's data-table items with
   * the data_table prefix, so the third item is named data_table_2.
   */
  private List buildDataTableData(SheetPanel panel) {

    List list = panel.getDataTableItems();
    List resultList = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("userName=").append(this.getToolFrameListener().getUserName()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("wndID=").append(getToolFrameSerialNumber()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("item=").append(DATA_TABLE).append('_').append(i).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("data=").append(list.get(i)).append(
              Constants.FIELD_SEPARATOR);
      resultList.add(buffer.toString());
    }
    return resultList;
  }

  /**
   * Uses the same record layout over the sheet's property items, named
   * properties_data_table_<index>.
   */
  private List buildPropertiesDataData(SheetPanel panel) {
    List list = panel.getPropertiesItems();
    List resultList = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("userName=").append(this.getToolFrameListener().getUserName()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("wndID=").append(getToolFrameSerialNumber()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("item=").append(DATA_TABLE_PROP).append('_').append(i).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("data=").append(list.get(i)).append(
              Constants.FIELD_SEPARATOR);
      resultList.add(buffer.toString());
    }
    return resultList;
  }

  /**
   * Uses the same record layout over the sheet's dimension items, named
   * properties_table_dim_<index>.
   */
  private List buildDimData(SheetPanel panel) {
    List list = panel.getDimItems();
    List resultList = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("userName=").append(this.getToolFrameListener().getUserName()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("wndID=").append(getToolFrameSerialNumber()).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("item=").append(DATA_TABLE_DIM).append('_').append(i).append(
              Constants.FIELD_SEPARATOR);
      buffer.append("data=").append(list.get(i)).append(
              Constants.FIELD_SEPARATOR);
      resultList.add(buffer.toString());
    }
    return resultList;
  }

  /**
   * Builds the single dim_table record. Its data is the table's row count and column count, each
   * followed by VALUE_SEPARATOR. Example: a 500 by 100 table gives 500, separator, 100, separator,
   * which setFrameData splits back into a new sheet of that size.
   */
  private String buildDimTableData(SheetPanel panel) {
    int dimRow = panel.getTable().getRowCount();
    int dimColumn = panel.getTable().getColumnCount();
    StringBuffer buffer = new StringBuffer().append(dimRow).append(
            Constants.VALUE_SEPARATOR).append(dimColumn).append(Constants.VALUE_SEPARATOR);
    StringBuilder builder = new StringBuilder();
    builder.append("userName=").append(this.getToolFrameListener().getUserName()).append(
            Constants.FIELD_SEPARATOR);
    builder.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
    builder.append("item=").append(DIM_TABLE).append(Constants.FIELD_SEPARATOR);
    builder.append("data=").append(buffer).append(Constants.FIELD_SEPARATOR);
    return builder.toString();
  }

  /**
   * Turns only the selected sheet into ordered records, each ending in a chain suffix. The
   * dim_table record comes first with chain=1, then the subscribe, property and dimension records
   * with chain=2, then the data-table records with chain=2 except the last, which gets chain=0.
   * Example: 2 subscribe items and 3 data items, with no property or dimension items, give 6
   * strings chained 1, 2, 2, 2, 2, 0. The data-table list must hold at least one item, because its
   * last element is always read.
   */
  @Override
  public String[] getFrameData() {
    SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
    String dimTableData = buildDimTableData(panel);
    List subscribeData = buildSubscribeData(panel);
    List dataTableData = buildDataTableData(panel);
    List dimTableData1 = buildDimData(panel);
    List propertiesTableData = buildPropertiesDataData(panel);
    List resultList = new ArrayList();
    resultList.add(dimTableData + "chain=1;");
    for (int i = 0; i < subscribeData.size(); i++) {
      resultList.add((String) subscribeData.get(i) + "chain=2;");
    }
    for (int i = 0; i < propertiesTableData.size(); i++) {
      resultList.add((String) propertiesTableData.get(i) + "chain=2;");
    }
    for (int i = 0; i < dimTableData1.size(); i++) {
      resultList.add((String) dimTableData1.get(i) + "chain=2;");
    }
    // The loop stops one short so that the final data-table record can carry chain=0 instead of
    // chain=2.
    for (int i = 0; i < dataTableData.size() - 1; i++) {
      resultList.add((String) dataTableData.get(i) + "chain=2;");
    }
    resultList.add((String) dataTableData.get(dataTableData.size() - 1)
            + "chain=0;");
    return (String[]) resultList.toArray(new String[resultList.size()]);
  }

  /**
   * Refreshes the selected sheet, or does nothing when no sheet is selected.
   */
  public void refreshSheet() {
    SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
    if (panel != null) {
      panel.refresh();
    }
  }

  /**
   * Restores one saved record by its item-name prefix. A dim_table record splits its data on
   * VALUE_SEPARATOR, reads the row and column counts and adds a new sheet of that size; if either
   * count is not an integer, the record is ignored and no sheet is added. Every other known prefix
   * hands its data to the currently selected sheet, and the data is dropped when no sheet is
   * selected. Unknown items are ignored.
   */
  @Override
  public void setFrameData(String item, String data) {
    if (item.startsWith(DIM_TABLE)) {
      List dimTableList = PropertyParser.split(data, Constants.VALUE_SEPARATOR);
      String rowNumberString = (String) dimTableList.get(0);
      String columnNumberString = (String) dimTableList.get(1);
      try {
        int rowNumber = Integer.parseInt(rowNumberString);
        int columnNumber = Integer.parseInt(columnNumberString);
        addSheet(rowNumber, columnNumber);
      }
      catch (NumberFormatException ex) {
      }
    }
    else if (item.startsWith(SUBSCRIBE)) {
      SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
      if (panel != null) {
        panel.setSubscribeData(data);
      }
    }
    else if (item.startsWith(DATA_TABLE)) {
      SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
      if (panel != null) {
        panel.setDataTableData(data);
      }
    }
    else if (item.startsWith(DATA_TABLE_PROP)) {
      SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
      if (panel != null) {
        panel.setPropertiesData(data);
      }
    }
    else if (item.startsWith(DATA_TABLE_DIM)) {
      SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
      if (panel != null) {
        panel.setDimData(data);
      }
    }
  }

  /**
   * Checks if transfer data flavor of the clipboard can be pasted into the
   * current spreadsheet.
   * 
   * @return true if transfer data can be pasted.
   */
  final boolean canPasteFromClipboard() {
    boolean returnValue = false;
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    if (clipboard != null) {
      SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
      if (panel != null) {
        SpreadsheetTable table = panel.getTable();
        // The table is passed as the requestor. The result is false when the clipboard holds
        // nothing; otherwise the table's transfer handler decides from the offered data flavors.
        Transferable contents = clipboard.getContents(table);
        returnValue = contents != null && table.getTransferHandler()
                .canImport(table, contents.getTransferDataFlavors());
      }
    }
    return returnValue;
  }

  /**
   * Updates alignment option in table.
   * @param arg alignment option.
   */
  @Override
  public void onDelete(Object arg) {
    setProperty("alignment", arg);
  }

  /**
   * Updates background option in table.
   * @param arg background option.
   */
  @Override
  public void onPaste(Object arg) {
    setProperty("background", arg);
  }

  /**
   * Updates font option in table.
   * @param arg font option.
   */
  @Override
  public void onCopy(Object arg) {
    setProperty("font", arg);
  }

  /**
   * Updates foreground option in table.
   * @param arg foreground option.
   */
  @Override
  public void onSelect(Object arg) {
    setProperty("foreground", arg);
  }

  /**
   * Updates format option in table.
   * @param arg format option.
   */
  @Override
  public void onInsert(Object arg) {
    // A null format clears the property instead of storing null, so getPropertyValue later reports
    // no format for those cells.
    if (arg != null) {
      setProperty("format", arg);
    }
    else {
      clearProperty("format");
    }
  }

  /**
   * Updates a cell property.
   */
  private void setProperty(String key, Object value) {
    // Requires a selected sheet, since panel is used directly.
    SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
    SpreadsheetTable table = panel.getTable();
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();
    // Sets the property on every pair of a selected row and a selected column. Example: rows {2,
    // 3, 5} and columns {1, 4} touch six cells.
    for (int i = 0; i < cols.length; i++) {
      for (int j = 0; j < rows.length; j++) {
        table.setCellProperty(key, value, rows[j], cols[i]);
      }
    }
    // With an empty selection the loops do nothing, and this return avoids reading element 0 of an
    // empty array. Otherwise the repaint covers the span from the first to the last entry of each
    // array, which can include unselected rows and columns in between, such as row 4 and columns 2
    // and 3 in the example.
    if (rows.length == 0 || cols.length == 0)
      return;
    table.refreshRange(rows[0],
                       rows[rows.length - 1],
                       cols[0],
                       cols[cols.length - 1]);
  }

  /**
   * Gets a cell property value.
   * @param key the name of property.
   * @return the value of property, null if cell has no property
   * @see #setProperty
   */
  private Object getPropertyValue(String key) {
    SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
    SpreadsheetTable table = panel.getTable();
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();
    // Only the first entry of each selection array is read, so a multi-cell selection reports the
    // property of that single cell.
    if (rows.length == 0 || cols.length == 0)
      return null;
    CellProperty property = table.getCellProperty(key,
                                                  rows[0],
                                                  cols[0]);
    if (property != null)
      return property.getValue();
    return null;
  }

  /**
   * Removes a cell property.
   */
  private void clearProperty(String key) {
    SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
    SpreadsheetTable table = panel.getTable();
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();
    // Mirrors setProperty: it clears the key on every selected row and column pair, then repaints
    // the same span when the selection is not empty.
    for (int i = 0; i < cols.length; i++) {
      for (int j = 0; j < rows.length; j++) {
        table.clearCellProperty(key, rows[j], cols[i]);
      }
    }
    if (rows.length == 0 || cols.length == 0)
      return;
    table.refreshRange(rows[0],
                       rows[rows.length - 1],
                       cols[0],
                       cols[cols.length - 1]);
  }

  /**
   * Creates a new proposal for the selected cell and publishes it.
   */
  public void newProposal(boolean isSellOrder) {
    // The message is posted even when no cell is selected; in that case it carries only Side.
    BrokerMessage message = buildOrder("NEW_PROPOSAL", isSellOrder);
    EventBus.post(message);
  }

  /**
   * Works like newProposal, but with the NEW_CAREORDER command.
   */
  public void newCareOrder(boolean isSellOrder) {
    BrokerMessage message = buildOrder("NEW_CAREORDER", isSellOrder);
    EventBus.post(message);
  }

  /**
   * Builds a command message from the selected cell. Side is always set: 0 when isSellOrder is
   * true and 1 otherwise. Instrument id, market and the price or size are added only when a cell
   * is selected. Cell types other than 3, 4, 5, 7, 8, 9 and 10 add neither price nor size.
   */
  private BrokerMessage buildOrder(String command, boolean isSellOrder) {
    BrokerMessage message = new BrokerMessage(command);
    String side = isSellOrder ? "0" : "1";
    SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
    CellSubscription cell = panel.getSelectedCell();
    if (cell != null) {
      String instrument = cell.instrument.getInstrumentId();
      String market = cell.instrument.getMarket();
      String value = cell.value;
      int type = cell.type;
      message.put("InstrumentID", instrument);
      message.put("Market", market);
      // price cells fill the price, size cells the size
      switch (type) {
        case 3:
        case 4:
        case 5:
        case 7:
        case 8:
          message.put("Price", value);
          break;
        case 9:
        case 10:
          message.put("Size", value);
          break;
        default:
          break;
      }
    }
    message.put("Side", side);
    return message;
  }

  /**
   * Logging hooks of the message sink: isLog always answers false, and log, lock and unlock do
   * nothing.
   */
  @Override
  public boolean isLog(Level level) {
    return false;
  }

  @Override
  public void lock(DataComponent component) {
  }

  @Override
  public void log(Level level, String msg) {
  }

  /**
   * Forwards every message from a data component to the sheet listener given to loadWorkbench.
   */
  @Override
  public void send(DataComponent component, SendMessage message) {
    sheetListener.onPanelEvent(component, message);
  }

  @Override
  public void unlock(DataComponent component) {
  }

  /**
   * Returns null, and nothing is posted, when no cell is selected, the instrument id is empty
   * (after a dialog is shown), the product is type 16 (handed to its own window instead), a bid or
   * ask mix is missing, a size is zero or unreadable, or the cell type is unsupported. Cell type
   * 11 gives a NEW_QUOTE with the instrument's QuoteKey, and other multi-market products give
   * NEW_CROSS_MARKET_BEST_PROPOSAL. All remaining products give NEW_PROPOSAL with instrument and
   * market.
   */
  private BrokerMessage buildOrderFromSelection() {
    BrokerMessage message = null;
    SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
    CellSubscription cell = panel.getSelectedCell();
    if (cell != null) {
      String instrument = cell.instrument.getInstrumentId();
      if ((instrument == null) || (instrument.length() == 0)) {
        // show message dialog ...
        new MessageDialog(this,
                          "Instrument is not defined in TraderPath DB",
                          "Workbench",
                          2);
        return null;
      }
      int type = cell.type;
      if (type == 11) {
        message = new BrokerMessage("NEW_QUOTE");
        message.put("QuoteKey",
                    (String) cell.instrument.getFieldValue("QuoteKey"));
      }
      else {
        int productType = cell.instrument.getProductType();
        if (ProductTypes.isMultiMarket(productType)) {
          // Check is cross market order ...
          if (productType == 16) {
            boolean doSell = (type == 9);
            List mix = buildCrossMarketMix(cell, doSell);
            if (mix != null) {
              String price = getPriceValue(cell,
                                           doSell ? "BidPrice"
                                                  : "AskPrice");
              String side = doSell ? "1" : "0";
              message = new BrokerMessage("NEW_CROSS_MARKET_BEST_PROPOSAL");
              message.put("InstrumentID",
                          cell.instrument.getInstrumentId());
              message.put("Side", side);
              message.put("Price", price);
              message.put("Mix", mix);
              // The comma-separated mkts setting becomes the priority list. The message is then
              // passed to a new SuperBookOrderFrame together with the session id, user name, tool
              // identifier and tool id taken from this frame.
              String mkts = cell.instrument.getSettings().getProperty(
                      "mkts");
              List list = PropertyParser.split(mkts, ',');
              if (list != null) {
                message.put("priority", list);
                new SuperBookOrderFrame(this,
                                        message,
                                        this,
                                        this.getToolFrameListener().getSessionId(),
                                        this.getToolFrameListener().getUserName(),
                                        this.getToolIdentifier(),
                                        true,
                                        this.getToolFrameListener().getToolID());
              }
              else {
                System.out.println("cannot perform cross market order for <"
                        + cell.field + ">, priority list is missed");
              }
            }
            else {
              System.out.println("cannot perform cross market order for <"
                      + cell.field + '>');
            }
            // The message is cleared in every type-16 outcome, so onRefresh posts nothing; any
            // order goes through the SuperBookOrderFrame instead.
            message = null;
          }
          else {
            // For other multi-market products, types 5 and 8 use the cell value as price with Side
            // 0 and the AskMix field. Types 3 and 7 use the cell value with Side 1 and BidMix.
            // Type 10 uses the AskPrice level with Side 0 and AskMix, and type 9 the BidPrice
            // level with Side 1 and BidMix. An empty or absent mix, or any other type, returns
            // null, and no Market is added to this message.
            message = new BrokerMessage("NEW_CROSS_MARKET_BEST_PROPOSAL");
            message.put("InstrumentID", instrument);
            String value = cell.value;
            switch (type) {
              case 5:
              case 8:
                message.put("Price", value);
                message.put("Side", "0");
                String mix = (String) cell.instrument.getFieldValue("AskMix");
                if ((mix != null) && (mix.length() != 0)) {
                  message.put("Mix", mix);
                }
                else {
                  return null;
                }
                break;
              case 3:
              case 7:
                message.put("Price", value);
                message.put("Side", "1");
                mix = (String) cell.instrument.getFieldValue("BidMix");
                if ((mix != null) && (mix.length() != 0)) {
                  message.put("Mix", mix);
                }
                else {
                  return null;
                }
                break;
              case 10:
                message.put("Price", getPriceValue(cell,
                                                   "AskPrice"));
                message.put("Side", "0");
                mix = (String) cell.instrument.getFieldValue("AskMix");
                if ((mix != null) && (mix.length() != 0)) {
                  message.put("Mix", mix);
                }
                else {
                  return null;
                }
                break;
              case 9:
                message.put("Price", getPriceValue(cell,
                                                   "BidPrice"));
                message.put("Side", "1");
                mix = (String) cell.instrument.getFieldValue("BidMix");
                if ((mix != null) && (mix.length() != 0)) {
                  message.put("Mix", mix);
                }
                else {
                  return null;
                }
                break;
              default:
                return null;
            }
          }
        }
        else {
          // For single-market products, types 5 and 8 give Side 0 and types 3 and 7 give Side 1,
          // both at the cell value. Types 10 and 9 send the cumulative size from computeSize with
          // the AskPrice or BidPrice of the same level and Side 0 or 1. The price is left out when
          // that level has no value.
          message = new BrokerMessage("NEW_PROPOSAL");
          String market = cell.instrument.getMarket();
          String value = cell.value;
          message.put("InstrumentID", instrument);
          message.put("Market", market);
          switch (type) {
            case 5:
            case 8:
              message.put("Price", value);
              message.put("Side", "0");
              break;
            case 3:
            case 7:
              message.put("Price", value);
              message.put("Side", "1");
              break;
            case 10:
              String size = computeSize(cell);
              if (size != null) {
                message.put("Size", size);
                String price = getPriceValue(cell,
                                             "AskPrice");
                if (price != null) {
                  message.put("Price", price);
                }
                message.put("Side", "0");
              }
              else {
                // an order is created only if the size is greater than 0
                message = null;
              }
              break;
            case 9:
              size = computeSize(cell);
              if (size != null) {
                message.put("Size", size);
                String price = getPriceValue(cell,
                                             "BidPrice");
                if (price != null) {
                  message.put("Price", price);
                }
                message.put("Side", "1");
              }
              else {
                message = null;
              }
              break;
            default:
              return null;
          }
        }
      }
    }
    return message;
  }

  /**
   * Maps a depth field to the same level of another price field and reads that value from the
   * selected sheet. If the field has an index separator, its numeric suffix is appended to
   * priceImb; for a suffix of 3 and priceImb AskPrice, the lookup field is AskPrice, the separator
   * and 3. Without a separator, priceImb is used unchanged. The value is looked up by the
   * instrument's subscription key and market and returned as text; the result is null when the
   * value is absent or the suffix is not an integer.
   */
  private String getPriceValue(CellSubscription cell, String priceImb) {
    String field = cell.field;
    int index = field.indexOf(GuiConstants.INDEX_SEPARATOR);
    String priceField;
    try {
      if (index != -1) {
        // Integer.valueOf normalizes the suffix, so a suffix of 03 becomes 3 in the rebuilt field
        // name.
        int value = Integer.valueOf(field.substring(index + 1));
        StringBuffer buffer = new StringBuffer().append(priceImb).append(
                GuiConstants.INDEX_SEPARATOR).append(value);
        priceField = buffer.toString();
      }
      else {
        priceField = priceImb;
      }
      SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
      String key = cell.instrument.getSubscriptionKey();
      String market = cell.instrument.getMarket();
      Object valueObject = panel.getCellValue(key, priceField, market);
      if (valueObject != null) {
        return valueObject.toString();
      }
      else {
        return null;
      }
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  /**
   * Builds the mix entries for a cross-market order, from level 1 up to the cell's level. The
   * field must contain the index separator, otherwise null is returned. At each level, the record
   * for the same field name must exist and carry a BidMix or AskMix value for that level, and the
   * sheet must hold the matching BidPrice or AskPrice. Each entry is the mix text, then the price
   * text, then ENTRY_SEPARATOR.
   */
  private List buildCrossMarketMix(CellSubscription cell, boolean doSell) {
    String field = cell.field;
    int index = field.indexOf(GuiConstants.INDEX_SEPARATOR);
    if (index != -1) {
      String tmp = field.substring(0, index);
      int mixNumber = Integer.valueOf(field.substring(index + 1));
      SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
      String key = cell.instrument.getSubscriptionKey();
      String market = cell.instrument.getMarket();
      String mixPrefix = doSell ? "BidMix"
                               : "AskMix";
      // ok turns false on the first missing piece, and mixNumber is zeroed with it so the loop
      // ends and null is returned. A suffix of 0 or less skips the loop and returns an empty list.
      boolean ok = true;
      List list = new ArrayList();
      // walk the levels down from the cell's level to 1
      while (ok && mixNumber > 0) {
        StringBuffer field_ = new StringBuffer().append(tmp).append(
                GuiConstants.INDEX_SEPARATOR).append(mixNumber);
        // Each level's record is looked up in the selected sheet by subscription key, the rebuilt
        // field name and market.
        DataRecord record = panel.findRecord(key, field_.toString(), market);
        if (record != null) {
          String mixField = new StringBuffer().append(mixPrefix).append(
                  GuiConstants.INDEX_SEPARATOR).append(mixNumber).toString();
          Object valueObject = record.getFieldValue(mixField);
          if (valueObject != null) {
            String priceField = new StringBuffer().append(doSell ? "BidPrice"
                                                                 : "AskPrice")
                    .append(GuiConstants.INDEX_SEPARATOR).append(mixNumber).toString();
            Object priceObject = panel.getCellValue(key,
                                                    priceField,
                                                    market);
            if (priceObject != null) {
              StringBuffer buffer = new StringBuffer();
              buffer.append(valueObject.toString());
              buffer.append(priceObject.toString());
              buffer.append(Constants.ENTRY_SEPARATOR);
              list.add(buffer.toString());
              mixNumber--;
            }
            else {
              System.out.println("Workbench <cross market order> field <"
                      + priceField + "> is empty");
              ok = false;
              mixNumber = 0;
            }
          }
          else {
            System.out.println("Workbench <cross market order> field <"
                    + mixField + "> is empty");
            mixNumber = 0;
            ok = false;
          }
        }
        else {
          System.out.println("Workbench <cross market order> subscription for <"
                  + field_.toString() + "> is missed");
          mixNumber = 0;
          ok = false;
        }
      }
      if (ok) {
        // Entries are collected from the highest level down, so reversing puts level 1 first.
        // Example: a cell at level 3 collects levels 3, 2 and 1 and returns them as 1, 2 and 3.
        Collections.reverse(list);
        return list;
      }
    }
    return null;
  }

  /**
   * Returns the size to order for a size cell, or null when no order should be made. The cell
   * value is parsed with the default-locale NumberFormat, with grouping off. A zero or unparsable
   * value gives null. A field with no index separator, or with a non-integer suffix, gives the
   * cell value unchanged.
   */
  private String computeSize(CellSubscription cell) {
    NumberFormat format = NumberFormat.getInstance();
    format.setGroupingUsed(false);

    // sums the sizes of all levels up to the cell's level
    try {
      Number bidSize = format.parse(cell.value);
      if (bidSize.doubleValue() == 0) {
        return null;
      }
      String field = cell.field;
      int index = field.indexOf(GuiConstants.INDEX_SEPARATOR);
      if (index == -1)
      {
        // Without a level index there is nothing to add up, so the cell's own text is the size.
        return cell.value;
      }
      try {
        int value = Integer.valueOf(field.substring(index + 1));
        SheetPanel panel = (SheetPanel) tabbedPane.getSelectedComponent();
        String key = cell.instrument.getSubscriptionKey();
        String market = cell.instrument.getMarket();
        String tmp = field.substring(0, index);
        // Adds the values of the same field at levels n down to 1, stopping at the first level
        // with no value and keeping the partial sum; the values are expected to be Double.
        // Example: levels 1, 2 and 3 holding 100, 200 and 50 give 350, formatted as 350 because
        // the default NumberFormat drops a zero fraction.
        double newValue = 0;
        while (value > 0) {
          Object valueObject = panel.getCellValue(key,
                                                  new StringBuffer().append(tmp).append(
                                                          GuiConstants.INDEX_SEPARATOR).append(value).toString(),
                                                  market);
          if (valueObject != null) {
            Double doubleValue = (Double) valueObject;
            if (doubleValue != null) {
              newValue += doubleValue.doubleValue();
              value--;
            }
            else {
              value = 0;
            }
          }
          else {
            value = 0;
          }
        }
        return format.format(newValue);
      }
      catch (NumberFormatException ex) {
        return cell.value;
      }
    }
    catch (ParseException ex) {
    }
    return null;
  }

  /**
   * Launches the window on its own. It sets the Windows look and feel, printing the stack trace of
   * any failure and keeping the current look and feel. It then builds a frame with a
   * LogToolListener and no names in the combo, sizes it to 800 by 500 at position 200, 200, adds a
   * default sheet and shows it.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (ClassNotFoundException ex1) {
      ex1.printStackTrace();
    }
    catch (InstantiationException ex2) {
      ex2.printStackTrace();
    }
    catch (IllegalAccessException ex3) {
      ex3.printStackTrace();
    }
    catch (UnsupportedLookAndFeelException ex4) {
      ex4.printStackTrace();
    }
    WorkBenchToolFrame test = new WorkBenchToolFrame();
    test.loadWorkbench(new LogToolListener(), new String[0]);
    test.setSize(800, 500);
    test.setLocation(200, 200);
    test.addDefaultSheet();
    test.setVisible(true);
  }
}
