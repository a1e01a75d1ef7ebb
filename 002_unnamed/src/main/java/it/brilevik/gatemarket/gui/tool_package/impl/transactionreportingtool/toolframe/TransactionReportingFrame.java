/*
 * Shows one tab per loaded member in a JTabbedPane, with each tab titled by member name; lookup,
 * selection and closing all find tabs by that title through indexOfTab. createMainComponent builds
 * the pane, adding mouse and change listeners only at full functionality level, and refreshContent
 * removes them and discards the pane. On session save each tab's settings are gathered under its
 * member code, split into encoded chunks and added as one entry per chunk. On restore the chunks
 * are joined and each known member is loaded and given its settings on the Swing event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import unnamed.Constants;
import unnamed.MemberView;
import unnamed.MemberViewFactory;
import unnamed.ServiceMember;
import unnamed.TabMenuMouseAdapter;
import unnamed.TradeConstants;

/**
 * Frame principale per la visualizzazione di transazioni e files di Reporting,
 * con una scheda per ogni membro.
 */
public class TransactionReportingFrame extends AbstractReportingToolFrame {
	/**
	 * Rappresenta la scheda di navigazione tra i membri caricati.
	 */
	public JTabbedPane tabbedPane;

	/**
	 * Listener del mouse sulle schede.
	 */
	public TabMenuMouseAdapter tabMouseListener;

	/**
	 * Listener del cambiamento della scheda corrente.
	 */
	public ChangeListener changeListener;

	/**
	 *  Creates the view for one member and shows it as the selected tab.
	 */
	@Override
	public MemberView createMemberView(ServiceMember member) {
		// The view is built from the three controllers the frame keeps for this member, plus the
		// frame's listener.
		MemberView componentPanel = MemberViewFactory.create(
				member, 
				this.getActivityController(member),
				this.getTransactionsController(member),
				this.getFilesController(member),
				listener);

		// The member name becomes the tab title that indexOfTab matches later; two members with
		// the same name would both resolve to the first such tab.
		tabbedPane.addTab(member.getName(), componentPanel);
		tabbedPane.setSelectedComponent(componentPanel);

		return componentPanel;

	}

	@Override
	public MemberView getMemberView(ServiceMember member) {
		// indexOfTab returns -1 when no tab has this member's name, and that case yields null.
		int index = indexOfTab(member.getName());
		if (index == -1) return null;
		return (MemberView) tabbedPane.getComponentAt(index);
	}

	@Override
	public void showAlreadyLoaded(String memberName) {
		int index = indexOfTab(memberName);
		if(index != -1) {
			tabbedPane.setSelectedIndex(index);
		}
	}

	@Override
	public void refreshContent() {

		if (tabbedPane!=null) {
			if (tabMouseListener != null) {
				tabbedPane.removeMouseListener(this.tabMouseListener);
				tabMouseListener.destroy();
				tabMouseListener = null;
			}
			if (this.changeListener != null) {
				this.tabbedPane.removeChangeListener(this.changeListener);
				this.changeListener = null;
			}
			// Tab 0 is removed until none are left, so every tab is removed from the pane.
			while (this.tabbedPane.getTabCount()>0) {
				Component o = this.tabbedPane.getComponentAt(0);
				this.tabbedPane.removeTabAt(0);
				o = null;
			}
			tabbedPane.removeAll();
			// After this, methods that use tabbedPane, such as getSelectedMember or indexOfTab,
			// throw NullPointerException until createMainComponent runs again.
			tabbedPane = null;

		}
	}

	@Override
	public JComponent createMainComponent() {

		this.tabbedPane = new JTabbedPane();

		// The listeners exist only when the count equals FUNCTIONALITY_LEVEL_ALL; otherwise they
		// stay null and refreshContent skips their removal.
		if (listener.getCount() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			tabMouseListener = new TabMenuMouseAdapter(this);
			this.tabbedPane.addMouseListener(this.tabMouseListener);
			this.changeListener = new TableKeyAdapter(this);
			this.tabbedPane.addChangeListener(this.changeListener);
		}

		return this.tabbedPane;

	}

	@Override
	public ServiceMember getSelectedMember() {
		int selected = this.tabbedPane.getSelectedIndex();
		// With no tab selected the index is -1 and the result is null; otherwise the selected
		// component must be a MemberView.
		return selected==-1? null: ((MemberView)this.tabbedPane.getComponentAt(selected)).getMember();
	}

	@Override
	protected void closeMember(ServiceMember member) {
		// The tab is removed before the superclass closes the member; a member without a tab still
		// reaches super.closeMember.
		int selected = indexOfTab(member.getName());
		if(selected!=-1) {
			this.tabbedPane.removeTabAt(selected);
		}
		super.closeMember(member);
	}

	@Override
	protected void addSessionEntries(List sessionLoaderEntries) {

		super.addSessionEntries(sessionLoaderEntries);

		// Superclass entries are added first, then the per-member report lines are appended after
		// them.
		buildReportLines(sessionLoaderEntries);
	}

	private void buildReportLines(List sessionLoaderEntries) {
		String userName = getToolFrameListener().getUserName();
		long windowId = getToolFrameSerialNumber();
		Map allOptions = new HashMap();
		// Settings are gathered under each member's code, not its tab title; every component in
		// the pane must be a MemberView.
		for (int i=0; i<tabbedPane.getComponentCount(); i++) {
			MemberView componentPanel = (MemberView)tabbedPane.getComponentAt(i);
			Map componentOptions = new HashMap();
			allOptions.put(componentPanel.getMember().getCode(), componentOptions);
			componentPanel.saveSettings(componentOptions, userName, windowId);
		}
		List encodedStrings = DockingWindowsUtils.splitSettings(allOptions);
		// One entry per chunk: three chunks give entries with items Item0, Item1 and Item2, each
		// carrying the same user name and window id.
		int count = encodedStrings.size();
		for (int i=0; i<count; i++) {
			StringBuffer sb = new StringBuffer();
			// Each entry is a run of key, equals sign, value and semicolon, ending with the
			// encoded chunk under DATA_LOWER_KEY.
			sb.append(TradeConstants.USER_NAME_KEY).append(Constants.equalsSign).append(userName).append(Constants.semicolonSign);
			sb.append(TradeConstants.WINDOW_ID_KEY).append(Constants.equalsSign).append(windowId).append(Constants.semicolonSign);
			sb.append(TradeConstants.ITEM_KEY).append(Constants.equalsSign).append("Item").append(i).append(Constants.semicolonSign);
			sb.append(TradeConstants.DATA_LOWER_KEY).append(Constants.equalsSign).append((String)encodedStrings.get(i)).append(Constants.semicolonSign);
			sessionLoaderEntries.add(sb);
		}
	}

	@Override
	protected void addInitialEntries(List initialValues) {
		final List pl = initialValues;
		// The work must run on the Swing event thread; when called from another thread it is
		// queued and this method returns before any member is loaded.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				TransactionReportingFrame.super.addInitialEntries(pl);
				Map mpl = (Map) DockingWindowsUtils.joinSettings(pl);
				Iterator iter2 = mpl.entrySet().iterator();
				while (iter2.hasNext()) {
					Map.Entry en2 = (Map.Entry)iter2.next();
					String memberCode = (String)en2.getKey();
					ServiceMember member = listener.getMember(memberCode);
					// Codes with no matching member are skipped silently and their settings are
					// dropped.
					if (member == null) {
						continue;
					}
					loadMember(member, false);
					// loadMember must create the tab first; otherwise getMemberView returns
					// null and loadSettings fails.
					getMemberView(member).loadSettings((Map)en2.getValue());
				}		
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		}
		else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Linear scan that returns the first tab whose title equals tabTitle exactly, case included,
	 * or -1 when none matches.
	 */
	private int indexOfTab(String tabTitle) {
		int tabCount = tabbedPane.getTabCount();
		boolean titleFound = false;
		int index = 0;
		while (index < tabCount) {
			if (tabbedPane.getTitleAt(index).equals(tabTitle)) {
				titleFound = true;
				break;
			}
			index++;
		}
		return titleFound ? index : -1;
	}


}
