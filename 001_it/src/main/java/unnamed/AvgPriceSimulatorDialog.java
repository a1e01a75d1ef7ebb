/*
 * Shows a care order's current average price and cumulative deal size, and lets the user type
 * hypothetical trades as Size and Price rows into an editable table to see what the average would
 * become. Construction builds three panels and reads the order's figures into dAvgPrice,
 * dCumDealSize and dMaxSize. It then adds one blank row, shows the dialog without blocking, and
 * computes the theoretical values. Every onCellChange callback recomputes a size-weighted average
 * over the current deals plus each complete row. The listener objects it wires up are each built
 * with this dialog, and addEmptyRow, refreshCurrentValues and recalculateTheoretical stay
 * package-visible so code outside the class can drive them.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.WindowConstants;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class AvgPriceSimulatorDialog extends JDialog implements CellChangeListener {

   EditableColumnTable gTable;
   KeyedTableModel model;
   /**
    * Name of the key column in the KeyedTableModel; the model is built with it and addEmptyRow
    * stores each row's key under it.
    */
   private String colKeyInternalName = "*";
   /**
    * Last key handed out; it starts at 0, so the first row gets key 1.
    */
   private int lastRowKey = 0;
   JPopupMenu popup;
   JMenuItem popupRemove;
   private JMenuItem popupAdd;
   /**
    * Filled by refreshCurrentValues from the order's CumDealSize and AveragePrice;
    * recalculateTheoretical seeds its sums from these two.
    */
   private double dCumDealSize = 0.0D;
   private double dAvgPrice = 0.0D;
   /**
    * Column identifiers used both to define the table columns and to read cells back from the
    * model, so both uses must stay equal.
    */
   private String COL_SIZE = "Size";
   private String COL_PRICE = "Price";
   private JLabel theoreticalAvgPrice;
   private TPFormattedTextField theoreticalAvgPriceVal;
   private JLabel theoreticalCumulativeSize;
   private TPFormattedTextField theoreticalCumulativeSizeVal;
   private JLabel currentAvgPrice;
   private TPFormattedTextField currentAvgPriceVal;
   private JLabel currentCumDealSize;
   private TPFormattedTextField currentCumDealSizeVal;
   private CareOrder careOrder;
   /**
    * The order's Size; a theoretical cumulative size above it turns the theoretical fields red and
    * raises a warning.
    */
   private double dMaxSize;


   /**
    * Builds the title from the order id and, when present, the instrument's Description property;
    * the order is dereferenced first, so it must not be null. Layout runs before
    * recalculateTheoretical because that method needs the table, model and theoretical fields that
    * layout creates.
    */
   public AvgPriceSimulatorDialog(JFrame owner, CareOrder order) {
      super(owner, false);
      StringBuilder title = new StringBuilder();
      title.append("Avg Price Simulator");
      title.append(": ").append(order.getOrderId());
      Instrument instrument = order.getInstrument();
      if(instrument != null) {
         title.append(" ").append(instrument.getProperty("Description"));
      }

      this.setTitle(title.toString());
      this.initLayout(order);
      this.recalculateTheoretical();
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.setResizable(false);
   }

   /**
    * Closes the window, then strips its components and drops the care order; refreshCurrentValues
    * must not run afterwards, because it dereferences careOrder.
    */
   @Override
   public void dispose() {
      super.dispose();
      this.removeAll();
      this.careOrder = null;
   }

   private void initLayout(CareOrder order) {
      // Must be set before createCurrentPanel, which calls refreshCurrentValues and so reads the
      // order's data.
      this.careOrder = order;
      this.createPopupMenu();
      Container contentPane = this.getContentPane();
      contentPane.setLayout(new BorderLayout(5, 5));
      JPanel currentPanel = this.createCurrentPanel();
      // Creates the model and the table, which addEmptyRow below and the constructor's
      // recalculateTheoretical both need.
      JPanel theoreticalPanel = this.createTheoreticalPanel();
      JPanel buttonPanel = this.createButtonPanel();
      contentPane.add(currentPanel, "North");
      contentPane.add(theoreticalPanel, "Center");
      contentPane.add(buttonPanel, "South");
      this.pack();
      this.setLocationRelativeTo(this.getOwner());
      // Read-only displays are taken out of keyboard focus, so focus traversal does not stop on
      // them.
      this.currentAvgPriceVal.setFocusable(false);
      this.currentCumDealSizeVal.setFocusable(false);
      this.theoreticalAvgPriceVal.setFocusable(false);
      this.addEmptyRow();
      // The dialog is non-modal (super(owner, false)), so this returns at once and the constructor
      // goes on to compute the theoretical values.
      this.setVisible(true);
   }

   private JPanel createButtonPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      JButton button = new JButton("Close");
      button.addActionListener(new SimulatorCloseListener(this));
      panel.add(button);
      button = new JButton("Reload Care Order Data");
      button.addActionListener(new ReloadButtonListener(this));
      panel.add(button);
      return panel;
   }

   private JPanel createCurrentPanel() {
      JPanel panel = new JPanel();
      this.currentAvgPrice = new JLabel("Current Average Price");
      // Uses the same registry type as the Price column, (2, 19); size fields use the Size
      // column's type, (2, 20).
      this.currentAvgPriceVal = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
      this.currentAvgPriceVal.setEditable(false);
      this.currentAvgPriceVal.setColumns(20);
      this.currentCumDealSize = new JLabel("Current Cumulative Deal Size");
      this.currentCumDealSizeVal = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter());
      this.currentCumDealSizeVal.setEditable(false);
      this.currentCumDealSizeVal.setColumns(20);
      JPanel fieldPanel = new JPanel();
      fieldPanel.setLayout(new GridBagLayout());
      fieldPanel.add(this.currentCumDealSize);
      // Each field panel puts its label in the first cell and the value one grid row below it, so
      // the label sits above its value.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      fieldPanel.add(this.currentCumDealSizeVal, constraints);
      panel.add(fieldPanel);
      fieldPanel = new JPanel();
      fieldPanel.setLayout(new GridBagLayout());
      fieldPanel.add(this.currentAvgPrice);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      fieldPanel.add(this.currentAvgPriceVal, constraints);
      panel.add(fieldPanel);
      // Fills the fields right away; both text fields have been created above, which this call
      // needs.
      this.refreshCurrentValues();
      return panel;
   }

   /**
    * Parses the order's CumDealSize, AveragePrice and Size strings into the fields and shows the
    * first two. It does not touch the theoretical values, so a caller that wants them current must
    * follow with recalculateTheoretical.
    */
   final void refreshCurrentValues() {
      Map orderData = this.careOrder.getOrderData();
      this.dCumDealSize = NumberParser.toDouble((String)orderData.get("CumDealSize"));
      this.dAvgPrice = NumberParser.toDouble((String)orderData.get("AveragePrice"));
      this.dMaxSize = NumberParser.toDouble((String)orderData.get("Size"));
      this.currentAvgPriceVal.setText(String.valueOf(this.dAvgPrice));
      this.currentCumDealSizeVal.setText(String.valueOf(this.dCumDealSize));
   }

   private void createPopupMenu() {
      this.popup = new JPopupMenu();
      this.popupAdd = new JMenuItem("Add");
      this.popupRemove = new JMenuItem("Remove");
      this.popupAdd.addActionListener(new AddRowListener(this));
      this.popupRemove.addActionListener(new RemoveRowListener(this));
      this.popup.add(this.popupAdd);
      this.popup.add(this.popupRemove);
   }

   final void addEmptyRow() {
      // The new row carries only its key, so its Size and Price cells start empty and
      // recalculateTheoretical skips the row until both are filled.
      HashMap row = new HashMap();
      // The row key comes from a counter that only increases, so it never repeats after a removal.
      row.put(this.colKeyInternalName, String.valueOf(++this.lastRowKey));

      try {
         if (false) {
            throw (TableException) null;
         }
         this.model.addRow(row);
      } catch (TableException e) {
         e.printStackTrace();
      }

   }

   /**
    * Computes the size-weighted average of the order's current deals together with every table row
    * that has both Size and Price. Example: a current average of 10 on 100, plus one row of 50 at
    * 13, gives a total of 1000 + 650 = 1650 and a size of 150, so the average is 11. With an order
    * Size of 120, that 150 is over the limit.
    */
   final void recalculateTheoretical() {
      int rowCount = this.gTable.getRowCount();
      // weighted price sum, starting from the care order's current deals
      double total = this.dAvgPrice * this.dCumDealSize;
      double cumulativeSize = this.dCumDealSize;

      String value;
      for(int i = 0; i < rowCount; ++i) {
         // Each view row is mapped to its model key, so the right model row is read even when the
         // view order differs from the model's.
         value = (String)this.gTable.getRowController().convertRowViewToRowKey(i);
         String size = (String)this.model.getValueAt(value, this.COL_SIZE);
         String price = (String)this.model.getValueAt(value, this.COL_PRICE);
         // A row missing either value adds nothing, neither to the total nor to the size.
         if(size != null && size.length() != 0 && price != null && price.length() != 0) {
            double sizeValue = NumberParser.toDouble(size);
            total += NumberParser.toDouble(price) * sizeValue;
            cumulativeSize += NumberParser.toDouble(size);
         }
      }

      // The warning comes up on every recalculation while the size stays above dMaxSize, not only
      // when it first crosses the limit.
      if(cumulativeSize > this.dMaxSize) {
         MessageDialog messagePane = ToolFrame.getMessagePane(this, true, this.getTitle(), "Theoretical Cumulative Deal Size" + " [" + cumulativeSize + "] is greater than Care Order Size" + " [" + this.dMaxSize + "]", 2, -1);
         messagePane.setLocationRelativeTo(this);
         messagePane.setVisible(true);
         this.theoreticalAvgPriceVal.setForeground(Color.RED);
         this.theoreticalCumulativeSizeVal.setForeground(Color.RED);
      } else {
         this.theoreticalAvgPriceVal.setForeground(Color.BLACK);
         this.theoreticalCumulativeSizeVal.setForeground(Color.BLACK);
      }

      // Avoids dividing by zero: with a cumulative size of 0, the raw total is shown instead of an
      // average.
      if(cumulativeSize != 0.0D) {
         value = String.valueOf(total / cumulativeSize);
      } else {
         value = String.valueOf(total);
      }

      this.theoreticalAvgPriceVal.setText(value);
      this.theoreticalCumulativeSizeVal.setText(String.valueOf(cumulativeSize));
   }

   private JPanel createTheoreticalPanel() {
      JPanel panel = new JPanel();
      this.buildTradeTable(panel);
      this.buildTheoreticalFields(panel);
      // The table takes the label's font, so buildTheoreticalFields must run before this line.
      this.gTable.setFont(this.theoreticalAvgPrice.getFont());
      return panel;
   }

   private void buildTheoreticalFields(JPanel panel) {
      JPanel fieldsPanel = new JPanel();
      this.theoreticalAvgPrice = new JLabel("Theoretical Average Price");
      this.theoreticalAvgPriceVal = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());
      this.theoreticalAvgPriceVal.setColumns(20);
      this.theoreticalAvgPriceVal.setEditable(false);
      this.theoreticalCumulativeSize = new JLabel("Theoretical Cumulative Size");
      this.theoreticalCumulativeSizeVal = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter());
      this.theoreticalCumulativeSizeVal.setColumns(20);
      this.theoreticalCumulativeSizeVal.setEditable(false);
      JPanel fieldPanel = new JPanel();
      fieldPanel.setLayout(new GridBagLayout());
      fieldPanel.add(this.theoreticalCumulativeSize);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      fieldPanel.add(this.theoreticalCumulativeSizeVal, constraints);
      fieldsPanel.add(fieldPanel);
      fieldPanel = new JPanel();
      fieldPanel.setLayout(new GridBagLayout());
      fieldPanel.add(this.theoreticalAvgPrice);
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 1;
      fieldPanel.add(this.theoreticalAvgPriceVal, constraints);
      fieldsPanel.add(fieldPanel);
      // The panel uses the BorderLayout set in buildTradeTable, so these fields go below the
      // scroll pane in the centre; this is why the table is built first.
      panel.add(fieldsPanel, "South");
   }

   private void buildTradeTable(JPanel panel) {
      panel.setLayout(new BorderLayout());
      // The model keys rows by the same column name that addEmptyRow writes keys into.
      this.model = new KeyedTableModel(this.colKeyInternalName);
      this.gTable = (EditableColumnTable) TableFactory.createTable(EditableColumnTable.class, this.createTableConfig(), this.model, true, null, null, true);
      this.gTable.setCellSelectionEnabled(true);
      TPFormattedTextField sizeField = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter());
      // Sizes are edited with no fraction digits, while prices keep their formatter's own setting.
      sizeField.setMaximumFractionDigits(0);
      this.gTable.setColumnEditor(null, this.COL_SIZE, true, new NumericCellEditor(this, sizeField));
      this.gTable.setColumnEditor(null, this.COL_PRICE, true, new NumericCellEditor(this, new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter())));
      // Registers this dialog so cell events reach onCellEvent, onCellChange and
      // onCellIndexChange.
      this.gTable.addEditorListener(this);
      this.gTable.addMouseListener(new TableMouseHandler(this));
      this.gTable.setEnabledHeaderPopupMenu(false);
      JScrollPane scrollPane = new JScrollPane(this.gTable);
      scrollPane.setBorder(BorderFactory.createTitledBorder("Theoretical Trades"));
      scrollPane.setPreferredSize(new Dimension(150, 200));
      scrollPane.addMouseListener(new ScrollPaneMouseHandler(this));
      panel.add(scrollPane, "Center");
   }

   /**
    * Describes both columns with the same registry types as their editors, (2, 20) for Size and
    * (2, 19) for Price. It also adds the odd/even, selection and connection-state colors from
    * GuiConstants.
    */
   private TableDescriptor createTableConfig() {
      TableDescriptor descriptor = new TableDescriptor();
      ServiceTool.createColumn(descriptor, this.COL_SIZE, this.COL_SIZE, 2, 20).setFlags(168);
      ServiceTool.createColumn(descriptor, this.COL_PRICE, this.COL_PRICE, 2, 19).setFlags(168);
      descriptor.setContainerSettings(new FontAndLocaleProvider());
      descriptor.setTextSettings(new MessageBundleStrings());
      descriptor.setCellRenderer(new BaseCellColorizer(null));
      HashMap colors = new HashMap();
      colors.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);
      colors.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
      colors.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
      colors.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
      colors.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
      colors.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
      colors.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
      colors.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
      colors.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
      colors.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
      colors.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
      colors.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
      descriptor.setColors(colors);
      return descriptor;
   }

   @Override
   public void onCellEvent(EditableColumnTable table, EventObject event, int row, int column) {
      // Selects exactly the event's cell in both the row and the column selection models, then
      // selects the editor text so typing replaces the old value. The cast assumes the cell's
      // editor is a NumericCellEditor over a JTextField, as buildTradeTable sets for both columns.
      table.getSelectionModel().setSelectionInterval(row, row);
      table.getColumnModel().getSelectionModel().setSelectionInterval(column, column);
      ((JTextField)((NumericCellEditor)this.gTable.getCellEditor(row, column)).getComponent()).selectAll();
   }

   @Override
   public void onCellChange(EditableColumnTable table, ChangeEvent event, int row, int column) {
      this.recalculateTheoretical();
   }

   @Override
   public void onCellIndexChange(EditableColumnTable table, int row, int column) {}

}
