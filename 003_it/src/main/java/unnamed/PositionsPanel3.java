/*
 * Editable split table in which the user builds a list of positions. Instrument columns sit on one
 * side and position columns (member, account, quantity, price, long/short, result, color) on the
 * other, with combo and text-field editors for the editable cells. Rows are keyed by "HiddenKey",
 * which every add, update and remove method reads from the incoming map. A PositionModelListener
 * and a TableDoubleClickListener forward completeness changes, edited rows and double-clicked rows
 * to the single PositionsListener set through setListener. getPositionRows turns the rows into
 * export maps.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

@SuppressWarnings({"serial", "unchecked", "rawtypes"})
public class PositionsPanel3 extends AbstractTablePanel2 {
	
	// Read by both helper listeners at event time, so it can be set after construction; while it
	// is null their notifications are skipped.
	protected PositionsListener listener;

    // Holds the LONG and SHORT labels, in that order, and is shared by the PositionType renderer
    // and editor.
    private DefaultComboBoxModel positionTypeModel;

    // Holds "H" and "C" and is shared by the AccountType renderer and editor.
    private DefaultComboBoxModel accountTypeModel;

	public PositionsPanel3(String toolId) {
		super(toolId);
		// myGTable is used right after the super call, so the superclass must have built it by
		// then.
		add(createHeaderPanel(), BorderLayout.NORTH);
		add(myGTable.getComponent(), BorderLayout.CENTER);
	}

    @Override
    protected KeyedTableModel createTableModel() {
        // Rows are keyed by their "HiddenKey" value; addPosition, addOrMarkDuplicate and
        // updatePosition look rows up by that same key.
        return new KeyedTableModel("HiddenKey");
    }

    // Describes the position-side columns. Each column goes through the same steps: key, header
    // text, column, name, alignment, comparator and format. The alignment is added without a key
    // right after its column, so a new column should keep that order.
    protected TableDescriptor createPositionsColumns() {
		TableDescriptor tableHeaders = new TableDescriptor();
		tableHeaders.setContainerSettings(new FontAndLocaleProvider());
		tableHeaders.setTextSettings(new MessageBundleStrings());
		// This renderer is replaced by ColorCellRenderer in createTable.
		tableHeaders.setCellRenderer(new BaseCellColorizer(null));

		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.setKey("AbiCode");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ABI_CODE"));
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("AbiCode", CellEditorFactory.getInstance());
		tableHeaders.setFormat(columnInfo.getKey(), null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("AccountType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ACCOUNT_TYPE"));
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("AccountType", new ColumnEditor());
		tableHeaders.setFormat(columnInfo.getKey(), new AccountTypeFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("SubAccount");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SUB_ACCOUNT"));
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("SubAccount", new ColumnEditor());
		tableHeaders.setFormat(columnInfo.getKey(), null);


		columnInfo = new ColumnInfo();
		columnInfo.setKey("Volume");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "QUANTITY"));
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("Volume", CellEditorFactory.getInstance());
		tableHeaders.setFormat(columnInfo.getKey(), new IntegerFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey("Price");
		// The header text gets a fixed " (EUR)" suffix after the bundle string.
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PRICE") + " (EUR)");
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("Price", CellEditorFactory.getInstance());
        // Grouping is turned off, so prices show without thousands separators; StrikePrice gets
        // the same formatter setup.
        NumberFormatter2 tmp = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        tmp.setGroupingUsed(false);
        tableHeaders.setFormat(columnInfo.getKey(), tmp);


		columnInfo = new ColumnInfo();
		columnInfo.setKey("PositionType");
		columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "LONG_SHORT"));
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("PositionType", new ColumnEditor());
		tableHeaders.setFormat(columnInfo.getKey(), null);

		columnInfo = new ColumnInfo();
		columnInfo.setKey("Result");
		// Result and Color use literal header text rather than bundle strings.
		columnInfo.setEntry("Result");
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("Result", new ColumnEditor());
		tableHeaders.setFormat(columnInfo.getKey(), null);

		// Color column
		columnInfo = new ColumnInfo();
		columnInfo.setKey("Color");
		columnInfo.setEntry("COLOR");
		tableHeaders.addColumn(columnInfo);
		tableHeaders.addColumnName(columnInfo.getKey());
		tableHeaders.addAlignment(SwingConstants.RIGHT);
		tableHeaders.setComparator("Color", new ColumnEditor());
		tableHeaders.setFormat(columnInfo.getKey(), null);

		return tableHeaders;
	}

    // Describes the instrument-side columns with the same per-column steps. SeriesId is the only
    // left-aligned column, and MarketId is shown through StorageNameFormat.
    protected TableDescriptor createInstrumentColumns() {
        TableDescriptor instrumentHeader = new TableDescriptor();
        instrumentHeader.setContainerSettings(new FontAndLocaleProvider());
        instrumentHeader.setTextSettings(new MessageBundleStrings());
        instrumentHeader.setCellRenderer(new BaseCellColorizer(null));

        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setKey("MarketId");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "MARKET"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("MarketId", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), new StorageNameFormat());

        columnInfo = new ColumnInfo();
        columnInfo.setKey("SeriesId");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SERIES_NAME"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.LEFT);
        instrumentHeader.setComparator("SeriesId", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("ISINCode");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "ISIN_CODE"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("ISINCode", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("Symbol");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "SYMBOL"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("Symbol", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("ProductType");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PRODUCT_TYPE"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("ProductType", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("ExpirationMonth");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "EXPIRATION_MONTH"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("ExpirationMonth", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), new MonthYearFormat());


        columnInfo = new ColumnInfo();
        columnInfo.setKey("ExpirationDate");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "EXPIRATION_DATE"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("ExpirationDate", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), new DateOnlyFormat());


        columnInfo = new ColumnInfo();
        columnInfo.setKey("StrikePrice");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "STRIKE_PRICE"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("StrikePrice", CellEditorFactory.getInstance());
        NumberFormatter2 tmp = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        tmp.setGroupingUsed(false);
        instrumentHeader.setFormat(columnInfo.getKey(), tmp);


        columnInfo = new ColumnInfo();
        columnInfo.setKey("PutCall");
        columnInfo.setEntry(ResourceBundleRegistry.getString(toolId, "PUT_CALL"));
        instrumentHeader.addColumn(columnInfo);
        instrumentHeader.addColumnName(columnInfo.getKey());
        instrumentHeader.addAlignment(SwingConstants.RIGHT);
        instrumentHeader.setComparator("PutCall", new ColumnEditor());
        instrumentHeader.setFormat(columnInfo.getKey(), null);

        return instrumentHeader;
    }

	@Override
	protected TableContext createTable(KeyedTableModel model) {


        positionTypeModel = new DefaultComboBoxModel();
		positionTypeModel.addElement(ResourceBundleRegistry.getString(toolId, "LONG"));
        positionTypeModel.addElement(ResourceBundleRegistry.getString(toolId, "SHORT"));

        accountTypeModel = new DefaultComboBoxModel();
        accountTypeModel.addElement("H");
        accountTypeModel.addElement("C");


        TableDescriptor positionsHeader = createPositionsColumns();
		TableDescriptor instrumentHeader = createInstrumentColumns();
		applyColors(positionsHeader);
		applyColors(instrumentHeader);
		positionsHeader.setCellRenderer(ColorCellRenderer.getInstance());
		instrumentHeader.setCellRenderer(ColorCellRenderer.getInstance());
		// The instrument descriptor is passed before the positions descriptor. Only the main table
		// is made editable and given the double-click listener.
		final SplitTable myGTableInit = TableFactory.createTable(SplitTable.class, model, EditableColumnTable.class,
            EditableColumnTable.class, instrumentHeader, positionsHeader,
            true, null, null,
            true, true, true, true, true,
            false, false, false,
            true, null);
		((EditableColumnTable) myGTableInit.getMainTable()).setEditable(true);
		// Clicking a header does not sort the table.
		myGTableInit.setSortOnClickEnabled(false);
		myGTableInit.getMainTable().addMouseListener(new TableDoubleClickListener(this));
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("AccountType", new ComboBoxCellRenderer(accountTypeModel));
		((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("AbiCode", new MarketMemberComboRenderer());
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("SubAccount", new AccountComboRenderer());
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("Volume", new ZebraTableCellRenderer());
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("Price", new StripedNumberRenderer());
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("PositionType", new ComboBoxCellRenderer(positionTypeModel));


        // Volume edits go through a text field whose document is a PositiveIntegerDocument. Price
        // edits use a formatted field built from a formatter taken from the type registry.
        JTextField Volume = new JTextField();
        Volume.setDocument(new PositiveIntegerDocument());
        TPFormattedTextField Price = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter());


        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnEditor(null, "AccountType", true,  new ComboCellEditor(accountTypeModel));
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnEditor(null, "AbiCode", true, new MarketComboEditor());
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnEditor(null, "SubAccount", true,  new AccountComboEditor());
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnEditor(null, "Volume", true, new TextFieldCellEditor(Volume));
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnEditor(null, "Price", true, new TextFieldCellEditor(Price));
        ((EditableColumnTable) myGTableInit.getMainTable()).setColumnEditor(null, "PositionType", true,  new ComboCellEditor(positionTypeModel));


		((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("Result", new TooltipCellRenderer());
		// Result text can grow, since addOrMarkDuplicate appends notes to it; its column is capped
		// at 200 pixels.
		myGTableInit.getMainTable().getColumn("Result").setMaxWidth(200);
		myGTableInit.show("Color", true);
		((EditableColumnTable) myGTableInit.getMainTable()).setColumnRenderer("Result", new TooltipCellRenderer());

		// The model listener is registered last, once the table and its model are fully wired.
		listenToModel(myGTableInit);
		return myGTableInit;
	}

	// Registers a PositionModelListener on the table's model; it reports back through this panel's
	// listener field.
	protected void listenToModel(TableContext derivatives) {
		KeyedTableModel model = (KeyedTableModel) derivatives.getModel();
		model.addTableModelListener(new PositionModelListener(this, model));
	}

	// Only one listener is kept; a later call replaces the earlier one.
	public void setListener(PositionsListener listener) {
		this.listener = listener;
	}

	// Removes the row whose key matches the map's "HiddenKey" and returns how many rows are left.
	// For example, three rows and a matching key give 2. The selection is cleared after the
	// removal.
	public int addPosition(Map map) {
		int rows;
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		model.removeRow(map.get("HiddenKey"));
		myGTable.clearSelectionModel();
		rows = model.getRowCount();
		return rows;
	}

	// Adds the map as a new row when no row has its key; otherwise the existing row stays and a
	// note is appended to its Result.
	public void addOrMarkDuplicate(Map map) {

		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		try {
			Object hiddenKey = map.get("HiddenKey");
			Map originalMap = model.getRow(map.get("HiddenKey"));

			// getRow returns null for an unknown key, which is the add case. A later map with the
			// same key never replaces the first one.
			if (originalMap == null) {
				model.addRow(map);
				myGTable.clearSelectionModel();
			} else {
				try {
					String originalResult = (String) originalMap.get("Result");
					String newResult = "Multiple rows for the same instrument are not allowed, only the first one has been added";
					// An existing result is kept and the note is joined with " - ", so "OK"
					// becomes "OK - Multiple rows ..."; with no result the note stands alone.
					if (originalResult != null) {
						newResult = originalResult + " - " + newResult;
					}
					model.setValueAt(newResult, hiddenKey, "Result");
				} catch (TableException e) {
					// A failed Result update is only logged to standard error.
					System.err.println("Error updating the result for a duplicate entry during derivatives upload");
				}
			}
		} catch (TableException e) {
			// A TableException from the lookup or the add is reported as an already present
			// position, and the map is dropped.
			System.out.println("Position already present " + map);
		}
	}

	private JPanel createHeaderPanel() {
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));

		JLabel positionsTitle = new JLabel(ResourceBundleRegistry.getString(toolId, "POSITIONS_DELTA_LIST"));
		JLabel positionsSubTitle = new JLabel(ResourceBundleRegistry.getString(toolId, "POSITION_LIST_USAGE_DESCR"));

		// The subtitle uses a plain font two points smaller than the title's, so 12 becomes 10.
		positionsSubTitle.setFont(positionsTitle.getFont().deriveFont(Font.PLAIN,
		  positionsTitle.getFont().getSize() - 2));

		titlePanel.add(positionsTitle);
		titlePanel.add(positionsSubTitle);

		return titlePanel;
	}

	// Builds export maps from each row; the model's getRow hands out a copy of each row, so the
	// fields renamed here leave the table's rows as they are.
	public List getPositionRows() {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		int modelCount = model.getRowCount();
		// The list is presized to the row count and gets one map per row, in model order.
		List rows = new ArrayList(modelCount);

		for (int i = 0; i < modelCount; i++) {
			Map rowMap = model.getRow(i);

			// Fixup: Color value has to be converted to string
			Object oColor = rowMap.remove("Color");
			if (null != oColor) {
				rowMap.put("Color", oColor.toString());
			}

			// Fixup: It have to be converted Market object to string
			Object oMarketId = rowMap.remove("MarketId");
			if (null != oMarketId) {
				// A Market object is exported as its id and any other non-null value passes
				// through unchanged; a null leaves the key out.
				if (oMarketId instanceof Market) {
					rowMap.put("MarketId", ((Market)oMarketId).getId());
				} else {
					rowMap.put("MarketId", oMarketId);
				}
			}

			// AccountType, Volume and PositionType must hold strings or null, or these casts throw
			// ClassCastException.
			String oAccType = (String) rowMap.remove("AccountType");
			String accType;
			// "0" exports as "P", and any other value, null included, exports as "C".
			if ("0".equals(oAccType)) {
				accType = "P";
			} else {
				accType = "C";
			}
			rowMap.put("AccountType", accType);

			// Volume and PositionType are replaced by CurrentLong and CurrentShort. PositionType
			// "0" puts the volume in CurrentLong and "0" in CurrentShort, and any other value does
			// the reverse. For example, Volume "15" with type "1" gives CurrentLong "0" and
			// CurrentShort "15".
			String volume = (String) rowMap.remove("Volume");
			String oPosType = (String) rowMap.remove("PositionType");
			if ("0".equals(oPosType)) {
				rowMap.put("CurrentLong", volume);
				rowMap.put("CurrentShort", "0");
			} else {
				rowMap.put("CurrentLong", "0");
				rowMap.put("CurrentShort", volume);
			}

			rows.add(rowMap);
		}
		return rows;
	}

	public void setResultColumnVisible(boolean visible) {
		// The flag is passed inverted to show, so true hides the column.
		myGTable.show("Result", !visible);
	}

	// Passes the map to the model's update for the row keyed by its "HiddenKey"; a TableException
	// is printed and otherwise ignored.
	public void updatePosition(Map map) {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		try {
			model.update(map.get("HiddenKey"), map);
		} catch (TableException e) {
			e.printStackTrace();
		}

	}

}
