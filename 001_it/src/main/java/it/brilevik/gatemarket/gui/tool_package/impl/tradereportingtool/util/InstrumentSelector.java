package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util;

import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;
import it.brilevik.gatemarket.gui.dictionary.TableFilterListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import unnamed.MarketService;
import unnamed.ToolDescriptor;
import unnamed.ValueAssigner;

/**
 * The trade report's market and instrument: a market combo, the market's instruments (those whose
 * filter field has the filter value) in an editable combo that also takes a code typed by hand,
 * and a button that opens the instrument dictionary. The form lays the parts out itself; an
 * instrument picked in either is handed to the form through its ValueAssigner.
 */
public class InstrumentSelector implements ItemListener, ActionListener, TableFilterListener {

	/** setSelectionMode: the instruments are shown by ISIN, by code or by description. */
	public static final int BY_ISIN = 0, BY_CODE = 1, BY_DESCRIPTION = 2;

	public final JLabel labelMk = new JLabel();

	public final JComboBox mkCombo = new JComboBox();

	public final JButton btDictionary = new JButton();

	public final JComboBox instrCombo = new JComboBox();

	private final int toolID;
	private final MarketService service;
	private final ValueAssigner assigner;
	private final String filterField;
	private final String filterValue;
	private final ToolDescriptor descriptor;
	private final String[] modeLabels = { "ISIN", "Symbol", "Description" };
	private int selectionMode = BY_CODE;
	private DictionaryDialog dictionary;

	/** keepMtaAtTheEnd lists MTA after the other markets. */
	public InstrumentSelector(int toolID, MarketService service, ValueAssigner assigner, String filterField,
			String filterValue, boolean keepMtaAtTheEnd, boolean editable, ToolDescriptor descriptor) {
		this.toolID = toolID;
		this.service = service;
		this.assigner = assigner;
		this.filterField = filterField;
		this.filterValue = filterValue;
		this.descriptor = descriptor;
		List markets = new ArrayList(service.getMarkets(toolID));
		if (keepMtaAtTheEnd) {
			for (Iterator i = new ArrayList(markets).iterator(); i.hasNext();) {
				Market market = (Market) i.next();
				if ("MTA".equals(market.marketName)) {
					markets.remove(market);
					markets.add(market);
				}
			}
		}
		mkCombo.setModel(new DefaultComboBoxModel(markets.toArray()));
		instrCombo.setEditable(editable);
		mkCombo.addItemListener(this);
		instrCombo.addItemListener(this);
		btDictionary.addActionListener(this);
		loadInstruments();
	}

	public void setLabels(String market, String symbol, String isin, String description, String button) {
		labelMk.setText(market);
		modeLabels[BY_ISIN] = isin;
		modeLabels[BY_CODE] = symbol;
		modeLabels[BY_DESCRIPTION] = description;
		btDictionary.setText(button);
		btDictionary.setToolTipText(modeLabels[selectionMode]);
	}

	public void setSelectionMode(int mode) {
		selectionMode = mode;
		btDictionary.setToolTipText(modeLabels[mode]);
		loadInstruments();
	}

	/** The listener is told of each market picked. */
	public void setDictionaryListener(ItemListener listener) {
		mkCombo.addItemListener(listener);
	}

	public void setSelectionEnabled(boolean enabled) {
		mkCombo.setEnabled(enabled);
		instrCombo.setEnabled(enabled);
		btDictionary.setEnabled(enabled);
	}

	public Market getSelectedMarket() {
		return (Market) mkCombo.getSelectedItem();
	}

	/** The instrument picked, null when a code was typed by hand. */
	public Instrument getSelectedInstrument() {
		Object item = instrCombo.getSelectedItem();
		return item instanceof Entry ? ((Entry) item).instrument : null;
	}

	public String getInstrumentText() {
		Object item = instrCombo.isEditable() ? instrCombo.getEditor().getItem() : instrCombo.getSelectedItem();
		return item == null ? "" : item.toString().trim();
	}

	public void setInstrumentText(String text) {
		instrCombo.setSelectedItem(text);
	}

	public void selectInstrument(Instrument instrument) {
		Market market = instrument.getMarket();
		if (market != null && !market.equals(getSelectedMarket()))
			mkCombo.setSelectedItem(market);
		for (int i = 0; i < instrCombo.getItemCount(); i++) {
			Object item = instrCombo.getItemAt(i);
			if (item instanceof Entry && ((Entry) item).instrument.equals(instrument)) {
				instrCombo.setSelectedIndex(i);
				return;
			}
		}
		Entry entry = new Entry(instrument);
		instrCombo.addItem(entry);
		instrCombo.setSelectedItem(entry);
	}

	private void loadInstruments() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Market market = getSelectedMarket();
		if (market != null) {
			for (Iterator i = service.getInstruments(market).iterator(); i.hasNext();) {
				Instrument instrument = (Instrument) i.next();
				if (filterField == null || filterValue == null || filterValue.equals(instrument.getProperty(filterField)))
					model.addElement(new Entry(instrument));
			}
		}
		model.setSelectedItem(null);
		instrCombo.setModel(model);
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		if (e.getSource() == mkCombo) {
			loadInstruments();
		} else if (e.getItem() instanceof Entry) {
			assigner.populate(((Entry) e.getItem()).instrument, new HashMap());
		}
	}

	/** The dictionary button: the dictionary of the user's markets. */
	public void actionPerformed(ActionEvent e) {
		if (dictionary == null) {
			Window owner = SwingUtilities.getWindowAncestor(btDictionary);
			String name = descriptor.getName() == null ? "" : descriptor.getName();
			dictionary = owner instanceof JDialog
					? new DictionaryDialog((JDialog) owner, name, String.valueOf(toolID), service, false, this, null)
					: new DictionaryDialog((JFrame) owner, name, String.valueOf(toolID), service, false, this, null);
		}
		dictionary.setVisible(true);
	}

	/** An instrument picked in the dictionary. */
	public void applyFilter(Instrument[] selection, Map settings) {
		if (selection == null || selection.length == 0)
			return;
		if (selection.length > 1) {
			assigner.populateArray(selection, settings == null ? new HashMap() : settings);
			return;
		}
		selectInstrument(selection[0]);
	}

	/** An instrument of the combo, shown by the property of the selection mode. */
	private final class Entry {

		final Instrument instrument;

		Entry(Instrument instrument) {
			this.instrument = instrument;
		}

		@Override
		public String toString() {
			String shown = instrument.getProperty(selectionMode == BY_ISIN ? "ISIN"
					: selectionMode == BY_DESCRIPTION ? "Description" : "InstrumentCode");
			return shown == null ? String.valueOf(instrument.getProperty("InstrumentCode")) : shown;
		}
	}
}
