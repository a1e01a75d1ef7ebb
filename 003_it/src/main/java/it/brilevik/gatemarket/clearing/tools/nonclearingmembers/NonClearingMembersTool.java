package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Iterator;
import java.util.Properties;

import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Tool listing the non-clearing members of each enabled market, one tab per market.
 */
public class NonClearingMembersTool
  extends ClearingAdapterToolInstance {

  // Tool frames
  NonClearingMembersToolFrame nonClearingMembersToolFrame;

  // The first time the frame will be shown
  boolean firstTime = true;

  // Frame setting
  StringBuilder frameSettings;

  /**
   * Creates the tool frame and its menu item, fills it with the enabled
   * markets and their members and subscribes to tool messages.
   */
  @Override
  public void initialize() {
    // The frame is created and filled here but attached and shown only on the first menu action.
    setSaveFrameAvaiable(true);
    startupMessage("Starting Non Clearing Members tool");

    // Get bundle name
    String bundleName = getToolUnit().getToolId();

    // Create tool frame
    nonClearingMembersToolFrame =
      new NonClearingMembersToolFrame(ResourceBundleRegistry.getString(bundleName,
      "MAIN_FRAME_TITLE"), this);

    // Create Tool frame menu items
    JMenuItem mi = getMenuItem(new String[] {
      "CLEARING_BASE_REG",
      "BASE_REG_INDIRETTI",
      });

    // The listener defers frame sizing or the restoring of saved settings until the first show.
    mi.addActionListener(new FirstShowListener(this));

    // Fill in the interface
    refreshMembers();

    // Subcribe to a dedicated ToolMessage
    EventBus.subscribe("OnBehalfOf", this);

    // Last message
    startupExecuted();
  }

  /**
   * Adds a tab per enabled market and then the members. Members of markets without a tab are
   * dropped by the tabbed pane.
   */
  final void refreshMembers() {
    // Fill in the interface
    ClearingDataStore cds = ClearingDataStore.getInstance();

    for (Iterator i = cds.getProducts().iterator(); i.hasNext(); ) {
      Market market = (Market)i.next();

      if (cds.isMarketEnabled(market.getId())) {
        nonClearingMembersToolFrame.addMarketPanel(market);
      }
    }

    // Add all members to interface
    for (Iterator i = cds.getSortedSeries().iterator(); i.hasNext(); ) {
      MarketEntry member = (MarketEntry)i.next();
      nonClearingMembersToolFrame.addMember(member);
    }
  }

  /**
   * Handle an asyncronous notify from server.
   *
   * @param message the server message
   * @param session the session object that originated the message
   * @param last last flag server message
   * @param id id server message
   * @param type type server message
   * @param data data server message
   * @param clientId ClientMessage id
   * @param serverId ToolIdentifier id
   * @param env ToolServerMessage environment
   */
  @Override
  public void _onInquireData(ToolIdentifier message, Delivery session, boolean last, String id, String type, String data, boolean export, long clientId, long serverId, ReceiveMessage env) {
    // Frame settings arrive first. They are kept for the first show, and the wndID they carry is
    // used to ask for the saved table and filter data.
    if (type.equals("Notify.UserSetting.Frame")) {

      if (data != null) {
        frameSettings = new StringBuilder(data);

        // Search wndID in data
        long wndID =
          Long.parseLong(PropertyParser.parse(data,
            ';').getProperty("wndID"));

        // New inquire for data
        loadUserSettings("Inquire.UserSetting.Data",
          new StringBuffer().append("user").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.ENTRY_SEPARATOR).append(
          "wndID").append(Constants.KEY_VALUE_SEPARATOR).append(wndID).append(Constants
          .ENTRY_SEPARATOR).toString());
      }
    } else if (type.equals("Notify.UserSetting.Data") &&
      (data != null) && (data.length() != 0)) {

      // Restore saved user settings appying data
      Properties fields = PropertyParser.parse(data,
        Constants.ENTRY_SEPARATOR);
      String collData = fields.getProperty("Data");
      String collIdx = fields.getProperty("Item");
      // Item is the setting key. Keys starting with "TABLE_" go to tables, and the rest go to
      // filters.
      nonClearingMembersToolFrame.setFrameData(collIdx, collData);
    }
  }

  /**
   * Handle message from other tools.
   *
   * @param event the ToolMessage object
   */
  @Override
  public void brokerMessage(BrokerMessage event) {
    if (event.getType().equals("OnBehalfOf")) {
      // Rebuilding touches Swing components, so it runs on the event dispatch thread.
      GuiConstants.runOnEdt(new RefreshTask(this));
    }
  }

}
