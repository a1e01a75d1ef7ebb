/*
 * Shows give-out parameter rows in a split table, with an add button at the bottom and, when the
 * tool capability is not 1, a right-click popup for modifying rows. Rows come from the table model
 * of the data component registered under "SubscribeGiveOutParameters". loadData appends them to
 * that model. applyFilters passes the chosen market, member and account type to the tool context,
 * which inquires for matching parameters. The package-private fields myGTable,
 * multipleModifyMenuItem, multipleSelectionPopupMenu and modifyGiveOutParamDialog are shared with
 * GiveOutPopupListener and ModifyActionListener, which read or set them directly.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AutomaticGiveUpTool;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class GiveOutPanel extends GTableToolPanel<SplitTable> {

    /**
     * Set only when the tool capability is not 1, so it stays null otherwise.
     */
    JPopupMenu multipleSelectionPopupMenu;
    JMenuItem multipleModifyMenuItem;
    /**
     * Written by ModifyActionListener each time the modify action runs; this class never reads it.
     */
    GiveUpEntryDialog modifyGiveOutParamDialog;

    /**
     * Built during field initialisation, after the superclass constructor, so getToolId() is
     * already available for the label lookup.
     */
    private JButton addNewButton = new JButton(ResourceBundleRegistry.getString(getToolId(), "ADD_NEW_GIVEOUT"));


    public GiveOutPanel(ToolHost frame, Date day) {
        super(frame, day);
        addNewButton.setEnabled(true);
        addNewButton.addActionListener(new AddButtonListener2(this));
        // The layout is replaced before any child is added, so the CENTER, NORTH and SOUTH
        // positions below refer to this BorderLayout.
        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        JPanel filtersPanel = createToolBar();
        // A 38-pixel vertical strut at the top of the toolbar panel reserves space above the
        // filters.
        filtersPanel.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
        add(filtersPanel, BorderLayout.NORTH);
        setOpaque(false);
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(addNewButton);
        add(buttonsPanel, BorderLayout.SOUTH);
        // GiveOutPopupListener dereferences the menu fields, so it must only be registered inside
        // this branch where they exist.
        if (getToolFrame().getContext().getToolCapability() != 1) {
            multipleModifyMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "MODIFY_"));
            multipleModifyMenuItem.addActionListener(new ModifyActionListener(this));
            multipleSelectionPopupMenu = new JPopupMenu();
            multipleSelectionPopupMenu.add(multipleModifyMenuItem);
            myGTable.addMouseListener(new GiveOutPopupListener(this));
        }

    }



    /**
     * Tab title comes from the tool's resource bundle under the "GIVEOUT_TAB_TITLE" key.
     */
    @Override
    public String getComponentName() {
        return ResourceBundleRegistry.getString(getToolId(), "GIVEOUT_TAB_TITLE");
    }



    /**
     * Appends the row map to the table model. A null row is skipped. A TableException is printed
     * and the row is dropped, so loading carries on with the next row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void loadData(Map row, int index) {
    	KeyedTableModel tableModel = myGTable.getModel();
        if (row != null) try {
            tableModel.addRow(row);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null, so this panel creates no filter panel of its own.
     */
    @Override
    protected FilterPanel createFilterPanel() {
        return null;
    }



    /**
     * Looks up the data component by getSubscribeName(), so the table shows the same model that
     * component fills.
     */
    @Override
    protected KeyedTableModel createTableModel() {
        return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
    }


    /**
     * Builds two column descriptors, one for each side of the split table. cm1 holds five columns
     * (market, deliverer, receiver, account type, client code) and cm2 holds the other eight.
     * Every column follows the same steps: a key, a header from the resource bundle, the column
     * name, an alignment, a comparator and a format. The alignment list is filled in call order,
     * so alignments stay paired with columns only if these steps are kept in the same order for
     * each column. A null Format leaves the cell value without a custom format.
     */
    @Override
    protected SplitTable createTable(KeyedTableModel tableModel) {
        TableDescriptor cm1 = new TableDescriptor();
        cm1.setContainerSettings(new FontAndLocaleProvider());
        cm1.setTextSettings(new MessageBundleStrings());
        cm1.setCellRenderer(new BaseCellColorizer(null));

        TableDescriptor cm2 = new TableDescriptor();
        cm2.setContainerSettings(new FontAndLocaleProvider());
        cm2.setTextSettings(new MessageBundleStrings());
        cm2.setCellRenderer(new BaseCellColorizer(null));

        ColumnInfo column;
        column = new ColumnInfo();
        // Column keys must match the keys in the row maps from the data component, because
        // ModifyActionListener reads rows back by these same names.
        column.setKey("MarketId");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
        cm1.addColumn(column);
        cm1.addColumnName(column.getKey());
        cm1.addAlignment(SwingConstants.RIGHT);
        cm1.setComparator("MarketId", new ColumnEditor());
        // Market values are shown through StorageNameFormat, not as raw ids.
        cm1.setFormat(column.getKey(), new StorageNameFormat());

        column = new ColumnInfo();
        column.setKey("DeliverAbiCode");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_MEMBER"));
        cm1.addColumn(column);
        cm1.addColumnName(column.getKey());
        cm1.addAlignment(SwingConstants.RIGHT);
        cm1.setComparator("DeliverAbiCode", new ColumnEditor());
        cm1.setFormat(column.getKey(), (Format) null);

        column = new ColumnInfo();
        column.setKey("ReceiverAbiCode");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_MEMBER"));
        cm1.addColumn(column);
        cm1.addColumnName(column.getKey());
        cm1.addAlignment(SwingConstants.RIGHT);
        cm1.setComparator("ReceiverAbiCode", new ColumnEditor());
        cm1.setFormat(column.getKey(), (Format) null);

        column = new ColumnInfo();
        column.setKey("AccountType");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
        cm1.addColumn(column);
        cm1.addColumnName(column.getKey());
        cm1.addAlignment(SwingConstants.RIGHT);
        cm1.setComparator("AccountType", new ColumnEditor());
        cm1.setFormat(column.getKey(), new AccountTypeFormat());

        column = new ColumnInfo();
        column.setKey("ClientCode");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_CODE"));
        cm1.addColumn(column);
        cm1.addColumnName(column.getKey());
        cm1.addAlignment(SwingConstants.RIGHT);
        cm1.setComparator("ClientCode", new ColumnEditor());
        cm1.setFormat(column.getKey(), (Format) null);

        // From here on, columns go to cm2, the second side of the split table.
        column = new ColumnInfo();
        column.setKey("RectifyPosition");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECTIFY_POSITION"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        cm2.addAlignment(SwingConstants.RIGHT);
        cm2.setComparator("RectifyPosition", new ColumnEditor());
        cm2.setFormat(column.getKey(), (Format) null);

        column = new ColumnInfo();
        column.setKey("DescriptionCode");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "DESCRIPTION_CODE"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        cm2.addAlignment(SwingConstants.RIGHT);
        cm2.setComparator("DescriptionCode", new ColumnEditor());
        cm2.setFormat(column.getKey(), (Format) null);

        column = new ColumnInfo();
        column.setKey("ActivationDate");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACTIVATION_DATE"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        cm2.addAlignment(SwingConstants.RIGHT);
        cm2.setComparator("ActivationDate", new ColumnEditor());
        // The three date columns from here on (activation, creation, modification) plus
        // inactivation all use DateOnlyFormat, so only the date part is shown.
        cm2.setFormat(column.getKey(), new DateOnlyFormat());

        column = new ColumnInfo();
        column.setKey("ShareClientCode");
        column.setEntry(ResourceBundleRegistry.getString(String.valueOf(getToolId()), "SHARE_CLIENT_CODE"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        // Share client code is the only column that is left-aligned.
        cm2.addAlignment(SwingConstants.LEFT);
        cm2.setComparator("ShareClientCode", new ColumnEditor());
        cm2.setFormat(column.getKey(), (Format) null);

        column = new ColumnInfo();
        column.setKey("InactivationDate");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "INACTIVATION_DATE"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        cm2.addAlignment(SwingConstants.RIGHT);
        cm2.setComparator("InactivationDate", new ColumnEditor());
        cm2.setFormat(column.getKey(), new DateOnlyFormat());

        column = new ColumnInfo();
        column.setKey("CreationDate");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "CREATION_DATE"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        cm2.addAlignment(SwingConstants.RIGHT);
        cm2.setComparator("CreationDate", new ColumnEditor());
        cm2.setFormat(column.getKey(), new DateOnlyFormat());

        column = new ColumnInfo();
        column.setKey("ModifyDate");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "MODIFY_DATE"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        cm2.addAlignment(SwingConstants.RIGHT);
        cm2.setComparator("ModifyDate", new ColumnEditor());
        cm2.setFormat(column.getKey(), new DateOnlyFormat());

        column = new ColumnInfo();
        column.setKey("GiveOutStatus");
        column.setEntry(ResourceBundleRegistry.getString(getToolId(), "STATUS"));
        cm2.addColumn(column);
        cm2.addColumnName(column.getKey());
        cm2.addAlignment(SwingConstants.RIGHT);
        cm2.setComparator("GiveOutStatus", new ColumnEditor());
        cm2.setFormat(column.getKey(), new ActiveStatusFormat());


        // A single map is filled and then given to both descriptors, so both sides of the split
        // table get the same odd/even, selection, connection-state and inactive-status colours.
        Map colorMap = new HashMap();
        colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

        cm1.setColors(colorMap);
        cm2.setColors(colorMap);

        // The factory receives both descriptors and the two GTable classes for the split parts.
        SplitTable realTable = TableFactory.createTable(tableModel, GTable.class, GTable.class, cm1, cm2, true, null, null, true, true, true, true, true, false, false, false,  null);
        realTable.setHeaderCopyToExcelOnRowPaste(true);
        // Both descriptors are cleared only after the factory call, so the factory still sees the
        // full column definitions.
        cm1.clear();
        cm2.clear();
        return realTable;
    }


    /**
     * Maps a row key to its current view index, which may differ from the model index under
     * sorting, and makes that row the only selection.
     */
    public void setSelectedId(String id) {
        int row = myGTable.getRowController().convertRowKeyToRowView(id);
        myGTable.setRowSelectionInterval(row, row);
    }

    /**
     * Reverse of setSelectedId: takes the selected view row and converts it back to its row key,
     * which is expected to be a String.
     */
    public String getSelectedId() {
        return (String) myGTable.convertRowViewToRowKey(myGTable.getSelectedRow());
    }


    /**
     * No resources are held by this panel, so there is nothing to release.
     */
    @Override
    protected void destroy() {
	}




	/**
	 * Reports static data exactly when isToday() returns true.
	 */
	@Override
	public boolean isStaticData() {
        return isToday();
	}

    /**
     * Reads the filter values under the keys "marketId", "member" and "accountType", where
     * "member" is passed as the deliverer code. A missing key passes null. The tool context must
     * be an AutomaticGiveUpTool, or the cast fails.
     */
    @Override
	public void applyFilters(Map filterValues) {
    	AutomaticGiveUpTool parameterManager = (AutomaticGiveUpTool)getToolFrame().getContext();
		String marketId = (String)filterValues.get("marketId");
		String deliverAbiCode = (String)filterValues.get("member");
		String AccountType = (String)filterValues.get("accountType");
		parameterManager.inquireGiveOutParameters(marketId, deliverAbiCode, AccountType);
	}

	@Override
	protected String getSubscribeName() {
        return "SubscribeGiveOutParameters";
    }



    /**
     * Opens the add-new dialog for the tool's context. pack() runs after init() so the size fits
     * what init set up, and the dialog is centred on the tool frame before it is shown.
     */
    public void showAddNewDialog() {
        AutomaticGiveUpDialog dialog = new AutomaticGiveUpDialog(getToolFrame().getFrame(),
                ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(),"ADD_NEW_GIVEOUT"), true, getToolFrame().getContext());
        dialog.init();
        dialog.pack();
        dialog.setLocationRelativeTo(getToolFrame().getFrame());
        dialog.setVisible(true);
    }


}
