/*
 * Holds one IntradayMarginCallPanel tab per clearing member in a JTabbedPane, which is placed in
 * an IntradayMarginCallsToolPanel as content. Tabs are sorted by account id and titled with the
 * description. mapOfTabPanelIndex maps each id to its position in
 * listOfIntradayMarginCallsToolTabPanel, which follows tab order, so dispatchToTab can route a
 * notification by member id. rebuildTabs clears both before repopulating, and setFrameData and
 * getFrameData restore and save table settings.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTabbedPane;

import unnamed.Constants;
import unnamed.ToolWindow;

/**
 * IntradayMarginCallsTool frame
 */
public class IntradayMarginCallsToolFrame extends ClearingAdapterToolFrame {
    /**
     * Prefix "TABLE_" marks keys that setFrameData applies as table settings.
     */
    public static String TABLE_INTRAMARGINCALLS = "TABLE_INTRAMARGINCALLS";
    /**
     * Maps account id to an Integer index into the panel list; populateTabs and rebuildTabs keep
     * the two in step.
     */
    private Map mapOfTabPanelIndex;
    private List listOfIntradayMarginCallsToolTabPanel;
    private IntradayMarginCallsToolPanel intradayMarginCallsToolPanel;
    private JTabbedPane tabs;

    public IntradayMarginCallsToolFrame(String title, Map accounts, ToolWindow parent) {
        super(parent);
        super.setSaveToolFrame(true);
        setTitle(title);
        intradayMarginCallsToolPanel = new IntradayMarginCallsToolPanel(this);
        tabs = new JTabbedPane();
        intradayMarginCallsToolPanel.addTabPane(tabs);
        mapOfTabPanelIndex = new HashMap();
        listOfIntradayMarginCallsToolTabPanel = new LinkedList();
        populateTabs(accounts, null);
        getContentPane().add(intradayMarginCallsToolPanel);
    }

    /**
     * Keys are sorted in String order and titles come from the values. For example,
     * {"B":"Beta","A":"Alpha"} gives tab 0 "Alpha" for A and tab 1 "Beta" for B.
     */
    private void populateTabs(Map accounts, String accountFilter) {
        int index = 0;
        List sortedMembers = new LinkedList(accounts.keySet());
        Collections.sort(sortedMembers);
        for (Iterator iterator = sortedMembers.iterator(); iterator.hasNext();) {
            String acc = (String) iterator.next();
            IntradayMarginCallPanel tab = new IntradayMarginCallPanel(this, acc);
            tab.setComponentName((String) accounts.get(acc));
            mapOfTabPanelIndex.put(acc, index);
            listOfIntradayMarginCallsToolTabPanel.add(index, tab);
            // When a filter is given, each tab gets a map from its component name to that filter.
            if (accountFilter != null) {
                Map hash = new HashMap();
                hash.put(tab.getComponentName(), accountFilter);
                tab.applyFilters(hash);
            }
            tabs.addTab((String)accounts.get(acc), tab);
            index++;
        }
    }

    public void rebuildTabs(Map accounts, String accountFilter) {
        while (tabs.getTabCount() != 0) tabs.remove(0);
        mapOfTabPanelIndex.clear();
        listOfIntradayMarginCallsToolTabPanel.clear();
        populateTabs(accounts, accountFilter);
    }

    /**
     * Returns false when the member has no tab; otherwise it returns whatever addMarginCall
     * returns.
     */
    public boolean dispatchToTab(String member, Properties kvMap) {
        Integer index = (Integer) mapOfTabPanelIndex.get(member);
        if (index == null) {
            return false;
        }
        IntradayMarginCallPanel tab = (IntradayMarginCallPanel) listOfIntradayMarginCallsToolTabPanel.get(index);
        return tab.addMarginCall(kvMap);
    }

    public void refreshAllTabs() {
        for (Iterator iterator = listOfIntradayMarginCallsToolTabPanel.iterator(); iterator.hasNext();) {
            IntradayMarginCallPanel panel = (IntradayMarginCallPanel) iterator.next();
            panel.refresh();
        }
    }

    /**
     * Needs a selected tab: with no tabs the index is -1 and the list lookup throws
     * IndexOutOfBoundsException.
     */
    public IntradayMarginCallPanel getSelectedTab() {
        int index = tabs.getSelectedIndex();
        IntradayMarginCallPanel tab = (IntradayMarginCallPanel) listOfIntradayMarginCallsToolTabPanel.get(index);
        return tab;
    }

    public IntradayMarginCallsToolPanel getToolPanel() {
        return intradayMarginCallsToolPanel;
    }

    /**
     * The member must have a tab: an unknown id gives a null index, and unboxing it throws
     * NullPointerException.
     */
    public IntradayMarginCallPanel getTab(String member) {
        Integer index = (Integer) mapOfTabPanelIndex.get(member);
        return (IntradayMarginCallPanel) listOfIntradayMarginCallsToolTabPanel.get(index);
    }

    public void reset() {
        for (Iterator iterator = listOfIntradayMarginCallsToolTabPanel.iterator(); iterator.hasNext();) {
            IntradayMarginCallPanel panel = (IntradayMarginCallPanel) iterator.next();
            panel.reset();
        }
    }

    @Override
    public void setFrameData(String key, String value) {
        // Keys without the TABLE_ prefix are ignored.
        if (key.startsWith("TABLE_"))
            setTableValue(key, value);
    }

    @Override
    public String[] getFrameData() {
        // Each table entry gets a "chain" marker: a single entry gets -1; with several, the first
        // gets 1, middle ones 2 and the last 0. Three tables give 1, 2, 0, and no tables give an
        // empty array.
        List list = new ArrayList();
        list.addAll(buildTableList());
        String [] val = new String[list.size()];
        for(int i = 0; i<list.size(); i++){
            StringBuffer buffer = (StringBuffer)list.get(i);
            if(i==0){
                if(list.size()==1)
                    buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
                else
                    buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("1").append(Constants.FIELD_SEPARATOR);
            }else if(i==list.size()-1){
                buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("0").append(Constants.FIELD_SEPARATOR);
            }else{
                buffer.append("chain").append(Constants.VALUE_SEPARATOR).append("2").append(Constants.FIELD_SEPARATOR);
            }
            val[i] = buffer.toString();
        }
        return val;
    }
}
