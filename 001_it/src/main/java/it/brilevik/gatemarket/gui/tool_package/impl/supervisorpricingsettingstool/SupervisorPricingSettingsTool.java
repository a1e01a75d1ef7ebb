/*
 * Supervisor pricing tool that loads its icons and logger settings from resources and attaches two
 * supervisor menu items to the settings and parameters dialogs. It builds a static per-market
 * index of option instruments by underlying, call/put letter and expiry month, which the dialogs
 * query through getUnderlyings, getPeriods and getContracts. It also asks the server for the
 * client service servers list and keeps the system servers named there as pricing servers.
 * Components register themselves when they send; later callbacks are routed to them through the
 * DTCMP property of the incoming identifier. initialize must run first, since it creates the
 * registry map and server list that the other methods use.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DockedView;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters.ParametersToolHost;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.trsp.TrspEvent;

public class SupervisorPricingSettingsTool extends ToolInstance implements DockedView, ParametersToolHost {

    /**
     * Registered data components keyed by their data component ID; send adds to it and unregister
     * removes from it, and attachDataComponent reads it to route callbacks.
     */
    private Map dataComponent;
    /**
     * Static and reassigned by each initialize, so every instance logs under the name set by the
     * most recent initialize.
     */
    public static String LOGGER_NAME;
    public static ImageIcon PRICING_DERIV_SETTINGS;
    /**
     * Per market: underlying to a map of call/put letter ("C" or "P") to instruments sorted by
     * VisibleCode. Static, so it is shared by every instance; buildIndex only adds to it.
     */
    private static Map underlyings = new TreeMap();
    /**
     * Per market: underlying to the sorted set of expiry months, each being the first seven
     * characters of a ten-character ExpireDate.
     */
    private static Map periods = new TreeMap();
    public static ImageIcon INTEREST_RATE_CURVE;
    public static ImageIcon ICON_ADD;
    public static ImageIcon ICON_REMOVE;
    public static ImageIcon ICON_UPDATE;
    public static ImageIcon ZOOM_IN;
    public static ImageIcon ZOOM_OUT;
    public static ImageIcon SAVE;

    /**
     * Aliases of system servers that also appear in the ServerList reply; filled by
     * filterPricingServers and returned by getOperators.
     */
    private List pricingServers;

    /**
     * Order matters: the containers are created before anything can use them, the logger is
     * configured after LOGGER_NAME is read, and the index is built before the servers request goes
     * out.
     */
    @Override
    public void initialize() {
        pricingServers = new ArrayList();
        dataComponent = new HashMap();

        String res = getToolUnit().getToolId();

        LOGGER_NAME = ResourceBundleRegistry.getString(res, "LOGGER_NAME");
        
        PRICING_DERIV_SETTINGS =
        		(ImageIcon)ResourceLoader.getProperty(res, "gif_PRICING_DEIVATIVES_SETTINGS_ICON");
        INTEREST_RATE_CURVE =
        		(ImageIcon)ResourceLoader.getProperty(res, "gif_INTEREST_RATE_CURVE_ICON");
        ICON_ADD =
                (ImageIcon) ResourceLoader.getProperty(res, "gif_ICON_ADD");
        ICON_REMOVE =
                (ImageIcon) ResourceLoader.getProperty(res, "gif_ICON_REMOVE");
        ICON_UPDATE =
                (ImageIcon) ResourceLoader.getProperty(res, "gif_ICON_UPDATE");
        ZOOM_IN =
                (ImageIcon) ResourceLoader.getProperty(res, "gif_ZOOM_IN");
        ZOOM_OUT =
                (ImageIcon) ResourceLoader.getProperty(res, "gif_ZOOM_OUT");
        SAVE =
                (ImageIcon) ResourceLoader.getProperty(res, "gif_SAVE");

        String loggerFile = (String) ResourceLoader.getProperty(res, "LOG_FILE");
        // Level.parse throws when LOG_LEVEL is missing or is not a valid level name, which aborts
        // the rest of initialize.
        Level level = Level.parse((String) ResourceLoader.getProperty(res, "LOG_LEVEL"));
        _initLogger(loggerFile, LOGGER_NAME, level);

        // Each menu path names a menu item; it gets an icon and a listener that opens the matching
        // dialog.
        JMenuItem menuItem =
            getMenuItem(new String[] {
				    "COMPANY_SUPERVISOR",
				    "LSEG_DER",
				    "SUPERVISOR_DERIVATIVES"
				});
        GuiConstants.setMenuItemIcon(menuItem, PRICING_DERIV_SETTINGS);
        menuItem.addActionListener(new DerivativesSettingsAction(this));
        
        menuItem =
            getMenuItem(new String[] {
						    "COMPANY_SUPERVISOR",
						    "LSEG_DER",
						    "SUPERVISOR_GLOBALCALCULATIONPARAMETERS"
						});
        GuiConstants.setMenuItemIcon(menuItem, INTEREST_RATE_CURVE);
        menuItem.addActionListener(new GlobalCalculationParametersAction(this));

        buildIndex();

        // The reply comes back through _onInquireData, which fills pricingServers.
        requestServers();
    }


    /**
     * Routes a callback by reading DTCMP from the identifier and giving the registered component
     * with that ID to the listener's perform. Returns null, without calling the listener, when
     * DTCMP is absent or no component is registered under it.
     */
    private DataComponent attachDataComponent(ToolIdentifier toolIdentifier, ReceiveMessage dataListener) {

        ReceiveMessage tdl = dataListener;

        if (isLog(Level.INFO)) {
            log(Level.INFO, tdl.toString());
        }

        String dataComponentID = toolIdentifier.getProperty("DTCMP");
        if (dataComponentID == null) {
            return null;
        }

        DataComponent dataComponent = (DataComponent)this.dataComponent.get(dataComponentID);
        if (dataComponent != null) {
            tdl.perform(dataComponent);
        } else {
            log(Level.WARNING, "Data Component not found");
        }

        return dataComponent;
    }

    @Override
    public List getOperators() {
        return pricingServers;
    }

    /**
     * Parses the reply into properties with FIELD_SEPARATOR, reads ServerList and splits it with
     * LIST_SEPARATOR. Any missing step logs SEVERE and leaves pricingServers unchanged.
     */
    protected void handleServerList(String data) {
        if (data == null || data.length() == 0) {
            log(Level.SEVERE, "onNotifyServiceServer. Data is empty");
            return;
        }

        Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
        if (p == null) {
            log(Level.SEVERE, "onNotifyServiceServer. Properties are null. Data: " +data);
            return;
        }

        String serverList = p.getProperty("ServerList");
        if (serverList == null) {
            log(Level.SEVERE, "onNotifyServiceServer. MISSING FIELD ServerList. Data: " +data);
            return;
        }

        List servers = PropertyParser.split(serverList, Constants.LIST_SEPARATOR);
        filterPricingServers(servers);
    }

    /**
     * Walks the system server list, not the reply, so pricingServers follows the system order.
     * Each call appends matches without clearing earlier entries.
     */
    protected void filterPricingServers(List serverList) {

        List<String> system_servers = (List<String>) getToolApi().getServerList();

        for (String serverAlias : system_servers) {

            if (serverList.contains(serverAlias)) {
                pricingServers.add(serverAlias);
            }
        }
    }

    /**
     * The servers reply is consumed here and never reaches a data component.
     */
    @Override
    public void _onInquireData(ToolIdentifier inquirerID, Delivery serverKey, boolean isLast, String serviceName, String type, String data, boolean isError,
            long sequenceNumber, long timeReceived, ReceiveMessage dataListener) {

        if (type.equals("Notify.System.ClientServiceServers")) {
            // keep the system servers named in the received list
            handleServerList(data);

            // startupExecuted runs when the reply is flagged as not last or as an error.
            if (!isLast || isError) {
                startupExecuted();
            }
            return;

        }

        // Every other data type is routed to the component named by DTCMP.
        if (attachDataComponent(inquirerID, dataListener)==null) {
            return;
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier inquirerID, Delivery serverKey, boolean isLast,
            String serviceName, String type, long sequenceNumber, long timeReceived,
            ReceiveMessage dataListener) {

        // Only a servers notify that is not last triggers startupExecuted and stops here; a last
        // one falls through to normal routing.
        if (type.equals("Inquire.System.ClientServiceServers") && !isLast) {
            startupExecuted();
            return;
        }

        if (attachDataComponent(inquirerID, dataListener)==null) {
            return;
        }
    }

    /**
     * This callback and the subscribe, status and unsubscribe ones below use only the identifier
     * and listener; their other arguments are ignored.
     */
    @Override
    public void _onSubmitNotify(ToolIdentifier messageID, Delivery serverKey, boolean isLast,
            String serviceName, String type, long sequenceNumber, long timeReceived,
            ReceiveMessage dataListener) {

        if (attachDataComponent(messageID, dataListener)==null) {
            return;
        }
    }

    @Override
    public void _onSubscribeData(ToolIdentifier subscriberID, Delivery serverKey, boolean isLast, String serviceName, String type, String data,
            long sequenceNumber, long timeReceived, ReceiveMessage dataListener) {

        if (attachDataComponent(subscriberID, dataListener)==null) {
            return;
        }
    }

    @Override
    public void _onSubscribeNotify(ToolIdentifier subscriberID, Delivery serverKey, boolean isLast, String serviceName, String type,
            long sequenceNumber, long timeReceived, ReceiveMessage dataListener) {

        if (attachDataComponent(subscriberID, dataListener)==null) {
            return;
        }
    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier subscriberID, Delivery serverKey, boolean isLast, String serviceName, String type, String data,
            long sequenceNumber, long timeReceived, ReceiveMessage dataListener) {

        if (attachDataComponent(subscriberID, dataListener)==null) {
            return;
        }
    }

    @Override
    public void _onTrspEvent(TrspEvent transportEvent) {
        super._onTrspEvent(transportEvent);
    }

    @Override
    public void _onUnitStatusData(ToolIdentifier sender, Delivery serverKey, String data, long timeReceived, ReceiveMessage dataListener) {
        if (attachDataComponent(sender, dataListener)==null) {
            return;
        }
    }

    @Override
    public void _onUnsubscribeNotify(ToolIdentifier subscriberID, Delivery serverKey, boolean isLast, String serviceName,
            long sequenceNumber, long timeReceived, ReceiveMessage dataListener) {

        if (attachDataComponent(subscriberID, dataListener)==null) {
            return;
        }
    }

    /**
     * Logging goes through AppLogger under the static LOGGER_NAME.
     */
    @Override
    public boolean isLog(Level level) {
        return AppLogger.isLoggable(LOGGER_NAME, level);
    }

    /**
     * Locking is a no-op here, as is unlock.
     */
    @Override
    public void lock(DataComponent dataComponent) {
    }

    @Override
    public void log(Level level, String msg) {
        AppLogger.log(LOGGER_NAME, level, msg);
    }

    /**
     * Registers the component before sending, so it is already in the map when a callback carrying
     * its ID arrives; a null component just sends the message.
     */
    @Override
    public void send(DataComponent dataComponent, SendMessage message) {

        if (dataComponent != null) {
            register(dataComponent);
        }

        sendMessageToServer(message);

        if (isLog(Level.INFO)) {
            log(Level.INFO, message.toString());
        }
    }

    @Override
    public void unlock(DataComponent dataComponent) {
    }

    /**
     * Afterwards, callbacks for this ID log "Data Component not found".
     */
    @Override
    public void unregister(DataComponent dataComponent) {
           this.dataComponent.remove(dataComponent.getDataComponentID());
    }

    /**
     * The first component registered under an ID is kept; a different object with the same ID is
     * ignored until the first is unregistered.
     */
    @Override
    public void register(DataComponent dataComponent) {
        if (!this.dataComponent.containsKey(dataComponent.getDataComponentID())) {
            this.dataComponent.put(dataComponent.getDataComponentID(), dataComponent);
        }
    }

    @Override
    public void init(ToolFrame parent) {
        super.init(parent);
    }

    /**
     * Returns a live, sorted view of the indexed underlyings, or null for a market that was never
     * indexed.
     */
    @Override
    public Set getUnderlyings(Market market) {
    	Map m = (Map)underlyings.get(market);
    	return m == null ? null : m.keySet();
    }

    /**
     * Returns null when either the market or the underlying is not indexed.
     */
    @Override
    public Set getPeriods(Market market, String und) {
    	Map m = (Map)periods.get(market);
    	return m == null ? null : (Set)m.get(und);
    }

    /**
     * Any missing key gives a new empty list. A null or empty period returns the indexed list
     * itself, so changes to it change the index.
     */
    @Override
    public List getContracts(Market market, String und, String period, String callput) {
    	if (market == null || und == null) return new ArrayList(0);

    	// Mappa delle opzioni per sottostante
    	Map uu = (Map)underlyings.get(market);
    	if (uu == null) return new ArrayList(0);

    	// Mappa delle opzioni per tipo call/put
    	Map cp = (Map)uu.get(und);
    	if (cp == null) return new ArrayList(0);

    	// Lista delle opzioni call/put
    	List instruments = (List)cp.get(callput);
    	if (instruments == null) return new ArrayList(0);

    	if (period == null || period.length() == 0)
    		return instruments;

    	List result = new ArrayList();
    	Iterator imenu = instruments.iterator();
    	// Keeps instruments whose ExpireDate starts with the period; for example, a period taken
    	// from getPeriods matches every contract expiring in that month.
    	while (imenu.hasNext()) {
    		Instrument ii = (Instrument)imenu.next();
    		if (period.equals(ii.getProperty(
    				"ExpireDate").substring(0, 7)))
    			result.add(ii);
    	}

		return result;
    }

    /**
     * The body is "ServiceID", KEY_VALUE_SEPARATOR, "220" and then FIELD_SEPARATOR. It is sent as
     * an Inquire.System.ClientServiceServers message under a copy of the tool's unit identifier.
     */
    protected void requestServers() {
        String body = new StringBuffer()
            .append("ServiceID")
            .append(Constants.KEY_VALUE_SEPARATOR)
            .append("220")
            .append(Constants.FIELD_SEPARATOR).toString();

        ToolIdentifier tid = getToolUnit().copy();
        sendMessageToServer(new InquireMessage(tid,
                new String[] { "Inquire.System.ClientServiceServers", body }));
    }

    /**
     * Fills the static indexes from the service's markets and instruments. Markets with no
     * instruments are skipped, and maps are created only when first needed.
     */
    private void buildIndex() {
    	List market = service.getMarkets(getToolID());
    	if (market == null || market.isEmpty()) return;

    	VisibleCodeComparator vcc = new VisibleCodeComparator(this);
    	Iterator imarket = market.iterator();
    	while (imarket.hasNext()) {
    		Market mm = (Market)imarket.next();
    		List instruments = service.getInstruments(mm);
    		if (instruments == null || instruments.isEmpty()) continue;

    		Map uu = (Map)underlyings.get(mm);
    		if (uu == null) {
    			uu = new TreeMap();
    			underlyings.put(mm, uu);
    		}

    		Map pp = (Map)periods.get(mm);
    		if (pp == null) {
    			pp = new TreeMap();
    			periods.put(mm, pp);
    		}

    		// Holds the list's monitor while iterating, which excludes other code that
    		// synchronizes on the same list.
    		synchronized (instruments) {
        		Iterator imenu = instruments.iterator();
        		while(imenu.hasNext()) {
        			Instrument ii = (Instrument)imenu.next();
        			if (ii == null) continue; // Instrument can be null
        			String und = ii.getProperty("Prod");
        			if (und == null || und.length() == 0) continue;
            		String cfiCode = ii.getProperty("CFICode");
            		if (cfiCode == null || cfiCode.length() == 0) continue;
            		// The second CFICode character gives call/put. Any instrument with a product
            		// and CFICode creates entries in both maps for its underlying, but only C and
            		// P instruments are added to a list.
            		String callput = new String(cfiCode.substring(1, 2));

            		Map cp = (Map)uu.get(und);
            		if (cp == null) {
            			cp = new TreeMap();
            			uu.put(und, cp);
            		}

            		TreeSet ss = (TreeSet)pp.get(und);
            		if (ss == null) {
            			ss = new TreeSet();
            			pp.put(und, ss);
            		}

            		if (callput.equals("P") || callput.equals("C")) {
	            		List instrCP = (List)cp.get(callput);
	            		if (instrCP == null) {
	            			instrCP = new ArrayList();
	            			cp.put(callput, instrCP);
	            		}

	            		instrCP.add(ii);
            		}

    				String expDate = ii.getProperty("ExpireDate");
            		// Only a ten-character ExpireDate adds a month; the instrument stays in its
            		// call/put list either way.
            		if (expDate == null || expDate.length() != 10) continue;
            		ss.add(expDate.substring(0, 7));
    			}
    		}

    		// Ordino le liste degli instruments
    		Iterator iuu = uu.entrySet().iterator();
    		while (iuu.hasNext()) {
    			Iterator iii = ((Map)((Map.Entry)iuu.next()).getValue()).values().iterator();
    			while (iii.hasNext())
    				Collections.sort((List)iii.next(), vcc);
    		}
    	}
    }
}
