/*
 * Connects a Swing news window to a server feed for market EGX under service 300. initialize
 * registers a menu item and a toolbar button. openNewsFrame creates or brings forward a
 * NewsToolFrame, and configureFrame ends by reaching sendSubscribe through that frame. A subscribe
 * status with StatusId 0 or 2 triggers sendInquire, and news records from both subscribe data and
 * inquire data pass through applyNewsRecord, which restores delimiters, parses the fields and
 * queues a NewsRecordTask. Callbacks that touch the window queue Runnable tasks with
 * SwingUtilities.invokeLater, and most return early while ntf or currSubscr is null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.news;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

/**
  *
  * Clients could subscribe to receive message dedicated to EGX
  */
 public class NewsTool extends ToolInstance implements SessionChannel{

     /**
      * Frame type string: setupFrame stamps it on each NewsToolFrame, and _onInquireData only
      * creates a frame from FRAME_OPEN_SPEC data whose windowType equals it.
      */
     public static final String TOOLFRAME_TYPE_NEWS = "TOOLFRAME_TYPE_NEWS";

     /**
      * Service id and market id together form the Delivery used by subscribe and inquire
      * requests.
      */
     public static final String SERVICE_ID = "300";
     public static final String MK_ID = "EGX";
     /**
      * Subscribe and inquire requests carry the same name FixNews, and their replies come back
      * tagged FixNews_R; _onSubscribeData and _onInquireData compare against the reply names to
      * pick out news data.
      */
     public static final String SUBSCRIBE_NEWS     = "FixNews";
     public static final String SUBSCR_NFY_NEWS = "FixNews_R";
     public static final String INQUIRE_NEWS = "FixNews";
     public static final String INQUIRE_NFY_NEWS = "FixNews_R";
     
     
     /**
      * Property key of a record's serial number; NewsToolFrame uses this value as the row key, so
      * a serial number seen twice yields one row.
      */
     public static final String SERIAL_NUM = "SN";

     

     /**
      * Property keys looked up in each parsed news record by applyNewsRecord; only the headline
      * and text values pass through convertCharset.
      */
     private static final String FIX_ID          = "164";
     private static final String FIX_ORIGTIME = "42";
     private static final String FIX_SECURITY = "55";
     private static final String FIX_HEAD = "148";
     private static final String FIX_TEXT = "58";

     /**
      * Incoming records carry these two characters in place of the key-value and field separators;
      * restoreDelimiters swaps them back before PropertyParser runs.
      */
     private static final char CHAR_20   = (char) 0x14;
     private static final char CHAR_21   = (char) 0x15;


     /** this is the default system charset */
     public static final Charset DEF_CHARSET = Charset.defaultCharset();

     /** This is the charset used to decode news headline and text, null if not available */
     public static Charset CHARSET;
     static{
         // Charset.forName throws when the name is unsupported. The catch then leaves CHARSET
         // null, so convertCharset returns text unchanged and the frame appends the TEXT_WRN note
         // to the text box title.
         try{
             CHARSET = Charset.forName("windows-1256");
         }catch(Exception e){
             //this is the fallback charset setting
             CHARSET = null;
         }
     }
     public static final String NEWS = "News";
     
     /**
      * Filled by initToolBar during initialize and handed out by getToolBar.
      */
     private List listOfToolBar = new ArrayList();


     /**
      * The one news window this tool feeds; it is null until openNewsFrame builds it, and
      * callbacks that update the window return early while it is null.
      */
     NewsToolFrame ntf;

     /**
      * Tool identifier and Delivery of the live subscription, set by sendSubscribe and cleared by
      * sendUnsubscribe; the subscribe callbacks ignore input while it is null, so data arriving
      * after an unsubscribe is dropped.
      */
     private UnitDelivery2 currSubscr;

     public NewsTool() {}

     /**
      * METHOD INVOKED WHEN THE TOOL-UNIT IS DESTROYED
      */
	public void onDestroy() {

     }

     /*****************************************\
      *                                       *
      ***      TOOL UNIT AS COMPONENT       ***
      *                                       *
     \*****************************************/
     /**
      * THIS METHOD MUST BE EXECUTED AT TOOL UNIT INITIALIZATION
      *
      */
     @Override
	public void initialize() {
         // Menu item, toolbar, initTool and logger are all set up before startupExecuted is called
         // last.
         setSaveFrameAvaiable(true);
         startupMessage("Strategy Monitor: setting menu items...");

         getMenuItem(new String[]{"TOOLS", "TOOLS_NEWS" }).addActionListener(new ToolMenuListener(this));

         initToolBar();

         initTool();

         // Log file and level come from the tool properties LOG_FILE and LOG_LEVEL; Level.parse
         // accepts a level name such as INFO or an integer and throws IllegalArgumentException for
         // anything else.
         _initLogger(
                 (String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE"),
                 NewsTool.NEWS,
                 Level.parse((String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL"))
         );

         startupMessage("News Tool: initializing...");

         startupExecuted();

     }

     /**
      * CONFIGURES THE SUPPLIED NEWS FRAME WITH THIS TOOL AND
      * SENDS THE NEWS SUBSCRIPTION
      */
     void configureFrame(NewsToolFrame frame) {
    	 // set current tool as parent
         init(frame);

         // initialize current frame according to the supplied tool instance
         frame.setupFrame(this);

         //setup default size and location
         frame.setSize(810, 670);
         // Order matters here: setupFrame stores this tool in the frame, and the final
         // requestSubscribe reaches sendSubscribe through that stored reference, so it must come
         // after setupFrame.
         frame.setInCenterOfScreen();

         //add frame close handler
         frame.addWindowListener(new NewsFrameWindowListener(this, frame));

         //send subscription
         frame.requestSubscribe();
     }

     /**
      * OPEN THE NEWS FRAME
      */
     public void openNewsFrame (){
         // An existing window is restored from its iconified state, shown and raised rather than
         // built a second time.
         if (ntf != null){

             if (ntf.getState() == Frame.ICONIFIED)
                 ntf.setState(Frame.NORMAL);

             ntf.setVisible(true);

             ntf.toFront();

         } else {

             // With ntf null, any NewsToolFrame already registered for this tool id is activated,
             // and the method returns without creating a frame or setting ntf.
             ToolFrame [] lrFrames =
                 toolFrameListener.getAllToolFrames(getToolUnit().getToolId());

             if (lrFrames != null){

                 for (int i = 0; i < lrFrames.length; i++) {
                     if (lrFrames[i] instanceof NewsToolFrame){
                         toolFrameListener.activateFrame(lrFrames[i]);
                         return;
                     }
                 }
             }

             //add current frame
             ntf = new NewsToolFrame();

             // ntf is assigned before configureFrame, so sendSubscribe, reached from it, finds a
             // frame and sets the Subscribing News status text.
             configureFrame(ntf);

             if (ntf.getState() == Frame.ICONIFIED)
                 ntf.setState(Frame.NORMAL);

             ntf.setVisible(true);

             ntf.toFront();
         }
     }



	/**
	 * Empty hook; initialize calls it after the toolbar is built.
	 */
	public void initTool() {}

     /**
      * SET PARENT GUI OF CURRENT TOOL UNIT
      */
     @Override
	public void init(ToolFrame frame) {
         super.init(frame);
     }
     

     private void initToolBar() {
         
         JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
         toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
         toolBar.setName(getI18NString(getToolUnit(), "TITLE_NEWS"));
         
         
         // The button icon is the gif_news_big tool property, its OpenNewsButtonListener holds
         // this tool, and the tooltip reuses the TITLE_NEWS string also used as the toolbar name.
         HoverActionButton button = new HoverActionButton((ImageIcon)
                                        ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_news_big")
                                        
                                    );
         button.addActionListener(new OpenNewsButtonListener(this));
         button.setToolTipText(getI18NString(getToolUnit(), "TITLE_NEWS"));
         
         toolBar.add(button);
        listOfToolBar.add(toolBar);
     }


     /**
      * Sends a one-off inquire for news on the same service and market Delivery as the
      * subscription. It is called from _onSubscribeStatus when StatusId is 0 or 2, and its replies
      * reach _onInquireNotify and _onInquireData.
      */
     public void sendInquire() {
         Delivery skey = new Delivery(
         		SERVICE_ID,
         		MK_ID,
             null
         );
         
         // Writing K for KEY_VALUE_SEPARATOR and F for FIELD_SEPARATOR, the spec reads Market K
         // EGX F BusSnapshot K N F, with each pair closed by a field separator.
         String srcNfy = new StringBuffer()
			 .append("Market").append(Constants.KEY_VALUE_SEPARATOR)
			 .append(MK_ID).append(Constants.FIELD_SEPARATOR)
			 .append("BusSnapshot").append(Constants.KEY_VALUE_SEPARATOR)
			 .append('N').append(Constants.FIELD_SEPARATOR)
			 .toString();
         
         final ToolIdentifier unit = getToolUnit().copy();

         // The request array holds the request name, the spec and Constants.MAX_DEPTH as a string;
         // the final flag is false here, while sendSubscribe passes true.
         InquireMessage m = new InquireMessage(
             unit,
             new String[] {
            	 INQUIRE_NEWS, 
            	 srcNfy,
                 String.valueOf(Constants.MAX_DEPTH)
             },
             false
         );
         m.setDelivery(skey);
         if (AppLogger.isLoggable(NEWS,Level.INFO)){
        	 logNews(Level.INFO, "news calling inquire <"+ skey +'>');
         }

         send(m);
     }

     /**
      * Builds the same Delivery and spec as sendInquire, but as a subscription; it records the
      * subscription in currSubscr and, when a frame exists, shows Subscribing News in its status
      * bar.
      */
     public void sendSubscribe() {
         Delivery skey = new Delivery(
         		SERVICE_ID,
         		MK_ID,
         		null
         );
         

			String srcNfy = new StringBuffer()
				.append("Market").append(Constants.KEY_VALUE_SEPARATOR)
				.append(MK_ID).append(Constants.FIELD_SEPARATOR)
				.append("BusSnapshot").append(Constants.KEY_VALUE_SEPARATOR)
				.append('N').append(Constants.FIELD_SEPARATOR)
				.toString();
         
         final ToolIdentifier unit = getToolUnit().copy();
         SubscribeMessage sme = new SubscribeMessage (
             unit,
             new String[] {
            	 SUBSCRIBE_NEWS, 
            	 srcNfy, 
            	 String.valueOf(Constants.MAX_DEPTH)
             },
             true
         );
         sme.setDelivery(skey);

         if (AppLogger.isLoggable(NEWS,Level.INFO)){
        	 logNews(Level.INFO, "news calling subscribe <"+ skey +'>');
         }

         // currSubscr is set before send, so replies handled after this point pass the null checks
         // in the subscribe callbacks; sendUnsubscribe later reuses this unit and Delivery.
         this.currSubscr = new UnitDelivery2(unit, skey);
         if (null != ntf){
        	 ntf.setStatusBarText("Subscribing News...");
         }

         send(sme);

     }

     @Override
	public void _onSubscribeNotify(ToolIdentifier unit, Delivery skey, boolean outcome, String errorMessage, String strategy, long ref, long physical, ReceiveMessage listener) {
         // Notifications that arrive after sendUnsubscribe are ignored; otherwise the outcome and
         // error text go to SubscribeNotifyTask on the Swing event thread.
         if(currSubscr == null) return;

         SwingUtilities.invokeLater(
        	 new SubscribeNotifyTask(this, outcome,	errorMessage, unit)
         );
     }


     /**
      * Maps each CHAR_20 to KEY_VALUE_SEPARATOR and each CHAR_21 to FIELD_SEPARATOR. For example,
      * SN, CHAR_20, 7, CHAR_21 becomes SN, key-value separator, 7, field separator, which
      * PropertyParser reads as SN with value 7.
      */
     private String restoreDelimiters(String rec) {
         return
             rec.replace(CHAR_20, Constants.KEY_VALUE_SEPARATOR)
            .replace(CHAR_21, Constants.FIELD_SEPARATOR);
     }

     /**
      * Returns s unchanged when CHARSET is null or equals the default charset; otherwise it takes
      * the bytes of s in the default charset and decodes them again as CHARSET.
      */
     private String convertCharset(String s) {
         if(CHARSET == null) return s;
         if(DEF_CHARSET.equals(CHARSET)) return s;
         return new String(s.getBytes(), CHARSET);
     }

     @Override
	public void _onSubscribeData(ToolIdentifier unit, Delivery skey, boolean outcome,
             String errorMessage, String stgyID, String data, long packetNumber, long physical, ReceiveMessage listener) {

         if(currSubscr == null) return;
         
         // Only replies tagged FixNews_R carry news; any other stgyID is ignored.
         if(!SUBSCR_NFY_NEWS.equals(stgyID)){
        	 return;
         }
         
         // On success the record goes to applyNewsRecord. On failure, UnsubscribeErrorTask gets
         // the error text on the Swing event thread and a SEVERE entry is logged.
         if(outcome){
             //data is a record of news
             applyNewsRecord(data);
         }else{
             // cannot synch
             
             SwingUtilities.invokeLater(
                  new UnsubscribeErrorTask(this, errorMessage)
             );

             if (AppLogger.isLoggable(NEWS,Level.SEVERE)){
                     logNews(Level.SEVERE,
                                         "error on News unsubscribe data " +
                                         "[result=<"  + outcome + "> specification=<" + errorMessage + "> unit=<"+ unit + ">]");      
             }
         }
     }

     /**
      * @param data
      */
     private void applyNewsRecord(String data) {

         // Records that arrive while no frame is open are dropped, as are null or empty strings.
         if (ntf == null) return;

         final String rawNews = data;
         if (rawNews == null || rawNews.length() == 0) return;

         // Delimiters are restored first because PropertyParser splits on FIELD_SEPARATOR, while
         // the raw record carries CHAR_21 in its place.
         final Properties parsedData = PropertyParser.parse(
                 restoreDelimiters(rawNews),
                 Constants.FIELD_SEPARATOR
         );
         // A record that yields no fields queues no task.
         if(parsedData.isEmpty()) return;

         String serialNo = parsedData.getProperty(SERIAL_NUM);
         String id = parsedData.getProperty(FIX_ID);
         String dte =parsedData.getProperty(FIX_ORIGTIME);
         String security = parsedData.getProperty(FIX_SECURITY);
         // Only the headline and text are charset-converted; serial number, id, time and security
         // are passed on as parsed, and any of those four that is missing comes through as null.
         String head = convertCharset(parsedData.getProperty(FIX_HEAD));
         String body = convertCharset(parsedData.getProperty(FIX_TEXT));

         // The parsed fields go to NewsRecordTask on the Swing event thread, so this callback
         // never touches the frame directly.
         SwingUtilities.invokeLater(
        	 new NewsRecordTask(this, serialNo, id, dte, security, head, body)
         );

     }


     @Override
	public void _onUnitStatusData(ToolIdentifier unit, Delivery skey,
             String statusId, long physical, ReceiveMessage dl) {
         // Status ids reach StatusTextTask only while a subscription is recorded and a frame
         // exists.
         if(currSubscr == null) return;
         if(ntf== null) return;

         SwingUtilities.invokeLater(
        	new StatusTextTask(this, statusId)
         );
     }

     @Override
	public void _onInquireNotify(ToolIdentifier unit, Delivery skey,
             boolean outcome, String errorMessage, String data, long packetNumber, long physical, ReceiveMessage listener) {
         
    	 // For a reply whose data equals FixNews, only a failure is acted on, by logging a SEVERE
    	 // entry; success does nothing here.
    	 if(data.equals(INQUIRE_NEWS)){
	    	 if(!outcome){
	    		 
	    		 if (AppLogger.isLoggable(NEWS,Level.SEVERE)){
	    			 logNews(Level.SEVERE,
	                                 "error on News inquire notify " +
	                                 "[result=<"  + outcome + "> specification=<" + errorMessage + "> unit=<"+ unit + ">]");      
	    		 }
	         }
    	 }
    	 
         
     }
     
     @Override
	public void _onInquireData(ToolIdentifier unit, Delivery skey, boolean outcome,
             String errorMessage, String strategy, String data, boolean lastMessage, long packetNumber, long physical, ReceiveMessage listener) {          
       
    	 
         // Three reply kinds are told apart by strategy: FixNews_R carries news records,
         // FRAME_OPEN_SPEC carries window data for creating a news frame, and ITEM_DATA_SPEC
         // carries one item's data.
         if (strategy.equals(INQUIRE_NFY_NEWS)){
	     	
	     	if (outcome){
	     	
	     		applyNewsRecord(data);
	             
	         } else {
	
	             if (AppLogger.isLoggable(NEWS,Level.SEVERE)){
	                 logNews(Level.SEVERE,
	                                     "error on News inquire data " +
	                                     "[result=<"  + outcome + "> specification=<" + errorMessage + "> unit=<"+ unit + ">]");      
	             }
	             
	         }
         
         } else if(strategy.equals(GuiConstants.FRAME_OPEN_SPEC)){
             if(outcome){
	
	             Properties prop = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
	
	             String windowType = prop.getProperty("windowType");
	
	             // wndID falls back to ToolFrame.generateSerialNumber when the property is missing
	             // or is not a number; for example, wndID=12 gives 12, while wndID=abc gives a new
	             // serial.
	             long wndID = -1;
	             if (prop.getProperty("wndID") != null){
	
	                 try {
	
	                     wndID = Long.parseLong(prop.getProperty("wndID"));
	
	                 } catch (NumberFormatException nfe){
	
	                     wndID = ToolFrame.generateSerialNumber();
	                 }
	
	             } else wndID = ToolFrame.generateSerialNumber();
	
	             // Only windowType TOOLFRAME_TYPE_NEWS creates a frame, through
	             // CreateNewsFrameTask on the event thread with the full data and the lastMessage
	             // flag; any other type is logged as SEVERE.
	             if (windowType.equals(NewsTool.TOOLFRAME_TYPE_NEWS)) {
	
	                 Runnable t = new CreateNewsFrameTask(this, wndID, data, lastMessage);
	                 
	                 try{
	                	 
	                	 SwingUtilities.invokeLater(t);
	                	 
	                 } catch (Exception e){
	                	 e.printStackTrace();
	                	 
	                 } finally {
	                	 
	                	 t = null;
	                 }
	                 
	             } else {
	                 
	            	 if (AppLogger.isLoggable(NEWS,Level.SEVERE)){
	            		 
	            		 logNews(Level.SEVERE, "error while loading news tool frame");
	            	 }
	             }
         }
    	 
	     } else if(strategy.equals(GuiConstants.ITEM_DATA_SPEC)) {
	
	        
	         // ITEM_DATA_SPEC replies are used only when StgyValueUtils.isAcceptable accepts the
	         // outcome and lastMessage pair; their Item and Data properties then go to
	         // InquireDataTask.
	         if(StgyValueUtils.isAcceptable(outcome, lastMessage)){
	
	             Properties prop = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
	
	             final String receivedData = prop.getProperty("Data");
	             final String recordId = prop.getProperty("Item");

	             SwingUtilities.invokeLater(
	            	new InquireDataTask(this, outcome, recordId, receivedData, lastMessage)
	             );
	             
	             prop = null;
	         }
	     }
     }

       
       
     @Override
	public void _onSubmitNotify(ToolIdentifier unit, Delivery skey, boolean outcome,
             String errorMessage, String data, long packetNumber,long physical, ReceiveMessage listener) {
     }

     @Override
	public void _onSubscribeStatus(ToolIdentifier unit, Delivery skey, boolean outcome,
             String errorMessage, String stgyHandler, String status, long packetNumber, long physical, ReceiveMessage listener) {
         
         // Status reports are ignored when there is no subscription or no frame, and an empty
         // parsed status returns before StatusId is read.
         if (currSubscr == null) return;
         if (ntf == null) return;

         final Properties prop = PropertyParser.parse(
                 status,
                 Constants.FIELD_SEPARATOR
         );

         if (prop.isEmpty()) return;

         // StatusId 0 or 2 calls sendInquire; any other value does nothing.
         int statusId = Integer.parseInt(prop.getProperty("StatusId"));
         switch (statusId) {
             case 0:
             case 2:

                 sendInquire();
             break;
         }
     }

     @Override
	public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery skey,
             boolean outcome, String errorMessage, long packetNumber, long physical, ReceiveMessage listener) {
         // Only logs at INFO, and only while a frame exists.
         if(ntf == null) return;

         
	    	 if (AppLogger.isLoggable(NEWS,Level.INFO)){
	             logNews(Level.INFO, "news unsubscribe notify "+
	                       "[result=<"  + outcome + "> specification=<" + errorMessage + "> unit=<"+ unit + ">]");
	    	 }

     }

     public void sendUnsubscribe() {
         // Does nothing without a recorded subscription. currSubscr is cleared right after send,
         // so a second call sends nothing and later subscribe callbacks are ignored.
         if(currSubscr == null) return;

         UnsubscribeMessage uns = new UnsubscribeMessage(currSubscr.toolIdentifier);
         uns.setDelivery(currSubscr.delivery);

         if (AppLogger.isLoggable(NEWS,Level.INFO)){
    		 logNews(Level.INFO, "news calling unsubscribe <"+ currSubscr.delivery +'>');
	         
    	 }

         send(uns);
         currSubscr = null;

     }

     @Override
	public void _onTrspEvent(TrspEvent event) {
         // Transport events are forwarded to TransportEventTask only while a frame exists, and the
         // task checks ntf again when it runs.
         if(ntf == null) return;
         SwingUtilities.invokeLater(
        	new TransportEventTask(this, event)
         );
     }

     @Override
	public void fatalErrorAndClose(String text) {
         // The text is shown in the frame status bar by StatusMessageTask; with no frame, nothing
         // happens.
         if(ntf == null) return;
         SwingUtilities.invokeLater(
        	 new StatusMessageTask(this, text)
         );
     }

     public void showStartupMessage(String message){
        startupMessage(message);
     }

	@Override
	public List getToolBar() {
		return listOfToolBar;
	}

	@Override
	public void lock(DataComponent model) {
	}

	@Override
	public void unlock(DataComponent model) {
	}

	@Override
	public void log(Level level, String content) {
		// log and isLog use the NEWS logger name; logNews differs from log only by appending a
		// newline.
		AppLogger.log(NEWS, level, content);
	}

	@Override
	public boolean isLog(Level level) {
		return AppLogger.isLoggable(NEWS, level);
	}

	public void logNews(Level level, String content) {
		AppLogger.log(NEWS, level, content+'\n');
	}

	@Override
	public void send(DataComponent model, SendMessage m) {
		// The data component is not used; the message goes to the server like any other send.
		send(m);
	}

	public void send(SendMessage m) {
		sendMessageToServer (m);
	}


 }
