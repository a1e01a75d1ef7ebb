/*
 * Mail tool plug-in. On initialize it sets up logging, loads icons and captions into public
 * statics that the dialogs read, hooks the Tools/Mail menu item and schedules creation of one
 * static MailController on the Swing thread. Server callbacks are routed to a data component by
 * looking up the unit's DTCMP property in dataComponents, which holds the controller and, once
 * subscriptions start, the market member controller. Replies to the frame-settings inquiries DS
 * and DSA initialise the frame and then trigger a one-time inquiry and subscription for every
 * supported market. Outgoing messages are logged at INFO and passed to the server.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.InquiryTags;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import unnamed.ResourceBundleRegistry;
import unnamed.DataComponent;
import unnamed.MarketMemberController;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SessionChannel;

public class MailTool extends ToolInstance implements
		SessionChannel {

	private static final String dataComponentName = "Mail";
	/**
	 * Maps a data component id to its component; a callback whose component has not been put here
	 * yet reaches nothing.
	 */
	private Map dataComponents = Collections.synchronizedMap(new HashMap());
	
	private static final String LOG = "Mail";

	
	/**
	 * Static, so every MailTool instance shares one controller; it stays null until the startup
	 * task runs createInstance.
	 */
	static MailController instance;
	public static ImageIcon icon_inbox;
	public static ImageIcon icon_outbox;
	public static ImageIcon icon_announc;
	public static String txt_sentbox;
	public static String txt_inbox;
	public static String txt_outbox;
	public static String txt_announc;
	
	public static ImageIcon ICON_NEW_MESSAGE;
	public static String TXT_NEW_MESSAGE;
	public static ImageIcon ICON_SEND;
	public static String TXT_SEND;
	
	public static ImageIcon icon_sentbox;
	public static ImageIcon ICON_TO;
	
	/**
	 * Makes requestSubscriptions inquire and subscribe each market only once per tool instance.
	 */
	private boolean called = false;
	
	public static ImageIcon ICON_REPLY;
	public static String TXT_REPLY;
	public static ImageIcon ICON_FORWARD;
	public static String TXT_FORWARD;
	public static ImageIcon ICON_SAVE;
	public static String TXT_SAVE;
	public static ImageIcon ICON_PRINT;
	public static String TXT_PRINT;
	public static ImageIcon ICON_TOGLE_VIEW;
	
	
	@Override
	public void initialize() {
		// LOG_FILE and LOG_LEVEL come from the tool's resources; Level.parse throws
		// NullPointerException if the level is missing and IllegalArgumentException if the name is
		// unknown.
		_initLogger((String)ResourceLoader.getProperty(this.getToolUnit().getToolId(), "LOG_FILE"), LOG, Level.parse((String)ResourceLoader.getProperty(this.getToolUnit().getToolId(), "LOG_LEVEL")));
		
		// Runs before the menu hook and the startup task, so the statics are filled before a
		// dialog can read them.
		loadResources();
		this.setSaveFrameAvaiable(true);
		
		this.getMenuItem(new String[]{"TOOLS", "TOOLS_MAIL"}).addActionListener(new OpenMailFrameListener(this));

		
		// Deferred to the Swing event thread, so the controller exists only after initialize
		// returns; _onTrspEvent skips its work until then.
		SwingUtilities.invokeLater(new MailStartupTask(this));

	}
	
	/**
	 * Fills the static icons and captions from the resource loader and the resource bundle, keyed
	 * by tool id; since the fields are static, a later tool instance overwrites them.
	 */
	private void loadResources(){
		String code = this.getToolUnit().getToolId();
		
		icon_inbox = (ImageIcon)ResourceLoader.getProperty(code, "gif_INBOX");
		icon_outbox = (ImageIcon)ResourceLoader.getProperty(code, "gif_OUTBOX");
		icon_announc = (ImageIcon)ResourceLoader.getProperty(code, "gif_ANNOUNC");
		icon_sentbox = (ImageIcon)ResourceLoader.getProperty(code, "gif_SENT");
		ICON_NEW_MESSAGE = (ImageIcon)ResourceLoader.getProperty(code, "gif_NEW_MESSAGE");
		ICON_SEND = (ImageIcon)ResourceLoader.getProperty(code, "gif_SEND");
		ICON_TO = (ImageIcon)ResourceLoader.getProperty(code, "gif_TO");
		
		txt_sentbox = ResourceBundleRegistry.getString(code, "TXT_SENT");
		txt_inbox = ResourceBundleRegistry.getString(code, "TXT_INBOX");
		txt_outbox = ResourceBundleRegistry.getString(code, "TXT_OUTBOX");
		txt_announc = ResourceBundleRegistry.getString(code, "TXT_ANNOUNC");
		TXT_NEW_MESSAGE = ResourceBundleRegistry.getString(code, "TXT_NEW_MESSAGE");
		TXT_SEND = ResourceBundleRegistry.getString(code, "TXT_SEND");
		TXT_PRINT = ResourceBundleRegistry.getString(code, "TXT_PRINT");
		TXT_SAVE = ResourceBundleRegistry.getString(code, "TXT_SAVE");
		TXT_REPLY = ResourceBundleRegistry.getString(code, "TXT_REPLY");
		TXT_FORWARD = ResourceBundleRegistry.getString(code, "TXT_FORWARD");
		
		ICON_PRINT = (ImageIcon)ResourceLoader.getProperty(code, "gif_PRINT");
		ICON_SAVE = (ImageIcon)ResourceLoader.getProperty(code, "gif_SAVE");
		ICON_REPLY = (ImageIcon)ResourceLoader.getProperty(code, "gif_REPLY");
		ICON_FORWARD = (ImageIcon)ResourceLoader.getProperty(code, "gif_FORWARD");
		ICON_TOGLE_VIEW = (ImageIcon)ResourceLoader.getProperty(code, "gif_TOGGLE_VIEW");
		
	}

	
	/**
	 * Idempotent: a second call keeps the existing controller and registers it in this instance's map.
	 */
	final void createInstance(){
		if (instance==null)
			instance = MailController.create(dataComponentName, this, getToolUnit(), getToolID());

		// Put under its own component id so that attachComponent can route messages whose DTCMP
		// property names it.
		dataComponents.put(instance.getDataComponentID(), instance);
	}

	
	// Subscribes to every supported market, only once
	private void requestSubscriptions(){
		// A null market list returns before the flag is set, so a later inquiry can try again.
		List supportedMarkets = service.getMarkets(getToolID());
		if (supportedMarkets==null)
			return;
		
		if (called) return;
		called = true;
		
		// The compose panel reads each market's members and the own member from this component; the
		// own member is asked first, as the mail panel needs it to tell the member's sent mails.
		MarketMemberController members = MarketMemberController.getInstance(MarketMemberController.NAME, this, getToolUnit());
		// Put in the map so that callbacks carrying this component's id reach it through
		// attachComponent.
		dataComponents.put(members.getDataComponentID(), members);
		it.brilevik.gatemarket.util.Market m;
		Iterator iter = supportedMarkets.iterator();
		while (iter.hasNext()){
			m = (it.brilevik.gatemarket.util.Market)iter.next();
			members.inquireMarket(m.marketName);
			// Needs the shared controller to exist already, which means the startup task must have
			// run.
			instance.subscribeMarket(m.marketName);
		}
		
	}

	@Override
	public boolean isLog(Level level) {
		// Checks the same logger name that log writes to, so the level check matches the output.
		return AppLogger.isLoggable(LOG, level);
	}


	/**
	 * Locking does nothing for this channel; unlock below does nothing either.
	 */
	@Override
	public void lock(DataComponent dataComponent) {
		
	}

	@Override
	public void log(Level level, String s) {
		AppLogger.log(LOG, level, s);
		
	}

	@Override
	public void send(DataComponent dataComponent, SendMessage message) {
		// Every outgoing message is logged at INFO, through its toString, before it is sent.
		log(Level.INFO, message.toString());
		sendMessageToServer(message);
		
	}

	@Override
	public void unlock(DataComponent dataComponent) {
		
	}

	

	/**
	 * This and the notification callbacks below only route their ReceiveMessage to its target data
	 * component.
	 */
	@Override
	public void _onSubmitNotify(ToolIdentifier ti, Delivery sn, boolean error,
			String markets, String message, long seqn, long time, ReceiveMessage l) {
		this.attachComponent(l);
		
	}

	// Binds the listener to the data component registered under its DTCMP property
	private void attachComponent(ReceiveMessage l){
		
		// An unknown or absent DTCMP id matches no component, and the message is dropped without
		// notice.
		DataComponent dc = (DataComponent)dataComponents.get(l.getUnit().getProperty("DTCMP"));
		if (dc!=null)
			l.perform(dc);
		
	}
	
	@Override
	public void _onSubscribeNotify(ToolIdentifier ti, Delivery sn,
			boolean error, String market, String message, long seqn, long time,
			ReceiveMessage l) {
		this.attachComponent(l);
		
	}

	@Override
	public void _onUnsubscribeNotify(ToolIdentifier ti, Delivery sn,
			boolean error, String message, long seqn, long time, ReceiveMessage l) {
		this.attachComponent(l);
		
	}

	@Override
	public void _onUnitStatusData(ToolIdentifier ti, Delivery sn, String status, long seqn, ReceiveMessage l) {
		this.attachComponent(l);
		
	}

	
	@Override
	public void _onSubscribeData(ToolIdentifier ti, Delivery sn, boolean error, String key, String statuse, String message, long seqn, long time, ReceiveMessage l) {
		this.attachComponent(l);
		
	}

	
	@Override
	public void _onSubscribeStatus(ToolIdentifier ti, Delivery sn, boolean error, String key, String status, String message, long seqn, long time, ReceiveMessage l) {
		this.attachComponent(l);
		
	}
	
	@Override
	public void _onTrspEvent(TrspEvent event){
		if (instance!=null)
			instance.onTrspEvent(event);
		
	}
	

	@Override
	public void _onInquireNotify(ToolIdentifier ti, Delivery sn, boolean error,
			String message, String inquiry, long seqn, long time, ReceiveMessage l) {
		
		// A successful DS or DSA inquiry starts the one-time subscriptions; the message is routed
		// to its component whatever the inquiry or result.
		if ((inquiry.equals(InquiryTags.DS))||(inquiry.equals(InquiryTags.DSA))){
			if (!error){
				this.requestSubscriptions();
			}
		}

		this.attachComponent(l);
		
	}

	@Override
	public void _onInquireData(ToolIdentifier ti, Delivery sn, boolean hasData, String message, String inquiry, String data,
			boolean lastSegment, long seqn, long time, ReceiveMessage l) {

		// Precondition: the startup task has already created the shared controller.
		GMailFrame frame = instance.getGMailFrame();
		
		// First DS reply with data initialises the frame with the saved settings and asks for that
		// window's DSO settings; later replies only show the frame. Without data there are no
		// saved settings, so subscriptions start at once.
		if (inquiry.equals(InquiryTags.DS)){
			if (hasData){
				if (frame.getToolFrameListener()==null){
					frame.init(toolFrameListener, this.getToolUnit(), null);
					frame.applySettings(data);
					
					// E.g. for user u1 and frame serial 3 the request is user=u1;wndID=3 followed
					// by Constants.BS.
					this.loadUserSettings(InquiryTags.DSO, "user="+getUserName()+";wndID="+frame.getToolFrameSerialNumber()+Constants.BS);
					
				}else{
					frame.setVisible(true);
				}
			}
			else{
				this.requestSubscriptions();
			}
		}else if (inquiry.equals(InquiryTags.DSA)){
			// DSA replies may come in segments: each segment with data stores one frame's DSP
			// settings under its DSI serial, and only the last segment applies them and starts
			// subscriptions.
			if (hasData){
				// Data is a key/value list separated by Constants.BS.
				Properties p = it.brilevik.gatemarket.util.PropertyParser.parse(data, Constants.BS);
				String serialNumber = p.getProperty(InquiryTags.DSI);
				frame.setFrameData(p.getProperty(InquiryTags.DSP), serialNumber);
			}
			if (lastSegment){
				frame.setFrameDataSetting();
				this.requestSubscriptions();
			}
			
			
		}else{
			// Any other inquiry is routed to its data component.
			this.attachComponent(l);
		}
		
	}


}
