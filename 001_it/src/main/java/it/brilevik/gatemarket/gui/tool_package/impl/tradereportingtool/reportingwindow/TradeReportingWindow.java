/*
 * Builds and runs the trade-report window: a table of report rows, a legend of per-status icons
 * with live row counts, a menu bar and a popup menu. showReportTable is the entry point. It
 * creates gTable from any saved layout, attaches the key, selection and mouse listeners, builds
 * the legend, then initComponents lays everything out. Selection changes drive updateMenuStates,
 * which enables each action from the row's status, the read-only flag and the tool's enabled flag.
 * Model events pass through updateCounts, which keeps the numbers array and the legend counts in
 * step. getFrameData and setFrameData save and restore the layout, scroll position and filters as
 * chained records, and setFrameDataSetting finishes the restore.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingFrameListener;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util.IconsPanel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;

/**
 * gTable, filterOn, popup, fdc, the listener fields and most menu-item fields used here are not
 * declared in this class and come from TradeReportingCommonWindow.
 */
public class TradeReportingWindow extends TradeReportingCommonWindow {

   /**
    * the scroll pane
    */
   protected javax.swing.JScrollPane tableScroolPane;
   
   
   /**
    * Scroll position read by setFrameData and held until setFrameDataSetting applies it again and
    * clears it to null; it stays null when the saved value fails to parse.
    */
   private java.awt.Point scrollPos;

   /**
    * TRADE_REPORTING_WINDOW
    */
   private final static String TRADE_REPORTING_WINDOW = "TRADE_REPORTING_WINDOW";

   /**
    * Menu-bar "Trade Report" item; it is first enabled from TradeReportingTool.isEnabled() and
    * later reset by setTradeReportingFrameListener, which also takes the read-only flag into
    * account.
    */
   private javax.swing.JMenuItem menuAddBlockOTC;

   /**
    * Popup twin of menuAddBlockOTC; its enabled state is set in createPopupMenu and again in
    * setTradeReportingFrameListener.
    */
   private javax.swing.JMenuItem popupAddBlockOTC;

   /**
    * Enabled only by the read-only flag in setTradeReportingFrameListener, not by the tool's
    * enabled flag.
    */
   private javax.swing.JMenuItem menuItemTask;
   
   /**
    * Status legend shown under the table; it must exist before initComponents adds it to the
    * layout and before resetStatusCounts writes counts into it.
    */
   private IconsPanel iconsPanel;

   /**
    * Ten per-status row counters, indexed as adjustStatusCount maps them: 0 Delayed, 1 Deleted, 2
    * Duplicated, 3 Error, 4 Inactive, 5 Active, 6 Cancelled, 7 Cancelled for Modification, 8
    * Marked for Cancellation, 9 Marked for Modification.
    */
   private int[] numbers = new int[10];
   
   

  

 

   @Override
   public void initFrame() {
    
   }


   /**
    * shows a table 2D of done block
    * 
    * @param model
    *           the table model
    * @param l
    *           the initial rows
    */
   public void showReportTable(KeyedTableModel model, List l) {

      // Saved layout string written by saveTableSettings; it is null after loadTableSettings has
      // removed it or when none was ever saved.
      String props = (String) SettingsStore.get(TRADE_REPORTING_WINDOW);

      // The table is built from the saved layout when there is one, so the listeners below attach
      // to the configured table.
      gTable = createTable(model, true, props);

      
      // Key, selection and double-click handling are delegated to helper listeners that receive
      // this window.
      gTable.addKeyListener(new DeleteKeyAdapter(this));
      gTable.getSelectionModel().addListSelectionListener(
            new SelectionChangeListener(this));
     
      gTable.addMouseListener(new TableDoubleClickListener(this));

      // Default colours are applied only when no saved layout exists, so a saved colour scheme is
      // not overwritten.
      if (props == null || props.length() == 0) {
         setColorProperties(gTable);
      }

      setColorSettings(gTable, true);

      // initDataCollection runs after the table and its colours exist, because the steps below
      // read the table's colour properties.
      initDataCollection();

      // The legend takes its colours from the table's current colour properties. It must be built
      // before initComponents, which adds iconsPanel to the layout and calls resetStatusCounts on
      // it.
      initIconsPanel(gTable.getViewSettings().getColorProperties());
      // Initialize the GUI components
      initComponents();

   }

   /**
    * Applies a stored layout string to the table, then registers the Foreground and Background
    * setting objects again as pairs of the name arrays and the table's current colour-property
    * map.
    */
   private void applyColorSettings(GTable table, String key) {
      table.setGTableSettings(key);
      table.setSettingObjects("Foreground", new Object[] { namesForeground, table.getViewSettings().getColorProperties() });
      table.setSettingObjects("Background", new Object[] { namesBackground, table.getViewSettings().getColorProperties() });
   }
   

   /**
    * Lays out the frame in a fixed order: status bar, menu bar, popup, scroll pane wrapping
    * gTable, colour listeners, filter data, then the centre panel holding the table with the
    * legend below it. Only after that do the status border and the counts get set, and pack sizes
    * the window.
    */
   private void initComponents() {
      // initialize status bar
      createStatusBar();
      getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
      // Window closing is handled by WindowCloseAdapter, which receives this window.
      addWindowListener(new WindowCloseAdapter(this));
      // add menu bar
      setJMenuBar(createMenuBar());
      // add popup menu
      createPopupMenu();
      // add the table to the scroll pane
      tableScroolPane = new javax.swing.JScrollPane();
      // gTable must already exist here, which is why showReportTable creates it before calling
      // initComponents.
      tableScroolPane.setViewportView(gTable); // add listener for color
      
      
      // A single listener instance handles changes to both the Background and the Foreground user
      // settings.
      TableDialogListener listener = new TableDialogListener(this);
      gTable.addUserSettingsListener("Background", listener);
      gTable.addUserSettingsListener("Foreground", listener);

      initFilterData();
      // add scroll menu to the frame
      JPanel p = new JPanel(new java.awt.BorderLayout(0, 0));
      p.add(tableScroolPane, java.awt.BorderLayout.CENTER);
      // The legend sits in the SOUTH slot, below the scrolling table in CENTER.
      p.add(iconsPanel, java.awt.BorderLayout.SOUTH);
      getContentPane().add(p, java.awt.BorderLayout.CENTER);
      
      // check status
      if (!TradeReportingTool.isEnabled()) {
         // When the tool is not enabled, the status bar shows the localized NO_MARKETS text
         // instead of staying blank.
         this.setStatusBarText(TradeReportingTool.getI18NString(getToolIdentifier(), "NO_MARKETS"));
      }

      // updateStatusBar sets a border on tableScroolPane, so it has to come after the scroll pane
      // is created above.
      updateStatusBar();
      // resetStatusCounts fills the legend from the rows now in the table; it needs both gTable
      // and iconsPanel, which are ready by this point.
      resetStatusCounts();
      this.pack();
   }
   
   /**
    * Adds one legend entry per key of TradeReportingTool.getIcons(), in the map's iteration order.
    * Each entry carries its icon, a count of "0" and the background and foreground colours looked
    * up in the colors map under the status key pair.
    */
   private void initIconsPanel(Map colors) {
      iconsPanel = new IconsPanel();
      
      Map icons = TradeReportingTool.getIcons();
      icons.size();
      Set states = icons.keySet();
      Object prevEmf = null;
      Object prevImf = null;
      
      // Grid cursor for the legend: x runs over five columns (0 to 4) and y advances by 2 for each
      // new row.
      int x = 0;
      int y = 0;
      for (Iterator it = states.iterator(); it.hasNext();) {
         String state = (String)it.next();
         String stateBack = null;
         String stateFore = null;
         // Maps the state name to its colour-key pair. Any state name not listed here, including
         // "Error", falls through to the ERROR_BACK and ERROR_FORE colours.
         if("Active".equals(state)) {
            stateBack = "ACTIVE_BACK";
            stateFore = "ACTIVE_FORE";
         } else if("Cancelled".equals(state)) {
            stateBack = "REMOVED_BACK";
            stateFore = "REMOVED_FORE";
         } else if("Cancelled for Modification".equals(state)) {
            stateBack = "REMOVED_FOR_MODIFY_BACK";
            stateFore = "REMOVED_FOR_MODIFY_FORE";
         } else if("Inactive".equals(state)) {
            stateBack = "INACTIVE_BACK";
            stateFore = "INACTIVE_FORE";
         } else if("Delayed".equals(state)) {
            stateBack = "DELAYED_BACK";
            stateFore = "DELAYED_FORE";
         } else if("Deleted".equals(state)) {
            stateBack = "DELETED_BACK";
            stateFore = "DELETED_FORE";
         } else if("Duplicated".equals(state)) {
            stateBack = "DUPLICATED_BACK";
            stateFore = "DUPLICATED_FORE";
         } else if("Marked for Cancellation".equals(state)) {
            stateBack = "TO_CANCEL_BACK";
            stateFore = "TO_CANCEL_FORE";
         } else if("Marked for Modification".equals(state)) {
            stateBack = "TO_MODIFY_BACK";
            stateFore = "TO_MODIFY_FORE";
         } else {
            stateBack = "ERROR_BACK";
            stateFore = "ERROR_FORE";
         }
         
         // Map.get returns null when the colour properties lack a key, so an entry can be given a
         // null colour.
         Color background = (Color)colors.get(stateBack);
         Color foreground = (Color)colors.get(stateFore);
       
       
         // Each entry starts with the count "0"; the real counts are written later by
         // resetStatusCounts.
         iconsPanel.putIcon(state, "0", (Icon)icons.get(state), background, foreground, x, y);
         
         // Wraps after the fifth column. For example, seven states land at (0,0), (1,0), (2,0),
         // (3,0), (4,0), (0,2) and (1,2).
         if(x == 4) {
            x = 0;
            y += 2;
         } else {
            x += 1;
         }
        
      }
   }


   /**
    * if a filter is active change the table border
    */
   @Override
   protected void updateStatusBar() {
      // With a filter active, the border title shows visible rows from the row controller against
      // total rows from the model. For example, 12 of 40 gives "Filter: ON - 12 visible rows - 40
      // total rows".
      if (filterOn) {
         String title = "Filter: ON" + " - " + gTable.getRowController().getRowCount() + " visible rows" + " - "
               + gTable.getModel().getRowCount() + " total rows";
         javax.swing.border.TitledBorder border = new javax.swing.border.TitledBorder(null, title,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
               new java.awt.Font("Dialog", java.awt.Font.ITALIC, 11), javax.swing.UIManager.getColor("Red"));
         tableScroolPane.setBorder(border);
      } else {
         // With no filter, the row controller's count is shown as the total row count.
         String title = "Filter: OFF" + " - " + gTable.getRowController().getRowCount() + " total rows";
         javax.swing.border.TitledBorder border = new javax.swing.border.TitledBorder(null, title,
               javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
               new java.awt.Font("Dialog", java.awt.Font.ITALIC, 11));
         tableScroolPane.setBorder(border);
      }

   }

   /**
    * removes the saved layout
    */
   final void loadTableSettings() {
      // Deletes the stored layout, so the next showReportTable gets null props and applies default
      // colours.
      SettingsStore.remove(TRADE_REPORTING_WINDOW);
   }

   /**
    * saves the settings
    */
   final void saveTableSettings() {
      // Stores the table's current settings string under TRADE_REPORTING_WINDOW, where
      // showReportTable reads it.
      SettingsStore.put(TRADE_REPORTING_WINDOW, gTable
            .getGTableSettings());
   }

   /**
    * check if all the selected rows have OTC status "4"
    * 
    * @param table
    *           the table
    * @param rows
    *           the selected rows
    * @return true if all rows have OTC status "4", false otherwise
    */
   private boolean allRowsOtcAccepted(JTable table, int[] rows) {
      // Starts true and stops at the first row whose OTCStatus is not "4", so an empty selection
      // returns true.
      boolean result = true;
      String status;
      Object rowKey;
      for (int i = 0; result && i < rows.length; i++) {
         // row from view to model
         rowKey = gTable.getRowController().convertRowViewToRowKey(rows[i]);
         status = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "OTCStatus");
         result = "4".equals(status);
      }
      return result;
   }
   
   private boolean anyRowDuplicated(JTable table, int[] rows) {
      // Starts false and stops at the first row whose "Dupl" value is "Y"; an empty selection or
      // null values give false.
      boolean result = false;
      String status;
      Object rowKey;
      for (int i = 0; !result && i < rows.length; i++) {
         // row from view to model
         rowKey = gTable.getRowController().convertRowViewToRowKey(rows[i]);
         status = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "Dupl");
         result = status != null && status.equals("Y");
      }
      return result;
   }
   
   private boolean allRowsNotActive(JTable table, int[] rows) {
      // Starts true and stops at the first row whose OTCStatus is "Inactive" or "Active"; an empty
      // selection returns true.
      boolean result = true;
      String status;
      Object rowKey;
      for (int i = 0; result && i < rows.length; i++) {
         // row from view to model
         rowKey = gTable.getRowController().convertRowViewToRowKey(rows[i]);
         status = (String)((KeyedTableModel)table.getModel()).getValueAt(rowKey, "OTCStatus");
         result = !"Inactive".equals(status) && !"Active".equals(status);
      }
      return result;
   }

   @Override
   public void onSubmitResult(ToolIdentifier unitId, boolean success, String message) {
     
          // Only delegates to the superclass; no handling of its own is added here.
          super.onSubmitResult(unitId, success, message);
        
     
   }

   /**
    * close event
    * 
    * @param evt
    */
   final void onCloseAction(java.awt.event.ActionEvent evt) {

      // The close action does not dispose the frame here; it calls openNewTradeReport on the frame
      // listener.
      tradeReportingFrameListener.openNewTradeReport();

      
   }

   /**
    * menu listener
    * 
    * @return the menu bar
    */
   private javax.swing.JMenuBar createMenuBar() {
      // Builds a Configuration menu (filter, save and remove layout, preview, print) and an OTC
      // menu of trade-report actions. The actions that depend on a selected row start disabled and
      // are switched on later by updateMenuStates.
      javax.swing.JMenuBar menuBar = new javax.swing.JMenuBar();
      
      javax.swing.JMenu toolsMenu = new javax.swing.JMenu(TradeReportingTool.getI18NString(getToolIdentifier(), "CONFIGURATION"));
      menuBar.add(toolsMenu);


      // filter dialog
      javax.swing.JMenuItem menuItem = getJMenuItem("Filter", ResourceBundleRegistry.getString(getToolIdentifier()
            .getToolId(), "FILTER_DIALOG_TITLE"));
      // Icons are looked up through ResourceLoader by tool id and key and cast to ImageIcon.
      GuiConstants.setMenuIcon(menuItem, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_FILTER"));
      menuItem.addActionListener(new FilterMenuAction(this));
      toolsMenu.add(menuItem);
      
      

      toolsMenu.addSeparator();
      // menuItem for save template
      menuItem = getJMenuItem("Save Layout", ResourceBundleRegistry.getString(getToolIdentifier()
            .getToolId(), "SET_AS_TEMPLATE"));
      GuiConstants.setMenuIcon(menuItem, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(),
                  "gif_SET_TEMPLATE"));
      menuItem.addActionListener(new RefreshListener(this));
      toolsMenu.add(menuItem);   
      
      // menuItem for reset template
      menuItem = getJMenuItem("Remove Layout", ResourceBundleRegistry.getString(getToolIdentifier()
            .getToolId(), "REMOVE_TEMPLATE"));
      GuiConstants.setMenuIcon(menuItem, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(),
                  "gif_REMOVE_TEMPLATE"));
      menuItem.addActionListener(new ResetListener(this));
      toolsMenu.add(menuItem);
       

      toolsMenu.addSeparator();

      menuItem = getJMenuItem("Preview Orders", ToolInstance.getI18NString(getToolIdentifier(),
            "PRINT_PREVIEW"));
      GuiConstants.setMenuIcon(menuItem, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(),
                  "gif_PREVIEW"));
      // Preview goes through ApplyListener and print through TradeReportingWindowActionListener;
      // both listeners receive this window.
      menuItem.addActionListener(new ApplyListener(this));
      toolsMenu.add(menuItem);

      menuItem = getJMenuItem("Print Orders", ToolInstance.getI18NString(getToolIdentifier(),
            "PRINT"));
      GuiConstants.setMenuIcon(menuItem, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(),
                  "gif_PRINT"));
      menuItem.addActionListener(new TradeReportingWindowActionListener(this));
      toolsMenu.add(menuItem);
      // separator
      toolsMenu.addSeparator();

      // activation task item, created but not added to the menu
      menuItemTask = new javax.swing.JMenuItem(ToolInstance.getI18NString(getToolIdentifier(),
            "ACTIVATION_TASK"));
      // menuItemTask gets an icon and an ActivationTaskAction listener even though it is not
      // placed in a menu.
      GuiConstants.setMenuIcon(menuItemTask, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_task_on"));
      menuItemTask.addActionListener(new ActivationTaskAction(this));
      
      // OTC menu  
      javax.swing.JMenu otcMenu = new javax.swing.JMenu(TradeReportingTool.getI18NString(getToolIdentifier(),"BLOCK_OTC"));
      
      
      // add block menu item
      menuAddBlockOTC = getJMenuItem("Trade Report", TradeReportingTool.getI18NString(getToolIdentifier(),
            "TRADE_REPORT"));
      GuiConstants.setMenuIcon(menuAddBlockOTC, (ImageIcon)ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT"));
      menuAddBlockOTC.addActionListener(new WindowDispatchListener(this));
      otcMenu.add(menuAddBlockOTC);
      // "Trade Report" does not need a selected row, so it depends only on whether the tool is
      // enabled.
      menuAddBlockOTC.setEnabled(TradeReportingTool.isEnabled());
      
      
      
      // modify block menu item
      menuModifyOTC = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"TRADE_REPORT_MODIFY"));
      GuiConstants.setMenuIcon(menuModifyOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT_MODIFY"));
      menuModifyOTC.addActionListener(new TradeRefreshListener(this));
      // The modify, prerelease, copy, details, remove and resend items start disabled and wait for
      // a row selection in updateMenuStates.
      menuModifyOTC.setEnabled(false);
      otcMenu.add(menuModifyOTC);

      // prerelease menu item
      menuPreRelease = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(
            getToolIdentifier(), "TRADE_REPORT_PRERELEASE"));
      GuiConstants.setMenuIcon(menuPreRelease, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT_PREREALESE"));
      menuPreRelease.addActionListener(new TradeReloadListener(this));
      menuPreRelease.setEnabled(false);
      otcMenu.add(menuPreRelease);   

      // copy block menu item
      menuAddCopyBlockOTC = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(
            getToolIdentifier(), "TRADE_REPORT_COPY"));
      GuiConstants.setMenuIcon(menuAddCopyBlockOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT_COPY"));
      menuAddCopyBlockOTC.addActionListener(new TradeAmountListener(this));
      menuAddCopyBlockOTC.setEnabled(false);
      otcMenu.add(menuAddCopyBlockOTC);

      // query block menu item
      menuBlockDetails = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"QUERY_DETAILS"));
      GuiConstants.setMenuIcon(menuBlockDetails, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_BLOCK_DETAILS"));
      menuBlockDetails.addActionListener(new TradeRlListener(this));
      menuBlockDetails.setEnabled(false);
      otcMenu.add(menuBlockDetails);

      // remove block menu item
      menuRemoveBlock = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "REMOVE_BLOCK"));
      GuiConstants.setMenuIcon(menuRemoveBlock, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_REMOVE_BLOCK_OTC"));
      menuRemoveBlock.addActionListener(new TradeRmAltListener(this));
      menuRemoveBlock.setEnabled(false);
      otcMenu.add(menuRemoveBlock);

      otcMenu.addSeparator();

      // send cancellation menu item 
      menuSendCancellation = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"SEND_CANCELLATION_BLOCK"));
      GuiConstants.setMenuIcon(menuSendCancellation, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_SEND_CANCELLATION_OTC"));
      // The cancellation, modification, activate and delete items below get their enabled state
      // from setTradeReportingFrameListener.
      menuSendCancellation.addActionListener(new TradeCancelListener(this));

      // send modification menu item 
      menuSendModification = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"SEND_MODIFICATION_BLOCK"));
      GuiConstants.setMenuIcon(menuSendModification, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_SEND_MODIFICATION_OTC"));
      menuSendModification.addActionListener(new TradeAcceptListener(this));
         
      // activate
      menuActivateBlock = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"ACTIVATE_ALL"));
      GuiConstants.setMenuIcon(menuActivateBlock, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_ACTIVATE_OTC"));
      menuActivateBlock.addActionListener(new TradeAmountAltListener(this));

      // delete
      menuDeleteOTC = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"DELETE_ALL"));
      GuiConstants.setMenuIcon(menuDeleteOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_DELETE_OTC"));
      menuDeleteOTC.addActionListener(new HistoryNoListener(this));
         
      // resend menu item  
      menuResendOTC = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(), "RESEND"));
      GuiConstants.setMenuIcon(menuResendOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_RESEND_OTC"));
      menuResendOTC.addActionListener(new TradeMtListener(this));
      // Resend starts disabled until updateMenuStates finds a row in error status.
      menuResendOTC.setEnabled(false);
      otcMenu.add(menuResendOTC);

      menuBar.add(otcMenu);

      return menuBar;
   }

   /**
    * Configuration > Filter: the filters' dialog.
    */
   final void showFilterMenu() {
      // Opens the filter dialog held in fdc, titled with the localized FILTER_DIALOG_TITLE.
      fdc.showDialog(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "FILTER_DIALOG_TITLE"));
   }

   final void openFilterDialog() {
      // Shows ActivationTaskDialog for this tool, passing the frame listener and this window.
      ActivationTaskDialog.show(getToolIdentifier(), tradeReportingFrameListener, this);
   }

   /**
    * prints the table
    */
   final void printTable() {
      // Both printing and preview work on gTable and use the frame title in the printed header.
      printTableOutput(gTable, this.getTitle());
   }

   /**
    * prints preview
    */
   final void previewTable() {
      printPreview(gTable, this.getTitle());
   }

   /**
    * creates the popup menu
    */
   private void createPopupMenu() {
      // Builds the right-click menu. Its items mirror the OTC menu actions but use separate popup
      // listener classes, all of which receive this window.
      popup = new javax.swing.JPopupMenu();
      // trade report
      popupAddBlockOTC = getJMenuItem("Trade Report", TradeReportingTool.getI18NString(getToolIdentifier(),
            "TRADE_REPORT"));
      GuiConstants.setMenuIcon(popupAddBlockOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT"));
      popupAddBlockOTC.addActionListener(new TradeWindowDispatchListener(this));
      // Same enabling rule as the menu-bar twin: the item depends only on the tool being enabled.
      popupAddBlockOTC.setEnabled(TradeReportingTool.isEnabled());

      // modify block menu item
      popupModifyOTC = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"TRADE_REPORT_MODIFY"));
      GuiConstants.setMenuIcon(popupModifyOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT_MODIFY"));
      popupModifyOTC.addActionListener(new TradeRlAltListener(this));

      // idem for copy block
      popupAddCopyBlockOTC = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),
            "TRADE_REPORT_COPY"));
      GuiConstants.setMenuIcon(popupAddCopyBlockOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT_COPY"));
      popupAddCopyBlockOTC.addActionListener(new TradeAmountOtherListener(this));
      // The copy item is shown in bold, using a bold variant of the item's own font.
      java.awt.Font f = popupAddCopyBlockOTC.getFont().deriveFont(java.awt.Font.BOLD);
      popupAddCopyBlockOTC.setFont(f);

      // query block menu item
      popupOTCBlockDetails = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"QUERY_DETAILS"));
      GuiConstants.setMenuIcon(popupOTCBlockDetails, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_BLOCK_DETAILS"));
      popupOTCBlockDetails.addActionListener(new PopupBlockDetailsAction(this));

      // remove block menu item
      popupOTCRemoveBlock = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"REMOVE_BLOCK"));
      GuiConstants.setMenuIcon(popupOTCRemoveBlock, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_REMOVE_BLOCK_OTC"));
      popupOTCRemoveBlock.addActionListener(new PopupRemoveBlockAction(this));

      // send cancellation menu item for request actions
      popupOTCSendCancellation = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"SEND_CANCELLATION_SELECTED_BLOCK"));
      GuiConstants.setMenuIcon(popupOTCSendCancellation, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_SEND_CANCELLATION_OTC"));
      popupOTCSendCancellation.addActionListener(new PopupSendCancellationAction(this));

      // send modification menu item for request actions
      popupOTCSendModification = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"SEND_MODIFICATION_SELECTED_BLOCK"));
      GuiConstants.setMenuIcon(popupOTCSendModification, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_SEND_MODIFICATION_OTC"));
      popupOTCSendModification.addActionListener(new PopupSendModificationAction(this));

      // activate
      popupActivateSubmit = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"ACTIVATE"));
      GuiConstants.setMenuIcon(popupActivateSubmit, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_ACTIVATE_OTC"));
      popupActivateSubmit.addActionListener(new PopupActivateAction(this));

      // delete
      popupDeleteOTC = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"DELETE"));
      GuiConstants.setMenuIcon(popupDeleteOTC, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_DELETE_OTC"));
      popupDeleteOTC.addActionListener(new PopupDeleteAction(this));


      // resend
      popupOTCResend = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"RESEND"));
      GuiConstants.setMenuIcon(popupOTCResend, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_RESEND_OTC"));
      popupOTCResend.addActionListener(new PopupResendAction(this));
      
      
      
      // pre release
      popupPreRelease = new javax.swing.JMenuItem(TradeReportingTool.getI18NString(getToolIdentifier(),"PRERELEASE"));
      GuiConstants.setMenuIcon(popupPreRelease, (javax.swing.ImageIcon) ResourceLoader
            .getProperty(getToolIdentifier().getToolId(), "gif_TRADER_REPORT_PREREALESE"));
      popupPreRelease.addActionListener(new PopupPreReleaseAction(this));


      // add the menu items to the popup
      popup.add(popupAddBlockOTC);
      // The popup holds add, modify, prerelease, copy, details and remove, then a separator and
      // resend; the other popup items built above are not added here.
      popup.add(popupModifyOTC);
      popup.add(popupPreRelease);
      popup.add(popupAddCopyBlockOTC);
      popup.add(popupOTCBlockDetails);
      popup.add(popupOTCRemoveBlock);
      popup.addSeparator();
      popup.add(popupOTCResend);

   }

   public static void main(String[] args) {
  
      TradeReportingWindow window = new TradeReportingWindow();
   }

   @Override
   public void onInquireResult(ToolIdentifier originUnit, boolean success,
         String message, boolean readonly, String title, boolean cashGate) {
      
     
      // Successful inquiries are logged at CONFIG and failed ones at SEVERE.
      java.util.logging.Level level = success ? java.util.logging.Level.CONFIG:java.util.logging.Level.SEVERE;
      
      // The log text is built only when that level is loggable for "Trade Reporting".
      if(AppLogger.isLoggable("Trade Reporting", level)) {
         StringBuilder buffer = new StringBuilder();
         buffer.append("trade reporting window unit <").append(originUnit).append("> result <").append(success);
         buffer.append("> data <").append(message).append("> spec <").append(title).append(">");  
         log(level, buffer.toString());
      }
     
      if(success) {
         // On success the message is split into properties on the field separator and merged into
         // the table model. Failures are handled by the superclass.
         Properties result = PropertyParser.parse(message, Constants.FIELD_SEPARATOR);
         // The model is cast to KeyedTableModel so setData can merge the parsed properties into
         // it.
         setData(result, (KeyedTableModel)gTable.getModel());
      } else {
         super.onInquireResult(originUnit,success, message, readonly, title, cashGate);
      }
   }

   public void onFrameStateChange(Object source, int readOnly, int freeze) {
   }

   public void onDeleteResult(ToolIdentifier originUnit, boolean success, String title) {
      
     
     
      if(AppLogger.isLoggable("Trade Reporting", java.util.logging.Level.CONFIG)) {
         StringBuilder buffer = new StringBuilder();
         buffer.append("remove notify unit <").append(originUnit).append("> result <").append(success);
         buffer.append("> spec <").append(title).append(">");  
         log(java.util.logging.Level.CONFIG, buffer.toString());
      }
     
      // On success the message is the localized REMOVE_ORD_SUCC text. On failure it is
      // REMOVE_ORD_FAIL followed by the title in angle brackets, e.g. "<title>".
      StringBuilder info = new StringBuilder();
      if(success) {
         info.append(TradeReportingTool.getI18NString(originUnit, "REMOVE_ORD_SUCC"));
      } else {
         info.append(TradeReportingTool.getI18NString(originUnit, "REMOVE_ORD_FAIL")).append(" <").append(title).append('>');
      }
      
      // The result is always shown in an information message pane, whether the removal succeeded
      // or failed.
      ToolFrame.getMessagePane(this,false, TradeReportingTool.getI18NString(originUnit, "INFORMATION"), info.toString(), 1, -1).setVisible(true);
   }

   /**
    * could be overrided to translate values of a column of the table 2D
    * 
    * @param fieldName
    *           column name
    * @param value
    *           value to be translated
    * @return the translated name
    */

   protected String translateSideValue(String fieldName, String value) {

     
      // Only the Side and DealSide columns are translated: "0" becomes "B", "1" becomes "S" and
      // "2" becomes "C", and any other value is returned unchanged. fieldName must not be null,
      // and for these two columns value must not be null either.
      if(fieldName.equals("Side")  || fieldName.equals("DealSide")) {
         if (value.equals("0")) {
            value = "B";
         } else if (value.equals("1")) {
            value = "S";
         } else if (value.equals("2")) {
            value = "C";
         }
      }
     

      return value;
   }


   /**
    * Resets the menus for the read-only state with no row selected. Details, copy and modify are
    * always disabled, while remove, prerelease, activate, delete, resend and the send items follow
    * !readOnly.
    */
   protected void updateMenuStatesForReadOnly() {
      boolean readOnly = tradeReportingFrameListener.isReadOnly();

      popupOTCBlockDetails.setEnabled(false);
      menuBlockDetails.setEnabled(false);

      popupAddCopyBlockOTC.setEnabled(false);
      menuAddCopyBlockOTC.setEnabled(false);

      popupOTCRemoveBlock.setEnabled(!readOnly);
      menuRemoveBlock.setEnabled(!readOnly);

      popupModifyOTC.setEnabled(false);
      menuModifyOTC.setEnabled(false);
      
      popupPreRelease.setEnabled(!readOnly);
      menuPreRelease.setEnabled(!readOnly);

      popupActivateSubmit.setEnabled(!readOnly);
      popupDeleteOTC.setEnabled(!readOnly);
      popupOTCResend.setEnabled(!readOnly);
      menuResendOTC.setEnabled(!readOnly);

      popupOTCSendModification.setEnabled(!readOnly);
      popupOTCSendCancellation.setEnabled(!readOnly);
   }

   /**
    * handle enabling/disabling the menu item according to status value
    * 
    * @param status
    *           row status
    * @param origine
    *           row origine type
    * @param originalOrder
    *           row original order
    */
   final void updateMenuStates(String status, String origine, String originalOrder) {
      // Sets each row action from the selected row's status and original order, using the status
      // predicates inherited from the superclass. Most actions also need the window not to be
      // read-only and the tool to be enabled.
      boolean ro = tradeReportingFrameListener.isReadOnly();
      boolean enabled = TradeReportingTool.isEnabled();

      // handle details menu item
      boolean b = isModifiable(status, originalOrder) && enabled;
      popupOTCBlockDetails.setEnabled(b);
      menuBlockDetails.setEnabled(b);

      // handle enabling/disabling copy new block menu item
      b = !ro && !isErrorOrDuplicate(status) && enabled;
      popupAddCopyBlockOTC.setEnabled(b);
      menuAddCopyBlockOTC.setEnabled(b);
      
      // handle removing block menu item
      b = !ro && isActiveOrMarkedForModification(status) && enabled;
      popupOTCRemoveBlock.setEnabled(b);
      menuRemoveBlock.setEnabled(b);

      // handle modify block menu item
      b = !ro && isActiveWhenUnflagged(status, originalOrder) && enabled;
      popupModifyOTC.setEnabled(b);
      menuModifyOTC.setEnabled(b);
      
      // handle prerelease block menu item
      b = !ro && isActiveFlagged(status, originalOrder);
      popupPreRelease.setEnabled(b);
      menuPreRelease.setEnabled(b);

      // send cancellation menu items
      b = !ro && isMarkedForCancellation(status) && enabled;
      popupOTCSendCancellation.setEnabled(b);
      // Only the next assignment of b matters; the value computed here is overwritten before it is
      // read.
      b = !ro && enabled;
      
      b = !ro && isMarkedForModification(status) && enabled;
      popupOTCSendModification.setEnabled(b);

      // Activate applies only to inactive rows, and delete below applies to inactive or delayed
      // rows; both exist only on the popup.
      b = !ro && isInactive(status) && enabled;
      popupActivateSubmit.setEnabled(b);

      b = !ro && isInactiveOrDelayed(status) && enabled;
      popupDeleteOTC.setEnabled(b);

      // Resend depends on the error status and the row's origin, and like prerelease it ignores
      // the tool's enabled flag.
      b = !ro && isErrorStatus(status, origine);
      popupOTCResend.setEnabled(b);
      menuResendOTC.setEnabled(b);

      
     
   }

   @Override
   public String[] getFrameData() {

      // Serializes the frame state as a list of records: one scroll-position record, one
      // table-settings record and one record per filter buffer. Each record has the form
      // "userName=..", "wndID=..", "item=..", "data=..", with fields joined by FIELD_SEPARATOR,
      // and each one ends with a chain marker.
      List frameDataSTR = new ArrayList();

      // for the properties
      List tablePropLS = new ArrayList();
      Point p = tableScroolPane.getViewport().getViewPosition();
      StringBuilder scrollPos = new StringBuilder();
      // Stores the position as "scrollPos", VALUE_SEPARATOR, x, POINT_SEPARATOR, y, ENTRY_END.
      // setFrameData splits it back apart with the same separators.
      scrollPos.append("scrollPos").append(Constants.VALUE_SEPARATOR).append(p.x).append(Constants.POINT_SEPARATOR).append(p.y)
            .append(Constants.ENTRY_END);
      tablePropLS.add(scrollPos.toString());

      // for the settings
      List tableColLS = new ArrayList();
      // The whole table layout, including columns and colours, goes into one string taken from
      // getGTableSettings.
      tableColLS.add(gTable.getGTableSettings());

      for (int i = 0; i < tablePropLS.size(); i++) {
         StringBuffer prpStr = new StringBuffer();
         prpStr.append("userName=").append(getToolFrameListener().getUserName()).append(
               Constants.FIELD_SEPARATOR);
         prpStr.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
         // The item names carry an index suffix, such as "tableProp_0"; setFrameData dispatches on
         // the prefix only.
         prpStr.append("item=tableProp_").append(i).append(Constants.FIELD_SEPARATOR);
         prpStr.append("data=").append(tablePropLS.get(i)).append(Constants.FIELD_SEPARATOR);
         frameDataSTR.add(prpStr);
      }
      for (int i = 0; i < tableColLS.size(); i++) {
         StringBuffer colStr = new StringBuffer().append("userName=").append(
               getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
         colStr.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
         colStr.append("item=tableCol_").append(i).append(Constants.FIELD_SEPARATOR);
         colStr.append("data=").append(tableColLS.get(i)).append(Constants.FIELD_SEPARATOR);
         frameDataSTR.add(colStr);
      }

      // filter frames data saving
      // get filter buffers
      List filterLS = buildFilterColumns();
      // Each filter buffer becomes its own "filter_settings_<i>" record, and its data is cast to
      // String.
      for (int i = 0; i < filterLS.size(); i++) {
         StringBuffer frameData = new StringBuffer();
         frameData.append("userName=").append(getToolFrameListener().getUserName()).append(
               Constants.FIELD_SEPARATOR);
         frameData.append("wndID=").append(getToolFrameSerialNumber()).append(
               Constants.FIELD_SEPARATOR);
         frameData.append("item=").append("filter_settings_")
               .append(i).append(Constants.FIELD_SEPARATOR);
         frameData.append("data=");
         frameData.append((String) filterLS.get(i)).append(Constants.FIELD_SEPARATOR);
         frameDataSTR.add(frameData);
      }

      // Chain markers show each record's place in the sequence: "1" for the first of several, "2"
      // for the middle ones, "0" for the last and "-1" for a single record. For example, four
      // records get 1, 2, 2, 0.
      String[] resultSet = new String[frameDataSTR.size()];
      for (int i = 0; i < frameDataSTR.size(); i++) {
         StringBuffer resultPart = (StringBuffer) frameDataSTR.get(i);
         if (i == 0) {
            if (frameDataSTR.size() == 1) {
               resultPart.append("chain=-1;");
            } else {
               resultPart.append("chain=1;");
            }
         } else if (i == frameDataSTR.size() - 1) {
            resultPart.append("chain=0;");
         } else {
            resultPart.append("chain=2;");
         }
         resultSet[i] = resultPart.toString();
      }

      return resultSet;
   }

   @Override
   public void setFrameData(String item, String data) {

      // Restores one record written by getFrameData, chosen by the prefix of item: table settings,
      // scroll position or filter values.
      if (item.startsWith("tableCol")) {
         // for the table columns
         // set the settings
        
         gTable.setGTableSettings(data);
         
         
         // After the saved settings string is applied, the visible columns and both colour
         // settings are registered again. The legend colours are then updated from the same
         // colour-property map.
         gTable.setSettingObject("Columns", gTable.getVisibleColumns());
         Object[] foregroundSettings = new Object[] { namesForeground, gTable.getViewSettings().getColorProperties() };
         gTable.setSettingObjects("Foreground", foregroundSettings);
         applyIconColors("Foreground", foregroundSettings[1]);

         
         Object[] backgroundSettings = new Object[] { namesBackground, gTable.getViewSettings().getColorProperties() };
         gTable.setSettingObjects("Background", backgroundSettings);
         applyIconColors("Background", backgroundSettings[1]);
        
      } else if (item.startsWith("tableProp")) {
         // The data string is parsed with the same VALUE_SEPARATOR and ENTRY_END used when
         // getFrameData wrote it.
         Properties msgProps = PropertyParser.parse(data, Constants.VALUE_SEPARATOR,
               Constants.ENTRY_END);

         String scrollPosValue = msgProps.getProperty("scrollPos");

         if (scrollPosValue != null) {
            // A value without POINT_SEPARATOR is ignored and the viewport is not moved.
            int i = scrollPosValue.indexOf(Constants.POINT_SEPARATOR);
            if (i != -1) {
               int x = 0;
               int y = 0;

               try {
                  x = Integer.parseInt(scrollPosValue.substring(0, i));
                  y = Integer.parseInt(scrollPosValue.substring(i + 1));
                  // scrollPos is stored only when both numbers parse, so that setFrameDataSetting
                  // can apply it again later.
                  scrollPos = new java.awt.Point(x, y);
               } catch (NumberFormatException ex) {
                  // fall back to the origin
                  x = 0;
                  // On a parse failure the viewport is moved to (0,0), and scrollPos stays
                  // unchanged.
                  y = 0;
               }
               tableScroolPane.getViewport().setViewPosition(new java.awt.Point(x, y));
            }
         }
      } else if (item.startsWith("filter_settings_")) {
         // apply filter settings
         Properties filterProps = PropertyParser.parse(data,
               Constants.VALUE_SEPARATOR, Constants.ENTRY_END);

         // Only the twelve filter keys listed below are copied, and each one only when it is
         // present. They are applied as filters later, in setFrameDataSetting.
         String tmpStr = filterProps.getProperty("MktInstrID");
         if (tmpStr != null) {
            setFilterValue("MktInstrID", tmpStr);
         }
         tmpStr = filterProps.getProperty("User");
         if (tmpStr != null) {
            setFilterValue("User", tmpStr);
         }
         tmpStr = filterProps.getProperty("Trade Date");
         if (tmpStr != null) {
            setFilterValue("Trade Date", tmpStr);
         }
         tmpStr = filterProps.getProperty("TradeID");
         if (tmpStr != null) {
            setFilterValue("TradeID", tmpStr);
         }
         tmpStr = filterProps.getProperty("Status");
         if (tmpStr != null) {
            setFilterValue("Status", tmpStr);
         }

         tmpStr = filterProps.getProperty("Price");
         if (tmpStr != null) {
            setFilterValue("Price", tmpStr);
         }

         tmpStr = filterProps.getProperty("Size");
         if (tmpStr != null) {
            setFilterValue("Size", tmpStr);
         }
         tmpStr = filterProps.getProperty("Capacity");
         if (tmpStr != null) {
            setFilterValue("Capacity", tmpStr);
         }
         tmpStr = filterProps.getProperty("Market");
         if (tmpStr != null) {
            setFilterValue("Market", tmpStr);
         }
         tmpStr = filterProps.getProperty("Side");
         if (tmpStr != null) {
            setFilterValue("Side", tmpStr);
         }
         tmpStr = filterProps.getProperty("activeTab");
         if (tmpStr != null) {
            setFilterValue("activeTab", tmpStr);
         }
         tmpStr = filterProps.getProperty("FilterStatus");
         if (tmpStr != null) {
            setFilterValue("FilterStatus", tmpStr);
         }
      }

   }

   @Override
   public void setFrameDataSetting() {

      // Runs after the superclass's restore steps. It applies the stored scroll position once and
      // clears it, then applies the filter values collected by setFrameData.
      super.setFrameDataSetting();
    
      // apply viewport settings
      if (scrollPos != null) {
         tableScroolPane.getViewport().setViewPosition(scrollPos);
         scrollPos = null;
      }
      applyFilters();
   }

   /**
    * do table output
    * 
    * @param table
    *           the table
    * @param title
    *           the frame title
    */
   private void printTableOutput(JTable table, String title) {
      // The wait state is set to false at the start and back to true on each exit: access denied,
      // normal completion or exception.
      try {
         setWaitState(false);
         setStatusBarText(ToolInstance.getI18NString(
               getToolIdentifier(), "PRINTING"));

         // create a printer object
         TradeTablePrinter printerObj = new TradeTablePrinter(
               toolFrameListener.getUserName()
                     + " - Trade Reporting Window - " + title, 1);

         printerObj.setCopyright("");

         // Printing stops only when both writing and printing are refused; either permission alone
         // lets it go on.
         if (!printerObj.isWriteAllowed() && !printerObj.isPrintAllowed()) {
            setStatusBarText("");
            setWaitState(true);
            ToolFrame.getMessagePane(this,false,
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "ERROR"),
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "ACCESS DENIED"), 0, -1).setVisible(true);
            return;
         }

         // if no objects were printed, show a dialogue box
         if (!printerObj.printTable3(table)) {
            // printTable3 returning false leads to the localized ANYTHING_TO_PRINT warning.
            ToolFrame.getMessagePane(this,false,
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "WARNING"),
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "ANYTHING_TO_PRINT"), 2, -1).setVisible(true);
         }

         setStatusBarText("");
         setWaitState(true);
      }
      // internal error
      catch (Exception e) {
         // Any exception is reported only through the status bar text INTERNAL_ERROR, and the wait
         // state is restored.
         setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(),
               "INTERNAL_ERROR"));
         setWaitState(true);
      }
   }

   /**
    * do table print preview
    * 
    * @param table
    *           the table
    * @param title
    *           the window title
    */
   private void printPreview(JTable table, String title) {
      // Follows the same flow as printTableOutput, but calls exportTable on a printer built
      // without the extra argument.
      try {
         setWaitState(false);
         setStatusBarText(ToolInstance.getI18NString(
               getToolIdentifier(), "PREVIEW"));

         // create a printer object
         TradeTablePrinter printerObj = new TradeTablePrinter(
               toolFrameListener.getUserName()
                     + " - Trade Reporting Window - " + title);

         printerObj.setCopyright("");

         if (!printerObj.isWriteAllowed() && !printerObj.isPrintAllowed()) {
            setStatusBarText("");
            setWaitState(true);
            ToolFrame.getMessagePane(this,false,
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "ERROR"),
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "ACCESS DENIED"), 0, -1).setVisible(true);
            return;
         }

         // if no objects were printed, show a dialogue box
         if (!printerObj.exportTable(table)) {
            ToolFrame.getMessagePane(this,false,
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "WARNING"),
                  ToolInstance.getI18NString(getToolIdentifier(),
                        "ANYTHING_TO_PRINT"), 2, -1).setVisible(true);
         }
         setStatusBarText("");
         setWaitState(true);
      } catch (Exception e) {
         setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(),
               "INTERNAL_ERROR"));
         setWaitState(true);
      }
   }

   /**
    * Disables the row related actions from menus and popup
    */
   final void disableAllActions() {
      
      // Disables every action that needs one selected row. The four popup bulk actions (send
      // cancellation, send modification, activate and delete) stay enabled when the window is not
      // read-only and the tool is enabled.
      boolean readOnly = tradeReportingFrameListener.isReadOnly();
      boolean enabled = TradeReportingTool.isEnabled();

      popupOTCBlockDetails.setEnabled(false);
      menuBlockDetails.setEnabled(false);

      popupAddCopyBlockOTC.setEnabled(false);
      menuAddCopyBlockOTC.setEnabled(false);

      popupOTCRemoveBlock.setEnabled(false);
      menuRemoveBlock.setEnabled(false);

      popupModifyOTC.setEnabled(false);
      menuModifyOTC.setEnabled(false);
      
      popupPreRelease.setEnabled(false);
      menuPreRelease.setEnabled(false);

      popupOTCSendCancellation.setEnabled(!readOnly && enabled);

      popupOTCSendModification.setEnabled(!readOnly && enabled);

      popupActivateSubmit.setEnabled(!readOnly && enabled);
      popupDeleteOTC.setEnabled(!readOnly && enabled);

      popupOTCResend.setEnabled(false);
      menuResendOTC.setEnabled(false);

      
  
   }

   @Override
   public void setTradeReportingFrameListener(TradeReportingFrameListener listener) {
      // The enabling below reads tradeReportingFrameListener, so it runs only after the superclass
      // call.
      super.setTradeReportingFrameListener(listener);
      // The add, activate-all, delete-all and send actions need the window not to be read-only and
      // the tool to be enabled.
      boolean enabled = !tradeReportingFrameListener.isReadOnly() && TradeReportingTool.isEnabled();
      // OTC menu
      menuAddBlockOTC.setEnabled(enabled);
      popupAddBlockOTC.setEnabled(enabled);
      menuActivateBlock.setEnabled(enabled);
      menuDeleteOTC.setEnabled(enabled);
      menuSendCancellation.setEnabled(enabled);
      menuSendModification.setEnabled(enabled);
      menuItemTask.setEnabled(!tradeReportingFrameListener.isReadOnly());
   }

   @Override
   public boolean rowsUpdated(GTableModelEvent ev) {
       // Counts are adjusted before the superclass handles the event; the same order is used for
       // inserts, deletes and filter changes.
       updateCounts(ev, 2);
       return super.rowsUpdated(ev);
   }

   @Override
   public void setFilters(GTable source, TableFilter[] newFilters) {
       // A filter change always triggers a full recount, because the set of visible rows changes.
       updateCounts(null, 3);
       super.setFilters(source, newFilters);
   }

   @Override
   public boolean rowsDeleted(GTableModelEvent ev) {
       updateCounts(ev, 0);
       return super.rowsDeleted(ev);
   }
   
   // operation: 0 rows deleted, 1 rows added, 2 rows modified, 3 filters changed
   private void updateCounts(GTableModelEvent ev, int operation) {
       // With a filter on, every row event triggers a full recount from the visible rows instead
       // of applying the event's change.
       switch(operation) {
           case 0:
               if(filterOn) {
                  resetStatusCounts();
               } else {
                  // Deleted rows are no longer in the model, so their OTCStatus is read from the
                  // row maps the event carries, and each one's count is decremented.
                  List rowsDataToDelete = ev.getValues();
                  for (Iterator it = rowsDataToDelete.iterator(); it.hasNext();) {
                     Map rowData = (Map) it.next();
                     adjustStatusCount(rowData.get("OTCStatus"), 0);
                  }
               }
     
               break;
               
            case 1:
               if(filterOn) {
                  resetStatusCounts();
               } else {
                  // Inserted rows are read from the model by key, and each one's OTCStatus count
                  // is incremented.
                  List rowsDataToAdd = ev.getRowKeys();
                  KeyedTableModel source = (KeyedTableModel)ev.getSource();
                  for (Iterator it = rowsDataToAdd.iterator(); it.hasNext();) {
                    Object rowData = it.next();
                    adjustStatusCount((String) source.getValueAt(rowData, "OTCStatus"), operation);
                 }
               }
      
               break;
           case 2:
               if(filterOn) {
                  resetStatusCounts();
               } else {
                  // Each old value the event carries is decremented when it matches a known
                  // status. Only when at least one matched are the rows' current statuses read
                  // from the model and incremented.
                  boolean modify = false;
                  List rowsData = ev.getValues();
                  for (Iterator it = rowsData.iterator(); it.hasNext();) {
                     Object rowData = it.next();
                     modify = adjustStatusCount(rowData, 0) || modify;
                  }
                  if(modify) {
                     rowsData = ev.getRowKeys();
                     KeyedTableModel source = (KeyedTableModel)ev.getSource();
                     for (Iterator it = rowsData.iterator(); it.hasNext();) {
                        Object rowData = it.next();
                        
                        adjustStatusCount((String) source.getValueAt(rowData, "OTCStatus"), 1);
                     }
                  }
               }
               break;
           case 3:
               resetStatusCounts();
               break;
           default:
               break;
                                   
       }
   }
   
   // operation: 0 decrements, 1 increments the count of the status
   private boolean adjustStatusCount(Object status, int operation) {
      // Returns false without changing anything for a null status or one outside the ten known
      // names. Otherwise it changes the counter and the legend and returns true.
      if(status == null) {
         return false;
      }
      int idx = -1;
      if(status.equals("Delayed")) {
         idx = 0;
      } else if(status.equals("Deleted")) {
         idx = 1;
      } else if(status.equals("Duplicated")) {
         idx = 2;
      } else if(status.equals("Error")) {
         idx = 3;
      } else if(status.equals("Inactive")) {
         idx = 4;
      } else if(status.equals("Active")) {
         idx = 5;
      } else if(status.equals("Cancelled")) {
         idx = 6;
      } else if(status.equals("Cancelled for Modification")) {
         idx = 7;
      } else if(status.equals("Marked for Cancellation")) {
         idx = 8;
      } else if(status.equals("Marked for Modification")) {
         idx = 9;
      }
      
      if(idx == -1) {
         return false;
      }
      // For example, "Active" maps to index 5; a count of 3 with operation 0 becomes 2, and the
      // legend entry "Active" shows "2".
      int count = numbers[idx];
      if(operation == 0) {
         count--;
      } else if(operation == 1) {
         count++;
      }
      
      numbers[idx] = count;
      iconsPanel.setCount(status.toString(), String.valueOf(count));
      return true;
   }

   
   @Override
   public boolean rowsInserted(GTableModelEvent ev) {
       updateCounts(ev, 1);
       return super.rowsInserted(ev);
   }
   
   
   private void resetStatusCounts() {
      
      // Zeroes all ten counters and the legend, then counts the OTCStatus of each of gTable's
      // rows, converting each view index to a model key through the row controller.
      int count = gTable.getRowCount();
      for(int i=0;i<numbers.length;i++) {
         numbers[i] = 0;
      }
     
      iconsPanel.resetCounts();
      
      RowController3 controller = gTable.getRowController();
      KeyedTableModel model = (KeyedTableModel)gTable.getModel();
      for(int i=0;i<count;i++) {
         adjustStatusCount(model.getValueAt(controller.convertRowViewToRowKey(i), "OTCStatus"), 1);
      }
   }
   
   final void applyIconColors(String setting, Object settingObj) {
      // Updates the legend colours from a colour-property map. Each *_BACK or *_FORE key is mapped
      // to its status, and keys that do not match are skipped.
      boolean back = setting.equals("Background");
      boolean fore = setting.equals("Foreground");
     
      if (!fore && !back) {// Neither Foreground nor Background has settings to update...perhaps
         // it's not a color related setting.
         return;
      }
      
      Map colors = (Map)settingObj;
      for (Iterator it = colors.keySet().iterator(); it.hasNext();) {
         boolean background = false;
         boolean foreground = false;
         String state = null;
         Object key = it.next();
         if ("ACTIVE_BACK".equals(key)) {
            state = "Active";
            background = true;
         } else if ("REMOVED_BACK".equals(key)) {
            state = "Cancelled";
            background = true;
         } else if ("REMOVED_FOR_MODIFY_BACK".equals(key)) {
            state = "Cancelled for Modification";
            background = true;
         } else if ("INACTIVE_BACK".equals(key)) {
            state = "Inactive";
            background = true;
         } else if ("DELAYED_BACK".equals(key)) {
            state = "Delayed";
            background = true;
         } else if ("DELETED_BACK".equals(key)) {
            state = "Deleted";
            background = true;
         } else if ("DUPLICATED_BACK".equals(key)) {
            state = "Duplicated";
            background = true;
         } else if ("ERROR_BACK".equals(key)) {
            state = "Error";
            background = true;
         } else if ("TO_CANCEL_BACK".equals(key)) {
            state = "Marked for Cancellation";
            background = true;
         } else if ("TO_MODIFY_BACK".equals(key)) {
            state = "Marked for Modification";
            background = true;
         } else if ("ACTIVE_FORE".equals(key)) {
            state = "Active";
            foreground = true;
         } else if ("REMOVED_FORE".equals(key)) {
            state = "Cancelled";
            foreground = true;
         } else if ("REMOVED_FOR_MODIFY_FORE".equals(key)) {
            state = "Cancelled for Modification";
            foreground = true;
         } else if ("TO_CANCEL_FORE".equals(key)) {
            state = "Marked for Cancellation";
            foreground = true;
         } else if ("TO_MODIFY_FORE".equals(key)) {
            state = "Marked for Modification";
            foreground = true;
         } else if ("INACTIVE_FORE".equals(key)) {
            state = "Inactive";
            foreground = true;
         } else if ("DELAYED_FORE".equals(key)) {
            state = "Delayed";
            foreground = true;
         } else if ("DELETED_FORE".equals(key)) {
            state = "Deleted";
            foreground = true;
         } else if ("DUPLICATED_FORE".equals(key)) {
            state = "Duplicated";
            foreground = true;
         } else if ("ERROR_FORE".equals(key)) {
            state = "Error";
            foreground = true;
         } 
         
         if(state == null) {
            continue;
         }
         
         Color color = (Color)colors.get(key);
         
     
         // Only the side named by the key gets the colour; the other side is passed as null.
         iconsPanel.setColors(state, background?color:null, foreground?color:null);
      }
      
   }
}
