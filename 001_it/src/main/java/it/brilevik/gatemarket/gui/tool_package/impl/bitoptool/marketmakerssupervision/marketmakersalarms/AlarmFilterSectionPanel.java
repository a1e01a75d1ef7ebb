package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMaker;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.MarketMakerAcceptor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ArrayComboBoxModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The market maker filter of the alarms and underlying price windows: the market maker (any, "*", or one of those the Members subscription
 * brought) and Apply, which subscribes the window anew with it.
 */
public class AlarmFilterSectionPanel extends JPanel implements MarketMakerAcceptor, ActionListener {

	private final BitopToolContext listener;
	private final ArrayComboBoxModel model = new ArrayComboBoxModel(new Object[] { BitopToolConstants.anyMarketMaker });
	private ComponentBase marketMaker = new ComponentBase();
	private JButton apply;

	public AlarmFilterSectionPanel(BitopToolContext listener) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.listener = listener;
		setBorder(BorderFactory.createTitledBorder(ActionFactory.translate("FILTER_SECTION", listener.getToolUnit())));
		for (Object mm : BitopToolConstants.getMarketMakers()) model.addElement(mm);
		marketMaker.setModel(model);
		marketMaker.setPreferredSize(BitopToolConstants.marketMakerComboSize);
		apply = new JButton(ActionFactory.translate("APPLY", listener.getToolUnit()));
		apply.addActionListener(this);
		add(new JLabel(ActionFactory.translate("MARKET_MAKER", listener.getToolUnit())));
		add(marketMaker);
		add(apply);
		BitopToolConstants.addMarketMakerAcceptor(this);
	}

	@Override
	public void addMarketMaker(MarketMaker mm) {
		if (model.getIndexOf(mm) < 0) model.addElement(mm);
	}

	/** Applies the filter: the market maker chosen, the wildcard for any. */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object selected = marketMaker.getSelectedItem();
		TreeMap params = new TreeMap();
		params.put(BitopToolConstants.marketMakerParamKey, selected instanceof MarketMaker
				? ((MarketMaker) selected).getValue(BitopToolConstants.marketMakerValueKey) : "*");
		listener.messagesUpdated(null, params);
	}

	public void refreshFilters() {
		marketMaker.repaint();
	}

	public void destroy() {
		BitopToolConstants.removeMarketMakerAcceptor(this);
		apply.removeActionListener(this);
		removeAll();
	}
}
