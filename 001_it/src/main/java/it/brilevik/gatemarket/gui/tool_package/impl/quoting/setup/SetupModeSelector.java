package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The setup's second step: the market, and the contribution items quoted on it. Asked with flag 1
 * (an Excel data source in auto mode, whose spreadsheet gives the items) it needs the market only.
 */
public class SetupModeSelector extends AbstractToolPanel {

	private final MarketSelector marketSelector;

	private final ContributionItemsPanel itemsPanel;

	public SetupModeSelector(MarketSelector marketSelector, ContributionItemsPanel itemsPanel) {
		super.setLayout(new BorderLayout());
		this.marketSelector = marketSelector;
		this.itemsPanel = itemsPanel;
		add(createHeaderPanel(), BorderLayout.NORTH);
		JPanel body = new JPanel(new BorderLayout());
		body.add(marketSelector, BorderLayout.NORTH);
		body.add(itemsPanel, BorderLayout.CENTER);
		add(body, BorderLayout.CENTER);
	}

	@Override
	public String getTitle() {
		return "Market and Items";
	}

	@Override
	protected JPanel createHeaderPanel() {
		return createHeader("Select the market and the contribution items");
	}

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}

	@Override
	public boolean hasItems(int flag) {
		return flag == 1 ? marketSelector.getMarket() != null : itemsPanel.hasItems(flag);
	}

	public void clearListeners() {
		marketSelector.clearListeners();
		itemsPanel.clearListeners();
	}
}
