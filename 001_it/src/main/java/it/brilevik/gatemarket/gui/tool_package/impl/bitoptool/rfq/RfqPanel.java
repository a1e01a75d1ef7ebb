/*
 * Shows RFQ rows in a keyed table inside a scroll pane, with a filter panel above it and a status
 * footer below it. Rows arrive through updateRow, which adds or updates them by key. A hidden
 * "SID" column lets getSubscriptionStatusByField ask the listener for a row's subscription status.
 * Date range changes are stored in lastFrom and lastTo and written into one shared TimeFilter on
 * column "10427"; applyFilters then adds, replaces or removes that filter on the table. Table
 * layout is saved as chunks keyed "TB0", "TB1" and so on, and restored by setFrameData calls
 * followed by setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import unnamed.BaseCellColorizer;
import unnamed.Constants;
import unnamed.DescriptorException;
import unnamed.NumberParser;
import unnamed.RowStatusSource;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;
import unnamed.TimeFilter;

public class RfqPanel extends BitopToolPanel implements RowStatusSource, RFQDateRangeListener {
   private GTable table;
   /**
    * One instance is reused for the panel's lifetime, because applyFilters finds it among the
    * applied filters by looking up this same object.
    */
   TimeFilter timeFilter = new TimeFilter();
   /**
    * Shared by every RfqPanel and built once in the static block below.
    */
   private static TableDescriptor tableDescriptor;
   private JScrollPane scrollPane;
   private FilterPanel filterSectionUI;
   private static final String TABLE = "TB";
   /**
    * Holds the settings chunks collected by setFrameData until setFrameDataSetting joins them; it
    * is null when nothing is pending.
    */
   private List tableDataSaved;
   private static final String KEY = "KEY";
   /**
    * lastFrom and lastTo hold the last range received; applyFilters treats both being null as
    * having no time filter.
    */
   private Date lastFrom;
   private Date lastTo;

   static {
      try {
         // Builds the descriptor from the cached column layout of the RFQ table; on
         // DescriptorException the stack trace is printed and the field keeps its default value.
         tableDescriptor = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.BITOP_RFQ_TB_ID));
      } catch (DescriptorException e) {
         e.printStackTrace();
      }

   }

   public RfqPanel(BitopToolContext context) {
      super(context);
      // Targets column "10427", the same field that RfqTimeColumn sorts on, and compares with the
      // descriptor's comparator for that column.
      this.timeFilter.setColumnId("10427");
      this.timeFilter.setComparator(tableDescriptor.getComparator("10427"));
   }

   @Override
   public void refreshView() {
      if (this.table != null) {
         this.table.repaintTable();
      }
      this.filterSectionUI.enableLock();
   }

   @Override
   protected void applyFilters() {
      KeyedTableModel model = (KeyedTableModel)this.table.getModel();
      int rowCount = model.getRowCount();
      if (rowCount > 0) {
         // Empties the model in one call: with 5 rows this removes rows 0 to 4. The rowCount > 0
         // guard avoids asking for the range 0 to -1.
         model.removeRow(0, rowCount - 1);
      }
      System.out.println("Apply Filter .......");
      // A range is active when either bound is set; the time filter then replaces its earlier copy
      // or is added as a new one.
      if (this.lastFrom != null || this.lastTo != null) {
         TimeFilter filter = this.timeFilter;
         if (filter != null) {
            TableFilter[] appliedFilters = this.table.getAppliedFilters();
            int index = NumberParser.indexOf(appliedFilters, filter);
            if (index != -1) {
               // Puts the filter back at its old index and reapplies the whole array, so other
               // filters keep their order and the time filter is not added twice.
               appliedFilters[index] = this.timeFilter;
               this.table.applyFilter(appliedFilters);
            } else {
               this.table.addFilter(this.timeFilter);
            }
         } else {
            this.table.addFilter(this.timeFilter);
         }
      } else if (this.timeFilter != null && NumberParser.indexOf(this.table.getAppliedFilters(), this.timeFilter) != -1) {
         this.table.removeFilter(this.timeFilter);
      }
   }

   @Override
   public void updateRow(Object key, Map values) {
      if (this.table == null)
         return;
      KeyedTableModel model = (KeyedTableModel)this.table.getModel();
      // -1 means the key is not in the model yet, so the row is added instead of updated.
      int row = model.getRowByKey(key);
      // Stores the key in the caller's map under "KEY", the key column that buildTable passes to
      // createTable.
      values.put("KEY", key);
      try {
         if (row == -1) {
            model.addRow(values);
         } else {
            model.update(key, values);
         }
      } catch (TableException e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void initialize() {
      // The three builders add their components at the Center, North and South positions of this
      // panel.
      this.buildTable();
      this.buildFilterSection();
      this.buildFooter();
   }

   @Override
   protected void destroy() {
      // Each part is released and then set to null, so a second destroy call does nothing, and
      // updateRow returns early once the table is gone.
      if (this.filterSectionUI != null) {
         this.filterSectionUI.destroy();
         this.filterSectionUI = null;
      }
      if (this.table != null) {
         ((KeyedTableModel)this.table.getModel()).removeInternalStruct();
         this.table.destroy();
         this.table = null;
      }
      if (this.scrollPane != null) {
         this.scrollPane.removeAll();
         this.scrollPane = null;
      }
   }

   protected void buildFooter() {
      JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel footer = new JPanel();
      footer.setLayout(new BorderLayout());
      footer.add(rightPanel, "East");
      footer.add(this.createStatusComponent(), "West");
      this.add(footer, "South");
   }

   protected void buildFilterSection() {
      this.filterSectionUI = new FilterPanel(this.listener, this);
      this.add(this.filterSectionUI, "North");
   }

   protected void buildTable() {
      // "KEY" names the key column, and it must match the key that updateRow writes into each
      // values map.
      this.table = TableFactory.createTable(KeyedTableModel.class, ColumnRenderer.class, tableDescriptor, "KEY", true, null, this, true);
      this.table.setDefaultCellRenderer(new BaseCellColorizer(this));
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      RFQTableListener tableListener = new RFQTableListener(this);
      this.addTableDataListener(this.table, tableListener);
      RFQCellEditListener cellEditListener = new RFQCellEditListener(this);
      this.addTableModelListener(this.table, cellEditListener);
      ((KeyedTableModel)this.table.getModel()).addHiddenColumn("SID");
      this.scrollPane = new JScrollPane();
      // Must run after scrollPane exists, because updateTitle sets the scroll pane's border from
      // the current row count.
      this.updateTitle();
      this.scrollPane.setViewportView(this.table);
      this.add(this.scrollPane, "Center");
   }

   @Override
   public String getInstrumentStatusByRow(Object key, Object row, GTable table) {
      return null;
   }

   @Override
   public String getSubscriptionStatusByField(Object key, Object row, GTable table) {
      KeyedTableModel model = (KeyedTableModel)table.getModel();
      String sid = (String) model.getValueAt(row, "SID");
      // Returns null when no listener is set.
      return this.listener != null ? this.listener.getSubscriptionStatus(sid) : null;
   }

   @Override
   protected void collectFrameData(List settings, String toolName, ToolFrame frame) {
      long serialNumber = frame.getToolFrameSerialNumber();
      // Splits the table settings into chunks; each chunk becomes one settings entry below.
      List tableSettings = DockingWindowsUtils.splitSettings(this.table.getGTableSettings());
      int size = tableSettings.size();
      for(int i = 0; i < size; ++i) {
         // Each entry records the tool name, the frame serial, data key "TB" plus the chunk index,
         // and the chunk itself; three chunks produce keys TB0, TB1 and TB2.
         StringBuffer buffer = (new StringBuffer()).append(GuiConstants.TOOL_NAME_TAG).append(Constants.VALUE_SEPARATOR).append(toolName).append(Constants.ENTRY_TERMINATOR);
         buffer.append(GuiConstants.FRAME_SERIAL_TAG).append(Constants.VALUE_SEPARATOR).append(serialNumber).append(Constants.ENTRY_TERMINATOR);
         buffer.append(GuiConstants.DATA_KEY_TAG).append(Constants.VALUE_SEPARATOR).append("TB").append(i).append(Constants.ENTRY_TERMINATOR);
         buffer.append(GuiConstants.DATA_VALUE_TAG).append(Constants.VALUE_SEPARATOR).append((String)tableSettings.get(i)).append(Constants.ENTRY_TERMINATOR);
         settings.add(buffer);
      }

   }

   @Override
   protected void setFrameData(String key, String value) {
      // Every key that starts with "TB" is appended in arrival order, and that order is the order
      // later passed to joinSettings.
      if (key.startsWith("TB")) {
         if (this.tableDataSaved == null) {
            this.tableDataSaved = new ArrayList();
         }

         this.tableDataSaved.add(value);
      }

   }

   @Override
   protected void setFrameDataSetting() {
      if (this.tableDataSaved != null && !this.tableDataSaved.isEmpty()) {
         Object settings = DockingWindowsUtils.joinSettings(this.tableDataSaved);
         // Applies the joined settings only when they are non-null and not empty.
         if (settings != null && settings.toString().length() != 0) {
            this.table.setGTableSettings(settings.toString());
         }

         // Clearing the list and setting it to null makes the next restore start with an empty
         // collection.
         this.tableDataSaved.clear();
         this.tableDataSaved = null;
      }

   }

   final void updateTitle() {
      int rowCount = this.table.getRowCount();
      // Translates the TOTAL_ROWS text with the row count as its argument, using the listener's
      // tool unit.
      String title = ActionFactory.translate("TOTAL_ROWS", new String[]{String.valueOf(rowCount)}, this.listener.getToolUnit());
      this.scrollPane.setBorder(new TitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
   }

   @Override
   public void dateRangeChanged(Date from, Date to) {
      System.out.println("time filter " + from + " " + to);
      // When both bounds are null, only the stored dates are cleared and the TimeFilter's range is
      // left unchanged; applyFilters then removes the filter.
      boolean hasRange = from != null || to != null;
      if (hasRange) {
         // A bound counts as the same when both values are null or when they are equal; if both
         // bounds are the same, the method returns without touching the filter.
         boolean sameFrom = this.lastFrom == null && from == null || this.lastFrom != null && this.lastFrom.equals(from);
         boolean sameTo = this.lastTo == null && to == null || this.lastTo != null && this.lastTo.equals(to);
         if (sameFrom && sameTo) {
            return;
         }

         this.lastFrom = from;
         this.lastTo = to;
         // Each Date is passed as epoch milliseconds, and a null bound stays null; the table picks
         // up the change only on the next applyFilters call.
         this.timeFilter.setRange(this.lastTo != null ? this.lastTo.getTime() : null, this.lastFrom != null ? this.lastFrom.getTime() : null, false);
      } else {
         this.lastFrom = null;
         this.lastTo = null;
      }

   }
}
