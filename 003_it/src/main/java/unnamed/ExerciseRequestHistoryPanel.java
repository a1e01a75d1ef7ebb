/*
 * Shows exercise requests in a keyed table with an OK and a Close button. initContent describes
 * nineteen columns on a TableDescriptor, builds the table over a new KeyedTableModel and hides the
 * last column, "Color". initActions hands that same model, in a one-element array, to
 * ExerciseRequestSubmitListener, so initContent must run first or the listener holds whatever
 * gTableModel was at that point. setSelectedRows fills the model from a list of row maps and
 * enables OK, and the submit listener later reads the rows back by column key.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.FlowLayout;
import java.text.Format;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * 
 * panel del tool ExerciseRequestHistory
 *
 */
public class ExerciseRequestHistoryPanel extends ToolTablePanel<GTable> {

	public ExerciseRequestHistoryPanel(ToolWindow owner, CancelExerciseDialog popup) {
		super(owner, popup);
	}


	/**
	 * Rows are appended to the model and the list is kept in selectedRows. The submit listener
	 * loops over selectedRows.size() and reads the model row at the same index, so the list and
	 * the model rows are expected to match one to one. OK is enabled only after at least one
	 * addRow succeeds, so an empty list leaves the button as it was.
	 */
	public void setSelectedRows(List selectedRows) {
		scheduleScrollReset();
		this.selectedRows = selectedRows;
		for (int i = 0; i < selectedRows.size(); i++) {
			try {
				// Each element is cast to Map and becomes one row. A row that throws
				// TableException is printed and skipped, and the loop goes on with the next one.
				gTableModel.addRow((Map)selectedRows.get(i));
				okButton.setEnabled(true);
			} catch (TableException tableException) {
				tableException.printStackTrace();
			}
		}
		// Columns are packed once, after all rows are in, so the widths fit the loaded contents.
		myGTable.packAllColumns();
	}

	/**
	 *  crea le colonne e la tabella
	 */
	@Override
	protected void initContent() {
		// Every column below repeats the same steps: it sets the key and a header looked up by
		// tool id, calls addColumn, addColumnName and addAlignment, then sets a comparator and a
		// format. addAlignment takes no key, so the three add calls must stay together and in the
		// same order for each column to keep the lists aligned by position.
		TableDescriptor model = new TableDescriptor();
		model.setContainerSettings(new FontAndLocaleProvider());
		model.setTextSettings(new MessageBundleStrings());
		// The renderer set here is set again at the end, after every column is defined.
		model.setCellRenderer(new BaseCellColorizer(null));

		ColumnInfo column = new ColumnInfo();
		column.setKey("MarketId");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "MARKET"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		// Most columns get their own new ColumnEditor. Quantity, StrikePrice, RequestKey,
		// ExerciseDate and TotalExerciseQuantity share the CellEditorFactory singleton instead.
		model.setComparator("MarketId", new ColumnEditor());
		// Only MarketId, AccountType, ExerciseTime and ExerciseDate get a Format object. Every
		// other column passes a null Format.
		model.setFormat(column.getKey(), new StorageNameFormat());

		column = new ColumnInfo();
		column.setKey("AbiCode");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "ABI_CODE"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("AbiCode", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("Quantity");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "QUANTITY"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("Quantity", CellEditorFactory.getInstance());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ISINCode");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "ISIN_CODE"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("ISINCode", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("Symbol");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "SYMBOL"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("Symbol", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("AccountType");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "ACCOUNT_TYPE"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("AccountType", new ColumnEditor());
		model.setFormat(column.getKey(), new AccountTypeFormat());

		column = new ColumnInfo();
		column.setKey("ExpirationDate");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "EXPIRATION_MONTH"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("ExpirationDate", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("StrikePrice");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "STRIKE_PRICE"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("StrikePrice", CellEditorFactory.getInstance());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("PutCall");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "PUT_CALL"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("PutCall", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("RequestKey");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "EX_REQUEST_KEY_COLUMN_HEADER"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("RequestKey", CellEditorFactory.getInstance());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ExerciseTime");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "EXERCISE_TIME"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("ExerciseTime", new ColumnEditor());
		model.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("InOutTheMoneyAmount");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "EX_IOMONEY_AMOUNT_COLUMN_HEADER"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("InOutTheMoneyAmount", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("SubAccount");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "SUB_ACCOUNT"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("SubAccount", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("RequestState");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "STATUS"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("RequestState", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("ExerciseDate");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "EX_EXERCISE_DATE_COLUMN_HEADER"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("ExerciseDate", CellEditorFactory.getInstance());
		model.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("TotalExerciseQuantity");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "EX_TOTAL_EXERCISE_QUANTITY_COLUMN_HEADER"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("TotalExerciseQuantity", CellEditorFactory.getInstance());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("InOutTheMoney");
		column.setEntry(ResourceBundleRegistry.getString(String.valueOf(tool.getToolUnit().getToolId()), "ITM_OTM"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("InOutTheMoney", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("Result");
		// Unlike the other headers, this one passes the tool id without String.valueOf.
		column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("Result", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		column = new ColumnInfo();
		column.setKey("Color");
		// The header text is the literal "COLOR" and is not looked up, because the column is
		// hidden right after the table is built.
		column.setEntry("COLOR");
		model.addColumn(column);
		model.addColumnName(column.getKey());
		model.addAlignment(SwingConstants.RIGHT);
		model.setComparator("Color", new ColumnEditor());
		model.setFormat(column.getKey(), (Format) null);

		// ColorCellRenderer is installed after all nineteen columns are on the descriptor.
		model.setCellRenderer(ColorCellRenderer.getInstance());
		gTableModel = new KeyedTableModel(null);

		// The descriptor and the fresh model are combined here into an EditableColumnTable. The
		// model starts with no rows until setSelectedRows fills it.
		myGTable = TableFactory.createTable(EditableColumnTable.class,model, gTableModel, true, null, null, true);

		// Hiding only removes "Color" from view. Its values stay in the model under that key.
		myGTable.show("Color", false);
		myGTable.setHeaderCopyToExcelOnRowPaste(true);
		myGTable.setEnabledHeaderPopupMenu(false);
		// The descriptor is cleared only after createTable has been given it.
		model.clear();

	}

	/**
	 * crea i pulsanti OK e chiudi
	 */
	@Override
	protected void initActions() {
		// The array copies the current gTableModel reference, which initContent must already have
		// created.
		okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
		KeyedTableModel[] models = new KeyedTableModel[1];
		models[0] = gTableModel;
		okButton.addActionListener(new ExerciseRequestSubmitListener(this,models));
		closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
		// Close only calls closeDialog on the owner. It does not touch the table rows or the OK
		// button.
		closeButton.addActionListener(new CloseButtonListener(this));

		// FlowLayout places OK first and Close second, in the order they are added.
		buttonPanel = new JPanel();  
		FlowLayout flyoutLayout = new FlowLayout();  
		buttonPanel.setLayout(flyoutLayout );  
		buttonPanel.add(okButton);  
		buttonPanel.add(closeButton);  


	}
	

}
