/*
 * Builds a two-tab Swing panel that holds a give-out view and a take-up view, both created with
 * the same frame and ClearingConstants.today. It exposes the two views so the owning frame can
 * read and restore each tab's settings and switch both views together. The settings methods pass
 * plain strings straight through: a selected id for the give-out tab and a table filter or layout
 * string for the take-up tab.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import it.brilevik.gatemarket.clearing.ClearingConstants;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.GiveOutPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.TakeUpPanel;

public class AutomaticGiveUpPanel extends JPanel
{
	private GiveOutPanel viewGiveOutPanel;
	private TakeUpPanel viewTakeUpPanel;
	private JTabbedPane tabbedPane;

	public AutomaticGiveUpPanel(AutomaticGiveUpToolFrame awattf)
	{
		super();
		tabbedPane = new JTabbedPane();
		viewGiveOutPanel = new GiveOutPanel(awattf, ClearingConstants.today);
		// Tab titles are looked up under the frame's tool id. The order of the addTab calls makes
		// give-out index 0 and take-up index 1.
		tabbedPane.addTab(ResourceBundleRegistry.getString(awattf.getContext().getToolUnit().getToolId(), "GIVEOUT_TAB_TITLE"), viewGiveOutPanel);
		viewTakeUpPanel = new TakeUpPanel(awattf, ClearingConstants.today);
		tabbedPane.addTab(ResourceBundleRegistry.getString(awattf.getContext().getToolUnit().getToolId(), "TAKEUP_TAB_TITLE"), viewTakeUpPanel);
		// A 1x1 GridLayout makes the tabbed pane fill the whole panel.
		this.setLayout(new GridLayout(1,1));
		this.add(tabbedPane);
	}

	public JTabbedPane getTabbedPane()
	{
		return tabbedPane;
	}

	public GiveOutPanel getGiveOutPanel()
	{
		return this.viewGiveOutPanel;
	}

	public TakeUpPanel getTakeUpPanel()
	{
		return this.viewTakeUpPanel;
	}

	public String getGiveOutSettings()
	{
		return viewGiveOutPanel.getSelectedId();
	}

	public void setGiveOutSettings(String s)
	{
		viewGiveOutPanel.setSelectedId(s);
	}

	public String getTakeUpSettings()
	{
		return viewTakeUpPanel.getTableFilter();
	}

	public void setTakeUpSettings(String s)
	{
		viewTakeUpPanel.applyLayout(s);
	}

	/**
	 * The flag only decides whether the give-out tab (index 0) is brought to the front. Both views
	 * are set active whatever its value.
	 */
	public void refreshAll(boolean status)
	{
		if (status)
		{
			tabbedPane.setSelectedIndex(0);
		}
		viewGiveOutPanel.setActive(true);
		viewTakeUpPanel.setActive(true);
	}

	public void setEnabledAll(boolean status)
	{
		viewGiveOutPanel.setFilterEnabled(status);
		viewTakeUpPanel.setFilterEnabled(status);
	}
}
