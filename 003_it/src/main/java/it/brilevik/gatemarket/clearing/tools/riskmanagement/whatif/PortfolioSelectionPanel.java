/*
 * Puts a pair of radio buttons above a PortfolioTreeView and exposes the tree's operations to
 * callers. The constructor builds the tree, reads the tool id used for localized texts and creates
 * a PortfolioTypeListener before building the button area, because buildSelectionPanel needs both.
 * Each public method besides the constructor forwards one call to marginTreeView, so the tree
 * holds all portfolio and margin state, and the panel itself keeps only the buttons.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.PortfolioTreeView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;

public class PortfolioSelectionPanel extends JPanel {
	
	private PortfolioTreeView marginTreeView;
	
	private JRadioButton emptyPortfolioRbtn;
	private JRadioButton existingPortfolioRbtn;
	
	private ActionListener portfolioTypeListener;
	
	private String toolId;

	public PortfolioSelectionPanel(ToolHost toolHost, LimitActionHandler actionHandler) {
		
		marginTreeView = new PortfolioTreeView(toolHost, actionHandler);
		marginTreeView.setTitle("");
		
		// Must be assigned before buildSelectionPanel runs, because every ResourceBundleRegistry
		// lookup there is keyed on it.
		toolId = toolHost.getContext().getToolUnit().getToolId();
		
		// Created before buildSelectionPanel so that both radio buttons register this listener and
		// not a still-null field.
		portfolioTypeListener = new PortfolioTypeListener(this, actionHandler);
		
		this.setLayout( new BorderLayout() );
		this.add( buildSelectionPanel(), BorderLayout.NORTH );
		this.add(marginTreeView, BorderLayout.CENTER);
	}

	private JPanel buildSelectionPanel() {
		
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );
		
		JLabel messageLabel = new JLabel( ResourceBundleRegistry.getString(toolId, "PORTFOLIO_SELECTION_MSG") );
		Font f = messageLabel.getFont();
		f = f.deriveFont(Font.PLAIN, 8.0F);
		
		JPanel radioBtnsPanel = new JPanel();
		radioBtnsPanel.setLayout( new BoxLayout(radioBtnsPanel, BoxLayout.Y_AXIS) );
		
		emptyPortfolioRbtn = new JRadioButton( ResourceBundleRegistry.getString(toolId, "EMPTY_PORTFOLIO") );
		// The action commands are fixed keys, independent of the localized button text, and
		// PortfolioTypeListener passes them on unchanged.
		emptyPortfolioRbtn.setActionCommand("EMPTY_PORTFOLIO");
		
		existingPortfolioRbtn = new JRadioButton( ResourceBundleRegistry.getString(toolId, "EXISTING_PORTFOLIO") );
		existingPortfolioRbtn.setActionCommand("EXISTING_PORTFOLIO");
		// The existing-portfolio option starts selected, and the ButtonGroup below keeps at most
		// one of the two selected.
		existingPortfolioRbtn.setSelected(true);
		
		radioBtnsPanel.add(emptyPortfolioRbtn);
		radioBtnsPanel.add(existingPortfolioRbtn);
		
		ButtonGroup btnGrp = new ButtonGroup();
		btnGrp.add(emptyPortfolioRbtn);
		btnGrp.add(existingPortfolioRbtn);
		
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(radioBtnsPanel, BorderLayout.CENTER);
		
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// register listener
		emptyPortfolioRbtn.addActionListener(portfolioTypeListener);
		existingPortfolioRbtn.addActionListener(portfolioTypeListener);
		
		return panel;
	}

	/**
	 * Only the tree view is enabled or disabled; super.setEnabled is not called, so the radio
	 * buttons and this panel's own enabled flag are left as they are.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.marginTreeView.setEnabled(enabled);
	}

	@SuppressWarnings("rawtypes")
	public List getMarginItems() {
		return this.marginTreeView.getAllMaps();
	}

	public Map<String, String> getMarginData() {
		return this.marginTreeView.getSelectedMap();
	}

	/**
	 * Answers through marginTreeView.hasNode, the same call that containsCcp makes.
	 */
	public boolean isPositionSelected(String key) {
		return this.marginTreeView.hasNode(key);
	}

	public void loadMargins(Map<String, String> data, String key) {
		this.marginTreeView.addNode(data, key);
	}

	public void showMargins(Map<String, String> data, String key) {
		this.marginTreeView.updateNode(data, key);
	}

	public void setPortfolioName(String key) {
		this.marginTreeView.selectNode(key);
	}

	public void clearMargins() {
		this.marginTreeView.clearSelection();
	}

	public void removeNode(String removedNode) {
		this.marginTreeView.removeNode(removedNode);
	}

	public boolean containsCcp(String ccp) {
		return this.marginTreeView.hasNode(ccp);
	}

	public void setAccounts(Map accountsMap,
				   String defaultNode) {

		this.marginTreeView.setAccounts(accountsMap,  defaultNode);
	}

	/**
	 * Goes through the tree's setAccounts, the same method this panel's setAccounts uses, passing
	 * the ccp map and default in place of the accounts.
	 */
	public void setCcps(Map ccpsMap, String defaultCcp) {

		this.marginTreeView.setAccounts(ccpsMap, defaultCcp);
	}

	public void resetTree() {
		this.marginTreeView.resetTree();
	}

	public Map getPortfolioMap() {
		return this.marginTreeView.getPortfolioMap();
	}

	public void showError(String errorMsg) {
		this.marginTreeView.showError(errorMsg);
	}

	@SuppressWarnings("rawtypes")
	public List getSelectedItems() {
		return this.marginTreeView.getSelectedItems();
	}
}
