/*
 * Builds sample instrument data for two markets and, when the frame is shown, hands it to a
 * FilterManager that creates one filter panel per name and fills each panel from its own parameter
 * array. The constructor creates seven Instrument objects from Properties and files the same
 * instances, in differing orders, under the market codes in three maps. setVisible(true) then
 * registers the panels by name, passes those maps to the "Instrument" panel, shows the dialog and
 * finally marks "Price" as the active key.
 */
package test;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JFrame;

import unnamed.AmountColumn;
import unnamed.DateFilter;
import unnamed.FilterManager;
import unnamed.FilterPanelFactory;
import unnamed.ListFilterPanel;
import unnamed.ListFilterPanel2;
import unnamed.NumberFilter;

public class FilterTest extends JFrame {

	/**
	 * Market codes used both as the "Market" property of each instrument and as the keys of the
	 * three maps; index 0 is MOT, index 1 is MTA.
	 */
	private String[] mkts = { "MOT", "MTA" };

	/**
	 * Raw maps from market code to a List of Instrument; all three hold the same seven instances
	 * and differ only in list order, and they reach the "Instrument" panel in the order isin, sym,
	 * des.
	 */
	private Map des;
	private Map sym;
	private Map isin;

	public FilterTest() {

		// Reassigned to a new Properties before each block, so each Instrument gets its own set of
		// the five keys InstrumentID, ISIN, Symbol, Description and Market.
		Properties properties;

		// MOT
		
		properties = new Properties();
		properties.setProperty("InstrumentID", "UNO");
		properties.setProperty("ISIN", "IS001");
		properties.setProperty("Symbol", "S01");
		properties.setProperty(
			"Description",
			"Il primo strumento MOT");
		properties.setProperty(
			"Market",
			mkts[0]);
		Instrument uno = new Instrument(properties);

		properties = new Properties();
		properties.setProperty("InstrumentID", "DUE");
		properties.setProperty("ISIN", "IS002");
		properties.setProperty("Symbol", "S02");
		properties.setProperty(
			"Description",
			"Il secondo strumento MOT");
		properties.setProperty(
			"Market",
			mkts[0]);
		Instrument due = new Instrument(properties);

		properties = new Properties();
		properties.setProperty("InstrumentID", "TRE");
		properties.setProperty("ISIN", "IS003");
		properties.setProperty("Symbol", "S03");
		properties.setProperty(
			"Description",
			"Il aterzo strumento MOT");
		properties.setProperty(
			"Market",
			mkts[0]);
		Instrument tre = new Instrument(properties);

		properties = new Properties();
		properties.setProperty("InstrumentID", "QUATTRO");
		properties.setProperty("ISIN", "AAA");
		properties.setProperty("Symbol", "AAA04");
		properties.setProperty(
			"Description",
			"Il zquarto strumento MOT");
		properties.setProperty(
			"Market",
			mkts[0]);
		Instrument qua = new Instrument(properties);

		properties = new Properties();
		properties.setProperty("InstrumentID", "CINQUE");
		properties.setProperty("ISIN", "ZAB");
		properties.setProperty("Symbol", "ZAA05");
		properties.setProperty(
			"Description",
			"Il quinto strumento MOT");
		properties.setProperty(
			"Market",
			mkts[0]);
		Instrument cin = new Instrument(properties);

		// MTA

		properties = new Properties();
		properties.setProperty("InstrumentID", "1");
		properties.setProperty("ISIN", "MTA1");
		properties.setProperty("Symbol", "MTA1");
		properties.setProperty(
			"Description",
			"Il primo strumento MTA");
		properties.setProperty(
			"Market",
			mkts[1]);
		Instrument uno2 = new Instrument(properties);

		properties = new Properties();
		properties.setProperty("InstrumentID", "2");
		properties.setProperty("ISIN", "MTA2");
		properties.setProperty("Symbol", "MTA2");
		properties.setProperty(
			"Description",
			"Il secondo strumento MTA");
		properties.setProperty(
			"Market",
			mkts[1]);
		Instrument due2 = new Instrument(properties);

		// MOTinstput non sorted

		List motUns = new ArrayList();
		motUns.add(qua);
		motUns.add(uno);
		motUns.add(due);
		motUns.add(tre);
		motUns.add(cin);

		List mtaUns = new ArrayList();
		mtaUns.add(uno2);
		mtaUns.add(due2);

		this.isin = new HashMap();
		isin.put(mkts[0], motUns);
		isin.put(mkts[1], mtaUns);

		// MOT2input non sorted
		List mot2uns = new ArrayList();
		mot2uns.add(qua);
		mot2uns.add(tre);
		mot2uns.add(due);
		mot2uns.add(uno);
		mot2uns.add(cin);

		List mta2uns = new ArrayList();
		mta2uns.add(due2);
		mta2uns.add(uno2);

		this.sym = new HashMap();
		sym.put(mkts[0], mot2uns);
		sym.put(mkts[1], mta2uns);

		// MOT descriptioninput
		List motDes = new ArrayList();
		motDes.add(qua);
		motDes.add(uno);
		motDes.add(due);
		motDes.add(tre);
		motDes.add(cin);

		List mtaDes = new ArrayList();
		mtaDes.add(due2);
		mtaDes.add(uno2);

		this.des = new HashMap();
		des.put(mkts[0], motDes);
		des.put(mkts[1], mtaDes);
	}

	/**
	 * The base method runs first, so the frame is on screen before it is passed to the
	 * FilterManager; only a true argument builds panels, and each call with true builds a new
	 * FilterManager.
	 */
	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);

		if (v) {
			FontAndLocaleProvider ts = new FontAndLocaleProvider();
			MessageBundleStrings gm = new MessageBundleStrings();

			FilterManager m = new FilterManager(this, ts, gm);

			// panelNames and panelImplementations are paired by position: DateTime with
			// DateFilter, Text with ListFilterPanel2, Instrument with ListFilterPanel, Combo with
			// AmountColumn, EditableCombo with FilterPanelFactory and Price with NumberFilter.
			// Adding a panel means appending to both lists at the same index.
			List panelNames = new ArrayList();
			panelNames.add("DateTime");
			panelNames.add("Text");
			panelNames.add("Instrument");
			panelNames.add("Combo");
			panelNames.add("EditableCombo");
			panelNames.add("Price");

			List panelImplementations = new ArrayList();
			panelImplementations.add(DateFilter.class.getName());
			panelImplementations.add(
				ListFilterPanel2.class.getName());
			panelImplementations.add(
				ListFilterPanel.class.getName());
			panelImplementations.add(
				AmountColumn.class.getName());
			panelImplementations.add(
				FilterPanelFactory.class.getName());
			panelImplementations.add(
				NumberFilter.class.getName());

			// Use the new list and map of parameters to create panels
			m.createPanels(panelNames, panelImplementations);

			// Add Instrument's filterModels
			Object[] iProps = new Object[] { new ArrayList(), isin, sym, des, "Column" };
			m.setPanelObjects("Instrument", iProps);

			// The comparator reads whole dates by the "dd/MM/yyyy HH:mm" pattern; the fourth value is
			// the column key.
			Object [] dProps = new Object[] { new Date(), new Date(),  new DateComparator("dd/MM/yyyy HH:mm"), "mm"};
			m.setPanelObjects("DateTime", dProps);
			
			// color and colorcl have equal length, two entries each, in matching positions.
			ArrayList color = new ArrayList();
			color.add("Error");
			color.add("Ok");
			
			ArrayList colorcl = new ArrayList();
			colorcl.add("1");
			colorcl.add("2");
			
			// The same array instance goes to both Combo and EditableCombo, so both panels receive
			// identical objects; the second slot is null.
			Object [] cProps = new Object[] { new ArrayList(), null, color, colorcl};
			m.setPanelObjects("Combo", cProps);
			m.setPanelObjects("EditableCombo", cProps);
			
			// Price gets three null slots; "Text" is never given parameters.
			Object [] pProps = new Object[] { null, null, null };
			m.setPanelObjects("Price", pProps);

			m.showDialog(null);
			
			// Runs only after showDialog has returned, leaving "Price" as the single active key.
			Set activeKeys = new HashSet();
			activeKeys.add("Price");
			m.setActiveKeys(activeKeys);
		}
	}

	/**
	 * Builds the sample data in the constructor, then setVisible(true) opens the filter dialog;
	 * all of this runs on the main thread rather than the Swing event dispatch thread.
	 */
	public static void main(String[] args) {
		FilterTest ft = new FilterTest();
		ft.setVisible(true);
	}
}
