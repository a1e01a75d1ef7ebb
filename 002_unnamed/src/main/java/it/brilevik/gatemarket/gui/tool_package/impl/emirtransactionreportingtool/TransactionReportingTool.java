/*
 * Runs the EMIR transaction reporting tool. It loads its configuration and logger, finds the
 * service servers and members, and turns window and data-component calls into inquire, subscribe,
 * unsubscribe and submit messages sent through forwardMessage. Startup is a chain: initialize asks
 * for the client service servers, the server notification fills serverNames and then inquires
 * members, and each member notification builds a Service and asks for its delegated LEIs. Most
 * request methods copy the caller's ToolIdentifier, set RequestedMember and often OBJ_ID on the
 * copy, and build a key-value body ended by a semicolon. Incoming messages are first offered to a
 * DataComponent chosen by the DTCMP property (payload messages only after the two user-setting
 * types), and only unclaimed ones reach the tool's own handling.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe.WaitTask;
import it.brilevik.gatemarket.logger.AppLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import unnamed.Constants;
import unnamed.ConfigLoader;
import unnamed.Delegate;
import unnamed.DataComponent;
import unnamed.InquireRequest;
import unnamed.Service;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.SubmitBinaryRequest;
import unnamed.SubmitRequest;
import unnamed.SubscribeRequest;
import unnamed.ThreadedMessage;
import unnamed.TradeConstants;
import unnamed.UMSIMessage;
import unnamed.UnitDeliveryKey;
import unnamed.UnsubscribeRequest;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;

public class TransactionReportingTool 
       extends ToolInstance
       implements ReportingListener
{
  /**
   * Data component ID to DataComponent, created as a synchronized map in initialize, so it is null
   * before that. refreshReport adds entries, closeReport removes them, and handleDataComponent
   * reads them on message callbacks.
   */
  private Map dataComponent;
  /**
   * Server names in the command service's order with no duplicates. onNotifyServiceServers and
   * getServerNames only ever add to it, and getServerNames returns this same list, so callers see
   * later additions.
   */
  private List serverNames = new ArrayList();
  
  /**
   * Member code to Service, filled by addMember. A second notification with the same code replaces
   * the stored Service.
   */
  private Map members = new HashMap();
  
  /**
   * Frame id as a decimal string (for example "42") to its frame, filled by openFrame.
   * onResultMessage looks frames up by the WND_ID property and onTextEvent iterates all of them.
   */
  Map toolFrames;
  
  /**
   * Static, so it is shared by every instance of the tool. applyModelUpdate reads it and then
   * increments it, which gives successive updates the numbers 0, 1, 2 and so on inside their
   * OBJ_ID.
   */
  private static int counter = 0;
  
  @Override
  public ArrayList getRowList()
  {
    // Returns a new list built from the map values, so changing the list does not touch members.
    // The order follows HashMap iteration, not the order the members were notified in.
    return new ArrayList(members.values()); 
  }

  @Override
  public DataComponent getRootComponent() 
  {
    return null;
  }

  @Override
  public boolean isReadOnly() 
  {
    // Capability 0 is the only case that allows editing; any other value makes the tool read-only.
    return this.getCapability() == 0? false : true;
  }

  @Override
  public int getMaxRows() 
  {
    // The row limit is the functionality level value itself, the same value addMember compares
    // with FUNCTIONALITY_LEVEL_MEMBER.
    return this.getFunctionalityLevel2();
  }

  @Override
  public Service findMember(String memberCode) 
  {
    // Null when the code was never notified, or when addMember dropped it at member functionality
    // level.
    Service service = (Service)this.members.get(memberCode);
    return service;
  }

  @Override
  public void initialize() {
      // The order here matters: toolFrames and dataComponent must exist before any frame opens or
      // any reply comes back, so both are created before the server inquiry is sent at the end.
      setToolFrameVisible(true);
      toolFrames = new HashMap();
      String srcObjId = this.getMarketSession().getSourceObjectId();
      // Loads the reporting constants for this session's source object; it runs before initLogger,
      // which reads ReportingConstants.LOGGER_NAME.
      ReportingConstants.load(srcObjId);
      String logFileName = (String)ConfigLoader.getProperty(srcObjId,
                                                            "LOG_FILE");

      // Level.parse accepts a level name such as "INFO" or an integer string. It throws
      // NullPointerException when LOG_LEVEL is absent and IllegalArgumentException when the name
      // is unknown, so initialize stops there.
      Level logLevel = Level.parse((String)ConfigLoader.getProperty(srcObjId,
                                                                    "LOG_LEVEL"));
      initLogger(logFileName, ReportingConstants.LOGGER_NAME, logLevel);

      // Single calls on the map are serialized across threads. Iterating its values still needs
      // the explicit lock, as handleDataComponent takes it.
      this.dataComponent = Collections.synchronizedMap(new HashMap()); 
      // Starts the startup chain. A positive servers reply goes through onNotifyServiceServers to
      // inquireDefault; a negative one reaches inquireDefault directly through onDataMessage.
      this.inquireServiceServers();
      JMenuItem item = 
        this.getMenuItem(new String[]{"TRANSACTION_REPORTING", "EMIR_TRANSACTION_REPORTING_WINDOW"});
      
      // The menu entry found under these two keys opens reporting windows through
      // OpenReportingActionListener.
      item.addActionListener(new OpenReportingActionListener(this));
  }

  /**
   * Opens one reporting frame. A window of -1 means no id was given, so a new one is allocated;
   * data, when not null, holds saved frame settings to apply after opening.
   */
  private void openFrame(long window, String data, boolean multiplexing) {
    
    AbstractReportingToolFrame frame = WaitTask.createFrame();
    if(window != -1) {
      frame.setFrameId(window);
    }
    else {
      frame.setFrameId(ToolFrame.nextFrameId());
    }
    // The frame is attached and gets its window listener before open. It enters toolFrames only
    // after open returns, and the saved settings are applied after that.
    this.attachToolFrame(frame);
    
    frame.addWindowListener(new FrameWindowListener(this));
//    Start the standAlone frame
    frame.open(this, multiplexing);
    
    // The key is the decimal string of the frame id, the form onResultMessage matches against
    // WND_ID.
    toolFrames.put(String.valueOf(frame.getFrameId()), frame);   
    if(data != null) {
      frame.applySettings(data);
    }
    // Built from the window argument, not the id the frame ended up with. With user u1 and window
    // 42 the string is user=u1;wndID=42;. The reply arrives as NOTIFY_USER_SETTING_DATA and goes
    // to applyFrameUpdate.
    String str = "user=" + getUserName() + ";" + "wndID=" + window + ";";
    this.inquire(TradeConstants.INQUIRE_USER_SETTING_DATA, str);
  }

  @Override
  public void onDataMessage(ToolIdentifier twState, 
                            Delivery servId, boolean positiveOp,
                            String objId, String objType, long token, long refToken)
  {
	  // A data component addressed by DTCMP takes the message first; the fallbacks below run only
	  // for messages that none claims.
	  if (this.handleDataComponent(twState))
    {
      return;
    }
    // When the servers inquiry fails, serverNames stays empty and the member inquiry is sent
    // anyway, so member loading still starts.
    if (!positiveOp &&
        objType.equals("Inquire.System.ClientServiceServers"))
    {
      this.inquireDefault();
    }
    else if (!positiveOp && objType.equals(ReportingConstants.MEMBER_OBJ_TYPE))
    {
    	// A negative member reply posts the last message, the same step addMember takes on the
    	// last positive member notification.
    	this.postLastMessage();
    }
  }
  
  // Hands the last notify message to the data component named (or prefixed) by DTCMP
  private boolean handleDataComponent(ToolIdentifier twState)
  {
    // The message is logged at INFO before any check, so every callback that comes through here
    // logs it, claimed or not.
    UMSIMessage message = this.getLastNotifyMessage();

    if (this.isLoggable(Level.INFO))
    {
      this.log(Level.INFO, message.toString());
    }
    // No DTCMP means the message is not for a data component; returning false lets the caller go
    // on with its own handling.
    String dcId = twState.getProperty("DTCMP");
    if (dcId == null)
    {
      return false;
    }
    boolean handled = false;
    // An exact ID match is tried first, and a prefix scan follows only when it fails.
    DataComponent child = (DataComponent)this.dataComponent.get(dcId);
    if(child == null) {
      // Collections.synchronizedMap requires holding the map's lock while iterating its views, or
      // a concurrent put from refreshReport could break the iteration.
      synchronized(dataComponent) {
        for(Iterator it=dataComponent.values().iterator(); it.hasNext();) {
          DataComponent aux = (DataComponent)it.next();
          // The first component whose name is a prefix of dcId wins. With components named "REP"
          // and "REP1" and dcId "REP1_X" both match, and HashMap order decides which one is
          // picked.
          if(dcId.startsWith(aux.getDataComponentName())) {
            child = aux;
            break;
          }
        }
      }
    }

    if (child != null)
    {
      message.deliverTo(child);
      handled = true;
    }
    else
    {
      // DTCMP was set but nothing matched: the method warns and returns false, so the caller
      // handles the message itself.
      this.log(Level.WARNING, "Data Component not found");
    }
    return handled;
  }
  
  @Override
  public void onTextEvent(LinkEvent evt)
  {
    // The base class handles the event first, then each open frame gets it in toolFrames iteration
    // order.
    super.onTextEvent(evt);
    for (Iterator it = toolFrames.values().iterator(); it.hasNext();)
    {
      AbstractReportingToolFrame frame = (AbstractReportingToolFrame)it.next();
      frame.handleTextEvent(evt);
    }
  }
  
  @Override
  public void onPayloadMessage(ToolIdentifier twState, Delivery servId,
                             boolean positiveOp, String objId, String objType,
                             String payloadInfo, boolean multiplexing,
                             long token, long refToken)
  {
    // Both user-setting types are handled before the data component check, so they are never
    // offered to a data component.
    if (objType.equals(TradeConstants.NOTIFY_USER_SETTING_FRAME))
    {
      if (positiveOp)
      {
        // A positive frame-setting notification with an empty payload opens no frame.
        if ((payloadInfo==null) || (payloadInfo.length() == 0))
        {
        	return;
        }
        else {
	        Properties props = PropertyParser.parse(payloadInfo, 
	        		Constants.semicolonSign);
	        String windowIDStr = props.getProperty("wndID");
	        long windowID;
	        // A missing wndID, or one that is not a number (for example wndID=abc), gets a fresh
	        // id from ToolFrame.nextFrameId, so openFrame never receives -1 from this path.
	        if(windowIDStr != null) {
	          try {
	            windowID = new Long(props.getProperty("wndID")).longValue();
	          }
	          catch(NumberFormatException nfe) {
	            //problemi a fare il parsing del valore, in questo casi uso quello default
	            windowID = ToolFrame.nextFrameId();
	          }
	        }
	        else {
	          windowID = ToolFrame.nextFrameId();
	        }
	        // The whole payload is passed on as the frame's settings, and multiplexing is false
	        // whatever the message's own flag is.
	        this.openFrame(windowID, payloadInfo, false);
        }
      }
    }
    else if (objType.equals(TradeConstants.NOTIFY_USER_SETTING_DATA))
    {
    	// Negative setting-data replies are ignored.
    	if(positiveOp) {
    	  this.applyFrameUpdate(positiveOp, payloadInfo, multiplexing);
    	}
    }
    else if (this.handleDataComponent(twState))
    {
      return;
    }
    else 
    {
      if (positiveOp)
      {
        if (objType.equals("Notify.System.ClientServiceServers"))  
        {
          // The message's multiplexing flag is passed on as the lastMessage flag.
          this.onNotifyServiceServers(payloadInfo, multiplexing);
        }
        else if (objType.equals(ReportingConstants.MEMBER_OBJ_TYPE))
        {
          // here we add a member to the tool's list
          this.addMember(payloadInfo, multiplexing);
        }
        else if (objType.equals("Notify.EMIRTRS.GetDelegatedLEIs"))
        {
          // The member code from the payload, set in createDelegate, is replaced on the next lines
          // by the MemberCode property that requestDelegates put on the window state.
          Delegate delegate = this.createDelegate(PropertyParser.parse(payloadInfo, ';'));
          String memberCode = twState.getProperty("MemberCode");
          delegate.setMemberCode(memberCode);
          // The code matches the member that addMember stored just before it called
          // requestDelegates.
          Service member = (Service)this.members.get(memberCode);
          member.addDelegate(delegate);
        }
      }
      else if (objType.equals(ReportingConstants.MEMBER_OBJ_TYPE))
      {
        // A negative member reply posts the last message, as onDataMessage does.
        this.postLastMessage();
      }
    }
  }

  private void applyFrameUpdate(boolean positiveOp, String payloadInfo, boolean multiplexing)
  {
    if (positiveOp)
    {
      if ((payloadInfo == null) || (payloadInfo.length() == 0))
      {
        return;
      }
      Properties props = PropertyParser.parse(payloadInfo, 
          Constants.semicolonSign);
      String windIdToVal = props.getProperty(TradeConstants.USER_SETTING_WINDOW_ID);
      ToolFrame frame = this.toolFrameListener.findFrame(Long.parseLong(windIdToVal));
      String dataKey = props.getProperty(TradeConstants.USER_SETTING_DATA);
      frame.applyUserSetting(props.getProperty(TradeConstants.USER_SETTING_KEY), dataKey);
      // The frame refreshes only when the multiplexing flag is set.
      if (multiplexing)
      {
        frame.refresh();
      }
    }
  }

  private Service createMember(String payload)
  {
    Properties props = PropertyParser.parse(payload, Constants.semicolonSign);
    String memberId = props.getProperty("MemberID");
    String memberName = props.getProperty("MemberName");
    String memberCode = props.getProperty("MemberCode");
    String counterpartyId = 
      FieldNameMapper.normalizeValue(props.getProperty(Service.REPORTING_COUNTERPARTY_ID));
    String corporateSector = 
      FieldNameMapper.normalizeValue(props.getProperty(Service.REPORTING_FIRM_CORPORATE_SECTOR));
    String financialStatus = 
      FieldNameMapper.normalizeValue(props.getProperty(Service.REPORTING_FIRM_FINANCIAL_STATUS));
    String aboveThreshold = props.getProperty(Service.ABOVE_CLEARING_THRESHOLD);
    String activationStatus = props.getProperty("ActivationStatus");
    // The member code is both the Service's code (first argument) and its member-code field, and
    // each member gets its own new tool window state.
    return new Service(memberCode, this, this.getMarketSession().createToolWindowState(), 
                       memberId, memberName, memberCode, activationStatus,
                       counterpartyId, corporateSector, financialStatus, aboveThreshold);
  }

  private void addMember(String payload, boolean lastMessage)
  {
    try {
      Service member = this.createMember(payload);
      String code = member.getCode();
      // At member functionality level only the user's own member is kept. With member code A1, a
      // notification for B2 returns here, so B2 is never stored and its delegates are never
      // requested.
      if (this.getFunctionalityLevel2() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER
          && !this.getMemberCode().equals(code))
      {
        return;
      }
      this.members.put(code, member);
      this.requestDelegates(code);
    }
    catch(Exception e) {
      e.printStackTrace();
      this.log(Level.SEVERE, "Member notification could not be processed: " + e + " Data: " + payload);
      return;
    }
    finally {
      // The finally block also runs after the filter's return and after an exception, so the last
      // message is posted however the member was handled.
      if (lastMessage)
      {
        this.postLastMessage();
      }
    }
  }

  @Override
  public UnitDeliveryKey loadMemberData(DataComponent parent, ToolIdentifier twState, 
                               Service member, String serverId)
  {
    // Works on a copy, so the caller's identifier keeps no RequestedMember, OBJ_ID or Server from
    // this request.
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    fork.setProperty("RequestedMember", code);
    String objType = ReportingConstants.MEMBER_DATA_OBJ_TYPE;
    fork.setProperty("OBJ_ID", ReportingConstants.buildObjectId(objType, serverId, code));
    fork.setProperty("Server", serverId);

    StringBuffer buffer = new StringBuffer();
    // The body holds one pair, RequestedMember with the member code, closed by the semicolon
    // separator.
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);

    String[] msgParms = new String[] { objType, buffer.toString() };
    Delivery serviceId = 
      this.createServiceIdentifier(serverId, ReportingConstants.getSessionId(), 
                                   ReportingConstants.SERVICE_TOPIC);
    // The returned key pairs the forked identifier with the delivery so unloadMemberData can
    // unsubscribe the same subscription.
    UnitDeliveryKey key = new UnitDeliveryKey(fork, serviceId);
    SubscribeRequest uMRequest = new SubscribeRequest(fork, msgParms);
    uMRequest.setServiceIdentifier(serviceId);
    // Sent with a null parent; sendRequest does not use that argument.
    this.sendRequest((DataComponent)null, (ThreadedMessage)uMRequest);
    return key;
  }

  @Override
  public void onControlMessage(ToolIdentifier twState, 
                               Delivery servId, boolean positiveOp,
                               String objId, String objType, long token, long refToken)
  {
    // The base class sees every control message before the data component routing.
    super.onControlMessage(twState, servId, positiveOp, objId, objType, token, refToken);
    if (this.handleDataComponent(twState))
    {
      return;
    }
  }

  @Override
  public void onResultMessage(ToolIdentifier twState, 
                              Delivery servId, boolean positiveOp,
                              String objId, String objType, long token, long refToken)
  {
    if (this.handleDataComponent(twState))
    {
      return;
    }
    // Results no data component claims go to the frame whose id string equals WND_ID.
    // requestMember sets WND_ID, so send-now results reach the frame that asked; results without
    // WND_ID, or for an unknown frame, are dropped.
    String windowId = twState.getProperty("WND_ID");
    if (windowId != null)
    {
      AbstractReportingToolFrame frame = 
        (AbstractReportingToolFrame)this.toolFrames.get(windowId);
      if (frame != null)
      {
        frame.handleResultMessage(twState, servId, positiveOp, objId, objType, token, refToken);
      }
    }
  }

  @Override
  public void onTextMessage(ToolIdentifier twState, 
                            Delivery servId, boolean positiveOp,
                            String objId, String objType, String text,
                            long token, long refToken)
  {
    if (this.handleDataComponent(twState))
    {
      return;
    }
  }

  @Override
  public void onAckMessage(ToolIdentifier twState, 
                           Delivery servId, boolean positiveOp,
                           String objId, String objType, long token, long refToken)
  {
    if (this.handleDataComponent(twState))
    {
      return;
    }
  }

  @Override
  public void onServiceMessage(ToolIdentifier twState, Delivery servId,
                               String objId, long token)
  {
    if (this.handleDataComponent(twState))
    {
      return;
    }
  }
  
  private Delivery createServiceIdentifier(String server, String sessionId, String topicName)
  {
	  // The Delivery constructor takes the session first and the server last. Inquiries pass only
	  // the server, with null session and topic; subscriptions and submissions pass the session
	  // and SERVICE_TOPIC.
	  return new Delivery(sessionId, topicName, server);
  }

  @Override
  public void requestActivities(DataComponent parent, ToolIdentifier twState, 
		                       Service member)
  {
    // One-off activities inquiry for the member, sent to the member's own server.
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    fork.setProperty("RequestedMember", code);
    StringBuffer buffer = new StringBuffer();
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);
    
    String[] msgParms = new String[] { ReportingConstants.ACTIVITIES_INQUIRE, buffer.toString() };
    InquireRequest uMRequest = new InquireRequest(fork, msgParms, false);
    Delivery serviceIDStr = this.createServiceIdentifier(member.getServerId(), null, null);
    uMRequest.setServiceIdentifier(serviceIDStr);
    this.sendRequest(parent, uMRequest);
  }
  
  @Override
  public UnitDeliveryKey loadTransactions(DataComponent parent, ToolIdentifier twState, 
		                       Service member)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    String serverId = member.getServerId();
    // OBJ_ID is built from the subscribe type, the server and the member code, so each member and
    // server pair has its own id.
    fork.setProperty("OBJ_ID", ReportingConstants.buildObjectId(ReportingConstants.TRANSACTIONS_SUBSCRIBE, serverId, code));
    fork.setProperty("RequestedMember", code);
    
    StringBuffer buffer = new StringBuffer();
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);

    String[] msgParms = new String[] { ReportingConstants.TRANSACTIONS_SUBSCRIBE, buffer.toString() };
    String sessId = ReportingConstants.getSessionId();
    Delivery serviceId = 
      this.createServiceIdentifier(serverId, sessId, ReportingConstants.SERVICE_TOPIC);
    UnitDeliveryKey key = 
      new UnitDeliveryKey(fork, serviceId);
    // Unlike loadMemberData, this uses the four-argument SubscribeRequest and passes the caller's
    // parent to sendRequest.
    SubscribeRequest uMRequest = 
      new SubscribeRequest(fork, msgParms, false, false);
    uMRequest.setServiceIdentifier(serviceId);
    this.sendRequest(parent, uMRequest);
    return key;
  }
  
  @Override
  public void unloadMemberData(DataComponent parent,
		  		      UnitDeliveryKey key)
  {
      // Reuses the identifier and delivery stored in the key, so the unsubscribe names the same
      // OBJ_ID, server, session and topic as the subscription it ends.
      UnsubscribeRequest unsubRequest = 
        new UnsubscribeRequest(key.toolIdentifier);
      unsubRequest.setServiceIdentifier(key.delivery);
      this.sendRequest(parent, unsubRequest);
  }
  
  @Override
  public void unloadTransactions(DataComponent parent,
		  		UnitDeliveryKey key)
  {
      // Reuses the identifier and delivery from loadTransactions' key, so the unsubscribe names
      // the same OBJ_ID, server, session and topic.
      UnsubscribeRequest unsubRequest = 
        new UnsubscribeRequest(key.toolIdentifier);
      unsubRequest.setServiceIdentifier(key.delivery);
      this.sendRequest(parent, unsubRequest);
  }
  
  @Override
  public void requestTransactions(DataComponent parent, ToolIdentifier twState, 
		                       Service member)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    fork.setProperty("RequestedMember", code);
    StringBuffer buffer = new StringBuffer();
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);
    // Adds the selection field set to "*", which requestActivities does not send.
    buffer.append(ReportingConstants.SELECTION_FIELD).append(Constants.equalsSign).append("*").
           append(Constants.semicolonSign);
    String[] msgParms = new String[] { ReportingConstants.TRANSACTIONS_INQUIRE, buffer.toString() };
    InquireRequest uMRequest = new InquireRequest(fork, msgParms, false);
    Delivery serviceIDStr = this.createServiceIdentifier(member.getServerId(), null, null);
    uMRequest.setServiceIdentifier(serviceIDStr);
    this.sendRequest(parent, uMRequest);
  }
  
  
  @Override
  public UnitDeliveryKey loadActivities(DataComponent parent, ToolIdentifier twState, 
		                       Service member)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    String serverId = member.getServerId();
    fork.setProperty("RequestedMember", code);
    // Built like loadTransactions, except for the activities subscribe type and the added
    // selection field set to "*".
    fork.setProperty("OBJ_ID", ReportingConstants.buildObjectId(ReportingConstants.ACTIVITIES_SUBSCRIBE, serverId, code));

    StringBuffer buffer = new StringBuffer();
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);
    buffer.append(ReportingConstants.SELECTION_FIELD).append(Constants.equalsSign).append("*").
           append(Constants.semicolonSign);
    String[] msgParms = new String[] { ReportingConstants.ACTIVITIES_SUBSCRIBE, buffer.toString() };
    String sessId = ReportingConstants.getSessionId();
    Delivery serviceId = 
      this.createServiceIdentifier(serverId, sessId, ReportingConstants.SERVICE_TOPIC);
    UnitDeliveryKey key = 
      new UnitDeliveryKey(fork, serviceId);
    SubscribeRequest uMRequest = 
      new SubscribeRequest(fork, msgParms, false, false);
    uMRequest.setServiceIdentifier(serviceId);
    this.sendRequest(parent, uMRequest);
    return key;
  }

  @Override
  public void unloadActivities(DataComponent parent,
		  		      UnitDeliveryKey key)
  {
      // Reuses the identifier and delivery from loadActivities' key, so the unsubscribe names the
      // same OBJ_ID, server, session and topic.
      UnsubscribeRequest unsubRequest = 
        new UnsubscribeRequest(key.toolIdentifier);
      unsubRequest.setServiceIdentifier(key.delivery);
      this.sendRequest(parent, unsubRequest);
  }

  
  @Override
  public void submitQuery(DataComponent parent, ToolIdentifier twState, 
		                       Service member, String context)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    fork.setProperty("RequestedMember", code);
    StringBuffer buffer = new StringBuffer();
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);
    // The context goes out unchanged as the SENDER_FIELD value; unlike submitRequest, it is not
    // mapped.
    buffer.append(ReportingConstants.SENDER_FIELD).append(Constants.equalsSign).append(context).
           append(Constants.semicolonSign);
    String[] msgParms = new String[] { ReportingConstants.QUERY_OBJ_TYPE, buffer.toString() };
    InquireRequest uMRequest = new InquireRequest(fork, msgParms, false);
    Delivery serviceIDStr = this.createServiceIdentifier(member.getServerId(), null, null);
    uMRequest.setServiceIdentifier(serviceIDStr);
    this.sendRequest(parent, uMRequest);
  }
    
  @Override
  public void submitRequest(DataComponent parent, ToolIdentifier twState, 
		                       Service member, String context)
  {
	  ToolIdentifier fork = twState.copy();
	  
	  // The context is mapped once before use, so the fork property and the body both carry the
	  // mapped value. The context pair comes before RequestedMember in the body.
	  context = FieldNameMapper.mapValue(ReportingConstants.CONTEXT_FIELD, context);
	  fork.setProperty(ReportingConstants.CONTEXT_FIELD, context);
	  
	  String code = member.getCode();
	  fork.setProperty("RequestedMember", code);
	  
	  
	  StringBuffer buffer = new StringBuffer();
	  buffer.append(ReportingConstants.CONTEXT_FIELD).append(Constants.equalsSign)
	  .append(context).append(Constants.semicolonSign);
	  buffer.append("RequestedMember")
	  .append(Constants.equalsSign).
	  append(code).append(Constants.semicolonSign);
	  
	  String[] msgParms = new String[] { ReportingConstants.REQUEST_OBJ_TYPE, buffer.toString() };

	  InquireRequest uMRequest = new InquireRequest(fork, msgParms, false);
	  
	  Delivery serviceIDStr = this.createServiceIdentifier(member.getServerId(), null, null);
	  uMRequest.setServiceIdentifier(serviceIDStr);
	  this.sendRequest(parent, uMRequest);
  }
  
  @Override
  public void requestFiles(DataComponent parent, ToolIdentifier twState, 
		                       Service member)
{
  // One-off files inquiry for the member, sent to its own server.
  ToolIdentifier fork =  twState.copy();
  String code = member.getCode();
  fork.setProperty("RequestedMember", code);
  StringBuffer buffer = new StringBuffer();
  buffer.append("RequestedMember")
        .append(Constants.equalsSign).append(code).append(Constants.semicolonSign);
  String[] msgParms = new String[] { ReportingConstants.FILES_INQUIRE, buffer.toString() };
  InquireRequest uMRequest = new InquireRequest(fork, msgParms, false);
  Delivery serviceIDStr = this.createServiceIdentifier(member.getServerId(), null, null);
  uMRequest.setServiceIdentifier(serviceIDStr);
  this.sendRequest(parent, uMRequest);
}

  @Override
  public UnitDeliveryKey loadFiles(DataComponent parent, ToolIdentifier twState, 
		                       Service member)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    String serverId = member.getServerId();
    fork.setProperty("RequestedMember", code);
    // Built like loadTransactions, using the files subscribe type both in OBJ_ID and as the
    // message type.
    fork.setProperty("OBJ_ID", ReportingConstants.buildObjectId(ReportingConstants.FILES_SUBSCRIBE, serverId, code));

    StringBuffer buffer = new StringBuffer();
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);
    String[] msgParms = new String[] { ReportingConstants.FILES_SUBSCRIBE, buffer.toString() };
    String sessId = ReportingConstants.getSessionId();
    Delivery serviceId = 
      this.createServiceIdentifier(serverId, sessId, ReportingConstants.SERVICE_TOPIC);
    UnitDeliveryKey key = 
      new UnitDeliveryKey(fork, serviceId);
    SubscribeRequest uMRequest = 
      new SubscribeRequest(fork, msgParms, false, false);
    uMRequest.setServiceIdentifier(serviceId);
    this.sendRequest(parent, uMRequest);
    return key;
  }
  
  @Override
  public void displayFiles(DataComponent parent, UnitDeliveryKey key)
  {
    // Sends an unsubscribe built from the key's identifier and delivery, as the unload methods do.
    UnsubscribeRequest unsubRequest = 
      new UnsubscribeRequest(key.toolIdentifier);
    unsubRequest.setServiceIdentifier(key.delivery);
    this.sendRequest(parent, unsubRequest);
  }

  @Override
  public void submitFileRequest(DataComponent parent, ToolIdentifier twState, 
		                       Service member, String context)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    fork.setProperty("RequestedMember", code);
    StringBuffer buffer = new StringBuffer();
    // The context is sent as the FILE_NAME_FIELD value, ahead of RequestedMember.
    buffer
      .append(ReportingConstants.FILE_NAME_FIELD).append(Constants.equalsSign)
        .append(context).append(Constants.semicolonSign);
    buffer
      .append("RequestedMember")
        .append(Constants.equalsSign).append(code).append(Constants.semicolonSign);
    String[] msgParms = new String[] { ReportingConstants.FILE_REQUEST_OBJ_TYPE, buffer.toString() };
    InquireRequest uMRequest = new InquireRequest(fork, msgParms, false);
    Delivery serviceIDStr = this.createServiceIdentifier(member.getServerId(), null, null);
    uMRequest.setServiceIdentifier(serviceIDStr);
    this.sendRequest(parent, uMRequest);
  }
  
  @Override
  public void applyModelUpdate(DataComponent data, Service member, 
		                	   Map updateFields, String forwardTo, 
		                	   ToolIdentifier twState, String operation)
  {
	    String code = member.getCode();
	    ToolIdentifier fork = twState.copy();
	    fork.setProperty(ReportingConstants.OPERATION_FIELD, operation);
	    
	    String requestIdentifier = (String) updateFields.get(ReportingConstants.REQUEST_ID_FIELD);
	    // With counter at 5 and member M1, OBJ_ID is UPDATE_OBJ_TYPE, SEP, "5", SEP, "M1", and
	    // counter becomes 6. The increment is not synchronized.
	    String obj_id = new StringBuffer()
	    .append(ReportingConstants.UPDATE_OBJ_TYPE).append(ReportingConstants.SEP)
	    .append(counter ++).append(ReportingConstants.SEP)
	    .append(code)
	    .toString();
	    fork.setProperty("OBJ_ID", obj_id);

	    // The request id is copied onto the fork only when it is present and not empty.
	    if(requestIdentifier != null && !requestIdentifier.isEmpty())
	    {
	    	fork.setProperty(ReportingConstants.REQUEST_ID_FIELD, requestIdentifier);
	    }
	    
	    // Local time to the millisecond, for example 2020-01-31 14:05:09.123. A new
	    // SimpleDateFormat is made on each call.
	    String time =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").
	    		format(Calendar.getInstance().getTime());
	    fork.setProperty("Time", time);
	  
	    StringBuffer buffer = new StringBuffer();
	    
	    // The caller's update fields come first, then the member, the operator (the user name),
	    // the fixed selection and the forward-to target.
	    ReportingConstants.appendProperties(updateFields, buffer, Constants.equalsSign, Constants.semicolonSign);
	    buffer.append("RequestedMember")
	    .append(Constants.equalsSign).append(code).append(Constants.semicolonSign);
	    buffer.append("RequestedGMOperator")
	    .append(Constants.equalsSign).append(getUserName())
	    .append(Constants.semicolonSign);
	    buffer.append(ReportingConstants.SELECTION_FIELD).append(Constants.equalsSign)
	    .append(ReportingConstants.SELECTION_VALUE).append(Constants.semicolonSign);
	    buffer.append(ReportingConstants.FORWARD_TO_FIELD).append(Constants.equalsSign)
	    .append(forwardTo).append(Constants.semicolonSign);
	    String[] msgParms = new String[] { ReportingConstants.UPDATE_OBJ_TYPE, buffer.toString() };
	    SubmitRequest request = 
	        new SubmitRequest(fork, msgParms);
	    // A null server: unlike exportToFile and updateRecords, the update is not addressed to the
	    // member's server.
	    Delivery serviceIDStr = 
	    		this.createServiceIdentifier((String)null, ReportingConstants.getSessionId(), 
	    				ReportingConstants.SERVICE_TOPIC);
	    request.setServiceIdentifier(serviceIDStr);
	    this.sendRequest(data, request);
  }
  
  @Override
  public void exportToFile(DataComponent data, Service member, File aFile, boolean isBinary, 
		                   ToolIdentifier twState, String operation)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    String fileName = aFile.getName();
    // OBJ_ID uses only the file's name, not its path, so two exports of same-named files for one
    // member share an OBJ_ID.
    fork.setProperty("OBJ_ID", new StringBuffer()
    		.append(ReportingConstants.EXPORT_OBJ_TYPE).append(ReportingConstants.SEP)
    		.append(fileName).append(ReportingConstants.SEP)
    		.append(code)
    		.toString());
    fork.setProperty(ReportingConstants.FILE_NAME_FIELD, fileName);
    StringBuffer buffer = new StringBuffer();
    Delivery serviceIDStr = 
      this.createServiceIdentifier(member.getServerId(), ReportingConstants.getSessionId(),
                                   ReportingConstants.SERVICE_TOPIC);
    // The binary branch sends the file itself and leaves the text body unused. The text branch
    // sends only the file name and the member code.
    if(isBinary) {
      SubmitBinaryRequest request = 
          new SubmitBinaryRequest(fork, ReportingConstants.EXPORT_OBJ_TYPE, aFile, true);
      request.setServiceIdentifier(serviceIDStr);
      this.sendRequest(data, request);
    }
    else {
      buffer.append(ReportingConstants.FILE_NAME_FIELD).append(Constants.equalsSign)
      	.append(fileName).append(Constants.semicolonSign);
      buffer.append("RequestedMember")
      	.append(Constants.equalsSign).append(code).append(Constants.semicolonSign);
      String[] msgParms = new String[] { ReportingConstants.EXPORT_OBJ_TYPE, buffer.toString() };
      SubmitRequest request = 
          new SubmitRequest(fork, msgParms);
      request.setServiceIdentifier(serviceIDStr);
      this.sendRequest(data, request);
    }
  }

  @Override
  public void updateRecords(DataComponent data, Service member, 
		                	   Map updateFields, ToolIdentifier twState, String fromDate,
		                	   String toDate, String sender)
  {
    ToolIdentifier fork = twState.copy();
    String code = member.getCode();
    // OBJ_ID is the update-records type, the member code and the sender joined by SEP; the sender
    // also goes on the fork and into the body.
    fork.setProperty("OBJ_ID", 
			new StringBuffer().append(ReportingConstants.UPDATE_RECORDS_OBJ_TYPE)
				.append(ReportingConstants.SEP).append(code).append(ReportingConstants.SEP)
				.append(sender).toString());
    fork.setProperty(ReportingConstants.SENDER_FIELD, sender);
    fork.setProperty("RequestedMember", code);
    StringBuffer buffer = new StringBuffer();
    Delivery serviceIDStr = this.createServiceIdentifier(member.getServerId(), ReportingConstants.getSessionId(), ReportingConstants.SERVICE_TOPIC);
    // The update fields come first, then the member, the from and to dates as given, and the
    // sender.
    ReportingConstants.appendProperties(updateFields, buffer, Constants.equalsSign, Constants.semicolonSign);
    buffer.append("RequestedMember").append(Constants.equalsSign).
           append(code).append(Constants.semicolonSign);
    buffer.append(ReportingConstants.FROM_DATE_FIELD).append(Constants.equalsSign).append(fromDate).
           append(Constants.semicolonSign);
    buffer.append(ReportingConstants.TO_DATE_FIELD).append(Constants.equalsSign).append(toDate).
           append(Constants.semicolonSign);
    buffer.append(ReportingConstants.SENDER_FIELD).append(Constants.equalsSign).append(sender).
           append(Constants.semicolonSign);
    String[] msgParms = new String[] { ReportingConstants.UPDATE_RECORDS_OBJ_TYPE, buffer.toString() };
    SubmitRequest request = 
        new SubmitRequest(fork, msgParms);
    request.setServiceIdentifier(serviceIDStr);
    this.sendRequest(data, request);
  }
  
  @Override
  public void requestMember(String refToolFrameId, Service service)
  {
	// The frame is looked up by the caller's frame id and used as the dialog's owner and for
	// status messages.
	AbstractReportingToolFrame frame =
	  (AbstractReportingToolFrame)this.toolFrames.get(refToolFrameId);
	    MessageDialog dialog = 
	    	AbstractReportingToolFrame.createOptionDialog(frame, true, "Transaction Reporting",
	                                "Do you want to force data send for " + service.toString(),
	                                2,
	                                0);
	    dialog.setVisible(true);
	    Object result = dialog.getValue();
	    // A null result or any value other than 0 cancels. Only 0 goes on to send, and the cast
	    // assumes the dialog returns an Integer.
	    if (result == null)
	    {
	      return;
	    }
	    if (((Integer)result).intValue() != 0)
	    {
	      return;
	    }
	    // The status is set before sending, and the shown code clears it only in the catch.
	    frame.showStatus("Please wait, submitting send now request", false);
	    try {
		      // A new window state from the market session, not a copy. WND_ID is set so the
		      // result comes back to this frame through onResultMessage.
		      ToolIdentifier twState = this.getMarketSession().createToolWindowState();
		      twState.setProperty("OBJ_ID", new StringBuffer()
		      		.append(ReportingConstants.SEND_NOW_OBJ_TYPE).append(ReportingConstants.SEP)
		      		.append(service.getCode())
		      		.toString());
		      twState.setProperty("WND_ID", refToolFrameId);
		      twState.setProperty("RequestedMember", service.getCode());
		      
		      StringBuffer buffer = new StringBuffer();
		      buffer.append("RequestedMember").append(Constants.equalsSign).
		             append(service.getCode()).append(Constants.semicolonSign);
		      buffer.append(ReportingConstants.SELECTION_FIELD).append(Constants.equalsSign)
		      .append(ReportingConstants.SELECTION_VALUE).append(Constants.semicolonSign);
		      
		      
		      String[] msgParms = new String[] { ReportingConstants.SEND_NOW_OBJ_TYPE, buffer.toString() };
		      SubmitRequest req = new SubmitRequest(twState, msgParms);
		      req.setServiceIdentifier(this.createServiceIdentifier(service.getServerId(), ReportingConstants.getSessionId(), ReportingConstants.SERVICE_TOPIC));
		      this.sendRequest(null, req);
		  }
		  catch(Exception e) {
			  e.printStackTrace();
			  // A failure clears the status text with the flag true and sends nothing.
			  frame.showStatus("", true);
		  }
  }
  
  
  @Override
  public void refreshReport(DataComponent parent)
  {
	  // Registers the component under its ID so handleDataComponent can route to it; a second
	  // component with the same ID replaces the first.
	  this.log(Level.INFO, "Add data component " 
			  + Thread.currentThread());
      this.dataComponent.put(parent.getDataComponentID(), parent);
  }
  
  @Override
  public List getServerNames()
  {
	// In fixed-server mode only these two names are added, and only when the command service also
	// lists them, in that service's order and without duplicates. Otherwise the list is whatever
	// onNotifyServiceServers has collected.
	if (ReportingConstants.USE_FIXED_SERVERS)
	{
		List fixedServers = new ArrayList();
		fixedServers.add("WI2KADVSVR01");
		fixedServers.add("WI2KADVSVR02");
		for(Iterator it=this.getCommandService().getServerList().iterator(); it.hasNext();)
		{
			String serverName = (String)it.next();
			if(fixedServers.contains(serverName)
			   && !this.serverNames.contains(serverName))
      		{
				this.serverNames.add(serverName);
      		}
		}
	}
	return this.serverNames;
  }
  
  @Override
  public void closeReport(DataComponent report)
  {
	this.log(Level.INFO, "Removing data component " 
			 + report);
	// After removal, messages carrying that DTCMP fall back to the prefix scan, or to the warning
	// when nothing matches.
	this.dataComponent.remove( report.getDataComponentID() );
  }
  
  @Override
  public void sendRequest(DataComponent data,
		                  ThreadedMessage threadedMsg)
  {
	  // The data argument is not used. The message is forwarded first and logged at INFO only
	  // afterwards.
	  forwardMessage( threadedMsg );
	  if (this.isLoggable(Level.INFO)) 
	  {
		  this.logMessage(Level.INFO, null, threadedMsg.toString());
	  }
  }

  @Override
  public void log(Level level, String msg)
  {
      AppLogger.write(ReportingConstants.LOGGER_NAME, level, msg);          
  }
  
  @Override
  public boolean isLoggable(Level level)
  {
    return AppLogger.isEnabled(ReportingConstants.LOGGER_NAME, level);
  }
  
  @Override
  public void onComponentAttached(DataComponent parent)
  {
  }
  
  @Override
  public void onComponentDetached(DataComponent parent)
  {
  }
  
  
  /**
   * Static logger that bypasses the Level check. A non-null appCode goes before the message with a
   * tab between them: "INQUIRE_Q" and "X" give "INQUIRE_Q\tX\n". A null msg is appended as the
   * text "null".
   */
  public static void logMessage(Level level, String appCode, String msg)
  {
      String res = null;
      if (appCode!=null)
      {
          res = new StringBuffer().append(appCode).
                append("\t").append(msg).toString();
      }
      else
      {
          res = new StringBuffer().append(msg).toString();
      }
      AppLogger.write(ReportingConstants.LOGGER_NAME, level,
                                              res + "\n");
  }
    
  private void inquireServiceServers()
  {
    // The body has one pair, the session field with this session's id, closed by the semicolon
    // separator.
    String property = new StringBuffer().append(ReportingConstants.SESSION_FIELD).
                      append(Constants.equalsSign).append(ReportingConstants.getSessionId()).
                      append(Constants.semicolonSign).toString();
    InquireRequest inquire = 
      new InquireRequest(this.getMarketSession(), 
                         new String[]{"Inquire.System.ClientServiceServers", property});
    this.forwardMessage(inquire);
    if (this.isLoggable(Level.INFO))
    {
        this.logMessage(Level.INFO, "INQUIRE_Q           ", inquire.toString());
    }
  }
  
  private void inquireDefault()
  {
	    // The members inquiry carries an empty property string and, like the servers inquiry, is
	    // built on the market session rather than a tool window state.
	    InquireRequest inquire = new InquireRequest(this.getMarketSession(), 
	                               new String[]{ReportingConstants.INQUIRE_MEMBERS, ""});
	    this.forwardMessage(inquire);                             
	    if (this.isLoggable(Level.INFO))
	    {
	        this.logMessage(Level.INFO, "INQUIRE_Q           ", inquire.toString());
	    }
   }
  
  
  private Delegate createDelegate(Properties props)
  {
    Delegate deleg = new Delegate();
    deleg.setId(props.getProperty("DelegatedID"));
    deleg.setCounterpartyId(props.getProperty("LEI"));
    deleg.setCorporateSector(props.getProperty("FirmCorporateName"));
    deleg.setFinancialStatus(props.getProperty("FirmRegisteredOffice"));
    deleg.setMemberCode(props.getProperty("MemberCode"));
    return deleg;
  }
  
  public void requestDelegates(String memberCode)
  {
    // The member code goes into the body and also into the window state, where the
    // GetDelegatedLEIs branch of onPayloadMessage reads it back from the reply.
    String property = "MemberCode=" + memberCode + ";";
    String[] msgParms = new String[] { "Inquire.EMIRTRS.GetDelegatedLEIs", property };
    
    ToolIdentifier twState = this.getMarketSession().createToolWindowState();
    twState.setProperty("MemberCode", memberCode);
    // A Delivery from the default constructor names no server, session or topic.
    Delivery uMessageInfo = new Delivery();
    InquireRequest inquire = new InquireRequest(twState , msgParms, false, false);
    inquire.setServiceIdentifier(uMessageInfo);                             
    this.forwardMessage(inquire);                             
  }
  
  
  /**
   * Keeps only servers that appear both in the notified ServerList and in the command service's
   * list, in the command service's order, each once, so a repeated notification adds none again.
   * On the last message the member inquiry follows even after an early return.
   */
  protected void onNotifyServiceServers(String payload, boolean lastMessage)
  {
    try {
    if (this.isLoggable(Level.INFO))
    {
        this.logMessage(Level.INFO, "                    ", 
                        new StringBuffer("TransactionReportingTool::onNotifyServiceServers ").
                                                              append(payload).toString());            
    }
    Properties props = PropertyParser.parse(payload, ';');
    // A payload that parses to null is logged at SEVERE and ignored, but the finally block still
    // sends the member inquiry on the last message.
    if (props == null)
    {
        this.logMessage(Level.SEVERE, "                    ", 
                        new StringBuffer("TransactionReportingTool::onNotifyServiceServers. Properties are null. Data: ").
                                                              append(payload).toString());
        return;
    }
    String serverList = props.getProperty("ServerList");
    if (serverList == null)
    {
    	this.logMessage(Level.SEVERE, "                    ", 
    			new StringBuffer("TransactionReportingTool::onNotifyServiceServers. " +
    					"MISSING FIELD ServerList. Data: ").
    					append(payload).toString()); 
    	return;
    }
	    // The notified list is split by the field-type separator and used only to test membership;
	    // the order comes from the command service's list.
	    List serverNames0 = PropertyParser.split(serverList, Constants.fieldTypeSeparator);
	    
	    for(Iterator it=this.getCommandService().getServerList().iterator(); it.hasNext();)
	    {
	      String serverName = (String)it.next();
	      // Names the command service lists but the notification omits are skipped, and names
	      // already in serverNames are not added twice.
	      if(serverNames0.contains(serverName) && !serverNames.contains(serverName))
	      {
	    	serverNames.add(serverName);
	      }
	    }
	    serverNames0.clear();
	    serverNames0 = null;
    }
    finally {
      if (lastMessage)
      {
        this.inquireDefault();
      }
    }
  }
}
