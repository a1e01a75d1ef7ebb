package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.Constants;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ToolWindow;

/**
 * Frame hosting the members tabbed pane. Its settings are saved and restored through chained
 * records.
 */
public class NonClearingMembersToolFrame
  extends ClearingAdapterToolFrame {
  // Non clearing participants tabbed pane
  private MembersTabbedPane nonClearingMembersToolTabbedPane;

  // Tables name
  private List panelNames;

  // Non clearing participant table prefix name
  public static String TABLE_MEMBERS = "TABLE_MEMBERS_MKT_";

  /**
   * Constructor of the Non Clearing Members ToolFrame
   *
   * @param title String the frame title
   * @param nonClearingMembersToolFrame the parent tool
   */
  public NonClearingMembersToolFrame(String title,
    ToolWindow nonClearingMembersToolFrame) {
    super(nonClearingMembersToolFrame);

    // To be saved
    super.setSaveToolFrame(true);

    // Title
    setTitle(title);

    // Init
    panelNames = new Vector();

    // Create panel
    nonClearingMembersToolTabbedPane = new MembersTabbedPane(this);
    getContentPane()
      .add(nonClearingMembersToolTabbedPane);
  }

  /**
   * Called only when building
   *
   * @param market
   */
  public void addMarketPanel(Market market) {
    // Add market to members tabbed panel
    nonClearingMembersToolTabbedPane.addMarketTab(market);

    // Table names are the prefix plus the market id, e.g. "TABLE_MEMBERS_MKT_" + "5".
    panelNames.add(TABLE_MEMBERS + market.getId());
  }

  public void addMember(MarketEntry member) {
    // Add member to corresponding market
    nonClearingMembersToolTabbedPane.addMember(member);
  }

  /**
   * Apply a saved setting to this frame: keys starting with "TABLE_"
   * are table settings, the others are filter chunks.
   *
   * @param w the setting key
   * @param data the setting value
   */
  @Override
  public void setFrameData(String w, String data) {
    // Add filtered table(s)
    if (w.startsWith("TABLE_")) {
      setTableValue(w, data);
    } else {
      // Add filters(s)
      storeFilterChunk(w, data);
    }
  }

  public String getSelectedTabTitle() {
    int selectedIndex =
      nonClearingMembersToolTabbedPane.getSelectedIndex();

    // With no tab selected, the index is -1 and getTitleAt throws.
    return nonClearingMembersToolTabbedPane.getTitleAt(selectedIndex);
  }

  /**
   * Return actual frame setting, built from the tables and the filters
   * on the frame and chained for saving.
   *
   * @return String[] The settings of the frame elements
   */
  @Override
  public String[] getFrameData() {
    // Table records come first, then filter records. Each entry must be a StringBuffer.
    List bl = new ArrayList();

    // From panels on frame
    bl.addAll(buildTableList());

    // From filters on frame
    bl.addAll(buildFilterChunks());

    // Build data
    String[] buf = new String[bl.size()];

    for (int i = 0; i < bl.size(); i++) {
      StringBuffer sb = (StringBuffer)bl.get(i);

      // Chain markers: a single record gets -1, the first of several gets 1, the last gets 0, and
      // those in between get 2. For three records that gives 1, 2, 0.
      if (i == 0) {
        if (bl.size() == 1) {
          sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
        } else {
          sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
        }
      } else if (i == (bl.size() - 1)) {
        sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
      } else {
        sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
      }

      buf[i] = sb.toString();
    }

    return buf;
  }

  /**
   * Strip the members table prefix from a table name
   *
   * @return java.lang.String
   */
  private String stripTablePrefix(String tableName) {
    // Assumes the name starts with TABLE_MEMBERS. "TABLE_MEMBERS_MKT_5" gives "5".
    return tableName.substring(TABLE_MEMBERS.length(), tableName.length());
  }

  public void rebuildPanels(boolean reset) {
    // Selecting index 0 on an empty pane would throw.
    if (nonClearingMembersToolTabbedPane.getTabCount() > 0) {
      nonClearingMembersToolTabbedPane.setSelectedIndex(0);
    }

    // propagate from tabbed pane
    nonClearingMembersToolTabbedPane.rebuildPanels(reset);
  }

  public void resetTables() {
    nonClearingMembersToolTabbedPane.resetTables();
  }
}
