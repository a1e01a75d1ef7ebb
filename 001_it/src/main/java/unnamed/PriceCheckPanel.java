/*
 * Shows two read-only tables: an info row of market prices at the top, and a confirm table below
 * with rows for the first level, the second level and a Calculated row. The level rows come from a
 * defaults DataSet that applyInstrument resolves for an instrument. The Calculated row is derived
 * from the price and size pushed in through setPrice and setSize, together with the info row. Each
 * calculated cell is painted green when it matches both levels, red when it does not, and white
 * when both levels are blank. The panel listens for saves on its current defaults so that it can
 * refill and recheck the rows. appendMismatchReport turns one level's differences into text, and
 * close tears the whole panel down.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSavedListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.Market;

/**
 * {@code PriceCheckPanel} displays price, size, amount and diff information
 * 
 */
public class PriceCheckPanel extends JPanel implements DataSavedListener {
	/**
	 * Stays null if the confirm descriptor cannot be built, and every update method reads it
	 * without a check.
	 */
	GTable gConfirmTable;
	/**
	 * Name of the column whose cell value also acts as the row key, so
	 * getValueAt(ROW_KEY_FIRST_LVL, col) finds a row by its label.
	 */
	private String COLUMN_KEY_CONFIRM_TABLE = "Level";
	private String COLUMN_KEY_INFO_TABLE = "ID";
	private final String ROW_KEY_FIRST_LVL = "1st level";
	private final String ROW_KEY_SECOND_LVL = "2nd level";
	private final String ROW_KEY_INFO = "INFO";
	private GTable gInfoTable;
	private final String ROW_KEY_CALCULATED = "Calculated";
	/**
	 * Blank info row, used to reset the INFO row when applyInfoRow receives null.
	 */
	private HashMap emptyinfoData;

	/**
	 * Defaults the panel is currently registered on, kept so it can be unregistered on the next
	 * instrument or on close.
	 */
	private DataSet lastinstrDefaults = null;

	/**
	 * The raw price and size strings last passed to setPrice and setSize, plus the instrument
	 * multipliers; all may be null.
	 */
	private String price;
	private String priceMultiplier = null;
	private String qtyMultiplier = null;
	private String size;

	/**
	 * Sentinel texts written into Calculated cells; the match helpers and the mismatch report
	 * recognise them by equals.
	 */
	public String DIV_0 = "#DIV/0!";
	public String NA = "N/A";

	private static final Color infoBg = new Color(28, 155, 0).darker();
	private static final Color confirmBg = Color.RED.darker();
	public JScrollPane sp;
	public JScrollPane confirmSp;

	public static Border lineBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK, 2), BorderFactory.createRaisedBevelBorder());

	/**
	 * The confirm table goes in the center and the info table in the north, so building order does
	 * not affect placement.
	 */
	public PriceCheckPanel() {
		setLayout(new BorderLayout());

		buildConfirmTable();
		buildInfoTable();

		setFocusable(false);

		setBorder(lineBorder);
	}

	/**
	 * Blank templates, one per confirm row, built with every configured column;
	 * populateFromDefaults reuses them to reset rows.
	 */
	private HashMap fstEmptyData;

	private HashMap sndEmptyData;

	private HashMap calculatedEmptyData;

	private void buildConfirmTable() {
		TableDescriptor confirmTableConfig = null;
		try {
			// On a descriptor failure the method returns early, leaving the table, the scroll pane
			// and the three templates null.
			confirmTableConfig = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.CONFIRM_TABLE_ID));
		} catch (DescriptorException e) {
			e.printStackTrace();
			return;
		}
		gConfirmTable = TableFactory.createTable(confirmTableConfig, COLUMN_KEY_CONFIRM_TABLE, false, null, null, false);
		// 		constructs a JTable and its underlying model
		gConfirmTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Disabling the table blocks editing; values reach the cells only through the model calls
		// in this class.
		gConfirmTable.setEnabled(false);
		gConfirmTable.setEnabledHeaderPopupMenu(false);
		gConfirmTable.setSortOnClickEnabled(false);

		fstEmptyData = new HashMap();
		sndEmptyData = new HashMap();
		calculatedEmptyData = new HashMap();
		List columnNames = confirmTableConfig.getColumnNames();
		// Every configured column starts as "" so that each reset row blanks all cells, not only
		// the ones the defaults fill.
		for (int i = 0, size = columnNames.size(); i < size; ++i) {
			String colname = (String)columnNames.get(i);
			fstEmptyData.put(colname, "");
			sndEmptyData.put(colname, "");
			calculatedEmptyData.put(colname, "");
		}

		// Putting the label in the key column is what gives the row its key; the rows are added in
		// the order first, second, calculated.
		fstEmptyData.put(COLUMN_KEY_CONFIRM_TABLE, ROW_KEY_FIRST_LVL);

		try {
			((KeyedTableModel)gConfirmTable.getModel()).addRow(fstEmptyData);
		} catch (TableException e) {
			e.printStackTrace();
		}

		sndEmptyData.put(COLUMN_KEY_CONFIRM_TABLE, ROW_KEY_SECOND_LVL);
		try {
			((KeyedTableModel)gConfirmTable.getModel()).addRow(sndEmptyData);
		} catch (TableException e) {
			e.printStackTrace();
		}

		calculatedEmptyData.put(COLUMN_KEY_CONFIRM_TABLE, ROW_KEY_CALCULATED);
		try {
			((KeyedTableModel)gConfirmTable.getModel()).addRow(calculatedEmptyData);
		} catch (TableException e) {
			e.printStackTrace();
		}

		// The label cells take the header colour so the key column reads as a row header.
		Color headerBg = gConfirmTable.getTableHeader().getBackground();
		gConfirmTable.setBackground(ROW_KEY_FIRST_LVL, COLUMN_KEY_CONFIRM_TABLE, headerBg);
		gConfirmTable.setBackground(ROW_KEY_SECOND_LVL, COLUMN_KEY_CONFIRM_TABLE, headerBg);
		gConfirmTable.setBackground(ROW_KEY_CALCULATED, COLUMN_KEY_CONFIRM_TABLE, headerBg);

		gConfirmTable.getColumnModel().getColumnCount();

		confirmSp = new JScrollPane(gConfirmTable);

		int width = gConfirmTable.getColumnModel().getTotalColumnWidth();
		// Room for four row heights (three rows plus roughly the header) and 10 pixels; a 16-pixel
		// row height gives 74.
		int height = gConfirmTable.getRowHeight() * 4 + 10;
		confirmSp.setPreferredSize(new Dimension(width, height));
		super.add(confirmSp, BorderLayout.CENTER);
	}

	private void buildInfoTable() {
		TableDescriptor infoTableConfig = null;
		try {
			infoTableConfig = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.INFO_ID));
		} catch (DescriptorException e) {
			e.printStackTrace();
			return;
		}
		// Keyed on the "ID" column, whose only row value is INFO.
		gInfoTable = TableFactory.createTable(infoTableConfig, COLUMN_KEY_INFO_TABLE, false, null, null, false);
		gInfoTable.setEnabled(false);
		gInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		gInfoTable.setEnabledHeaderPopupMenu(false);
		gInfoTable.setSortOnClickEnabled(false);
		gInfoTable.getColumnModel().getColumnCount();

		emptyinfoData = new HashMap();
		List columnNames = infoTableConfig.getColumnNames();
		// Every info column starts blank so the empty template clears all cells.
		for (int i = 0, size = columnNames.size(); i < size; ++i)
			emptyinfoData.put(columnNames.get(i), "");

		emptyinfoData.put(COLUMN_KEY_INFO_TABLE, ROW_KEY_INFO);

		try {
			((KeyedTableModel)gInfoTable.getModel()).addRow(emptyinfoData);
		} catch (TableException e) {
			e.printStackTrace();
		}

		sp = new JScrollPane(gInfoTable);
		int width = gInfoTable.getColumnModel().getTotalColumnWidth();
		// Two row heights plus 10 fit the single INFO row under its header; a 16-pixel row height
		// gives 42.
		int height = gInfoTable.getRowHeight() * 2 + 10;
		sp.setPreferredSize(new Dimension(width, height));
		super.add(sp, BorderLayout.NORTH);
	}

	/**
	 * With a null instrument the reference cell is blanked, but the Calculated Diff/Reference(%)
	 * cell keeps its old value, because the diff is recomputed only in the else branch.
	 */
	public void applyReferencePrice(Instrument i) {
		if (i == null) {
			setInfoValue("", ROW_KEY_INFO, "ReferencePrice");
		} else {
			String refPriceValue = i.getProperty("ReferencePrice");
			setInfoValue(refPriceValue == null ? "" : refPriceValue, ROW_KEY_INFO, "ReferencePrice");
			updateReferenceDiff("ReferencePrice", "Diff/Reference(%)");
		}
	}

	/**
	 * The listener moves to the new defaults when some are resolved and is dropped otherwise. Either way the level
	 * rows are repopulated, and a null result blanks them.
	 */
	public void applyInstrument(Instrument instr) {
		// found valid defaults 
		DataSet idefs = null;

		// Each branch drops the listener on the previous defaults. The multipliers are stored here
		// but the amount is not recomputed until the next setPrice, setSize or save.
		if (instr == null) {
			qtyMultiplier = null;
			priceMultiplier = null;
			if (lastinstrDefaults != null)
				lastinstrDefaults.removeDataSavedListener(this);
			lastinstrDefaults = null;
		} else if ((idefs = resolveDefaults(instr)) != null) {
			qtyMultiplier = instr.getProperty("PKQtyMultiplier");
			priceMultiplier = instr.getProperty("PKPriceMultiplier");

			// remove current default object listening
			if (lastinstrDefaults != null)
				lastinstrDefaults.removeDataSavedListener(this);

			// register default object listening
			idefs.addDataSavedListener(this);
			lastinstrDefaults = idefs;
		} else {
			// no defaults
			qtyMultiplier = instr.getProperty("PKQtyMultiplier");
			priceMultiplier = instr.getProperty("PKPriceMultiplier");
			if (lastinstrDefaults != null)
				lastinstrDefaults.removeDataSavedListener(this);
			lastinstrDefaults = null;
		}

		// idefs is non-null only in the middle branch, so the other two branches blank the level
		// rows.
		populateFromDefaults(idefs);
	}

	/**
	 * Note that idefs can be null
	 * @param idefs
	 */
	public void populateFromDefaults(DataSet idefs) {
		// Both maps are null together or built together, depending only on idefs.
		Map  fstLvlData = null;
		Map  sndLvlData = null;

		// A key missing from idefs is stored as whatever getSavedValue returns, so a level cell may
		// hold null rather than "".
		if (idefs != null) {
			String fstAmount = idefs.getSavedValue("1st Amount");
			String fstConfirmQty = idefs.getSavedValue("1st Confirm Qty");
			String fstVwapReference = idefs.getSavedValue("1st Variation Reference");
			String fstVwapLast = idefs.getSavedValue("1st Variation Last");
			String fstVwapOpen = idefs.getSavedValue("1st Variation Open");

			String sndAmount = idefs.getSavedValue("2nd Amount");
			String sndConfirmQty = idefs.getSavedValue("2nd Confirm Qty");
			String sndVwapReference = idefs.getSavedValue("2nd Variation Reference");
			String sndVwapLast = idefs.getSavedValue("2nd Variation Last");
			String sndVwapOpen = idefs.getSavedValue("2nd Variation Open");

			// Each saved key maps to a confirm column: the Amount key feeds Amount, Confirm Qty
			// feeds Size, and the three Variation keys feed the Diff columns.
			fstLvlData = new HashMap();
			fstLvlData.put("Amount", fstAmount);
			fstLvlData.put("Size", fstConfirmQty);
			fstLvlData.put("Diff/Reference(%)", fstVwapReference);
			fstLvlData.put("Diff/Last(%)", fstVwapLast);
			fstLvlData.put("Diff/Open(%)", fstVwapOpen);

			sndLvlData = new HashMap();
			sndLvlData.put("Amount", sndAmount);
			sndLvlData.put("Size", sndConfirmQty);
			// Note: these 3 cocol names can be managed as constants 
			sndLvlData.put("Diff/Reference(%)", sndVwapReference);
			sndLvlData.put("Diff/Last(%)", sndVwapLast);
			sndLvlData.put("Diff/Open(%)", sndVwapOpen);
		}

		try {
			// A blank level also resets the Calculated row. With real data the Calculated row is
			// left untouched until the caller reruns the checks, as onDataSaved does.
			if (fstLvlData == null) {
				((KeyedTableModel)gConfirmTable.getModel()).overwrite(ROW_KEY_FIRST_LVL, fstEmptyData);
				((KeyedTableModel)gConfirmTable.getModel()).overwrite(ROW_KEY_CALCULATED, calculatedEmptyData);
			} else {
				// The key column has to be present again in the overwrite map, or the row would
				// lose its label.
				fstLvlData.put(COLUMN_KEY_CONFIRM_TABLE, ROW_KEY_FIRST_LVL);
				((KeyedTableModel)gConfirmTable.getModel()).overwrite(ROW_KEY_FIRST_LVL, fstLvlData);
			}

			if (sndLvlData == null) {
				((KeyedTableModel)gConfirmTable.getModel()).overwrite(ROW_KEY_SECOND_LVL, sndEmptyData);
				((KeyedTableModel)gConfirmTable.getModel()).overwrite(ROW_KEY_CALCULATED, calculatedEmptyData);
			} else {
				sndLvlData.put(COLUMN_KEY_CONFIRM_TABLE, ROW_KEY_SECOND_LVL);
				((KeyedTableModel)gConfirmTable.getModel()).overwrite(ROW_KEY_SECOND_LVL, sndLvlData);
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieve a suitable valid default row for a given instrument
	 *  
	 * @param instr
	 * @return
	 */
	private DataSet resolveDefaults(Instrument instr) {
		if (instr == null)
			return null;

		// Embedded buy defaults on the instrument take priority; only when they are absent is the
		// registry searched by the market description.
		DataSet idefs = null;

		// try embedded defaults
		if ((idefs = instr.getBuyDefaults()) == null) {
			// search default set for market
			idefs = DataSetRegistry.getBuy(Market.describe(instr.getMarket()));
		}

		// found valid defaults 
		return idefs;
	}

	/**
	 * The caller's map is used as the row data and is then emptied, so its contents must not be
	 * relied on after the call.
	 */
	public void applyInfoRow(Map registry) {
		try {
			if (registry == null) {
				((KeyedTableModel)gInfoTable.getModel()).overwrite(ROW_KEY_INFO, emptyinfoData);
			} else {
				// This puts the INFO key into the caller's map before the overwrite.
				registry.put(COLUMN_KEY_INFO_TABLE, ROW_KEY_INFO);

				((KeyedTableModel)gInfoTable.getModel()).overwrite(ROW_KEY_INFO, registry);
				//release the old data 
				registry.clear();

				// Only the Open and Last diffs are rechecked here, since they read TheorOpnPrc and
				// LastTradePrice from this row. Diff/Reference(%) waits for setPrice or
				// applyReferencePrice. A null registry blanks the row without rechecking anything.
				updateOpenAndLastDiffs();
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refresh price
	 * @param price
	 */
	public void setPrice(String price) {
		// Price feeds all three diff cells and the amount, but not the size check.
		this.price = price;
		updateOpenAndLastDiffs();
		updateReferenceDiff("ReferencePrice", "Diff/Reference(%)");
		updateAmount();
	}

	private void updateOpenAndLastDiffs() {
		updateReferenceDiff("TheorOpnPrc", "Diff/Open(%)");
		updateReferenceDiff("LastTradePrice", "Diff/Last(%)");
	}

	/**
	 * Divides the price by the info column's value and compares the result with both levels'
	 * values in the matching confirm column. For example, with price "10" and a blank info cell,
	 * the result is N/A in red, or in white if both level cells are blank.
	 */
	private void updateReferenceDiff(String infoColumnName, String confirmColumnName) {
		// With no price the cell is blanked and whitened regardless of the level rows.
		if (price == null || price.length() == 0) {
			gConfirmTable.setBackground(ROW_KEY_CALCULATED, confirmColumnName, Color.WHITE);
			setConfirmValue("", ROW_KEY_CALCULATED, confirmColumnName);
			return;
		}

		String fstLvlReferencePrice = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, confirmColumnName);
		String sndLvlReferencePrice = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, confirmColumnName);

		Color rowColor = null;
		// A white override applies when neither level has a value to check against. It then wins
		// over red and green in every branch below.
		if ((fstLvlReferencePrice == null || fstLvlReferencePrice.length() == 0) && (sndLvlReferencePrice == null || sndLvlReferencePrice.length() == 0))
			rowColor = Color.WHITE;

		String referencePrice = (String)((KeyedTableModel)gInfoTable.getModel()).getValueAt(ROW_KEY_INFO, infoColumnName);
		if (referencePrice == null || referencePrice.length() == 0) {
			gConfirmTable.setBackground(ROW_KEY_CALCULATED, confirmColumnName, rowColor == null ? Color.RED : rowColor);
			setConfirmValue(NA, ROW_KEY_CALCULATED, confirmColumnName);
		} else {
			String div;
			try {
				// Scale 6 and the flag are passed through to NumberParser; a parse failure is
				// shown as N/A rather than raised.
				div = NumberParser.divideScaled(price, referencePrice, 6, true);
			} catch (NumberFormatException nfe) {
				gConfirmTable.setBackground(ROW_KEY_CALCULATED, confirmColumnName, rowColor == null ? Color.RED : rowColor);
				setConfirmValue(NA, ROW_KEY_CALCULATED, confirmColumnName);
				return;
			}

			// A null quotient is shown as the divide-by-zero sentinel in red.
			if (div == null) {
				gConfirmTable.setBackground(ROW_KEY_CALCULATED, confirmColumnName, rowColor == null ? Color.RED : rowColor);
				setConfirmValue(DIV_0, ROW_KEY_CALCULATED, confirmColumnName);
			} else {
				setConfirmValue(div, ROW_KEY_CALCULATED, confirmColumnName);

				// verify
				if (OrderRules.isPriceMatch(div, fstLvlReferencePrice) && OrderRules.isPriceMatch(div, sndLvlReferencePrice))
					gConfirmTable.setBackground(ROW_KEY_CALCULATED, confirmColumnName, rowColor == null ? Color.GREEN : rowColor);
				else
					gConfirmTable.setBackground(ROW_KEY_CALCULATED, confirmColumnName, rowColor == null ? Color.RED : rowColor);
			}
		}
	}

	/**
	 * 
	 * @param value
	 * @param row
	 * @param column
	 */
	private void setInfoValue(Object value, Object row, String column) {
		// A TableException is printed and swallowed, and the cell keeps its previous value.
		try {
			((KeyedTableModel)gInfoTable.getModel()).setValueAt(value, row, column);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same contract as setInfoValue, but for the confirm table.
	 */
	private void setConfirmValue(Object value, Object row, String column) {
		try {
			((KeyedTableModel)gConfirmTable.getModel()).setValueAt(value, row, column);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refresh size
	 * @param size
	 */
	public void setSize(String size) {
		// Takes a String, so it overloads rather than overrides Component.setSize. It rechecks
		// size and amount, but not the price diffs.
		this.size = size;
		updateSizeCheck();
		updateAmount();
	}

	/**
	 * A null amount or a NumberFormatException blanks the cell and whitens it.
	 */
	private void updateAmount() {
		try {
			//get amount
			String amount = OrderRules.computeAmount(price, size, qtyMultiplier, priceMultiplier);
			if (amount == null) {
				gConfirmTable.setBackground(ROW_KEY_CALCULATED, "Amount", Color.WHITE);
				setConfirmValue("", ROW_KEY_CALCULATED, "Amount");
				return;
			}
			setConfirmValue(amount, ROW_KEY_CALCULATED, "Amount");

			String fstAmount = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, "Amount");
			String sndAmount = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, "Amount");
			Color rowColor = null;
			// Blank amounts on both levels force a white cell, whatever the comparison gives.
			if ((fstAmount == null || fstAmount.length() == 0) && (sndAmount == null || sndAmount.length() == 0))
				rowColor = Color.WHITE;

			// Green requires the computed amount to match both level amounts.
			if (OrderRules.isAmountMatch(amount, fstAmount) && OrderRules.isAmountMatch(amount, sndAmount))
				gConfirmTable.setBackground(ROW_KEY_CALCULATED, "Amount", rowColor == null ? Color.GREEN : rowColor);
			else
				gConfirmTable.setBackground(ROW_KEY_CALCULATED, "Amount", rowColor == null ? Color.RED : rowColor);

		} catch (NumberFormatException nfe) {
			gConfirmTable.setBackground(ROW_KEY_CALCULATED, "Amount", Color.WHITE);
			setConfirmValue("", ROW_KEY_CALCULATED, "Amount");
		}
	}

	/**
	 * The size is copied into the Calculated row unparsed; only OrderRules interprets it.
	 */
	private void updateSizeCheck() {
		if (size == null || size.length() == 0) {
			gConfirmTable.setBackground(ROW_KEY_CALCULATED, "Size", Color.WHITE);
			setConfirmValue("", ROW_KEY_CALCULATED, "Size");
			return;
		}
		setConfirmValue(size, ROW_KEY_CALCULATED, "Size");

		String fstLvlSize = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, "Size");
		String sndLvlSize = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, "Size");

		Color rowColor = null;
		// Both level sizes blank means nothing to check, so the cell is white.
		if ((fstLvlSize == null || fstLvlSize.length() == 0) && (sndLvlSize == null || sndLvlSize.length() == 0))
			rowColor = Color.WHITE;

		if (OrderRules.isSizeMatch(size, fstLvlSize) && OrderRules.isSizeMatch(size, sndLvlSize))
			gConfirmTable.setBackground(ROW_KEY_CALCULATED, "Size", rowColor == null ? Color.GREEN : rowColor);
		else
			gConfirmTable.setBackground(ROW_KEY_CALCULATED, "Size", rowColor == null ? Color.RED : rowColor);
	}

	/**
	 * The saved DataSet refills the level rows. All four checks are then rerun, because the
	 * Calculated colours depend on level values that populateFromDefaults does not recheck. Any
	 * exception is printed and ignored.
	 */
	@Override
	public void onDataSaved(DataSet idefs) {
		try {
			// update confirm panel rows
			populateFromDefaults(idefs);

			// update rows with proper verify  
			updateSizeCheck();
			updateAmount();
			updateOpenAndLastDiffs();
			updateReferenceDiff("ReferencePrice", "Diff/Reference(%)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Level 1 selects the first row and any other value selects the second; the fst-prefixed
	 * locals hold whichever row was chosen.
	 */
	public boolean appendMismatchReport(int level, StringBuffer sb) {
		String fstSize;
		String fstAmount;
		String fstConfirmDiffOpn;
		String fstConfirmDiffVwap;
		String fstConfirmDiffLast;
		if (level == 1) {
			sb.append(ROW_KEY_FIRST_LVL).append(":\n");

			fstSize = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, "Size");

			fstAmount = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, "Amount");

			fstConfirmDiffOpn = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, "Diff/Open(%)");

			fstConfirmDiffVwap = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, "Diff/Reference(%)");

			fstConfirmDiffLast = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_FIRST_LVL, "Diff/Last(%)");
		} else {
			sb.append(ROW_KEY_SECOND_LVL).append(":\n");

			fstSize = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, "Size");

			fstAmount = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, "Amount");

			fstConfirmDiffOpn = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, "Diff/Open(%)");

			fstConfirmDiffVwap = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, "Diff/Reference(%)");

			fstConfirmDiffLast = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_SECOND_LVL, "Diff/Last(%)");
		}

		// Size is compared against the raw size field, not the Calculated cell; the other four
		// checks read Calculated cells.
		boolean sizeMatch = OrderRules.isSizeMatch(size, fstSize);
		String calculatedAmount = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_CALCULATED, "Amount");

		// The local helpers treat a blank on either side as a match, so a level with no value
		// never adds a line.
		boolean amountMatch = isAmountMatch(calculatedAmount, fstAmount);
		String calculatedDiffOpn = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_CALCULATED, "Diff/Open(%)");

		boolean confirmDiffOpnMatch = isPriceMatch(calculatedDiffOpn, fstConfirmDiffOpn);
		String calculatedDiffVwap = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_CALCULATED, "Diff/Reference(%)");

		boolean confirmDiffVwapMatch = isPriceMatch(calculatedDiffVwap, fstConfirmDiffVwap);
		String calculatedDiffLast = (String)((KeyedTableModel)gConfirmTable.getModel()).getValueAt(ROW_KEY_CALCULATED, "Diff/Last(%)");

		boolean confirmDiffLastMatch = isPriceMatch(calculatedDiffLast, fstConfirmDiffLast);

		// Returns true only when all five checks pass. The closing question is appended in every
		// case.
		boolean equal = true;
		if (!sizeMatch) {
			sb.append(MessageUtil.formatMismatch("Size", size, fstSize)).append('\n');
			equal = false;
		}

		if (!amountMatch) {
			sb.append(MessageUtil.formatMismatch("Amount", calculatedAmount, fstAmount)).append('\n');
			equal = false;
		}

		if (!confirmDiffOpnMatch) {
			// A mismatch means the helper saw a non-blank calculated value, so equals cannot hit
			// null here. For example, N/A against "1.5" adds the unavailable-price text for the
			// opening price.
			if (calculatedDiffOpn.equals(DIV_0) || calculatedDiffOpn.equals(NA)) {
				String strmsg = MessageUtil.formatValueLine("Diff/Open(%)", calculatedDiffOpn);
				String errDesc = calculatedDiffOpn.equals(NA) ? MessageUtil.describeUnavailable("Opening Price") : MessageUtil.describeDivideByZero("Opening Price");
				sb.append(strmsg).append(' ').append(errDesc).append('\n');
			} else {
				sb.append(MessageUtil.formatMismatch("Diff/Open(%)", calculatedDiffOpn, fstConfirmDiffOpn)).append('\n');
			}

			equal = false;
		}

		if (!confirmDiffVwapMatch) {
			// Same shape as the Open check: sentinel values get an explanation, and ordinary
			// values get a calculated-versus-confirmed line.
			if (calculatedDiffVwap.equals(DIV_0) || calculatedDiffVwap.equals(NA)) {
				String strmsg = MessageUtil.formatValueLine("Diff/Reference(%)", calculatedDiffVwap);
				String errDesc = calculatedDiffVwap.equals(NA) ? MessageUtil.describeUnavailable("Reference Price") : MessageUtil.describeDivideByZero("Reference Price");
				sb.append(strmsg).append(' ').append(errDesc).append('\n');
			} else
				sb.append(MessageUtil.formatMismatch("Diff/Reference(%)", calculatedDiffVwap, fstConfirmDiffVwap)).append('\n');
			equal = false;
		}

		if (!confirmDiffLastMatch) {
			// Same handling for the last trade price.
			if (calculatedDiffLast.equals(DIV_0) || calculatedDiffLast.equals(NA)) {
				String strmsg = MessageUtil.formatValueLine("Diff/Last(%)", calculatedDiffLast);
				String errDesc = calculatedDiffLast.equals(NA) ? MessageUtil.describeUnavailable("Last Trade Price") : MessageUtil.describeDivideByZero("Last Trade Price");
				sb.append(strmsg).append(' ').append(errDesc).append('\n');
			} else {
				sb.append(MessageUtil.formatMismatch("Diff/Last(%)", calculatedDiffLast, fstConfirmDiffLast)).append('\n');
			}
			equal = false;
		}

		sb.append("Do you want to continue?");
		return equal;
	}

	/**
	 * Blank or null on either side gives true. Otherwise a sentinel gives false, so "#DIV/0!"
	 * against "100" is a mismatch; real values go to OrderRules.
	 */
	private boolean isAmountMatch(String calculatedValue, String confirmedValue) {
		boolean returnValue = true;
		if (!(calculatedValue == null || calculatedValue.length() == 0 || confirmedValue == null || confirmedValue.length() == 0)) {
			if (calculatedValue.equals(DIV_0) || calculatedValue.equals(NA))
				returnValue = false;
			else {
				returnValue = OrderRules.isAmountMatch(calculatedValue, confirmedValue);
			}
		}
		return returnValue;
	}

	/**
	 * Same rules as isAmountMatch, but the final comparison uses the price rule.
	 */
	private boolean isPriceMatch(String calculatedValue, String confirmedValue) {
		boolean returnValue = true;

		if (!(calculatedValue == null || calculatedValue.length() == 0 || confirmedValue == null || confirmedValue.length() == 0)) {
			if (calculatedValue.equals(DIV_0) || calculatedValue.equals(NA))
				returnValue = false;
			else {
				returnValue = OrderRules.isPriceMatch(calculatedValue, confirmedValue);
			}
		}
		return returnValue;
	}

	/**
	 * Tears the panel down: it stops listening, clears the templates, frees the models, detaches
	 * and destroys both tables, and finally removes all children. Afterwards the fields are null
	 * and the update methods read them unchecked, so nothing else should be called.
	 */
	public void close() {
		if (lastinstrDefaults != null)
			lastinstrDefaults.removeDataSavedListener(this);
		emptyinfoData.clear();
		emptyinfoData = null;

		fstEmptyData.clear();
		fstEmptyData = null;

		sndEmptyData.clear();
		sndEmptyData = null;

		calculatedEmptyData.clear();
		calculatedEmptyData = null;

		// The models are released before the tables are destroyed, while getModel can still be
		// reached through the table fields.
		if ((KeyedTableModel)gConfirmTable.getModel() != null)
			((KeyedTableModel)gConfirmTable.getModel()).removeInternalStruct();

		if ((KeyedTableModel)gInfoTable.getModel() != null)
			((KeyedTableModel)gInfoTable.getModel()).removeInternalStruct();

		// The info scroll pane is detached from the panel and emptied before the table is
		// destroyed.
		if (gInfoTable != null) {
			remove(sp);
			sp.remove(gInfoTable);
			sp.setViewportView(null);
			sp = null;
			gInfoTable.destroy();
			gInfoTable = null;
		}
		// The confirm side follows the same order, but clears the viewport itself rather than its
		// view.
		if (gConfirmTable != null) {
			remove(confirmSp);
			confirmSp.remove(gConfirmTable);
			confirmSp.setViewport(null);
			confirmSp = null;
			gConfirmTable.destroy();
			gConfirmTable = null;
		}
		this.removeAll();
	}
}
