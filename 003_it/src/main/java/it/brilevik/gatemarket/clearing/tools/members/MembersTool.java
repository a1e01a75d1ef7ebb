/*
 * Starts the members tool. It builds the frame, hooks the menu item to a FrameOpenListener and
 * fills the frame from ClearingDataStore: first one tab per enabled product, then one row per
 * active series entry. It also handles two user-setting topics. A frame notification is kept in
 * frameSettings for the first open of the frame and triggers a request for that window's data. A
 * data notification passes its item and data on to the frame. membersToolFrame, firstTime and
 * frameSettings are package-private because FrameOpenListener reads and changes them.
 */
package it.brilevik.gatemarket.clearing.tools.members;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import unnamed.Constants;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class MembersTool extends ClearingAdapterToolInstance {
    MembersToolFrame membersToolFrame;

    /**
     * Set to false by FrameOpenListener on the first open of the frame.
     */
    boolean firstTime = true;

    /**
     * Raw frame settings that are kept until the frame first opens. FrameOpenListener applies them
     * and then sets this back to null.
     */
    StringBuilder frameSettings;

    public MembersTool() {
        super();
    }

    @Override
    public void initialize() {
        ClearingDataStore dataStore;

        setSaveFrameAvaiable(true);
        startupMessage("Starting Members tool");

        String localeCode = getToolUnit().getToolId();
        membersToolFrame = new MembersToolFrame(ResourceBundleRegistry.getString(localeCode, "MAIN_FRAME_TITLE"), this);

        getMenuItem(new String[]{ "CLEARING_BASE_REG", "BASE_REG_ADERENTI" }).addActionListener(new FrameOpenListener(this));

        dataStore = ClearingDataStore.getInstance();

        // Tables are created before any member is added, because addMember drops entries whose
        // market has no tab.
        Collection markets = dataStore.getEnabledProducts();
        Iterator iterator = markets.iterator();
        while (iterator.hasNext()) {
            Market market = (Market) iterator.next();
            membersToolFrame.addTable(market);
        }

        Vector films = dataStore.getSortedActiveSeries();
        Iterator iter = films.iterator();
        while (iter.hasNext()) {
            MarketEntry marketEntry = (MarketEntry) iter.next();
            membersToolFrame.addMember(marketEntry);
        }

        // Called only after every tab and row has been added.
        startupExecuted();
    }

    @Override
    public void _onInquireData(ToolIdentifier message, Delivery session, boolean userIdentifierMessage, String senderSessionId, String topic, String identifier, boolean subscribeMessage, long timestamp, long registerKey, ReceiveMessage toolMessageData) {
        Properties properties;
        String key;
        String value;

        if (topic.equals("Notify.UserSetting.Frame")) {
            if (identifier != null) {
                // Keeps the whole identifier for FrameOpenListener to apply when the frame first
                // opens.
                frameSettings = new StringBuilder(identifier);
                properties = PropertyParser.parse(identifier, ';');
                // Overwrites the registerKey parameter with the wndID property. If wndID is
                // missing or not numeric, Long.parseLong throws NumberFormatException.
                registerKey = Long.parseLong(properties.getProperty("wndID"));
                // Builds the request from key/value entries. For user u and wndID 7 it sends
                // "user", KEY_VALUE_SEPARATOR, "u", ENTRY_SEPARATOR, "wndID", KEY_VALUE_SEPARATOR,
                // "7", ENTRY_SEPARATOR.
                loadUserSettings("Inquire.UserSetting.Data", 
                        "user" + Constants.KEY_VALUE_SEPARATOR + getUserName() + Constants.ENTRY_SEPARATOR + 
                        "wndID" + Constants.KEY_VALUE_SEPARATOR + registerKey + Constants.ENTRY_SEPARATOR);
            }
        } else if (topic.equals("Notify.UserSetting.Data")) {
            // A null or empty identifier is skipped. Otherwise the Item and Data properties are
            // forwarded as the key and value.
            if (identifier != null && identifier.length() != 0) {
                properties = PropertyParser.parse(identifier, Constants.ENTRY_SEPARATOR);
                key = properties.getProperty("Item");
                value = properties.getProperty("Data");
                membersToolFrame.setFrameData(key, value);
            }
        }
    }
}
