/*
 * Shows a modal dialog listing contract transfer rows in a fourteen-column table and lets the user
 * confirm a split-contract cancellation. The constructor builds the table through createTable,
 * which also stores the keyed model that setRows fills and the OK handler reads, then adds the
 * button panel and sizes the window. A caller constructs the dialog, passes rows to setRows and
 * then shows it. Confirming OK reads the request key of the first row and hands it to the host's
 * tool. Closing by button or by window frame goes through dispose, which empties the model and
 * detaches the button listeners.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class ContractTransferDialog extends JDialog {

	/**
	 * Keyed model behind the table, assigned inside createTable; setRows, the OK handler and
	 * dispose all use it, so it must be set before any of them runs.
	 */
	private KeyedTableModel model;
	private GTable table;
	private JButton okBtn;
	private JButton closeBtn;
	/**
	 * Bundle namespace for every ResourceBundleRegistry lookup, so it must be set before
	 * createTable and createButtonPanel read headers and labels.
	 */
	private String toolID;
	/**
	 * Context taken from the host; the OK handler casts it to ContractTransfersTool, so a host
	 * whose context is another kind of ToolWindow makes a confirmed OK throw ClassCastException.
	 */
	private ToolWindow tool;

	public ContractTransferDialog(ToolHost host, String title, String toolID) {
		// The true flag makes the dialog modal: setVisible(true) blocks its caller until the
		// dialog closes, so rows should reach setRows before the dialog is shown.
		super(host.getFrame(), title, true);
		// Assigned before createTable because every header label is looked up under this id.
		this.toolID = toolID;
		this.tool = host.getContext();
		// DISPOSE_ON_CLOSE sends the frame's close box through the overridden dispose, so that
		// path also clears rows and detaches listeners.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		setLayout(new BorderLayout());

		table = createTable();
		add(new TablePanel(table, false, null), BorderLayout.CENTER);

		JPanel panel = createButtonPanel();
		add(panel, BorderLayout.SOUTH);
		pack();

		// Set after pack, so this fixed 800 by 350 size replaces whatever pack computed from the
		// table's preferred size.
		setSize(new Dimension(800, 350));
		setLocationRelativeTo(host.getFrame());
	}

	/**
	 * Appends the given rows to the model; an empty list is skipped, and a null list throws
	 * NullPointerException at isEmpty. A TableException is only printed, so the caller gets no
	 * sign that loading failed.
	 */
	public void setRows(List rows) {
		if (!rows.isEmpty()) {
			try {
				model.addRows(rows);
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
	}

	private GTable createTable() {

		// Each column block below records a key, a header label from the bundle, an alignment, a
		// comparator and a cell format on this descriptor.
		TableDescriptor columnModel = new TableDescriptor();

		columnModel.setContainerSettings(new FontAndLocaleProvider());

		columnModel.setTextSettings(new MessageBundleStrings());

		columnModel.setCellRenderer(new BaseCellColorizer(null));

		ColumnInfo column;

		column = new ColumnInfo();
		column.setKey("AbiCode");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "ABI_CODE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		// addAlignment takes no key, so alignments pair with columns only by call order; when
		// adding or moving a column, keep its addColumn, addColumnName and addAlignment calls
		// together.
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("AbiCode", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("MarketId");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "MARKET"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("MarketId", new ColumnEditor());
		columnModel.setFormat(column.getKey(), new StorageNameFormat());

		column = new ColumnInfo();
		column.setKey("ContractNumber");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_NUMBER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ContractNumber", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("OrigContractNumber");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "ORIGINAL_CONTRACT_NUMBER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("OrigContractNumber", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), new ZeroBlankFormat());

		column = new ColumnInfo();
		column.setKey("MarketContractNumber");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "MARKET_CONTRACT_NUMBER"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), new NumberFormatter2());

		column = new ColumnInfo();
		column.setKey("SeriesId");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "SERIES_NAME"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.LEFT);
		columnModel.setComparator("SeriesId", new ColumnEditor());
		columnModel.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("RequestDate");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "REQUEST_DATE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("RequestDate", new ColumnEditor());
		columnModel.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("ContractDate");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_DATE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ContractDate", new ColumnEditor());
		columnModel.setFormat(column.getKey(), new DateOnlyFormat());

		column = new ColumnInfo();
		column.setKey("Side");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "BUY_SELL"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Side", new ColumnEditor());
		columnModel.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("AccountType");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "ACCOUNT_TYPE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("AccountType", new ColumnEditor());
		columnModel.setFormat(column.getKey(), new AccountTypeFormat());

		column = new ColumnInfo();
		column.setKey("ContractQuantity");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "QUANTITY"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ContractQuantity", CellEditorFactory.getInstance());
		columnModel.setFormat(column.getKey(), new IntegerFormat());

		column = new ColumnInfo();
		column.setKey("ClientInfo");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_INFO"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ClientInfo", new ColumnEditor());
		columnModel.setFormat(column.getKey(), null);

		column = new ColumnInfo();
		column.setKey("ClientCode");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_CODE"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ClientCode", new ColumnEditor());
		columnModel.setFormat(column.getKey(), null);

		// The OK handler reads the row value under this same literal key, so both places must
		// change together.
		column = new ColumnInfo();
		column.setKey("RequestKey");
		column.setEntry(ResourceBundleRegistry.getString(toolID, "REQUEST_KEY"));
		columnModel.addColumn(column);
		columnModel.addColumnName(column.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("RequestKey", new ColumnEditor());
		columnModel.setFormat(column.getKey(), null);

		// Odd and even rows get their own foreground and background, selection has its own pair,
		// and three status cases (connection down, connection warning, inactive) each get a
		// background and a foreground.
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
		columnModel.setColors(colorMap);

		GTable aTable = TableFactory.createTable(columnModel, "HiddenKey", true, null, null, true);
		aTable.setHeaderCopyToExcelOnRowPaste(true);
		aTable.setEnabledHeaderPopupMenu(false);
		model = (KeyedTableModel) aTable.getModel();
		// The descriptor is cleared only after the table has been built from it and its model
		// stored in the field.
		columnModel.clear();
		return aTable;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		LSEGLafControl.get().setStyle(panel, ":lseglaf:" + "Footer");

		okBtn = new JButton(ResourceBundleRegistry.getString(toolID, "OK"));
		// With OK_CANCEL_OPTION the OK choice returns 0, the same value as YES_OPTION, so the
		// check passes; Cancel returns 2 and closing the prompt returns -1, and both leave
		// everything unchanged.
		okBtn.addActionListener(e -> {
			int choice = JOptionPane.showConfirmDialog(ContractTransferDialog.this, ResourceBundleRegistry.getString(toolID, "CANCEL_SPLIT_MSG"),
					ResourceBundleRegistry.getString(toolID, "CANCEL_SPLIT"), JOptionPane.OK_CANCEL_OPTION);
			if (choice == JOptionPane.YES_OPTION && model.getRowCount() > 0) {
				// Disabled before submitting so a second click cannot send the key again; nothing
				// in this class enables it again.
				okBtn.setEnabled(false);
				// Only the first row is read, so a confirmed OK sends one request key however many
				// rows were added. With no rows loaded nothing is sent.
				Map valuesMap = model.getRow(0);
				String key = (String) valuesMap.get("RequestKey");
				((ContractTransfersTool) tool).submitSplitContractDelete(key);
			}
		});

		// Close goes through the overridden dispose, the same path as the frame's close box.
		closeBtn = new JButton(ResourceBundleRegistry.getString(toolID, "CLOSE"));
		closeBtn.addActionListener(evt -> {
			dispose();
		});
		
		panel.add(okBtn);
		panel.add(closeBtn);

		return panel;
	}

	/**
	 * Empties the model and removes every action listener from both buttons, including the lambdas
	 * that refer back to this dialog, before the normal window teardown. After it the model holds
	 * no rows, so the OK handler's row-count check would send nothing.
	 */
	public void dispose() {
		model.clearRows();
		ActionListener[] listeners = okBtn.getActionListeners();
		for (ActionListener actionListener : listeners) {
			okBtn.removeActionListener(actionListener);
		}
		ActionListener[] listeners1 = closeBtn.getActionListeners();
		for (ActionListener actionListener : listeners1) {
			closeBtn.removeActionListener(actionListener);
		}	
		super.dispose();
	}

}
