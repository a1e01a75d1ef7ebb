/*
 * Frame that holds the members tabbed pane and saves and restores its settings through the base
 * frame class. addTable and addMember forward to the pane, and addTable also records a panel name
 * of TABLE_MEMBERS plus the market id. Incoming setting entries are split by key prefix into table
 * values and filter chunks. getFrameData turns the stored tables and filters back into strings
 * that each end with a chain marker.
 */
package it.brilevik.gatemarket.clearing.tools.members;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.Constants;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ToolWindow;

public class MembersToolFrame extends ClearingAdapterToolFrame {
    /**
     * Prefix for panel names; a market with id 5 gets TABLE_MEMBERS_MKT_5.
     */
    public static String TABLE_MEMBERS = "TABLE_MEMBERS_MKT_";

    private MembersTabbedPane membersToolTabbedPane;
    private List panelNames;

    public MembersToolFrame(String title, ToolWindow clientWindow) {
        super(clientWindow);

        super.setSaveToolFrame(true);
        setTitle(title);

        panelNames = new Vector();

        membersToolTabbedPane = new MembersTabbedPane(this);
        getContentPane().add(membersToolTabbedPane);
    }

    public void addTable(Market market) {
        membersToolTabbedPane.addTable(market);
        panelNames.add(TABLE_MEMBERS + market.getId());
    }

    public void addMember(MarketEntry marketEntry) {
        membersToolTabbedPane.addMember(marketEntry);
    }

    @Override
    public void setFrameData(String key, String value) {
        // A key such as TABLE_MEMBERS_MKT_5 goes to setTableValue, and any other key is kept as a
        // filter chunk.
        if (key.startsWith("TABLE_")) {
            // Delegate this call to super class
            setTableValue(key, value);
        } else {
            // This is an filter chunk, delegate this to super class
            storeFilterChunk(key, value);
        }
    }

    public String getSelectedTitle() {
        int index = membersToolTabbedPane.getSelectedIndex();
        String title = membersToolTabbedPane.getTitleAt(index);
        return title;
    }

    @Override
    public String[] getFrameData() {
        // Create a list
        List localTableList = new ArrayList();

        // Push into it what the super class previously stored
        localTableList.addAll(buildTableList());
        localTableList.addAll(buildFilterChunks());

        String[] data = new String[localTableList.size()];
        for (int i = 0; i < localTableList.size(); i++) {
            // The cast expects buildTableList and buildFilterChunks to return StringBuffer
            // elements. Any other element type throws ClassCastException.
            StringBuffer sb = (StringBuffer) localTableList.get(i);
            // A single entry is tagged -1. Otherwise the first entry gets 1, the last gets 0 and
            // every entry in between gets 2, so three entries get 1, 2, 0. An empty list gives an
            // empty array.
            if (i == 0) {
                if (localTableList.size() == 1) {
                    sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
                } else {
                    sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
                }
            } else if (i == localTableList.size() - 1) {
                sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
            } else {
                sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
            }
            data[i] = sb.toString();
        }

        return data;
    }

    private String stripTablePrefix(String tableName) {
        return tableName.substring(TABLE_MEMBERS.length(), tableName.length());
    }

    /**
     * Drop down to the first level on all table panels.
     */
    public void reset() {
        int count = membersToolTabbedPane.getTabCount();
        // With no tabs nothing happens. Otherwise the first tab is selected and every panel, not
        // only the selected one, is scrolled back to its top-left.
        if (count > 0) {
            int i = 0;
            membersToolTabbedPane.setSelectedIndex(i);
            membersToolTabbedPane.reset();
        }
    }

    /**
     * Calls resetTable on every panel. FrameOpenListener uses this on the first open when there
     * are no saved settings.
     */
    public void applyDefaultSettings() {
        membersToolTabbedPane.applyDefaultSettings();
    }
}
