/*
 * Member panel that stacks three data components in nested vertical split panes: transactions
 * activity on top, then transactions above files. buildContent creates the panes, and
 * clearComponents detaches and drops them. applyMapWithTime and applyMap both dereference the
 * panes, so buildContent must have run first. applyMapWithTime writes the divider positions into
 * the settings map, and applyMap reads them back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;

public class RemitSplitPanel extends RemitMemberPanel{
	public JSplitPane mainSPlit;
	public JSplitPane bottomSplit;
	
	/**
	 * Key of the nested divider-settings map inside the map passed to applyMapWithTime and
	 * applyMap.
	 */
	public final static String SAVE_MEMBER_SETTINGS = "BT_MBR";
	
	private final static String MAIN_DIVIDER_LOCATION = "MAIN_DIV";
	private final static String BOTTOM_DIVIDER_LOCATION = "BOTTOM_DIV";
	
	public RemitSplitPanel(RemitMember member, ReportingDataComponent transactionsActivity, ReportingDataComponent transactions, ReportingDataComponent files, ReportController controller){
		super(member,transactionsActivity,transactions,files,controller);
	}
	
	@Override
	protected void clearComponents(){
		if(bottomSplit!=null){
			// Detaching the children before dropping a pane lets the next buildContent add the
			// same components again.
			bottomSplit.setLeftComponent(null);
			bottomSplit.setRightComponent(null);
			mainSPlit.removeAll();
			bottomSplit = null;
		}
		if(mainSPlit!=null){
			mainSPlit.setLeftComponent(null);
			mainSPlit.setRightComponent(null);
			mainSPlit.removeAll();
			mainSPlit = null;
		}
		removeAll();
	}
	
	@Override
	protected void buildContent(){
		transactionsActivity.setBorder2(BorderFactory.createTitledBorder(RemitTransactionReportingTool.TRANSACTIONS_ACTIVITY_TITLE));
		transactions.setBorder2(BorderFactory.createTitledBorder(RemitTransactionReportingTool.TRANSACTIONS_TITLE));
		files.setBorder2(BorderFactory.createTitledBorder(RemitTransactionReportingTool.FILES_TITLE));
		mainSPlit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		bottomSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		bottomSplit.setLeftComponent(transactions.getDw());
		bottomSplit.setRightComponent(files.getDw());
		mainSPlit.setOneTouchExpandable(true);
		bottomSplit.setOneTouchExpandable(true);
		mainSPlit.setLeftComponent(transactionsActivity.getDw());
		mainSPlit.setRightComponent(bottomSplit);
		// Both dividers start 250 pixels from the top of their pane.
		mainSPlit.setDividerLocation(250);
		bottomSplit.setDividerLocation(250);
		mainPanel.add(mainSPlit, BorderLayout.CENTER);
	}

	@Override
	public void applyMapWithTime(Map map, String route, long timeSinceFirstEvent){
		super.applyMapWithTime(map, route, timeSinceFirstEvent);
		int mainDivider = mainSPlit.getDividerLocation();
		int bottomDivider = bottomSplit.getDividerLocation();
		// Each divider is saved as a one-element list holding its decimal string, for example
		// {BT_MBR: {MAIN_DIV: ["250"], BOTTOM_DIV: ["250"]}}. Any existing BT_MBR entry is
		// replaced.
		Map memberMap = new HashMap();
		map.put(SAVE_MEMBER_SETTINGS, memberMap);
		List mainDivList = new ArrayList();
		mainDivList.add(String.valueOf(mainDivider));
		memberMap.put(MAIN_DIVIDER_LOCATION,mainDivList);
		List bottomDivList = new ArrayList();
		bottomDivList.add(String.valueOf(bottomDivider));
		memberMap.put(BOTTOM_DIVIDER_LOCATION,bottomDivList);
	}
	
	@Override
	public void applyMap(Map map){
		super.applyMap(map);
		Map memberMap = (Map) map.get(SAVE_MEMBER_SETTINGS);
		// If there are no saved settings, the current dividers stay as they are.
		if(memberMap==null)return;
		List value = (List) memberMap.get(MAIN_DIVIDER_LOCATION);
		// Only a one-element list is applied. A non-numeric string prints a stack trace and leaves
		// that divider unchanged.
		if(value!=null && value.size()==1){
			String mainDiv = (String) value.get(0);
			try{
				mainSPlit.setDividerLocation(Integer.parseInt(mainDiv));
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		value = (List) memberMap.get(BOTTOM_DIVIDER_LOCATION);
		if(value!=null && value.size()==1){
			String bottomDiv = (String) value.get(0);
			try{
				bottomSplit.setDividerLocation(Integer.parseInt(bottomDiv));
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
	}
}
