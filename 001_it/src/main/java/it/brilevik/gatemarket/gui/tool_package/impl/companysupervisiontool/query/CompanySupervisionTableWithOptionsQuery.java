/*
 * Abstract query window that shows results in a paged table of up to eight rows per page, with two
 * paging buttons, a page-number label and a titled border stamped with the market transaction
 * time. queryPage checks the user code and instrument, works out the requested page and the
 * boundary key, and hands off to the subclass's fetchPage. onOrderResult takes the reply and, for
 * page results, clears the table, loads the rows through setData and loadRows, and lays out the
 * window on the first page. The page counters, queryDirection and the two boundary keys carry
 * paging state from request to reply, and buildResultsPanel needs gTable already set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.Constants;

public abstract class CompanySupervisionTableWithOptionsQuery extends CompanySupervisionQuery
  implements ClosableQueryFrame, UserSettingsListener
{
  /**
   * Shared by all instances because it is static; filled from the I18N text in buildResultsPanel
   * and used as the page label prefix, e.g. on page 3 the label reads this text, a space and 3.
   */
  private static String LABEL_TEXT;
  /**
   * A reply with exactly this many rows enables the >> button; fewer rows, e.g. 5, disable it, so
   * a page of 8 is treated as possibly followed by more.
   */
  private static final int MAX_ROW_COUNT = 8;
  /**
   * False until layoutWindow has run for the first page result; it then blocks a second layout,
   * lets getStatusBarText warn about changed inputs, and stops onOrderResult from clearing
   * selectedInstrument.
   */
  private boolean alreadyDone;
  private JButton buttonDown;
  private JButton buttonUp;
  private JLabel labelPage;
  private JPanel panelCentral;
  private JPanel panelEast;
  private JPanel panelPagingButtons;
  private JPanel panelResults;
  private JScrollPane scrollOrderDetails;
  private TitledBorder titledBorder;
  /**
   * One-based number of the page now shown; only setPage changes it, when a page reply is loaded,
   * not when the request is sent.
   */
  protected int actualPage;
  protected static String LABEL_INSTRUMENT;

  /**
   * Column whose value in the first and last loaded rows becomes the boundary key sent with the
   * next page request; subclasses must set it before a page result arrives.
   */
  protected String ID_PDN_KEY;
  /**
   * Key from the first view row of the current page, sent when paging with direction U; idPDN_up
   * holds the last row's key and is sent with direction D.
   */
  protected String idPDN_down;
  protected String idPDN_up;
  private String lastUpdateString;
  protected GTable gTable;
  String xUserCode;
  String xInstrumentCode;
  String xMarket;
  /**
   * Page number asked for by the pending request: actualPage plus 1 for D, minus 1 for U, 1 for a
   * fresh query; onOrderResult reads it because actualPage is not yet updated at that point.
   */
  protected int requestPage;
  protected static String USER_CODE; 
  /**
   * Direction of the pending request, D, U or null for a fresh query; saved by queryPage and read
   * back by setData when the reply arrives.
   */
  protected String queryDirection;
  /**
   * Created in buildResultsPanel, so it is null before that method has run.
   */
  protected Runnable saveTableSettingsRunnable;
  protected Font ft = new Font("Dialog", Font.PLAIN, 11);

  protected CompanySupervisionTableWithOptionsQuery() {}

  /**
   * Builds one configuration menu with a preview item and a print item, each wired to its own
   * listener object that holds this frame.
   */
  protected JMenuBar createMenuBar()
  {
    JMenuBar menuBar = new JMenuBar();
    JMenu configCommandMenu = new JMenu(
      ToolInstance.getI18NString(this.getToolIdentifier(), "CONFIGURATION"));
    menuBar.add(configCommandMenu);
    JMenuItem previewMenuItem = getJMenuItem(
      "Preview Orders", 
      ToolInstance.getI18NString(this.getToolIdentifier(), "PRINT_PREVIEW"));
    previewMenuItem.addActionListener(new it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query.TableWithOptionsCommandListener(this));
    configCommandMenu.add(previewMenuItem);
    JMenuItem printMenuItem = this.getJMenuItem(
      "Print Orders", 
      ToolInstance.getI18NString(this.getToolIdentifier(), "PRINT"));
    printMenuItem.addActionListener(new TableWithOptionsButtonListener(this));
    configCommandMenu.add(printMenuItem);
    return menuBar;
  }
  
  final void print()
  {
    this.printReport(this.gTable, this.getTitle());
  }
  
  final void preview()
  {
    this.previewReport(this.gTable, this.getTitle());
  }
  
  /**
   * Marks the frame busy, then refuses when the printer allows neither writing nor printing, warns
   * when the table has no rows, and otherwise prints. Every exit path calls setWaitState(true),
   * including the exception path, which is not rethrown and only leaves an internal-error text in
   * the status bar.
   */
  private void printReport(JTable gTable, String sTitle)
  {
    try
    {
      this.setWaitState(false);
      this.setStatusBarText(
        ToolInstance.getI18NString(this.getToolIdentifier(), "PRINTING"));
      ReportPrinter rp = new ReportPrinter(this.toolFrameListener.getUserName() + " - Trade Reporting Window - " + sTitle, 1);
      rp.setCopyright("");
      // Denied only when both writing and printing are disallowed; either permission alone lets
      // the print go ahead.
      if ((!rp.isWriteAllowed()) && (!rp.isPrintAllowed()))
      {
        this.setStatusBarText("");
        this.setWaitState(true);
        ToolFrame.getMessagePane(this, false, 
          ToolInstance.getI18NString(this.getToolIdentifier(), "ERROR"),
          ToolInstance.getI18NString(this.getToolIdentifier(), "ACCESS DENIED"),
          JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
        return;
      }
      // printIfRows returns false without printing on an empty table, which is reported as a
      // warning rather than an error.
      if (!rp.printIfRows(gTable))
      {
        ToolFrame.getMessagePane(this, false, 
          ToolInstance.getI18NString(this.getToolIdentifier(), "WARNING"),
          ToolInstance.getI18NString(this.getToolIdentifier(), "ANYTHING_TO_PRINT"),
          JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
      } 
      this.setStatusBarText("");
      this.setWaitState(true);
    }
    catch (Exception e)
    {
      this.setStatusBarText(
        ToolInstance.getI18NString(this.getToolIdentifier(), "INTERNAL_ERROR"));
      this.setWaitState(true);
    }
  }
  
  /**
   * Same steps as printReport, but built with the one-argument ReportPrinter constructor and
   * showing a preview through previewIfRows.
   */
  private void previewReport(JTable gTable, String sTitle)
  {
    try
    {
      this.setWaitState(false);
      this.setStatusBarText(
        ToolInstance.getI18NString(this.getToolIdentifier(), "PREVIEW"));
      ReportPrinter rp = new ReportPrinter(this.toolFrameListener.getUserName() + " - Trade Reporting Window - " + sTitle);
      rp.setCopyright("");
      if ((!rp.isWriteAllowed()) && (!rp.isPrintAllowed()))
      {
        this.setStatusBarText("");
        this.setWaitState(true);
        ToolFrame.getMessagePane(this, false, 
          ToolInstance.getI18NString(this.getToolIdentifier(), "ERROR"),
          ToolInstance.getI18NString(this.getToolIdentifier(), "ACCESS DENIED"),
          JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
        return;
      }
      if (!rp.previewIfRows(gTable))
      {
        ToolFrame.getMessagePane(this, false, 
          ToolInstance.getI18NString(this.getToolIdentifier(), "WARNING"),
          ToolInstance.getI18NString(this.getToolIdentifier(), "ANYTHING_TO_PRINT"),
          JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
      } 
      this.setStatusBarText("");
      this.setWaitState(true);
    }
    catch (Exception e)
    {
      this.setStatusBarText(
        ToolInstance.getI18NString(this.getToolIdentifier(), "INTERNAL_ERROR"));
      this.setWaitState(true);
    }
  }

  /**
   * The runnable is queued with invokeLater so it runs after the events now being handled; onApply
   * does the same, while onCancel and onTry do nothing.
   */
  @Override
  public void onOk(String s, Object o)
  {
    EventQueue.invokeLater(this.saveTableSettingsRunnable);
  }
  
  @Override
  public void onCancel(String s, Object o) {}
  
  @Override
  public void onTry(String s, Object o) {}
  
  @Override
  public void onApply(String s, Object o)
  {
    EventQueue.invokeLater(this.saveTableSettingsRunnable);
  }

  protected abstract void createTable();

  /**
   * Resets the border title to the bare last-update prefix, then empties the table and strips the
   * number from the page label through resetRows.
   */
  private void clearData()
  {
    this.titledBorder.setTitle(this.lastUpdateString);
    this.resetRows();
  }

  /**
   * Creates the paging column and the scrolled table but does not add them to the window;
   * layoutWindow adds panelCentral when the first page result arrives. gTable must already be set,
   * since a listener is registered on it and it is placed in the scroll pane here.
   */
  @Override
  protected void buildResultsPanel()
  {
    this.panelEast = new JPanel();
    this.panelPagingButtons = new JPanel();
    this.buttonDown = new JButton();
    this.buttonDown.setFont(ft);
    this.labelPage = new JLabel();
    this.labelPage.setFont(ft);
    this.buttonUp = new JButton();
    this.buttonUp.setFont(ft);
    this.panelCentral = new JPanel();
    this.panelResults = new JPanel();
    this.scrollOrderDetails = new JScrollPane();
    this.alreadyDone = false;
    LABEL_TEXT = ToolInstance.getI18NString(this.getToolIdentifier(), "LABEL_TEXT");
    // Registers for Columns settings changes so onOk and onApply are called back.
    this.gTable.addUserSettingsListener("Columns", this);
    this.saveTableSettingsRunnable = new TableWithOptionsRefreshTask(this);
    Font f = new Font("MS Sans Serif", Font.PLAIN, 12);
    // The trailing space lets setData append the transaction time directly.
    this.lastUpdateString = ToolInstance.getI18NString(this.getToolIdentifier(), "LAST_UPDATE") + ' ';
        
    // Zero is the Swing default for both title justification and title position.
    int titleJustification = 0;
    int titlePosition = 0;
    Color col = UIManager.getColor("Blue");
    this.titledBorder = new TableWithOptionsTitledBorder(this, 
      null, 
      this.lastUpdateString, 
      titleJustification, 
      titlePosition, 
      f, 
      col);
    this.panelCentral.setLayout(new BorderLayout());
    this.panelCentral.setBorder(this.titledBorder);
    this.panelResults.setLayout(new BorderLayout());
    this.scrollOrderDetails.setPreferredSize(new Dimension(800, 220));
    this.scrollOrderDetails.setViewportView(this.gTable);
    this.panelResults.add(this.scrollOrderDetails, "Center");
    // The grid stacks the controls top to bottom: >> at row 0, << at row 1 and the page label at
    // row 2; only << and the label fill their cells.
    this.panelPagingButtons.setLayout(new GridBagLayout());
    this.buttonDown.setText("<<");
    TableWithOptionsEventListener buttonDownActionListener = new TableWithOptionsEventListener(this);
    this.buttonDown.addActionListener(buttonDownActionListener);
    this.buttonDown.setPreferredSize(new Dimension(90, 24));
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    this.panelPagingButtons.add(this.buttonDown, gridBagConstraints5);
    this.labelPage.setPreferredSize(new Dimension(90, 24));
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 2;
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    this.panelPagingButtons.add(this.labelPage, gridBagConstraints6);
    this.buttonUp.setText(">>");
    TableWithOptionsDelegateListener buttonUpActionListener = new TableWithOptionsDelegateListener(this);
    this.buttonUp.addActionListener(buttonUpActionListener);
    this.buttonUp.setPreferredSize(new Dimension(90, 24));
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 0;
    this.panelPagingButtons.add(this.buttonUp, gridBagConstraints7);
    this.panelEast.add(this.panelPagingButtons);
    this.panelResults.add(this.panelEast, "East");
    this.panelCentral.add(this.panelResults, "Center");
  }

  /**
   * Direction D asks for the next page: actualPage plus 1, sending idPDN_up, the last row's key.
   */
  void onPageDown(ActionEvent logmsg)
  {
    queryPage(logmsg, "D");
  }

  /**
   * Direction U asks for the previous page: actualPage minus 1, sending idPDN_down, the first
   * row's key.
   */
  void onPageUp(ActionEvent logmsg)
  {
    queryPage(logmsg, "U");
  }

  /**
   * Saves the current size before pack and restores it after, so the first layout does not resize
   * the window to its preferred size.
   */
  private void layoutWindow()
  {
    Dimension d_frame = this.getSize();
    this.getContentPane().add(this.panelCentral, "Center");
    this.pack();
    restoreSize(d_frame);
    this.alreadyDone = true;
  }

  /**
   * Page results refill the table and other results go to the superclass; either way the frame is
   * made ready again first.
   */
  @Override
  public void onOrderResult(ToolIdentifier externalRequest, boolean isPageQuery, String msg, String market, boolean visibility)
  {

    if (AppLogger.isLoggable("Company Supervision", Level.CONFIG)) {
    	this.log(Level.CONFIG, this.formatLogMessage(externalRequest, isPageQuery, msg, market));
    }
	    
    this.setReady(true, null);
    // << is enabled when the page being shown is not page 1. For a page result requestPage is read
    // because setPage has not run yet: moving U from page 2 sets requestPage to 1 and disables it.
    this.buttonDown.setEnabled(
      (!isPageQuery && this.actualPage != 1) || (isPageQuery && this.requestPage != 1));
    if (isPageQuery)
    {
      this.clearData();
      this.setData(msg);
      if (!this.alreadyDone)
      {
        this.layoutWindow();
      }
    }
    else
    {
      // Before the first layout a non-page result clears selectedInstrument before delegating.
      if (!this.alreadyDone)
      {
        this.selectedInstrument = null;
      }
      super.onOrderResult(externalRequest, isPageQuery, msg, market, visibility);
    }
  }

  /**
   * setPage runs first so the label matches the incoming page; the border title then gets the
   * MktTransactionDateTime property, shown as null when the message lacks it.
   */
  private void setData(String msg)
  {
    this.setPage(this.queryDirection);
    Properties pg_msg = PropertyParser.parse(msg,Constants.FIELD_SEPARATOR);
    String sMktTransactionDateTime = pg_msg.getProperty("MktTransactionDateTime");
    this.loadRows(pg_msg);
    this.titledBorder.setTitle(this.lastUpdateString + sMktTransactionDateTime);
    this.panelCentral.setBorder(this.titledBorder);
  }

  /**
   * D adds one, U subtracts one and anything else, including null, resets to 1; e.g. actualPage 3
   * with U gives 2 and a label of LABEL_TEXT followed by 2.
   */
  private void setPage(String queryDirection)
  {
    if ("D".equals(queryDirection))
    {
      this.actualPage++;
    }
    else if ("U".equals(queryDirection))
    {
      this.actualPage--;
    }
    else
    {
      this.actualPage = 1;
    }
    this.labelPage.setText(LABEL_TEXT + ' ' + this.actualPage);
  }

  /**
   * Builds one map per row, for rows 1 to the count from getPageRowCount, by reading the property
   * named column, '#', row for every table column; e.g. column Price of row 3 is read from
   * Price#3. Missing values are left out of the row's map and present ones pass through
   * formatValue. All rows are added in one call, and a TableException is only printed.
   */
  private void loadRows(Properties pg_msg)
  {
    int rowNumPage = this.getPageRowCount(pg_msg);
    if (rowNumPage > 0)
    {
      List r_s = new ArrayList();
      for (int row = 1; row <= rowNumPage; row++)
      {
        List jt_columns = this.gTable.getColumns();
        Map r = new HashMap();
        for (int col = 0; col < jt_columns.size(); col++)
        {
          String jt_column = (String)jt_columns.get(col);
          String value = pg_msg.getProperty(jt_column + '#' + row);
          if (value != null)
          {
            r.put(jt_column, this.formatValue(jt_column, value));
          }
        }
        r_s.add(r);
      }
      try
      {
        ((KeyedTableModel)this.gTable.getModel()).addRows(r_s);
      }
      catch (TableException ex)
      {
        ex.printStackTrace();
      }
    }
    // Boundary keys come from the first and last rows in view order, after any sorting, not from
    // the message order.
    Object onRowKF = this.gTable.getRowController().convertRowViewToRowKey(0);
    int rowCount = ((KeyedTableModel)this.gTable.getModel()).getRowCount();
    Object onRowKL = this.gTable.getRowController().convertRowViewToRowKey(rowCount - 1);
    this.idPDN_down = (String)((KeyedTableModel)this.gTable.getModel()).getValueAt(onRowKF, this.ID_PDN_KEY);
    this.idPDN_up = (String)((KeyedTableModel)this.gTable.getModel()).getValueAt(onRowKL, this.ID_PDN_KEY);
    // >> is enabled only when this page is full.
    this.buttonUp.setEnabled(rowNumPage == MAX_ROW_COUNT);
  }

  /**
   * Removes rows 0 to rowCount minus 1 in one call; an empty table is left untouched.
   */
  private void resetRows()
  {
    this.labelPage.setText(LABEL_TEXT);
    int rowCount = ((KeyedTableModel)this.gTable.getModel()).getRowCount();
    if (rowCount > 0)
    {
      ((KeyedTableModel)this.gTable.getModel()).removeRow(0, rowCount - 1);
    }
  }

  /**
   * A null direction starts a fresh query from the current inputs; D and U reuse the user code and
   * instrument from the last fresh query, so edits made since then do not affect paging. An open
   * dialog is closed first, and missing inputs are reported by name instead of sending a request.
   */
  protected void queryPage(ActionEvent logmsg, String queryDirection)
  {
    if (this.dialog != null)
    {
      this.dialog.setVisible(false);
      this.dialog.dispose();
    }
    if (queryDirection == null)
    {
      this.typedUserCode = this.getUserCodeText();
      this.selectedInstrument = this.instrumentSelector.getSelectedItem();
      if (this.selectedInstrument != null)
      {
        this.instrumentCode = this.getInstrumentCode(this.selectedInstrument);
        this.market = this.selectedInstrument.getProperty("Market");
      }
      else
      {
        this.instrumentCode = null;
      }
    }
    boolean ok_uc = this.typedUserCode != null && this.typedUserCode.length() != 0;
    boolean ok_in = this.instrumentCode != null && this.instrumentCode.length() != 0;
    if (ok_uc && ok_in)
    {
      // In this class, onOrderResult and showPageError are what set the frame ready again.
      this.setReady(false, null);
      ToolIdentifier externalRequest = this.getToolIdentifier().copy();
      // Stays empty for a fresh query, and empty is not null, so a fresh query always reaches
      // fetchPage.
      String idPDN = "";
      if ("D".equals(queryDirection))
      {
        idPDN = this.idPDN_up;
        this.requestPage = this.actualPage + 1;
      }
      else if ("U".equals(queryDirection))
      {
        idPDN = this.idPDN_down;
        this.requestPage = this.actualPage - 1;
      }
      else
      {
        this.requestPage = 1;
        this.clearData();
      }
      this.setStatusBarText("Waiting for page " + this.requestPage);
      this.queryDirection = queryDirection;
      // Copies the inputs of this request into xUserCode, xInstrumentCode and xMarket.
      this.xUserCode = this.typedUserCode;
      this.xInstrumentCode = this.instrumentCode;
      this.xMarket = this.market;
      if (idPDN != null)
      {
        // Only a fresh query sets the page to 1 before the reply; paging requests update
        // actualPage when their reply is loaded.
        if (queryDirection == null)
        {
          this.setPage(queryDirection);
        }
        this.fetchPage(externalRequest, idPDN, queryDirection);
      }
      else
      {
        // A null boundary key stops paging with an error dialog and sends no request.
        this.showPageError(queryDirection, this.dialog);
      }
    }
    else
    {
      // Names are listed user code first, then instrument.
      List buf = new ArrayList();
      if (!ok_uc)
      {
        buf.add(USER_CODE);
      }
      if (!ok_in)
      {
        buf.add(LABEL_INSTRUMENT);
      }
      this.showMissingFields(buf);
    }
  }
  
 /**
  * Makes the frame ready again, since queryPage had already cleared it, and shows an error naming
  * ID_PDN_KEY.
  */
 protected void showPageError(String queryDirection, JDialog dialog)
  {
    this.setReady(true, null);
    StringBuilder msg = new StringBuilder();
    msg.append("Can't move to another page because ");
    msg.append(this.ID_PDN_KEY);
    msg.append(" value is null");
    ToolFrame.getMessagePane(this, false, 
      ToolInstance.getI18NString(this.getToolIdentifier(), "ERROR"),
      msg.toString(),
      JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
  }
  
  /**
   * Sends the request; idPDN is empty and queryDirection null for a fresh query.
   */
  protected abstract void fetchPage(ToolIdentifier externalRequest, String idPDN, String queryDirection);
  
  protected abstract String formatLogMessage(ToolIdentifier externalRequest, boolean isPageQuery, String msg, String market);
  
  /**
   * Number of rows in the reply; loadRows reads indices 1 through this value, and a count of 8
   * enables >>.
   */
  protected abstract int getPageRowCount(Properties pg_msg);
  
  /**
   * Applies stored table settings found under the given key; nothing happens when the store has
   * none.
   */
  protected void applyTableSettings(String isFirstMsg)
  {
    String tsf;
    if ((tsf = (String)SettingsStore.get(isFirstMsg)) != null)
    {
      this.gTable.setGTableSettings(tsf);
    }
  }
  
  /**
   * Returns a warning only after the first layout and only when the selected instrument or the
   * trimmed user code differs from those of the last fresh query, otherwise null. With both
   * changed the text reads Warning: data and the selected instrument/User Code entered are
   * inconsistent.
   */
  @Override
  protected String getStatusBarText()
  {
    Instrument newInstrument = null;
    if (this.instrumentSelector != null)
    {
      newInstrument = this.instrumentSelector.getSelectedItem();
    }
    String newUserCode = this.getUserCodeText().trim();
    // No instrument warning while selectedInstrument is null, and no user-code warning before any
    // query has set typedUserCode.
    boolean hasInstrumentBeenChanged = this.selectedInstrument != null && !this.selectedInstrument.equals(newInstrument);
    boolean hasUserIdBeenChanged = this.typedUserCode != null && !this.typedUserCode.trim().equals(newUserCode);
    if ((hasInstrumentBeenChanged || hasUserIdBeenChanged) && this.alreadyDone)
    {
      StringBuffer description = new StringBuffer();
      description.append("Warning: data and the ");
      description.append(hasInstrumentBeenChanged ? "selected instrument" : "");
      description.append((hasInstrumentBeenChanged && hasUserIdBeenChanged) ? "/" : "");
      description.append(hasUserIdBeenChanged ? "User Code entered" : "");
      description.append(" are inconsistent");
      return description.toString();
    }
    return null;
  }
}
