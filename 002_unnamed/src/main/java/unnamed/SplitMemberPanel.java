/*
 * Lays out a member's three viewers in nested vertical split panes: activity at the top, then
 * transactions over files in the lower split, with both dividers starting at 250 pixels. saveState
 * stores both divider positions in the shared state map under SAVE_MEMBER_SETTINGS, and loadState
 * reads them back. clearLayout detaches the viewers and drops both splits when the panel is
 * released.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.AbstractReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

public class SplitMemberPanel extends AbstractMemberPanel {
	/**
	 * These have no initializers on purpose: buildLayout assigns them during the superclass
	 * constructor, and an initializer would run afterwards and overwrite them.
	 */
	public  JSplitPane mainSPlit;
	public  JSplitPane bottomSplit;
	public static final String SAVE_MEMBER_SETTINGS = "BT_MBR";
	private static final String MAIN_DIVIDER_LOCATION = "MAIN_DIV";
	private static final String BOTTOM_DIVIDER_LOCATION = "BOTTOM_DIV";

	public SplitMemberPanel(Service member, 
			AbstractReportingDataComponent	transactionsActivity,
			AbstractReportingDataComponent	transactions,
			AbstractReportingDataComponent	files,
			ReportingListener listener) {
		super(member,transactionsActivity,transactions,files,listener);
	}

	@Override
	protected void clearLayout() {
		//avoid memory leak sustaining components
		if (bottomSplit!=null) {
			bottomSplit.setLeftComponent(null);
			bottomSplit.setRightComponent(null);
			mainSPlit.removeAll();
			bottomSplit = null;
		}
		if (mainSPlit!=null) {
			mainSPlit.setLeftComponent(null);
			mainSPlit.setRightComponent(null);
			mainSPlit.removeAll();
			mainSPlit = null;
		}
		this.removeAll();
	
	}
	
	@Override
	protected void buildLayout() {

		// This runs from the superclass constructor, so all three components passed in must be
		// non-null.
		transactionsActivity.setViewerBorder(BorderFactory.createTitledBorder(ReportingConstants.TRANSACTIONS_ACTIVITY_TITLE));
		transactions.setViewerBorder(BorderFactory.createTitledBorder(ReportingConstants.TRANSACTIONS_TITLE));
		files.setViewerBorder(BorderFactory.createTitledBorder(ReportingConstants.FILES_TITLE));
		
		mainSPlit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		bottomSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		bottomSplit.setLeftComponent(transactions.getViewer());
		bottomSplit.setRightComponent(files.getViewer());

		// visibility
		mainSPlit.setOneTouchExpandable(true);
		bottomSplit.setOneTouchExpandable(true);

		// add viewers
		mainSPlit.setLeftComponent(transactionsActivity.getViewer());
		mainSPlit.setRightComponent(bottomSplit);
		// Pixel offsets from the top of each split. loadState can replace them with saved
		// positions.
		mainSPlit.setDividerLocation(250);
		bottomSplit.setDividerLocation(250);

		mainPanel.add(mainSPlit,BorderLayout.CENTER);
	}

	/**
	 * Example: dividers at 250 and 180 store {MAIN_DIV: ["250"], BOTTOM_DIV: ["180"]} under
	 * BT_MBR, replacing any earlier entry under that key.
	 */
	@Override
	public void saveState(Map<String,Object> treeMap, String queue, long maxload ) {
		super.saveState(treeMap, queue, maxload);
		int dividerLocation = mainSPlit.getDividerLocation();
		int dividerLocation2 = bottomSplit.getDividerLocation();
		java.util.Map<String,java.util.List<String>> memberSettings;
		memberSettings = new HashMap<String,List<String>>();
		treeMap.put(SAVE_MEMBER_SETTINGS, memberSettings);
		List<String> list;
		list = new ArrayList<String>();
		list.add(String.valueOf(dividerLocation));
		memberSettings.put(MAIN_DIVIDER_LOCATION, list);
		list = new ArrayList<String>();
		list.add(String.valueOf(dividerLocation2));
		memberSettings.put(BOTTOM_DIVIDER_LOCATION, list);
	}

	@Override
	public void loadState(Map<String,Object> treeMap) {
		super.loadState(treeMap);
		Map<String, List<String>> memberSettings = 
				(Map<String, List<String>>) treeMap.get(SAVE_MEMBER_SETTINGS);
		if( memberSettings == null )
			return;
		List<String> list;
		String s;
		list = memberSettings.get(MAIN_DIVIDER_LOCATION);
		// Only a one-element list is applied. A missing key or any other size leaves that divider
		// unchanged, and so does a non-numeric value, after its exception is printed.
		if( list!=null && list.size()==1 ) {
			s = list.get(0);
			try {
				mainSPlit.setDividerLocation(Integer.parseInt(s));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		list = memberSettings.get(BOTTOM_DIVIDER_LOCATION);
		if( list!=null && list.size()==1 ) {
			s = list.get(0);
			try {
				bottomSplit.setDividerLocation(Integer.parseInt(s));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
