package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMaker;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMakerAcceptor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ArrayComboBoxModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The market makers control window's filter: the market maker (typed, matched against the market
 * makers the Members subscription brought), Apply, Reload (the filter applied again) and Lock (the
 * window stops following the server; it cannot be unlocked).
 */
class FilterSectionPanel extends JPanel implements MarketMakerAcceptor {

	final BitopToolDataComponent listener;
	final JCheckBox lock;
	private final ArrayComboBoxModel model = new ArrayComboBoxModel(new Object[] { BitopToolConstants.anyMarketMaker });
	private final ComponentBase marketMaker = new ComponentBase();
	private final JButton apply;
	private final JButton reload;
	private Map applied;

	FilterSectionPanel(BitopToolDataComponent listener) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.listener = listener;
		ToolIdentifier unit = listener.getToolUnit();
		setBorder(BorderFactory.createTitledBorder(ActionFactory.translate("FILTER_SECTION", unit)));
		for (Iterator it = BitopToolConstants.getMarketMakers().iterator(); it.hasNext();) model.addElement(it.next());
		marketMaker.setModel(model);
		marketMaker.setPatternMatch(new ValueMatcher(this));
		marketMaker.setPreferredSize(BitopToolConstants.marketMakerComboSize);
		apply = new JButton(ActionFactory.translate("APPLY", unit));
		apply.addActionListener(new FilterActionListener(this));
		reload = new JButton(ActionFactory.translate("RELOAD", unit));
		reload.addActionListener(new ReloadActionListener(this));
		lock = new JCheckBox(ActionFactory.translate("UNLOCK", unit));
		lock.addItemListener(new LockItemListener(this, unit));
		add(new JLabel(ActionFactory.translate("MARKET_MAKER", unit)));
		add(marketMaker);
		add(apply);
		add(reload);
		add(lock);
		BitopToolConstants.addMarketMakerAcceptor(this);
	}

	@Override
	public void addMarketMaker(MarketMaker mm) {
		if (model.getIndexOf(mm) < 0) model.addElement(mm);
	}

	/** Subscribes the window anew with the market maker chosen (the wildcard for any). */
	void applyFilter() {
		Object selected = marketMaker.getSelectedItem();
		applied = new TreeMap();
		applied.put(BitopToolConstants.marketMakerParamKey, selected instanceof MarketMaker
				? ((MarketMaker) selected).getValue(BitopToolConstants.marketMakerValueKey) : "*");
		listener.applyFilter(applied);
	}

	/** The filter last applied, again: the rows come anew. */
	void reload() {
		listener.applyFilter(applied);
	}

	void clearFilters() {
		marketMaker.setSelectedItem(BitopToolConstants.anyMarketMaker);
		applied = null;
	}

	void refresh() {
		marketMaker.repaint();
	}

	void destroy() {
		BitopToolConstants.removeMarketMakerAcceptor(this);
		removeAll();
	}
}
