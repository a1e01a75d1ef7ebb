/*
 * Member view laid out as a vertical split: the transactions activity viewer on top, and below it
 * a second vertical split of the transactions viewer over the files viewer, each with a titled
 * border. It also saves and restores both divider positions alongside the components' own
 * settings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

public class SplitMemberView extends MemberView{
	
	/**
	 * Main split, transaction activity viewer on top, bottom split for transactions manager and files manager
	 */
	public JSplitPane mainSPlit;
	/**
	 * Contains transactions and files managers
	 */
	public JSplitPane bottomSplit;
	
	/**
	 * Keys for saved settings
	 */
	public static final String SAVE_MEMBER_SETTINGS = "BT_MBR";
	private static final String MAIN_DIVIDER_LOCATION = "MAIN_DIV";
	private static final String BOTTOM_DIVIDER_LOCATION = "BOTTOM_DIV";

	public SplitMemberView(ServiceMember member, ReportingDataComponent transactionsActivity, ReportingDataComponent transactions, 
			ReportingDataComponent files, ReportingDataListener listener) {
		super(member, transactionsActivity, transactions, files, listener);
	}
	
	@Override
	protected void clearLayout(){
		// bottomSplit is non-null only after buildLayout; its children are detached before the
		// references are dropped.
		if(bottomSplit != null){
			bottomSplit.setLeftComponent(null);
			bottomSplit.setRightComponent(null);
			mainSPlit.removeAll();
			bottomSplit = null;
		}
		
		if(mainSPlit != null){
			mainSPlit.setLeftComponent(null);
			mainSPlit.setRightComponent(null);
			mainSPlit.removeAll();
			mainSPlit = null;
		}
		
		// Finally empties this panel itself, including the glass panel and the main panel.
		removeAll();
	}
	
	@Override
	protected void buildLayout(){
		transactionsActivity.applyBorder(BorderFactory.createTitledBorder(TransactionReportingConfig.tabTransactionActivityViewer));
		transactions.applyBorder(BorderFactory.createTitledBorder(TransactionReportingConfig.tabTransactionsViewer));
		files.applyBorder(BorderFactory.createTitledBorder(TransactionReportingConfig.tabFilesViewer));
			
		mainSPlit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		bottomSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		bottomSplit.setLeftComponent(transactions.getViewer());
		bottomSplit.setRightComponent(files.getViewer());
		
		mainSPlit.setOneTouchExpandable(true);
		bottomSplit.setOneTouchExpandable(true);
		
		mainSPlit.setLeftComponent(transactionsActivity.getViewer());
		mainSPlit.setRightComponent(bottomSplit);
		// Both dividers start 250 pixels from the top of their split; loadSettings may move them
		// later.
		mainSPlit.setDividerLocation(250);
		bottomSplit.setDividerLocation(250);
		mainPanel.add(mainSPlit, BorderLayout.CENTER);
	}
	
	
	@Override
	public void saveSettings(Map props, String serverName, long type){
		// serverName and type are only passed on; the base class does not read them.
		super.saveSettings(props, serverName, type);
		//Save divider locations
		int mainDivider, bottomDivider;
		mainDivider = mainSPlit.getDividerLocation();
		bottomDivider = bottomSplit.getDividerLocation();
		Map map = new HashMap();
		// Any earlier entry under this key is replaced. With dividers at 250 and 180, the entry
		// maps MAIN_DIV to a list holding "250" and BOTTOM_DIV to a list holding "180".
		props.put(SAVE_MEMBER_SETTINGS, map);
		List vect = new ArrayList();
		vect.add(String.valueOf(mainDivider));
		map.put(MAIN_DIVIDER_LOCATION, vect);
		vect = new ArrayList();
		vect.add(String.valueOf(bottomDivider));
		map.put(BOTTOM_DIVIDER_LOCATION, vect);
	}
	
	@Override
	public void loadSettings(Map map){
		super.loadSettings(map);
		//Restore divider locations
		Map map2 = (Map) map.get(SAVE_MEMBER_SETTINGS);
		// Settings saved without divider positions leave the dividers where buildLayout put them.
		if(map2 == null){
			return;
		}
		List vect = (List) map2.get(MAIN_DIVIDER_LOCATION);
		// Only a one-element list is used; a non-numeric value is printed and that divider is left
		// unchanged.
		if(vect != null && vect.size() == 1){
			String s = (String)vect.get(0);
			try{
				int i = Integer.parseInt(s);
				mainSPlit.setDividerLocation(i);
			}catch(NumberFormatException ex){
				ex.printStackTrace();
			}
		}
		
		// The same rule applies to the bottom divider, independently of the main one.
		vect = (List) map2.get(BOTTOM_DIVIDER_LOCATION);
		if(vect != null && vect.size() == 1){
			String s = (String)vect.get(0);
			try{
				int i = Integer.parseInt(s);
				bottomSplit.setDividerLocation(i);
			}catch(NumberFormatException ex){
				ex.printStackTrace();
			}
		}
	}
}
