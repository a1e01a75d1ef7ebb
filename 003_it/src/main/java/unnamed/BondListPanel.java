/*
 * Shows bond series in a sortable six-column table built on the bond model, and lets the user act
 * on them. createTable describes each column in a TableDescriptor, hands it to TableFactory to
 * build a ColumnHidingTable, and attaches TablePopupListener6. That listener reads popupMenu and
 * the inherited selectionListener. A right-click opens a menu whose single item calls
 * selectionListener.onReset, and a double-click on a row is forwarded to that listener as a row
 * activation.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.RiskWhatIfTool;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.text.Format;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class BondListPanel extends SeriesSelectionPanel
{
   /**
    * Package-visible because TablePopupListener6 shows this menu on a right-click.
    */
   JPopupMenu popupMenu = new JPopupMenu();
   private JMenuItem refreshMenuItem = new JMenuItem("Refresh list");

   public BondListPanel(String customHeader)
   {
      super(customHeader);
      // The refresh item only forwards to the inherited selection listener; nothing in this class
      // reloads the rows itself.
      this.refreshMenuItem.addActionListener((ActionEvent event) -> {
         selectionListener.onReset();
      });
      this.popupMenu.add(refreshMenuItem);
   }

   @Override
   protected KeyedTableModel createTableModel()
   {
      // Returns a static field of RiskWhatIfTool rather than building a model, so the same model
      // object comes back on each call.
      return RiskWhatIfTool.BOND_MODEL;
   }

   @Override
   protected GTable createTable(KeyedTableModel model)
   {
      // Every column below repeats the same sequence: key, header text, addColumn, addColumnName,
      // right alignment, comparator and format.
      TableDescriptor columnModel = new TableDescriptor();
      columnModel.setContainerSettings(new test.FontAndLocaleProvider());
      columnModel.setTextSettings(new test.MessageBundleStrings());
      columnModel.setCellRenderer(new BaseCellColorizer(null));

      ColumnInfo info = new ColumnInfo();
      info.setKey("ISINCode");
      // The ISIN, description and price headers come from the tool's resource bundle, while the
      // last three headers are fixed English strings.
      info.setEntry(ResourceBundleRegistry.getString(toolId, "ISIN_CODE"));
      columnModel.addColumn(info);
      columnModel.addColumnName(info.getKey());
      columnModel.addAlignment(SwingConstants.RIGHT);
      // Text columns get a new ColumnEditor as comparator, and the two numeric columns get the
      // CellEditorFactory instance.
      columnModel.setComparator("ISINCode", new ColumnEditor());
      columnModel.setFormat(info.getKey(), (Format) null);

      info = new ColumnInfo();
      info.setKey("Description");
      info.setEntry(ResourceBundleRegistry.getString(toolId, "DESCRIPTION"));
      columnModel.addColumn(info);
      columnModel.addColumnName(info.getKey());
      columnModel.addAlignment(SwingConstants.RIGHT);
      columnModel.setComparator("Description", new ColumnEditor());
      columnModel.setFormat(info.getKey(), (Format) null);

      info = new ColumnInfo();
      info.setKey("MktPrice");
      info.setEntry(ResourceBundleRegistry.getString(toolId, "PRICE"));
      columnModel.addColumn(info);
      columnModel.addColumnName(info.getKey());
      columnModel.addAlignment(SwingConstants.RIGHT);
      columnModel.setComparator("MktPrice", CellEditorFactory.getInstance());
      // This single formatter, with grouping turned off, is shared by the price and coupon
      // columns.
      NumberFormatter2 formatter = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
      formatter.setGroupingUsed(false);
      columnModel.setFormat(info.getKey(), formatter);

      info = new ColumnInfo();
      info.setKey("CouponRate");
      info.setEntry("Coupon Rate");
      columnModel.addColumn(info);
      columnModel.addColumnName(info.getKey());
      columnModel.addAlignment(SwingConstants.RIGHT);
      columnModel.setComparator("CouponRate", CellEditorFactory.getInstance());
      // Reuses the price formatter, so coupon rates are shown with exactly the same number
      // settings as prices.
      columnModel.setFormat(info.getKey(), formatter);

      info = new ColumnInfo();
      info.setKey("Currency");
      info.setEntry("Currency");
      columnModel.addColumn(info);
      columnModel.addColumnName(info.getKey());
      columnModel.addAlignment(SwingConstants.RIGHT);
      columnModel.setComparator("Currency", new ColumnEditor());
      columnModel.setFormat(info.getKey(), (Format) null);

      info = new ColumnInfo();
      info.setKey("ExpiryDate");
      info.setEntry("Expiry Date");
      columnModel.addColumn(info);
      columnModel.addColumnName(info.getKey());
      columnModel.addAlignment(SwingConstants.RIGHT);
      columnModel.setComparator("ExpiryDate", new ColumnEditor());
      // Expiry dates are rendered through DateOnlyFormat instead of a number formatter.
      columnModel.setFormat(info.getKey(), new DateOnlyFormat());

      // Colors are applied to the descriptor before the table is built from it.
      applyColors(columnModel);
      ColumnHidingTable aTable = (ColumnHidingTable) TableFactory.createTable(ColumnHidingTable.class, columnModel, model,
            true, null, null, true);
    
      aTable.setSortOnClickEnabled(true);
      aTable.setEnabledHeaderPopupMenu(true);
      // The descriptor is cleared only after TableFactory has built the table from it.
      columnModel.clear();

      aTable.addMouseListener(new TablePopupListener6(this));
      aTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      // Turns filtering off for the Description column.
      aTable.setFilterable("Description", false, null);
      return aTable;
   }

   @Override
   protected JPanel createHeaderPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      JLabel usageDescrText = new JLabel(ResourceBundleRegistry.getString(toolId, "SERIES_LIST_USAGE_DESCR"));
      // Derives a plain font two points smaller than the label's own; for example, size 12 becomes
      // 10.
      usageDescrText.setFont(usageDescrText.getFont().deriveFont(Font.PLAIN, usageDescrText.getFont().getSize() - 2));
      panel.add(usageDescrText);
      return panel;
   }

   @Override
   public void updateSelectionMessage(String aProdType, String aRootName)
   {
   }
}
