package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import quickfix.DataDictionary;

/**
 * The company supervisor's code tables: the labels of the FIX coded columns (from the FIX
 * dictionary), the segment codes of each market (from its instruments) and the trader groups.
 */
public class OrderUtils {

	/** Column (FIX tag) to its codes' labels, code to label, in code order. */
	public static final Map values = new HashMap();
	/** Market to the segment codes of its instruments. */
	public static final Map segmentCodesByMarket = new HashMap();
	/** The segment codes of all the tool's markets. */
	public static String[] arrayOfSegment = new String[0];

	static {
		DataDictionary dd = FixValueEncoder.getDictionary();
		List candidates = new ArrayList();
		for (char c = '0'; c <= '9'; c++) candidates.add(String.valueOf(c));
		for (char c = 'A'; c <= 'Z'; c++) candidates.add(String.valueOf(c));
		for (char c = 'a'; c <= 'z'; c++) candidates.add(String.valueOf(c));
		for (int i = 10; i < 100; i++) candidates.add(String.valueOf(i));
		for (int tag : dd.getOrderedFields()) {
			if (!dd.hasFieldValue(tag)) continue;
			Map labels = new LinkedHashMap();
			for (Iterator i = candidates.iterator(); i.hasNext();) {
				String code = (String) i.next();
				if (dd.isFieldValue(tag, code)) {
					labels.put(code, FieldFormatter.decode(dd.getFieldName(tag), code));
				}
			}
			if (!labels.isEmpty()) values.put(String.valueOf(tag), labels);
		}
	}

	/** Collects the segment codes of the instruments, by market and all together. */
	public static synchronized void loadInstruments(List instruments) {
		Map byMarket = new HashMap();
		TreeSet all = new TreeSet();
		for (Iterator i = instruments.iterator(); i.hasNext();) {
			Instrument instrument = (Instrument) i.next();
			String segment = instrument.getProperty("SegmentCode");
			if (segment == null || segment.length() == 0) continue;
			TreeSet set = (TreeSet) byMarket.get(instrument.getMarket());
			if (set == null) byMarket.put(instrument.getMarket(), set = new TreeSet());
			set.add(segment);
			all.add(segment);
		}
		segmentCodesByMarket.clear();
		for (Iterator i = byMarket.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			segmentCodesByMarket.put(e.getKey(), ((TreeSet) e.getValue()).toArray(new String[0]));
		}
		arrayOfSegment = (String[]) all.toArray(new String[0]);
	}

	/** The names of the member's trader groups on the market (its sub-market, or all), for a supervisor. */
	public static List getTraderGroups(String member, Market market) {
		String subMarket = market.subMarketName == null || market.subMarketName.length() == 0 ? "*" : market.subMarketName;
		return TraderGroupsDataComponent.getTraderGroups(member, market.marketName, subMarket,
				TraderGroupsDataComponent.SUPERVISOR_ROLE);
	}

	/** Puts the label of each coded field in place of its code. */
	public static void normalizeFields(Map fields) {
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Map labels = (Map) values.get(e.getKey());
			if (labels != null && labels.get(e.getValue()) != null) {
				e.setValue(labels.get(e.getValue()));
			}
		}
	}

	/** A trade's fields as the table shows them. */
	public static void prepareFields(Map fields) {
		normalizeFields(fields);
	}

	/** The table row of an order (or a trade) of the market's instruments. */
	public static Map createRow(String marketKey, Map fields, boolean trade) {
		return new HashMap(fields);
	}

	/** The side code (FIX 54) of a side label. */
	public static String toSideCode(String label) {
		return FixValueEncoder.encode("Side", label);
	}

	/** A result dialog that gathers several answers turns into an error once one has failed. */
	public static void updateResultType(MessageDialog dialog, boolean success, ToolIdentifier unit) {
		if (!success) {
			dialog.getOptionPane().setMessageType(JOptionPane.ERROR_MESSAGE);
			dialog.setTitle(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(unit, "ERROR"));
		}
	}

	public static void appendMessage(MessageDialog dialog, String text) {
		JOptionPane pane = dialog.getOptionPane();
		pane.setMessage(pane.getMessage() + "\n" + text);
		dialog.pack();
	}
}
