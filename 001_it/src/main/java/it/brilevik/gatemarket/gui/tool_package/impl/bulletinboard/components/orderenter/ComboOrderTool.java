/*
 * Builds and drives a panel for composing a multi-leg combo order. setInstrumentModel creates the
 * actions and the panel. After that, each instrument committed in the selector is checked by
 * validateInstrument, which enables Buy and Sell only when that instrument can be added. Those
 * actions append a leg row to LegTableModel, and Cancel removes the selected rows. Selection,
 * Escape and updateSides act on the rows in place, and getLeg and getDescription read them back.
 * Leg-count and ratio limits come from tool properties into static fields that RatioCellEditor
 * also reads.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentListModel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.DataComponent;
import unnamed.ItemSelectionListener2;
import unnamed.SessionChannel;
import unnamed.ToolDescriptor;

public class ComboOrderTool extends DataComponent
		implements ItemSelectionListener2, ActionListener, ListSelectionListener {

	private OrderEnterPanel component;

	private Action actionBuy;
	private Action actionSell;
	private Action actionCancel;

	private int toolID;

	public Instrument instr;
	public LegTableModel dataModel;

	private AlignedCell objBuy;
	private AlignedCell objSell;

	/**
	 * These limits are static, so each new ComboOrderTool overwrites them for all instances and
	 * for every RatioCellEditor built afterwards.
	 */
	static int RATIO_MINIMUM_VALUE = 1; 
	static int RATIO_MAXIMUN_VALUE = 10;
	private static int NO_LEGS_LIMIT = 10; 
	private List legs; 

	private InstrumentListModel comboBoxInstrumentsModel;
	private static final String INSTR_PROPERTIES = "Description";

	public ComboOrderTool(String unit, SessionChannel service, ToolIdentifier identifier, int toolID) {
		super(unit, service, identifier);

		// Constructor defaults, kept when a property is missing or not a number: at most 10 legs,
		// and ratios from 1 to 100.
		NO_LEGS_LIMIT = 10;
		RATIO_MINIMUM_VALUE = 1;
		RATIO_MAXIMUN_VALUE = 100;

		try {
			// Integer.parseInt(null) also throws NumberFormatException, so an absent property
			// keeps the default as well.
			NO_LEGS_LIMIT = Integer.parseInt((String) Utils.getToolProperty("NO_LEGS_LIMIT", identifier));
		} catch (NumberFormatException nfex) {
			// keep the default
		}

		// Retrieve RATIO parameters
		try {
			RATIO_MINIMUM_VALUE = Integer.parseInt((String) Utils.getToolProperty("RATIO_MINIMUM_VALUE", identifier));
		} catch (NumberFormatException nfex) {
			// keep the default
		}

		try {
			RATIO_MAXIMUN_VALUE = Integer.parseInt((String) Utils.getToolProperty("RATIO_MAXIMUN_VALUE", identifier));
		} catch (NumberFormatException nfex) {
			// keep the default
		}

		// RATIO_MINIMUM_VALUE is at least 1
		if (RATIO_MINIMUM_VALUE < 1)
			RATIO_MINIMUM_VALUE = 1;

		// and an invalid range falls back to the defaults
		if (RATIO_MAXIMUN_VALUE < RATIO_MINIMUM_VALUE) {
			// The minimum is clamped before this check. Min -3 with max 0 becomes min 1, then 0 <
			// 1 resets the range to 1..100. Min 8 with max 5 is reset the same way.
			RATIO_MINIMUM_VALUE = 1;
			RATIO_MAXIMUN_VALUE = 100;
		}

		this.toolID = toolID;
		legs = new ArrayList();
	}

	/**
	 * Must be called before getComponent is used, because the panel, actions and table are only
	 * created here. The actions are created first because init binds them to the buttons.
	 */
	public void setInstrumentModel(final InstrumentListModel model) {
		comboBoxInstrumentsModel = model;
		initActions();
		init();
	}

	private void initActions() {
		actionBuy = Utils.createAction(Utils.translate("BUY_LEG", unit), null, "buy_leg", this,
				legs);
		actionSell = Utils.createAction(Utils.translate("SELL_LEG", unit), null, "sell_leg", this,
				legs);
		actionCancel = Utils.createAction(Utils.translate("CANCEL_LEG", unit), null, "cancel_leg", this,
				legs);

		// All three start disabled: Buy and Sell wait for validateInstrument to pass, and Cancel
		// waits for a table row to be selected.
		actionCancel.setEnabled(false);
		actionBuy.setEnabled(false);
		actionSell.setEnabled(false);
	}

	private void init() {
		objBuy = new AlignedCell(Boolean.TRUE, Utils.translate("BUY", unit));
		objSell = new AlignedCell(Boolean.FALSE, Utils.translate("SELL", unit));

		component = new OrderEnterPanel(this);

		component.lRatio.setText(Utils.translate("RATIO", unit));

		component.buyButton.setAction(actionBuy);
		component.sellButton.setAction(actionSell);
		component.deleteButton.setAction(actionCancel);

		// The initial value is the minimum, which always lies inside the range.
		component.ratio.setModel(new SpinnerNumberModel(RATIO_MINIMUM_VALUE, RATIO_MINIMUM_VALUE, RATIO_MAXIMUN_VALUE, 1));

		component.table.getSelectionModel().addListSelectionListener(this);

		// Three names give four columns, because LegTableModel prepends a row-number column.
		// Column 1 is the instrument, 2 the ratio (RatioCellEditor) and 3 the side, edited with a
		// combo of the shared objBuy and objSell cells.
		dataModel = new LegTableModel(new String[] { Utils.translate("INSTR", unit), Utils.translate("RATIO", unit),
				Utils.translate("SIDE", unit) });

		component.table.setModel(dataModel);
		component.table.setDefaultRenderer(Object.class, new StripedCellRenderer());

		component.table.getColumnModel().getColumn(0).setMaxWidth(20);
		component.table.getColumnModel().getColumn(2).setCellEditor(new RatioCellEditor());
		component.table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox(new Object[] {
				objBuy,
				objSell })));

		// Escape on the focused table sends "escape" to actionPerformed, which clears the
		// selection and so disables Cancel through valueChanged.
		component.table.registerKeyboardAction(this, "escape",
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				JComponent.WHEN_FOCUSED);

		final List f = new ArrayList();
		final int n = comboBoxInstrumentsModel.getSize();
		for (int i = 0; i < n; i++) {
			final Instrument instrument = (Instrument) comboBoxInstrumentsModel.getElementAt(i);
			// Only instruments for which Utils.reverseComparator.compareTo returns 0 are offered
			// in the selector.
			if (Utils.reverseComparator.compareTo(instrument) == 0) {
				f.add(instrument);
			}
		}

		component.instrumentSelectorEx.setInstrumentList(f);
		component.instrumentSelectorEx.instrumentSel.setPatternMatch(Utils.createColumn(INSTR_PROPERTIES, unit));
	}

	/**
	 * Builds "instruments - ratios", putting active legs first, then a slash, then inactive ones,
	 * each group comma-separated in row order. Active X and Y with levels 2 and 1, plus inactive Z
	 * with level 3, give "X,Y/Z - 2,1/3". With no active legs the text starts with the slash; with
	 * no inactive legs there is no slash.
	 */
	public String getDescription() {
		final List longChunks = new ArrayList<>();
		final List shortChunks = new ArrayList<>();
		final List longRatios = new ArrayList<>();
		final List shortRatios = new ArrayList<>();

		for (int i = 0; i < getLegCount(); i++) {
			InstrumentState state = getLeg(i);
			Instrument instrument = state.getInstrument();
			int ratio = state.getLevel();
			String chunk = instrument.getProperty(INSTR_PROPERTIES);

			if (state.isActive()) {
				longChunks.add(chunk);
				longRatios.add(String.valueOf(ratio));
			} else {
				shortChunks.add(chunk);
				shortRatios.add(String.valueOf(ratio));
			}
		}

		final StringBuilder inst = new StringBuilder();
		final StringBuilder ratios = new StringBuilder();

		// long legs;
		appendAll(longChunks.iterator(), inst);
		appendAll(longRatios.iterator(), ratios);

		final boolean bothLegs = !shortChunks.isEmpty();
		if (bothLegs) {
			inst.append('/');
			ratios.append('/');
		}

		// short legs
		appendAll(shortChunks.iterator(), inst);
		appendAll(shortRatios.iterator(), ratios);

		return inst.toString() + " - " + ratios.toString();
	}

	/**
	 * A comma goes only between items, so a single item adds no comma and an empty iterator adds
	 * nothing.
	 */
	private static void appendAll(Iterator it, StringBuilder sb) {
		while (it.hasNext()) {
			sb.append((String) it.next());
			if (it.hasNext()) {
				sb.append(',');
			}
		}
	}

	public void sort() {
		dataModel.sort();
	}

	public int getLegCount() {
		return dataModel.getRowCount();
	}

	/**
	 * Reads the cells by array position, not table column: 0 is the instrument, 1 the Integer
	 * ratio, and 2 the Boolean side, where TRUE is objBuy.
	 */
	public InstrumentState getLeg(int i) {
		final AlignedCell[] cells = dataModel.getRow(i);

		final Instrument instrument = (Instrument) cells[0].obj;
		final int ratio = ((Integer) cells[1].obj).intValue();
		final boolean active = ((Boolean) cells[2].obj).booleanValue();

		return new InstrumentState(instrument, ratio, active);
	}

	// ---- composite instrument selector
	@Override
	public ToolDescriptor getDictionarySettings() {
		return new ToolDescriptor(service, null, toolID, true, null, null, false, false, false, null, Utils.priceComparator);
	}

	@Override
	public void itemPreselected(Instrument object, Map property) {
		showStatus(null);
	}

	@Override
	public void itemsCommitted(Instrument[] prods, Map properties) {
		// Only the first committed instrument is used; it stays in instr until the next commit and
		// is what addLeg adds.
		this.instr = prods[0];
		StatusMessage sm = validateInstrument();
		showStatus(sm);
	}

	private void showStatus(StatusMessage sm) {
		if (sm != null) {
			component.lStatus.setText(Utils.translateWithArgs(sm.key, sm.args, unit));
		} else {
			component.lStatus.setText("");
		}
	}

	/**
	 * Checks run in order and stop at the first failure, whose message is returned: no instrument,
	 * leg limit reached, SubMarketEx different from the first leg's, then the same instrument
	 * already present. Returns null when all pass, and Buy and Sell are enabled exactly then.
	 */
	private StatusMessage validateInstrument() {
		StatusMessage ret = null;

		boolean valid = (instr != null);
		if (!valid) {
			ret = new StatusMessage("INSTR_NULL");
		}

		if (valid) {
			// Limit the number of legs the combo can have
			valid = (dataModel.getRowCount() < NO_LEGS_LIMIT) ? true : false;
			if (!valid) {
				ret = new StatusMessage("MAX_NUM_OF_LEGS_ERROR");
				String val = String.valueOf(NO_LEGS_LIMIT);
				String[] args = { val };
				ret.args = args;
			}
		}

		if (valid) {
			boolean noRows = (dataModel.getRowCount() == 0);
			String subMarket = instr.getProperty("SubMarketEx");
			String legSubMarket = subMarket;

			if ((!noRows)) {
				// Model column 1 is the instrument cell, and only the first leg's submarket is
				// compared.
				AlignedCell ac = (AlignedCell) dataModel.getValueAt(0, 1);
				Instrument legInstr = (Instrument) ac.obj;
				legSubMarket = legInstr.getProperty("SubMarketEx");
			}
			// Allow selection of legs from different submarkets only in
			// case the combo is empty (i.e. it has no legs)
			valid = (noRows || ((subMarket != null) && (subMarket.equals(legSubMarket))));

			// A new instrument whose SubMarketEx is null fails whenever the table already has
			// legs.
			if (!valid) {
				ret = new StatusMessage("SUB_MARKET_MISMATCH_ERROR");
			}
		}

		if (valid) {
			// Check for duplicates
			for (int i = 0; (i < dataModel.getRowCount()) && valid; i++) {
				AlignedCell ac = (AlignedCell) dataModel.getValueAt(i, 1);
				// Duplicates are found with Instrument.equals against every leg's instrument.
				valid = !instr.equals((Instrument) ac.obj);
				if (!valid) {
					ret = new StatusMessage("INSTR_ALREADY_SELECTED");
				}
			}
		}

		actionBuy.setEnabled(valid);
		actionSell.setEnabled(valid);

		return ret;
	}

	// ---- component
	public javax.swing.JComponent getComponent() {
		return component;
	}

	// ---- ActionListener
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("cancel_leg")) {
			removeSelectedLegs();
		} else if (cmd.equals("buy_leg")) {
			addLeg(true);
		} else if (cmd.equals("sell_leg")) {
			addLeg(false);
		} else if (cmd.equals("escape")) {
			component.table.clearSelection();
		}
	}

	// ---- private
	private void removeSelectedLegs() {
		// Removing from the highest index down keeps the remaining indexes valid. Selected rows 1
		// and 3 are removed as 3, then 1; ascending order would remove the old row 4 instead of
		// row 3.
		int[] indexes = component.table.getSelectedRows();
		Arrays.sort(indexes);
		for (int i = indexes.length - 1; i >= 0; i--) {
			int index = indexes[i];
			dataModel.remove(index);
		}
		// Update actionBuy/actionSell enable status
		StatusMessage sm = validateInstrument();
		showStatus(sm);
	}

	private void addLeg(boolean buy) {
		// The spinner value becomes the ratio cell. The side cell is the shared objBuy or objSell
		// instance that updateSides and the side editor also use.
		Object ratio = component.ratio.getValue();
		if ((instr != null) && (ratio != null)) {
			AlignedCell[] leg = new AlignedCell[] {
					new AlignedCell(instr, instr.getProperty("Description")),
					new AlignedCell(ratio, ratio.toString(), SwingConstants.RIGHT), (buy ? objBuy : objSell) };
			dataModel.addRow(leg);
		}
		// Buy and Sell are disabled even when nothing was added, and stay so until
		// validateInstrument runs again on the next commit or leg removal.
		actionBuy.setEnabled(false);
		actionSell.setEnabled(false);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still being adjusted are skipped; only the final
		// selection is handled.
		if (!e.getValueIsAdjusting()) {
			// enable cancel action
			int[] selected = component.table.getSelectedRows();
			actionCancel.setEnabled((selected != null) && (selected.length > 0));

			if ((selected != null) && (selected.length == 1)) {
				// This local instr shadows the field, so selecting a row only moves the selector
				// and does not change what addLeg would add.
				Instrument instr = (Instrument) dataModel.getRow(selected[0])[0].obj;
				component.instrumentSelectorEx.selectInstrument(instr, true);
				showStatus(null);
			}
		}
	}

	// Swaps the side of every leg
	public void updateSides() {
		// Reads array index 2 but writes table column 3, which is the same cell;
		// LegTableModel.setValueAt fires no change event.
		for (int i = 0; i < dataModel.getRowCount(); i++) {
			boolean buy = ((Boolean) dataModel.getRow(i)[2].obj).booleanValue();
			dataModel.setValueAt((buy ? objSell : objBuy), i, 3);
		}
	}

}
