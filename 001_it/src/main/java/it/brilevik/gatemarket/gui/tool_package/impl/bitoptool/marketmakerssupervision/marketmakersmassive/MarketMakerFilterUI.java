package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMaker;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMakerAcceptor;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The market makers the massive suspend or resume is for: those the Members subscription brought,
 * chosen in a list (none chosen is all, the wildcard).
 */
class MarketMakerFilterUI extends JPanel implements MarketMakerAcceptor {

	private final DefaultListModel model = new DefaultListModel();
	private final JList list = new JList(model);

	MarketMakerFilterUI(DataSourceInfo info) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(ActionFactory.translate("FILTER_SECTION", info.getContext().getToolUnit())));
		for (Iterator it = BitopToolConstants.getMarketMakers().iterator(); it.hasNext();) model.addElement(it.next());
		add(new JScrollPane(list), BorderLayout.CENTER);
		BitopToolConstants.addMarketMakerAcceptor(this);
	}

	@Override
	public void addMarketMaker(MarketMaker mm) {
		if (!model.contains(mm)) model.addElement(mm);
	}

	/** The chosen market makers' member ids, comma separated, under the market makers' key. */
	Map getSelectedFilters() {
		StringBuilder sb = new StringBuilder();
		Object[] chosen = list.getSelectedValues();
		for (int i = 0; i < chosen.length; i++) {
			if (sb.length() > 0) sb.append(',');
			sb.append(((MarketMaker) chosen[i]).getValue(BitopToolConstants.marketMakerValueKey));
		}
		Map m = new TreeMap();
		m.put(BitopToolConstants.marketMakerParamKey, sb.length() == 0 ? "*" : sb.toString());
		return m;
	}

	void destroy() {
		BitopToolConstants.removeMarketMakerAcceptor(this);
		removeAll();
	}
}
