/*
 * Pricing settings tool that reads icons, a logger name and log settings in initialize, hooks
 * dialog listeners onto two menu items, and fills static per-market maps of products, option lists
 * and expiry periods for getUnderlyings, getPeriods and getContracts. Data components are
 * registered by id through send or addDataComponent. Each data, notify or status callback looks
 * one up by the identifier's DTCMP property and hands it to the callback's listener. initialize
 * must run first, because it creates the dataComponents map that send and the callbacks use and
 * sets the LOGGER_NAME that logging passes on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings.DataComponentHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.globalcalculationparameters.GlobalCalculationParametersHandler;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ResourceBundleRegistry;
import it.brilevik.trsp.TrspEvent;

public class PricingSettingsTool 
	extends ToolInstance
	implements DataComponentHandler, GlobalCalculationParametersHandler {
	
	/**
	 * Maps a data component id to its DataComponent; it is created in initialize and stays empty
	 * until send or addDataComponent adds entries.
	 */
	private Map dataComponents;
	/**
	 * Static, so the last tool to run initialize sets the name that isLog and log use for every
	 * instance.
	 */
	public static String LOGGER_NAME = null;
	// Constants defined into the configuration file
	public static ImageIcon PRICING_DERIV_SETTINGS = null;
    // Underlyings - Periods structures, keyed by market.
    private static Map underlyings = new TreeMap();
    /**
     * underlyings maps Market to product name to "P" or "C" to a VisibleCode-sorted list of
     * Instrument; periods maps Market to product name to a sorted set of expiry prefixes such as
     * "2024-03". Both maps are static and are never cleared.
     */
    private static Map periods = new TreeMap();

    public static ImageIcon INTEREST_RATE_CURVE = null;
	// Pricing Model buttons constants
	public static ImageIcon ICON_ADD = null;
	public static ImageIcon ICON_REMOVE = null;
	public static ImageIcon ICON_UPDATE = null;
	public static ImageIcon ZOOM_IN = null;
	public static ImageIcon ZOOM_OUT = null;
	public static ImageIcon SAVE = null;

	@Override
	public void initialize() {
		// A new map replaces any earlier one, so components registered before a repeated
		// initialize are dropped.
		this.dataComponents = new HashMap();
		String propertyFile = getToolUnit().getToolId(); 
		// get constants
		PricingSettingsTool.LOGGER_NAME = 
			ResourceBundleRegistry.getString(propertyFile, "LOGGER_NAME");
		// Each icon property is cast to ImageIcon, so a property of another type fails here with
		// ClassCastException.
		PricingSettingsTool.PRICING_DERIV_SETTINGS = 
			(ImageIcon)ResourceLoader.getProperty(propertyFile, 
												"gif_PRICING_DEIVATIVES_SETTINGS_ICON");
		PricingSettingsTool.INTEREST_RATE_CURVE = 
			(ImageIcon)ResourceLoader.getProperty(propertyFile,
												"gif_INTEREST_RATE_CURVE_ICON");
			
		PricingSettingsTool.ICON_ADD = 
			(ImageIcon)ResourceLoader.getProperty(propertyFile, "gif_ICON_ADD");
		PricingSettingsTool.ICON_REMOVE = 
			(ImageIcon)ResourceLoader.getProperty(propertyFile, "gif_ICON_REMOVE");
		PricingSettingsTool.ICON_UPDATE = 
			(ImageIcon)ResourceLoader.getProperty(propertyFile, "gif_ICON_UPDATE");
		PricingSettingsTool.ZOOM_IN = 
			(ImageIcon)ResourceLoader.getProperty(propertyFile, "gif_ZOOM_IN");
		PricingSettingsTool.ZOOM_OUT = 
			(ImageIcon)ResourceLoader.getProperty(propertyFile, "gif_ZOOM_OUT");
		PricingSettingsTool.SAVE =
			(ImageIcon)ResourceLoader.getProperty(propertyFile, "gif_SAVE");	
		
	    // Logger initialization.
		String fileName			= (String)ResourceLoader.getProperty(propertyFile, "LOG_FILE");
		String logLevel			= (String)ResourceLoader.getProperty(propertyFile, "LOG_LEVEL");
		// An unknown level name makes Level.parse throw IllegalArgumentException, and a missing
		// one makes it throw NullPointerException; either aborts initialize before the menus are
		// wired.
		Level logger_level 		= Level.parse(logLevel);
		_initLogger(fileName, PricingSettingsTool.LOGGER_NAME, logger_level);
		// Menu Initialization.
		JMenuItem pricingDerivSettingsMenuItem = 
			this.getMenuItem(new String[]{"PRICING_SETTINGS","DERIVATIVES"});
		GuiConstants.setIcon(pricingDerivSettingsMenuItem,
				PricingSettingsTool.PRICING_DERIV_SETTINGS);
		pricingDerivSettingsMenuItem.addActionListener(new DerivativesSettingsListener(this));
		JMenuItem globalParamsMenuItem =
			this.getMenuItem(new String[]{"PRICING_SETTINGS","GLOBALCALCULATIONPARAMETERS"});
		GuiConstants.setIcon(globalParamsMenuItem,
				PricingSettingsTool.INTEREST_RATE_CURVE);
		globalParamsMenuItem.addActionListener(new GlobalCalculationParametersListener(this));
		 
		// The market maps are filled before startupExecuted is called.
		this.loadUnderlyings();
		this.startupExecuted();
	}
	
	/**
	 * Shared lookup for every callback: with no DTCMP property it returns null without calling the
	 * listener. Otherwise it runs the listener's perform on the registered component, or logs a
	 * warning when none is found. The listener is dereferenced for the INFO log and for perform.
	 */
	private DataComponent findDataComponent(ToolIdentifier tif,
		            ReceiveMessage dataListener) {
		if(this.isLog(Level.INFO))
			this.log(Level.INFO, dataListener.toString());
		ReceiveMessage l = dataListener;
		String datacompon_id = tif.getProperty("DTCMP");
		if(datacompon_id == null) return null;
		DataComponent datacomp = (DataComponent) this.dataComponents.get(datacompon_id);
		if(datacomp != null) {
			l.perform(datacomp);
		} else
			this.log(Level.WARNING,"Data Component not found");
		return datacomp;		
	}
	
	@Override
	public void _onInquireData(ToolIdentifier tif, Delivery mf, 
				boolean remote, String data_type, String parameters, 
				String modifier, boolean synchronous,	
				long startDate, long endDate, ReceiveMessage dataListener) {
		// All the work happens in findDataComponent; the other parameters are not read.
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}
	
	@Override
	public void _onInquireNotify(ToolIdentifier tif, Delivery mf, 
				boolean remote, String notify_typ, String modifier, 
				long startdate, long endDate,
				ReceiveMessage dataListener) {
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}
	
	@Override
	public void _onSubmitNotify(ToolIdentifier tif, Delivery mf, 
				boolean remote, String notify_typ, String modifier, 
				long timeout, 
				long targetId,
				ReceiveMessage dataListener) {
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}
	
	@Override
	public void _onSubscribeData(ToolIdentifier tif, Delivery mf,
				boolean remote, String data_type, String parameters,
				String modifier,
				long startDate, long endDate, ReceiveMessage dataListener) {
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}
	
	@Override
	public void _onSubscribeNotify(ToolIdentifier tif, Delivery mf, 
				boolean remote, String notify_typ, String modifier,
				long timertbt, long bufferSize,
				ReceiveMessage dataListener) {
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}
	
	@Override
	public void _onSubscribeStatus(ToolIdentifier tif, Delivery mf, 
					   boolean withSnapshot, String subtype, 
					   String modifier, String qparameters,
					   long timertbt, long bufferSize,
					   ReceiveMessage dataListener) {
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}
	
	@Override
	public void _onTrspEvent(TrspEvent e) {
		// Transport events get no tool-specific handling and go straight to the base class.
		super._onTrspEvent(e);
	}

	@Override
	public void _onUnitStatusData(ToolIdentifier tif, Delivery mf, 
				String data_type, long timerToBuild, 
				ReceiveMessage dataListener) {
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}
	
	@Override
	public void _onUnsubscribeNotify(ToolIdentifier tif, Delivery mf, 
				boolean remote, String notify_typ, long timer, long bufferSize,
				ReceiveMessage dataListener) {
		DataComponent datacomp = this.findDataComponent(tif, dataListener);
		if(datacomp == null) return;
	}

	// Some DataComponentHandler methods must be redefined 
	
	@Override
	public boolean isLog(Level level) {
		// Lets callers skip building a message that the tool's logger would drop.
		return AppLogger.isLoggable(PricingSettingsTool.LOGGER_NAME, level);	
	}

	/**
	 * No locking is done; lock and unlock return at once.
	 */
	@Override
	public void lock(DataComponent dc) {
	}

	@Override
	public void log(Level level, String msg) {
		AppLogger.log(PricingSettingsTool.LOGGER_NAME,level,msg);
	}

	@Override
	public void send(DataComponent dc, SendMessage msg) {
		// A non-null component is registered before the message is sent, so later callbacks can
		// find it through findDataComponent; with a null component the message is only sent.
		if(dc != null) {
			this.addDataComponent(dc);
		}
		this.sendMessageToServer(msg);
		if(this.isLog(Level.INFO))
			this.log(Level.INFO, msg.toString());
	}

	@Override
	public void unlock(DataComponent dc) {
	}
    
    @Override
    public void removeDataComponent(DataComponent dc) {
	    // Removes whatever is stored under the component's id, even a different instance that has
	    // the same id.
	    this.dataComponents.remove(dc.getDataComponentID());
	}
    
    @Override
    public void addDataComponent(DataComponent dc) {
	    // The first registration wins: a later component whose id is already present is ignored.
	    if(!this.dataComponents.containsKey(dc.getDataComponentID())) {
	        this.dataComponents.put(dc.getDataComponentID(), dc);
	    }
	}

	@Override
	public void init(ToolFrame toolFrame) {
		super.init(toolFrame);
		
	}

    @Override
    public Set getUnderlyings(Market mf) {
  	    // Returns the sorted product names as a live key-set view of the shared map, or null for a
  	    // market that was never loaded.
  	    Map map = (Map)underlyings.get(mf);
  	    if(map == null) return null;
  	    return map.keySet();
  	}

    @Override
    public Set getPeriods(Market mf, String prod) {
    	// Returns the shared period set itself, or null when the market or the product is unknown.
    	Map map = (Map)periods.get(mf);
    	if(map == null) return null;
	    return (Set)map.get(prod);
	}

    @Override
    public List getContracts(Market mf,
                             String underlying,
                             String period,
                             String instType) {
    	// Never returns null: any missing argument or map level gives an empty list. Only "P" and
    	// "C" are stored, so any other instType matches nothing.
    	if(mf == null || underlying == null) return new ArrayList(0);

  	    Map map = (Map)underlyings.get(mf);
  	    
  	    if(map == null) return new ArrayList(0);

  	    Map map1 = (Map)map.get(underlying);
	    if(map1 == null) return new ArrayList(0);
	    List ret = (List)map1.get(instType);
	    if(ret == null) return new ArrayList(0);
	    // With no period, the stored sorted list itself is returned and shared with all callers;
	    // with a period, a new list keeps that order.
	    if(period == null || period.length() == 0) return ret;
	    List ret2 = new ArrayList();
	    for(Iterator it = ret.iterator(); it.hasNext();) {
	        Instrument instr = (Instrument)it.next();
	        // Compares the first 7 characters of ExpireDate; e.g. "2024-03-15" gives "2024-03". A
	        // missing ExpireDate, or one shorter than 7 characters, does not match any period.
	        String expDate = instr.getProperty("ExpireDate");
	        if(expDate != null && expDate.length() >= 7
	           && period.equals(expDate.substring(0, 7)))
	            ret2.add(instr);
	    }
	    return ret2;
    }
    
    private void loadUnderlyings() {           
	    // A null or empty market list leaves the maps untouched.
	    List freeServerKeys = 
	    		this.service.getMarkets(this.getToolID());
	    if(freeServerKeys == null || freeServerKeys.isEmpty()) return;
	    Market mf_k;
	    List instruments;
	    Map g_option;
	    Map mp_options;
	    TreeSet period;
	    VisibleCodeComparator c = new VisibleCodeComparator(this);
        Map p;
	    for (Iterator it = freeServerKeys.iterator(); it.hasNext();) {
	        mf_k = (Market)it.next();
  	    	instruments = this.service.getInstruments(mf_k);
  	        // A market without instruments gets no entry, so getUnderlyings and getPeriods return
  	        // null for it.
  	        if(instruments == null || instruments.isEmpty())
  	            continue;
  	        // Existing market entries are reused, so a repeated load appends instruments to the
  	        // lists already there.
  	        g_option = (Map)underlyings.get(mf_k);
  	        if(g_option == null) {
  	            g_option = new TreeMap();
	    		underlyings.put(mf_k, g_option);
  	        }
  	        p = (Map)periods.get(mf_k);
  	        if(p == null) {
  	        	p = new TreeMap();
  	        	periods.put(mf_k, p);
  	        }
  	    	// for all instruments it extracts "Prod"
  	        synchronized (instruments) {
	    		for (Iterator it1 = instruments.iterator(); it1.hasNext();) {
	    		    Instrument instr = (Instrument)it1.next();
	    		    if(instr == null) continue;
	    		    String prodName = instr.getProperty("Prod");
	    		    if(prodName == null || prodName.length() == 0) continue;
	    		    String cfi = instr.getProperty("CFICode");
	    		    if(cfi == null ||
	    		       cfi.length() == 0) continue;
	    		    // The second CFICode character chooses the bucket; for example "OCXXXX" gives
	    		    // "C".
	    		    String callPut = new String(cfi.substring(1, 2));
	    		    // Product and period entries are created before the type check, so a product
	    		    // with no options or no valid dates still appears, with an empty map or set.
	    		    mp_options = (Map)g_option.get(prodName);
	    		    if(mp_options == null) {
	    		    	mp_options = new TreeMap();
	    		    	g_option.put(prodName, mp_options);
	    		    }
	    		    period = (TreeSet)p.get(prodName);
	    		    if(period == null) {
	    		    	period = new TreeSet();
	    		    	p.put(prodName, period);
	    		    }
	    		    if(callPut.equals("P") ||
	    		       callPut.equals("C") ) {
	    		        List list1 = (List)mp_options.get(callPut);
	    		        if(list1 == null) {
	    		        	list1 = new ArrayList();
	    		        	mp_options.put(callPut, list1);
	    		        }
	    		        list1.add(instr);
	    		    }
	    		    String expDate = instr.getProperty("ExpireDate");
	    		    // Only a 10-character date counts: "2024-03-15" adds "2024-03", and the
	    		    // TreeSet drops duplicates. This runs for non-option instruments too.
	    		    if(expDate == null || expDate.length() != 10) continue;
	    		    period.add(expDate.substring(0, 7));
	    		}
  	        }
		    // Sorts every list of this market, including lists kept from earlier loads; the
		    // comparator needs a VisibleCode on each instrument.
		    for (Iterator iter = g_option.entrySet().iterator(); iter.hasNext();) {
		        Map.Entry element = (Map.Entry) iter.next();
		        Map value_1 = (Map)element.getValue();
		        for (Iterator iterator_1 = value_1.values().iterator(); iterator_1.hasNext();) {
		            List col = (List) iterator_1.next();
		            Collections.sort(col,c);
		        }
		    }
		}
	}
}
