/*
 * Implements the reporting frame with one tab per member in a JTabbedPane; each tab is a
 * RemitMemberPanel built from three data controllers. Tabs are found by title, which is the member
 * name, so lookup, selection and removal all go through indexOfTab. createContent builds
 * tabbedPane and must run before the other methods; cleanUp detaches its listeners and empties it
 * during destroy. appendLines adds per-member settings as semicolon-separated key=value report
 * lines, and updateLines runs its work on the Swing event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import unnamed.Constants;
import unnamed.RemitMember;
import unnamed.RemitMemberPanel;
import unnamed.RemitToolFactory;
import unnamed.TabPopupHandler;
import unnamed.TradeConstants;

@SuppressWarnings("serial")
public class TransactionReportingFrame extends AbstractReportingToolFrame {

	@Override
	public RemitMemberPanel createMemberPanel(final RemitMember member)
	{
		ReportingDataComponent filesController = this.createFilesController(member);
		ReportingDataComponent transactionsController = this.createTransactionsController(member);
		ReportingDataComponent transactionActivityController = this.createActivityController(member);
		
		RemitMemberPanel memberPanel = RemitToolFactory.create(member, filesController, transactionsController,
				transactionActivityController, this.listener);
		
		// The tab title is the member name, which indexOfTab later matches; if two members share a
		// name, lookups resolve to the first tab.
		this.tabbedPane.addTab(member.getName(), memberPanel);
		this.tabbedPane.setSelectedComponent(memberPanel);
		
		return memberPanel;
	}
	
	@Override
	public RemitMemberPanel getMemberPanel(RemitMember member)
	{
		// Returns null when no tab carries the member's name.
		int index = this.indexOfTab(member.getName());
		if(index == -1)
			return null;

		return (RemitMemberPanel)this.tabbedPane.getComponentAt(index);
	}
	
	public JTabbedPane tabbedPane;
	/**
	 * A linear scan by exact title that returns the first match or -1; for example, titles A, B, B
	 * with name B give 1.
	 */
	private int indexOfTab(String name)
	{
		int count = this.tabbedPane.getTabCount();

		int index = -1;
		for(int i = 0; i < count; i++)
			if(this.tabbedPane.getTitleAt(i).equals(name) == true)
			{
				index = i;
				break;
			}

		return index;
	}
	
	@Override
	public void selectTab(String name)
	{
		int index = this.indexOfTab(name);

		if(index != -1)
			this.tabbedPane.setSelectedIndex(index);
	}
	
	public TabPopupHandler tabMouseListener;
	public ChangeListener changeListener;
	@Override
	public void cleanUp()
	{
		if(this.tabbedPane != null)
		{
			if(this.tabMouseListener != null)
			{
				this.tabbedPane.removeMouseListener(this.tabMouseListener);
				this.tabMouseListener.destroy();
				this.tabMouseListener = null;
			}
			
			if(this.changeListener != null)
			{
				this.tabbedPane.removeChangeListener(this.changeListener);
				this.changeListener = null;
			}
			
			// Tabs are removed one at a time from index 0 until none remain, before the final
			// removeAll.
			while(this.tabbedPane.getTabCount() > 0)
			{
				Component comp = this.tabbedPane.getComponentAt(0);

				this.tabbedPane.removeTabAt(0);
				comp = null;
			}

			this.tabbedPane.removeAll();
			this.tabbedPane = null;
		}
	}
	
	@Override
	public JComponent createContent()
	{
		this.tabbedPane = new JTabbedPane();

		// The tab popup and selection-change listeners are installed only at full functionality
		// level, which is why cleanUp checks each for null.
		if(this.listener.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_ALL)
		{
			this.tabMouseListener = new TabPopupHandler(this);
			this.tabbedPane.addMouseListener(this.tabMouseListener);
			
			this.changeListener = new TabChangeListener(this);
			this.tabbedPane.addChangeListener(this.changeListener);
		}
		
		return this.tabbedPane;
	}
	
	@Override
	public RemitMember getSelectedMember()
	{
		// An index of -1 means no tab is selected, as happens when the pane is empty.
		int index = this.tabbedPane.getSelectedIndex();

		if(index == -1)
			return null;

		RemitMemberPanel mmpView = (RemitMemberPanel)this.tabbedPane.getComponentAt(index);

		return mmpView.getMember();
	}
	
	@Override
	protected void removeMember(RemitMember member) 
	{
		int index = this.indexOfTab(member.getName());

		if(index != -1)
			this.tabbedPane.removeTabAt(index);

		// Removing the tab comes first; a member that has no tab still reaches the superclass
		// removal.
		super.removeMember(member);
	}
	
	@Override
	protected void appendLines(List<StringBuffer> lines)
	{
		super.appendLines(lines);
		// The per-tab lines are appended after whatever the superclass added.
		this.buildReportLines(lines);
	}
	
	private void buildReportLines(List<StringBuffer> lines)
	{
		final String name = this.getToolInstance().getUserName();
		// Every line of this report shares one user name and uses the report time as its window
		// ID.
		final long windowID = this.getReportTime();
		
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		
		// Every component is cast to RemitMemberPanel, so anything else added to the pane would fail
		// here.
		int count = this.tabbedPane.getComponentCount();
		for(int i = 0; i < count; i++)
		{
			final RemitMemberPanel mmpView = (RemitMemberPanel)this.tabbedPane.getComponentAt(i);

			final Map<String, String> data = new HashMap<String, String>();
			// Entries are keyed by member code, so when two tabs hold members with the same code,
			// only the later panel's data is kept.
			map.put(mmpView.getMember().getCode(), data);

			mmpView.applyMapWithTime(data, name, windowID);
		}
		
		// splitSettings turns the map into a list of strings, and each string becomes one report
		// line.
		List<String> list = DockingWindowsUtils.splitSettings(map);
		
		count = list.size();
		for(int i = 0; i < count; i++)
		{
			// Each line holds the user name, the window ID, an item label (Item0, Item1 and so on
			// by position) and the data chunk. Each is written as key, equals sign, value and
			// semicolon.
			StringBuffer buf = new StringBuffer();
			buf.append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(name).append(Constants.semicolonSign);
			buf.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(windowID).append(Constants.semicolonSign);
			buf.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append("Item").append(i).append(Constants.semicolonSign);
			buf.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append(list.get(i)).append(Constants.semicolonSign);
			
			lines.add(buf);
		}
	}
	
	@Override
	protected void updateLines(List<StringBuffer> lines)
	{
		Runnable run = new UpdateLinesTask(this, lines);

		// Runs the task immediately on the event dispatch thread and otherwise queues it there, so
		// the update always touches Swing components on that thread.
		if(SwingUtilities.isEventDispatchThread())
			run.run();
		else
			SwingUtilities.invokeLater(run);
	}
}
