/*
 * Connects the general collateral window to the session channel. Requests are built as key/value
 * strings joined with Constants.VALUE_SEPARATOR and Constants.FIELD_SEPARATOR and sent as
 * subscribe, inquire, submit or unsubscribe messages through the inherited listener. Replies are
 * routed by class name to one static frame. A single instance comes from getInstance, and one
 * static lock guards frame creation, the instance, the current selection and most message
 * callbacks. Incoming GC definitions are merged through GeneralCollateral.createOrUpdate and shown
 * in the frame. An including-basket reply that completes triggers an excluding-basket inquiry, and
 * spot-price subscriptions are remembered per row key so they can be cancelled later.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import unnamed.InstrumentRegistry;

@SuppressWarnings({"SpellCheckingInspection", "rawtypes", "unchecked"})
public class GeneralCollateralTool extends DataComponent implements GeneralCollateralHandler {

    /* ===========================================================================================================
    /* ===========================================================================================================
    /* Here we have the definitions and messages we register to operate with General Collateral matters.
    /* ===========================================================================================================
    /* ===========================================================================================================
     */
    private static final String  SUBSCRIBE_GENERAL_COLLATERAL = "Subscribe.System.GCDefinition";
    // The Notify names are compared with message.getClassName() in the callbacks below to route
    // replies; the Subscribe, Inquire and Submit names are sent as the first element of each
    // request's data array.
    private static final  String NOTIFY_GENERAL_COLLATERAL    = "Notify.System.GCDefinition";
    private static final  String SUBSCRIBE_SPOT_PRICE         = "Subcribe.DS.MMFSpotPrice";
    private static final  String NOTIFY_SPOT_PRICE            = "Notify.DS.MMFSpotPrice";
    // The including and excluding names are also passed to frame.setRequestStatus, so the frame
    // tells the two basket requests apart by these exact strings.
    public static final  String INQUIRE_GC_INCLUDING_BASKET  = "Inquire.MM.MMFGeneralIncluding";
    public static final  String NOTIFY_GC_INCLUDING_BASKET   = "Notify.MM.MMFGeneralIncluding";
    public static final  String INQUIRE_GC_EXCLUDING_BASKET  = "Inquire.MM.MMFGeneralExcluding";
    public static final  String NOTIFY_GC_EXCLUDING_BASKET   = "Notify.MM.MMFGeneralExcluding";
    // Sent by sendGcDetailsRequest; the matching Notify reply is passed unparsed to
    // frame.showDetails.
    private static final  String INQUIRE_MMF_GC_DEFINITION_DETAILS     = "Inquire.MM.MMFGCDefinitionDetails";
    private static final  String NOTIFY_MMF_GC_DEFINITION_DETAILS      = "Notify.MM.MMFGCDefinitionDetails";
    
    /**
     * Name used as the frame title and type.
     */
    public static final String NAME = ResourceBundleRegistry.getString(null, "GENERAL_COLLATERAL");
    // SUBMIT_GC_DEFINITION is used by sendSubmitDefinition and SUBMIT_PRICE_PREVIEW by
    // sendPricePreview.
    public static final String SUBMIT_GC_DEFINITION = "Submit.MM.MMFGCDefinition";
    public static final String SUBMIT_PRICE_PREVIEW = "Submit.MM.MMFPricePreview";
    // Static, so one frame exists for the class. It is created in initFrame, which the constructor
    // calls, and the handlers below use it without a null check, so they depend on an instance
    // having been constructed first.
    private static GeneralCollateralFrame frame;
    // The currently selected item. It is set by updateGeneralCollateral and
    // changeGeneralCollateral and read by refreshGeneralCollateral; it stays null until one of
    // those runs.
    private GeneralCollateral generalCollateral;
    // Guards creation of the frame and instance, and serialises callbacks with the selection and
    // subscription methods that also synchronize on it.
    private static Object lock = new Object();
    public static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
    // Property name under which a row key is stored on the ToolIdentifier of spot-price and
    // preview requests; onSubscribeData reads it back from the reply's unit to find the row.
    public static String F_ROW_KEY = "RowKey";
    // Maps a row key to the UnitDelivery2 (identifier plus delivery) of its spot-price
    // subscription. It is created lazily on the first subscription and stays null until then.
    private Map spotPriceMessageInfo;

    // Set once by getInstance and read by openFrame.
    protected static GeneralCollateralTool instance = null;

    // Private, so instances come only from getInstance; the frame is built here so it exists
    // before any callback arrives.
    private GeneralCollateralTool(String name, SessionChannel channel, ToolIdentifier toolIdentifier) {
        super(name, channel, toolIdentifier);
        initFrame();
    }
    
    // Returns at once when the frame already exists, so repeated calls are harmless; calling it
    // from attachListener while holding the lock works because Java monitors are reentrant.
    private void initFrame() {
        synchronized (lock) {
            if (frame != null) {
                return;
            }
            frame = new GeneralCollateralFrame(this);
            frame.setTitle(NAME);
            frame.pack();
            frame.setIcon((ImageIcon) ResourceLoader.getProperty(null, "gif_GENERAL_COLLATERAL"));
            frame.setType(NAME);
            frame.setInCenterOfScreen();
        }
    }

    
    /**
     * Creates the frame if needed and initialises it with the given listener,
     * unless the frame already has one.
     */
    public void attachListener(FrameManager listener) {
        // Only the first non-null listener initialises the frame, with a copy of this tool's unit;
        // later listeners are ignored, and a null listener leaves an uninitialised frame as it is.
        synchronized (lock) {
            initFrame();
            FrameManager ltmp = frame.getToolFrameListener();
            if (ltmp != null) {
                return;
            }
            if (listener != null) {
                frame.init(listener, unit.copy(), null);
            }
        }
    }
    // Sends one general collateral subscription per market and trader. For marketId M1 and
    // traderName T1, the OBJ_ID property becomes Subscribe.System.GCDefinition\T1\M1, because the
    // char '\\' is a single backslash joined into the string.
    public void subscribeGeneralCollateral(String marketId, String traderName, String gmMember, String gmOperator) {
        StringBuilder sb = new StringBuilder();
        // Each field is appended as key, value separator, value, field separator, so the body ends
        // with a field separator; the subscriber id field carries the market id.
        sb.append(GuiConstants.F_SUBSCRIBER_ID).append(Constants.VALUE_SEPARATOR).append(marketId).append(Constants.FIELD_SEPARATOR);
        sb.append("Market").append(Constants.VALUE_SEPARATOR).append("MMF").append(Constants.FIELD_SEPARATOR);
        sb.append("RequestedGMOperator").append(Constants.VALUE_SEPARATOR).append(gmOperator).append(Constants.FIELD_SEPARATOR);
        sb.append("RequestedMember").append(Constants.VALUE_SEPARATOR).append(gmMember).append(Constants.FIELD_SEPARATOR);
        ToolIdentifier toolIdentifier = unit.copy();
        toolIdentifier.setProperty("OBJ_ID",SUBSCRIBE_GENERAL_COLLATERAL+'\\'+traderName+'\\'+marketId);
        // The third element is the subscription flag converted to a string, as in
        // subscribeSpotPrice.
        SubscribeMessage subscribeMessage = new SubscribeMessage(toolIdentifier, new String[]{SUBSCRIBE_GENERAL_COLLATERAL, sb.toString(), new StringBuffer().append(Constants.SUBSCRIPTION_FLAG).toString()});
        subscribeMessage.setDelivery(new Delivery(marketId, null, traderName));
        listener.send(this, subscribeMessage);
    }

    /**
     * Fills the frame with sample general collateral rows.
     */
    private void test(){
    	// Fills the frame with 100 rows: one fixed row, then 99 with random rate, quantity and
    	// amounts. Each row goes through GeneralCollateral.createOrUpdate with its GCMsgInfo_MsgId
    	// as the key before frame.addGeneralCollateral.
    	Map data = new HashMap();
    	data.put("InstrumentCode" ,"G.C. GER S10");
    	data.put("InstrumentClassCode" ,"GCG"    ); 
    	data.put("FloatRateCode" ,"NO REF."        ); 
    	data.put("StartDuration" ,"T"              ); 
    	data.put("EndDuration" ,"3W"             ); 
    	Math.random();
    	data.put("GCDefinition"              ,""+(1)          ); 
    	data.put("UpdateTime" ,"17:51:25.718"   ); 
    	data.put("GCMsgInfo_MsgId" ,"100000098987"   ); 
    	data.put("PropMsgId" ,"0"              ); 
    	data.put("OrderMsgId" ,"0"              ); 
    	data.put("RfqMsgId"                  ,"100000017") ;
    	data.put("Rate" ,""+(Math.random())      );
    	data.put("Qty" ,""+((int)(Math.random()*1000f) ));
    	data.put("FillType" ,"1"              ); 
    	data.put("NumSub" ,"0"              );
    	data.put("TraderName" ,"TRADER01"         );
    	data.put("OtherTraderName" ,"TRADER01"         );
    	data.put("MemberDesc" ,"EXAMPLE_MEMBER"        );
    	data.put("OtherMemberDesc" ,"OTHER_MEMBER"            );
    	data.put(GeneralCollateral.F_OTHER_MEMBER_CODE ,"89178"          );
    	data.put(GeneralCollateral.F_OTHER_CLEARING_HOUSE_CODE ,"9999"           );
    	data.put(GeneralCollateral.F_OTHER_CLEARING_HOUSE_DESCR ,"OtherClearingHouseDescr");
    	data.put(GeneralCollateral.F_OTHER_TRADER_CODE ,"OtherTraderName");
    	data.put(GeneralCollateral.F_NOMINAL_AMOUNT ,""+(Math.random()*1000f)     );
    	data.put(GeneralCollateral.F_CASH_AMOUNT ,""+(Math.random()*1000f)     );
    	data.put(GeneralCollateral.F_ALLOCATION_TYPE ,"1"              );
    	data.put(GeneralCollateral.F_COUNTRY ,"DEM"            );
    	
    	// Looks up the instrument by its code within the MMF market before the row is created.
    	Instrument instrument = InstrumentRegistry.getInstrument("MMF", (String)data.get("InstrumentCode"));
    	GeneralCollateral gc = GeneralCollateral.createOrUpdate((String)data.get("GCMsgInfo_MsgId"), data, instrument);
    	frame.addGeneralCollateral(gc);
    	
    	// Each pass builds a fresh map with the key 100000031- followed by i, so the 99 rows get
    	// distinct keys from 100000031-0 to 100000031-98.
    	for(int i = 0; i < 99;i++) {
        	data = new HashMap();
        	data.put("InstrumentCode" ,"G.C. ITA");
        	data.put("InstrumentClassCode" ,"GCI"    ); 
        	data.put("FloatRateCode" ,"NO REF."        ); 
        	data.put("StartDuration" ,"T"              ); 
        	data.put("EndDuration" ,"3W"             ); 
         	// Picks GCDefinition from one random draw: below 0.3 gives "1", above 0.6 gives "2",
         	// otherwise "3"; for example, rv = 0.45 yields "3".
         	double rv = Math.random();
        	String def = "3";
        	if(rv < 0.3d) def="1";
        	else if(rv > 0.6d) def="2";  
         	data.put("GCDefinition",def); 

        	data.put("UpdateTime" ,"17:51:25.718"   ); 
        	data.put("GCMsgInfo_MsgId" ,"100000031-"+i   ); 
        	data.put("PropMsgId" ,"0"              ); 
        	data.put("OrderMsgId" ,"0"              ); 
        	data.put("RfqMsgId"                  ,"100000017") ;
        	data.put("Rate" ,""+(Math.random())      );
        	data.put("Qty" ,""+((int)(Math.random()*1000f) ));
        	data.put("FillType" ,"1"              ); 
        	data.put("NumSub" ,"0"              );
        	data.put("TraderName" ,"TRADER01"         );
        	data.put("OtherTraderName" ,"TRADER01"         );
        	data.put("MemberDesc" ,"EXAMPLE_MEMBER"        );
        	data.put("OtherMemberDesc" ,"OTHER_MEMBER"            );
        	data.put(GeneralCollateral.F_OTHER_MEMBER_CODE ,"89178"          );
        	data.put(GeneralCollateral.F_OTHER_CLEARING_HOUSE_CODE ,"9999"           );
        	data.put(GeneralCollateral.F_OTHER_CLEARING_HOUSE_DESCR ,"OtherClearingHouseDescr");
        	data.put(GeneralCollateral.F_OTHER_TRADER_CODE ,"OtherTraderName");
        	data.put(GeneralCollateral.F_NOMINAL_AMOUNT ,""+(Math.random()*1000f)     );
        	data.put(GeneralCollateral.F_CASH_AMOUNT ,""+(Math.random()*1000f)     );
        	// The allocation type is "1" or "0" with even odds.
        	data.put(GeneralCollateral.F_ALLOCATION_TYPE ,(Math.random()<0.5d?"1":"0") );
        	data.put(GeneralCollateral.F_COUNTRY ,"ITA"                        );

	    	instrument = InstrumentRegistry.getInstrument("MMF", (String)data.get("InstrumentCode"));
	    	gc = GeneralCollateral.createOrUpdate((String)data.get("GCMsgInfo_MsgId"), data, instrument);
	    	frame.addGeneralCollateral(gc);
    	}
    }
    
    /**
     * Shows or hides the frame, restoring it first if it is iconified.
     */
    public void show(boolean visible) {
        // Restores an iconified frame to normal only when showing it, so that setVisible(true)
        // does not leave it minimised; hiding leaves the iconified state as it is.
        synchronized (lock) {
            if (visible && frame.getState() == Frame.ICONIFIED) {
                frame.setState(Frame.NORMAL);
            }
            frame.setVisible(visible);
        }
    }

    // Lets the base class handle the notify first, then passes the same response to the frame.
    @Override
    public void onSubmitNotify(SubmitMessageNotify serverResponse) {
        synchronized (lock) {
            super.onSubmitNotify(serverResponse);
            frame.onServerResponse(serverResponse);
        }
    }

    
    /**
     * Message handling part of this tool: each method below handles one type of incoming message.
     */
    
    
    @Override
    public void onSubscribeData(SubscribeMessageData message) {
        synchronized (lock) {
            // Only the general collateral and spot-price notify names are handled; other class
            // names fall through with no effect.
            String actionName = message.getClassName();
            if (actionName.equals(NOTIFY_GENERAL_COLLATERAL)) {            
                // Parses the field-separated body into a map keyed by field name; the GC id in it
                // is the key used for lookup and merge.
                Map mapData = PropertyParser.parse(message.getData(), Constants.FIELD_SEPARATOR);
                String GCId = (String)mapData.get(GeneralCollateral.F_GC_ID);
                
                Instrument instrument = InstrumentRegistry.getInstrument(
                		"MMF", (String)mapData.get(GeneralCollateral.F_INSTRUMENT_CODE));
                // The lookup runs before createOrUpdate, so nuovo records whether this id was
                // known before this message was applied.
                GeneralCollateral pre = GeneralCollateral.find(GCId);
                boolean nuovo = pre==null;
            	GeneralCollateral gc = GeneralCollateral.createOrUpdate(GCId, mapData, instrument);
            	frame.addGeneralCollateral(gc);
            	String st = (String)mapData.get(GeneralCollateral.F_STATUS);
            	// Raises an alert only when the status is "To Define", the allocation type is "S",
            	// and the id was not known before; later updates of the same item do not alert
            	// again.
            	if((st != null) && (st.equals("To Define"))) { 
            		String atype = (String)mapData.get(GeneralCollateral.F_ALLOCATION_TYPE);
            		if((atype != null) && (atype.equals("S")) && (nuovo)) { 
            			// The alert path consists of the tool id, the market and the same code
            			// that is passed as the alert's second argument.
            			String[] path11 = {
            					unit.getToolId(),
            					"MMF",
            					"9",
            			};
            			String eventStr = "General Collateral To Define Received";
            			eventStr += ' ';
            			eventStr += gc.toString();
            			// The path is registered with AlertsManager before the alert is added
            			// under it.
            			AlertsManager.registerAlertPath(new TreePath(path11));
            			AlertsManager.addAlert(new TreePath(path11), "9", eventStr, "Trading", null);

            		}
            	}

            } else if (actionName.equals(NOTIFY_SPOT_PRICE)) {
                // The row key comes from the reply's unit, where subscribeSpotPrice stored it
                // under F_ROW_KEY, and tells the frame which row the price belongs to.
                String responseText = message.getData();
                String rowKey = message.getUnit().getProperty(F_ROW_KEY);
                Properties data = PropertyParser.parse(responseText, Constants.FIELD_SEPARATOR);
                frame.updateSpotPrice(rowKey, data);
            }
        }
    }

    // Like the callbacks after it, this runs the base class handling first and then forwards the
    // event to the frame while holding the lock.
    @Override
    public void onSubscribeNotify(SubscribeMessageNotify quoteMessage) {
        synchronized (lock) {
            super.onSubscribeNotify(quoteMessage);
            frame.onQuote(quoteMessage);
        }
    }

    @Override
    public void onTrspEvent(TrspEvent e) {
        synchronized (lock) {
            super.onTrspEvent(e);
            frame.onTransportEvent(e);
        }
    }

    @Override
    public void onUnitStatusData(ToolIdentifierStatusData message) {
        synchronized (lock) {
            super.onUnitStatusData(message);
            frame.onExecution(message);
        }
    }
    

    // The arguments are used only on the first call, and a copy of the identifier is kept. Later
    // calls return the existing instance whatever they pass.
    public static GeneralCollateralTool getInstance(String name, SessionChannel channel, ToolIdentifier identifier) {
        synchronized (lock) {
             if (instance== null) {
            	 instance = new GeneralCollateralTool(name, channel, identifier.copy());
            }
            return instance;
        }
    }

    // Does nothing until getInstance has created the instance; attachListener and show each take
    // the lock themselves.
    public static void openFrame(FrameManager listener) {
    	if(instance != null) {
	      instance.attachListener(listener);
	      instance.show(true);
    	}
    }
    
    
    /* ===========================================================================================================
    /* ===========================================================================================================
    /* Here we have the items specific of this tool
    /* ===========================================================================================================
    /* ===========================================================================================================
     */
	@Override
    public void submitDefinition(StringBuffer requestText) {
		// Holds the lock while the definition request is built and sent.
		synchronized(lock) {
			sendSubmitDefinition(requestText);
		}
	}

	// Appends the GKMarket field to the caller's buffer itself, so reusing the same buffer in a
	// second call would carry the field twice. The request goes to service "60" on market MMF.
	private void sendSubmitDefinition(StringBuffer requestText) {
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("60");
        serverKey.setMarketID("MMF");
        String market = "GKMarket"+Constants.VALUE_SEPARATOR+"MMF"+Constants.FIELD_SEPARATOR;
        requestText.append(market);
        String[] requestData = {
                SUBMIT_GC_DEFINITION,
                requestText.toString()
        };
        SubmitMessage submitRequest = new SubmitMessage(unit.copy(), requestData);
        submitRequest.setDelivery(serverKey);
        
        listener.send(this, submitRequest);   
	}	
	
    // The GC id and instrument code are placed on a copy of the identifier, and the body sends the
    // instrument code plus the market; the reply is handled in handleExcludingNotify.
    private void sendExcludingDetailsRequest(GeneralCollateral gc) {
        String referenceCode = (String) gc.getData().get(GeneralCollateral.F_INSTRUMENT_CODE);
        StringBuilder sb = new StringBuilder();
        sb.append(GeneralCollateral.F_INSTRUMENT_CODE).append(Constants.VALUE_SEPARATOR).append(referenceCode).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket").append(Constants.VALUE_SEPARATOR).append("MMF");
        ToolIdentifier toolIdentifier = unit.copy();
        toolIdentifier.setProperty(GeneralCollateral.F_GC_ID, gc.getID());
        toolIdentifier.setProperty(GeneralCollateral.F_INSTRUMENT_CODE, referenceCode);
        InquireMessage row = new InquireMessage(toolIdentifier.copy(), new String[]{INQUIRE_GC_EXCLUDING_BASKET, sb.toString()}, false, false);
        Delivery serverKey = new Delivery();
        serverKey.setMarketID("MMF");
        serverKey.setServiceID("60");
        row.setDelivery(serverKey);
        listener.send(this, row);
    }

    // Also called by refreshGeneralCollateral. The GC id placed on the identifier is read back in
    // handleIncludingNotify to find the item the reply belongs to.
    public void sendIncludingDetailsRequest(GeneralCollateral gc) {
        String referenceCode = (String) gc.getData().get(GeneralCollateral.F_INSTRUMENT_CODE);
        StringBuilder sb = new StringBuilder();
        sb.append(GeneralCollateral.F_INSTRUMENT_CODE).append(Constants.VALUE_SEPARATOR).append(referenceCode).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket").append(Constants.VALUE_SEPARATOR).append("MMF");
        ToolIdentifier toolIdentifier = unit.copy();
        toolIdentifier.setProperty(GeneralCollateral.F_GC_ID, gc.getID());
        toolIdentifier.setProperty(GeneralCollateral.F_INSTRUMENT_CODE, referenceCode);
        InquireMessage row = new InquireMessage(toolIdentifier.copy(), new String[]{INQUIRE_GC_INCLUDING_BASKET, sb.toString()}, false, false);
        Delivery serverKey = new Delivery();
        serverKey.setMarketID("MMF");
        serverKey.setServiceID("60");
        row.setDelivery(serverKey);
        listener.send(this, row);
    }	

	// Delegates to sendPricePreview, which tags the request with the row key.
	@Override
    public void previewPrice(StringBuffer requestText, String rowKey) {
        sendPricePreview(requestText, rowKey);
	}

	@Override
	public void requestGcDetails(String id) {
        sendGcDetailsRequest(id);
	}

	// If the same item (by equals) is already selected, it is only selected again. Otherwise it
	// becomes the selection, and the frame's details are cleared before selecting with flag true.
	@Override
	public void updateGeneralCollateral(GeneralCollateral gc) {
        synchronized (lock) {
            if (generalCollateral != null && generalCollateral.equals(gc)) {
                frame.selectGeneralCollateral(gc, true);
                return;
            }
            generalCollateral = gc;
            frame.clearDetails();
            frame.selectGeneralCollateral(gc, true);
		}
	}

    // Routes inquiry replies by class name: frame requests, frame data chunks, including basket,
    // excluding basket and GC definition details; other names only get the base class handling.
    @Override
    public void onInquireData(InquireMessageData message) {
        synchronized (lock) {
            super.onInquireData(message);
            // When the reply carries no result, the data is not parsed and null properties are
            // passed on; the basket handlers then only report the status.
            boolean responseExists = message.isResult();
            ToolIdentifier toolIdentifier = message.getUnit();
            String className = message.getClassName();
            String data = message.getData();
            boolean complete = message.isLastOne();
            if (className.equals(GuiConstants.NOTIFY_FRAME_REQUEST)) {
                // The session user name goes in as the second argument, which handleFrameRequest
                // sends under F_USER_NAME. The null listener means attachListener will not
                // initialise a frame that has none.
                handleFrameRequest(data, service.getUserName(), null);
            } else if (className.equals(GuiConstants.NOTIFY_FRAME_DATA)) {
                Map frameData = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                String frameInfo = (String) frameData.get(GuiConstants.F_FRAME_INFO);
                String frameDataString = (String) frameData.get(GuiConstants.F_FRAME_DATA);
                frame.setFrameData(frameDataString, frameInfo);
                // Frame data may arrive in several messages; the settings are applied only after
                // the one marked as the last.
                if (complete) {
                    frame.setFrameDataSetting();
                }
            } else if (className.equals(NOTIFY_GC_INCLUDING_BASKET)) {
                Properties properties = null;
                if (responseExists) {
                    properties = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                }
                handleIncludingNotify(toolIdentifier, properties, complete, responseExists);
            } else if (className.equals(NOTIFY_GC_EXCLUDING_BASKET)) {
                Properties properties = null;
                if (responseExists) {
                    properties = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                }
                handleExcludingNotify(properties, complete, responseExists);
            } else if (className.equals(NOTIFY_MMF_GC_DEFINITION_DETAILS)) {
            	if (responseExists) {
            		String dt = data;
            		showGcDetails(dt);
            	}
            }
            
            
        }
    }

    private void showGcDetails(String dt) {
		frame.showDetails(dt);
	}

	// With no result, the frame only records the request status; otherwise the parsed basket is
	// handed to the frame along with the completion flag.
	private void handleExcludingNotify(Map properties, boolean complete, boolean exist) {
        if (!exist) {
    		frame.setRequestStatus(NOTIFY_GC_EXCLUDING_BASKET, exist);
            return;
        }
		frame.setExcludingBasket(properties, complete,exist);
	}


	// Finds the item by the GC id on the reply's identifier and builds a ReferenceDataRequest from
	// the reply's instrument and class codes with a Country filter set to the item's country (for
	// example, "ITA"). It then takes the MMF instruments stored under the resulting sort key and
	// shows them as the including basket.
	private void handleIncludingNotify(ToolIdentifier toolIdentifier, Map properties, boolean complete, boolean exist) {
        if (!exist) {
    		frame.setRequestStatus(NOTIFY_GC_INCLUDING_BASKET, exist);
            return;
        }		
        List argList = new ArrayList();
        // The GC id on the reply must identify a known item, since gc.getData() is called on the
        // result without a null check.
        GeneralCollateral gc = GeneralCollateral.find(toolIdentifier.getProperty(GeneralCollateral.F_GC_ID));
        argList.add((String)gc.getData().get(GeneralCollateral.F_COUNTRY)       );
        
        String classCode = (String)properties.get(GeneralCollateral.F_GC_InstrumentClassCode);
        String refCode = (String)properties.get("InstrumentCode");
        ReferenceDataRequest request =new ReferenceDataRequest(this, refCode,classCode, "Country", argList);
        Market mkt = InstrumentRegistry.getMarket("MMF");
        String key = InstrumentRegistry.getSortName(mkt,request);
        java.util.List results = InstrumentRegistry.getInstruments(key);
        // The market's instruments stay locked while the frame reads the list; an exception from
        // setIncludingBasket is printed so that the unlock below still runs.
        service.lockInstruments(mkt);
		try {
			frame.setIncludingBasket(results);
		} catch (Exception e) {
			e.printStackTrace();
		}
        service.unlockInstruments(mkt);
        
		// Once the last including reply has arrived, the excluding basket for the same item is
		// requested, so the two lists load in that order.
		if(complete) {
			sendExcludingDetailsRequest(gc);
		}
		// The sort key is released after the instruments have been read and the follow-up request
		// sent.
		InstrumentRegistry.releaseSortName(key);
	}

	// For each basket both the Notify and the Inquire class names are accepted. Those replies
	// update the frame and its request status, while a details inquiry only reaches
	// frame.onInquire.
	@Override
    public void onInquireNotify(InquireMessageNotify inquireMessage) {
        synchronized (lock) {
            super.onInquireNotify(inquireMessage);
            
            boolean exist = inquireMessage.isResult();
            String className = inquireMessage.getClassName();

            if (className.equals(NOTIFY_GC_INCLUDING_BASKET) || className.equals(INQUIRE_GC_INCLUDING_BASKET)) {
            	frame.onInquire(inquireMessage);
                frame.setRequestStatus(className, exist);
            }else if (className.equals(NOTIFY_GC_EXCLUDING_BASKET) || className.equals(INQUIRE_GC_EXCLUDING_BASKET)) {
            	frame.onInquire(inquireMessage);
                frame.setRequestStatus(className, exist);
            }else if (className.equals(INQUIRE_MMF_GC_DEFINITION_DETAILS)) {
            	frame.onInquire(inquireMessage);
            	}
        }		
	}

	// Works like updateGeneralCollateral, but it selects with flag false and does not clear the
	// frame's details.
	@Override
	public void changeGeneralCollateral(GeneralCollateral gc) {
        synchronized (lock) {
            if (generalCollateral != null && generalCollateral.equals(gc)) {
            	frame.selectGeneralCollateral(gc, false);
                return;
            }
            generalCollateral = gc;
            frame.selectGeneralCollateral(gc, false);
    		
		}
	}

	// Re-requests the including basket for the stored selection, so a selection must have been
	// made first; with none, the request would be built from a null item.
	@Override
	public void refreshGeneralCollateral() {
        synchronized (lock) {
            sendIncludingDetailsRequest(generalCollateral);
		}		
	}    

	// Instruments are always looked up in the MMF market.
	@Override
	public Instrument getInstrument(String refCode) {
		return InstrumentRegistry.getInstrument("MMF", refCode);
	}

    // For row key R7, the OBJ_ID becomes Subcribe.DS.MMFSpotPrice\R7, and F_ROW_KEY is R7. The
    // identifier and delivery are stored under the row key, so a second subscription for R7
    // replaces the stored entry and only the latest one can later be unsubscribed.
    @Override
    public void subscribeSpotPrice(String instrumentCode, String rowKey) {
		synchronized(lock) {
	        StringBuilder sb = new StringBuilder();
	        sb.append("InstrumentCode").append(Constants.VALUE_SEPARATOR).append(instrumentCode).append(Constants.FIELD_SEPARATOR);
	        sb.append("GKDisseminator").append(Constants.VALUE_SEPARATOR).append("MMF").append(Constants.FIELD_SEPARATOR);
	        String[] requestData = {
	        		SUBSCRIBE_SPOT_PRICE,
                sb.toString(),
	        new StringBuffer().append(Constants.SUBSCRIPTION_FLAG).toString()
	        };
	        ToolIdentifier toolIdentifier = unit.copy();
	        toolIdentifier.setProperty("OBJ_ID", SUBSCRIBE_SPOT_PRICE+ "\\" + rowKey);
	        toolIdentifier.setProperty(F_ROW_KEY, rowKey);
	        
	        Delivery key = new Delivery("20", "MMF", null);
	        if (spotPriceMessageInfo == null) {
	            spotPriceMessageInfo = new HashMap();
	        }
	        spotPriceMessageInfo.put(rowKey, new UnitDelivery2(toolIdentifier, key));
	        SubscribeMessage subscribeMessage = new SubscribeMessage(toolIdentifier, requestData);
	        subscribeMessage.setDelivery(key);
	        listener.send(this, subscribeMessage);
		}	
	}

    // Returns quietly when nothing was ever subscribed or the row key is unknown. The entry is
    // removed before sending, so a repeated call for the same key sends nothing more.
    @Override
    public void unsubscribeSpotPrice(String rowKey) {
    	synchronized(lock) {
			if (spotPriceMessageInfo == null) {
			    return;
			}
			UnitDelivery2 unitDelivery = (UnitDelivery2) spotPriceMessageInfo.remove(rowKey);
			if (unitDelivery == null) {
			    return;
			}
			// Reuses the identifier and delivery stored at subscription time so that the
			// unsubscribe matches the original subscription.
			UnsubscribeMessage unsubscribeMessage = new UnsubscribeMessage(unitDelivery.toolIdentifier);
			unsubscribeMessage.setDelivery(unitDelivery.delivery);
			listener.send(this, unsubscribeMessage);
		}
	}
	
	// The row key is used both as OBJ_ID and as F_ROW_KEY on a copy of the unit, so any reply that
	// carries the unit can be tied back to its row.
	private void sendPricePreview(StringBuffer requestText, String rowKey) {
		Delivery serverKey = new Delivery();
        serverKey.setServiceID("60");
        serverKey.setMarketID("MMF");
        String[] requestData = new String[]{ 
        	SUBMIT_PRICE_PREVIEW, requestText.toString()
        };
        ToolIdentifier toolIdentifier = unit.copy();
        toolIdentifier.setProperty("OBJ_ID", rowKey);
        toolIdentifier.setProperty(F_ROW_KEY, rowKey);
        
        SubmitMessage submitRequest = new SubmitMessage(toolIdentifier, requestData);
        submitRequest.setDelivery(serverKey);
        listener.send(this, submitRequest);
		
	}

	// The body sends the GC id and the market, each pair followed by a field separator, to service
	// "60" on market MMF.
	private void sendGcDetailsRequest(String id) {
        Delivery serverKey = new Delivery();
        serverKey.setServiceID("60");
        serverKey.setMarketID("MMF");
        ToolIdentifier toolIdentifier = unit.copy();
        StringBuilder sb = new StringBuilder();
        sb.append(GeneralCollateral.F_GC_ID).append(Constants.VALUE_SEPARATOR).append(id).append(Constants.FIELD_SEPARATOR);
        sb.append("GKMarket").append(Constants.VALUE_SEPARATOR).append("MMF").append(Constants.FIELD_SEPARATOR);
        String[] requestData = new String[] {
        		INQUIRE_MMF_GC_DEFINITION_DETAILS, sb.toString()
        };
        InquireMessage row = new InquireMessage(toolIdentifier, requestData);
        row.setDelivery(serverKey);
        listener.send(this, row);		
	}

	// Takes the serial number from the request, or generates a new one when it is missing or not a
	// valid long (for example, "abc" leads to ToolFrame.generateSerialNumber()). It then attaches
	// the listener, applies the settings and asks the server for the frame data.
	public void handleFrameRequest(String frameRequest, String xmlFrameString, FrameManager toolFrameListener) {
        synchronized (lock) {
            Map requestMap = PropertyParser.parse(frameRequest, Constants.FIELD_SEPARATOR);
            long serialNumber;
            if (requestMap.get(GuiConstants.F_SERIAL_NUMBER) != null) {
                try {
                    serialNumber = Long.parseLong((String) requestMap.get(GuiConstants.F_SERIAL_NUMBER));
                } catch (NumberFormatException e) {
                    serialNumber = ToolFrame.generateSerialNumber();
                }
            } else {
                serialNumber = ToolFrame.generateSerialNumber();
            }
            // The listener is attached, which also creates the frame if needed, before the serial
            // number and settings are set on the frame.
            attachListener(toolFrameListener);
            frame.setToolFrameSerialNumber(serialNumber);
            frame.applySettings(frameRequest);
            StringBuffer request = new StringBuffer();
            request.append(GuiConstants.F_USER_NAME).append(Constants.VALUE_SEPARATOR).append(xmlFrameString).append(Constants.FIELD_SEPARATOR);
            request.append(GuiConstants.F_SERIAL_NUMBER).append(Constants.VALUE_SEPARATOR);
            // The serial number is read back from the frame after it was set, and the frame data
            // reply later arrives in onInquireData as NOTIFY_FRAME_DATA.
            request.append(frame.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
            InquireMessage row = new InquireMessage(unit.copy(), new String[]{GuiConstants.INQUIRE_FRAME_DATA, request.toString()});
            listener.send(this, row);
        }
    }
	
}
