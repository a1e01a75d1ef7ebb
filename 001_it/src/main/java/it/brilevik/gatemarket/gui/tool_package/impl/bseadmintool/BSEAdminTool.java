/*
 * Runs the BSE administration tool. On initialization it sets up logging, market tables, the menu
 * action and a toolbar, then subscribes to the member list of each market server. Incoming server
 * callbacks are handled in one of two ways. Some the tool handles itself: member records, window
 * restore and frame data. The rest go to the DataComponent session that was registered when that
 * component first sent a message. The admin window is the singleton BSEAdminToolFrame, opened from
 * the menu or rebuilt from saved window status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.gdfutil.GdfDecoder;
import it.brilevik.gatemarket.util.gdfutil.GdfField;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ServerEntry2;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;

public class BSEAdminTool
	   extends ToolInstance
	implements ActionListener, ToolListener {

	/**
	 * Maps a DataComponent ID to its component. send adds an entry on a component's first message,
	 * removeSession drops it, and findSession reads it to route replies.
	 */
	private Map sessions;
	private List listOfToolBar;

	private static final String LOG_NAME = "BSEAdmin";
	/**
	 * Shared by the menu item and the toolbar button. openAdminFrame reads its NAME as the window
	 * title.
	 */
	private ListenerAction adminAction;
	
	private static final String MMS_ADMIN= "MMS_ADMIN";
	private static final String MMS = "MMS";

	@Override
	public void initialize() {

		setSaveFrameAvaiable( false );

		startupMessage( "Setting menu items..." );

		// get configuration
		ToolIdentifier ti = getToolUnit();
		String configKey = ti.getToolId();

		String logFileName = (String)ResourceLoader.getProperty( configKey, "LOG_FILE" );
		// Level.parse throws on a missing or unknown LOG_LEVEL, so a bad configuration stops
		// initialization before the logger exists.
		String levelStr = (String)ResourceLoader.getProperty( configKey, "LOG_LEVEL" );
		Level level = Level.parse( levelStr );

		// The logger is set up before any later step can call log.
		_initLogger( logFileName, LOG_NAME, level );

		// initialize table
		MarketTables.init( ti );

		// Created before requestMembers sends any subscription, so sessions exists when server
		// callbacks start routing.
		sessions = new HashMap();

		// create & initialize menu
		JMenuItem mmMenuItem = getMenuItem( new String[] { MMS, MMS_ADMIN } );
		// The item's current text and mnemonic are copied into the new action, because setAction
		// configures the item from the action's NAME and MNEMONIC_KEY.
		String subMMName = mmMenuItem.getText();
		adminAction = new ListenerAction( subMMName, null, MMS_ADMIN, subMMName, this );
		adminAction.putValue( Action.MNEMONIC_KEY, mmMenuItem.getMnemonic() );
		mmMenuItem.setAction( adminAction );
		GuiConstants.setMenuIcon( mmMenuItem, (ImageIcon)ResourceLoader.getProperty( getToolUnit().getToolId(), "gif_BSE" ) );
		mmMenuItem.setToolTipText( null );

		// Built after adminAction exists, since the toolbar button is created from that action.
		listOfToolBar = createToolBar();

		// request Members
		requestMembers();

		// Startup is reported finished only after the member subscriptions have been sent.
		startupExecuted();

	}

	@Override
	public void sendMessageToServer( SendMessage message ) {

		// Every outgoing message is logged at INFO when that level is enabled, including those
		// sent for a session through send.
		if ( isLog( Level.INFO ) ) log( Level.INFO, message.toString() );
		super.sendMessageToServer( message );

	}

	/**
	 * Builds a horizontal, left-aligned toolbar named with the localized MMS_ADMIN text, holding
	 * one hover button bound to adminAction.
	 */
	private List createToolBar() {

		ArrayList toolBarList = new ArrayList();
		JToolBar lToolBar = new JToolBar( JToolBar.HORIZONTAL );
		lToolBar.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		lToolBar.setName( ToolInstance.getI18NString( getToolUnit(), MMS_ADMIN ) );

		HoverActionButton hab = new HoverActionButton( adminAction );
		hab.setIcon( (Icon)ToolInstance.getToolProperty( getToolUnit(), "gif_MMC" ) );
		lToolBar.add( hab );

		return toolBarList;

	}

	@Override
	public List getToolBar() { return listOfToolBar; }

	@Override
	public void _onSubmitNotify(
		ToolIdentifier source,
		Delivery serverKey,
		boolean available,
		String objId,
		String dataType,
		long timestamp,
		long sessionToken,
		ReceiveMessage listener
	) { routeToSession( source, listener ); }

	@Override
	public void _onSubscribeNotify(
		ToolIdentifier source,
		Delivery serverKey,
		boolean available,
		String objId,
		String dataType,
		long timestamp,
		long sessionToken,
		ReceiveMessage listener
	) {
		// Notifications for the tool's own member subscription, data type Members or Members_R,
		// are not forwarded. Any other data type goes to the session that owns the source.
		if ( !"Members_R".equals( dataType )&&
			 !"Members".equals( dataType )
		) {
			routeToSession( source, listener );
		}
	}

	@Override
	public void _onUnsubscribeNotify(
		ToolIdentifier source,
		Delivery serverKey,
		boolean available,
		String objId,
		long timestamp,
		long sessionToken,
		ReceiveMessage listener
	) { routeToSession( source, listener ); }

	@Override
	public void _onSubscribeBinaryData(
		ToolIdentifier source,
		Delivery serverKey,
		boolean last,
		String objId,
		String dataType,
		byte[] data,
		long messageToken,
		long sessionToken,
		ReceiveMessage listener
	) {
		// Members_R data carries one member record. It is decoded and stored in MarketTables
		// rather than routed to a session, and null data is ignored.
		if ( "Members_R".equals( dataType ) ) {
			if ( data != null ){
				Iterator bdit = GdfDecoder.decode( data );
				// Each field stays an empty string when its tag is absent. If a tag repeats, its
				// last value wins, and tags other than these three are skipped.
				String firmId = "";
				String MemberDS = "";
				String MemberID = "";

				while ( bdit.hasNext() ) {
					GdfField bd = (GdfField)bdit.next();

					Integer tag = bd.getTag();
					String val = (String)bd.getValue();

					if ( tag.equals( GuiConstants.FIRM_ID_TAG ) ) {
						firmId = val;
					} else if ( tag.equals( GuiConstants.MEMBER_ID_TAG ) ) {
						MemberID = val;
					} else if ( tag.equals( GuiConstants.MEMBER_DS_TAG ) ) {
						MemberDS = val;
					}

				}

				MemberRecord record = new MemberRecord( firmId, MemberDS, MemberID );
				if ( isLog( Level.CONFIG ) ) {
					log( Level.CONFIG, "A new MM received. FirmID <" + firmId + ">, MemberID <" + MemberID + ">, MemberDS <" + MemberDS + '>' );
				}
				// MarketTables.init in initialize must have run before records arrive here.
				MarketTables.addMember( record );

			}

		} else {

			routeToSession( source, listener );

		}

	}

	@Override
	public void _onSubscribeStatus(
		ToolIdentifier source,
		Delivery serverKey,
		boolean available,
		String objId,
		String dataType,
		String status,
		long timestamp,
		long sessionToken,
		ReceiveMessage listener
	) { routeToSession( source, listener ); }

	@Override
	public void _onUnitStatusData(
		ToolIdentifier source,
		Delivery serverKey,
		String objId,
		long timestamp,
		ReceiveMessage listener
	) { routeToSession( source, listener ); }

	@Override
	public void _onInquireNotify(
		ToolIdentifier source,
		Delivery serverKey,
		boolean available,
		String objId,
		String dataType,
		long timestamp,
		long sessionToken,
		ReceiveMessage listener
	) {
		if ( !routeToSession( source, listener ) ) {

			// not routed to a session
		}
	}

	@Override
	public void _onInquireData(
		ToolIdentifier source,
		Delivery serverKey,
		boolean messageType,
		String objId,
		String dataType,
		String binaryData,
		boolean last,
		long timestamp,
		long sessionToken,
		ReceiveMessage listener
	) {
		// A false return means no registered session matches the source, so the message is taken
		// as addressed to the tool. Window status restores a frame, and frame data fills one.
		if ( !routeToSession( source, listener ) ) {

			// not routed to a session: the message is for the tool itself
			if ( dataType.equals( GuiConstants.WINDOW_STATUS_TYPE ) ) {

				// The payload is acted on only when messageType is true; otherwise the message is
				// ignored.
				if ( messageType ) {

					Properties p = PropertyParser.parse( binaryData, Constants.PAIR_SEPARATOR );
					String frameType = p.getProperty( "windowType" );
					long wndID;
					// wndID falls back to a new serial number when it is missing or not a valid
					// long. For example, wndID=42 gives 42, while wndID=abc gives a generated
					// number.
					if ( p.getProperty( "wndID" ) != null ) {
						try {
							wndID = Long.parseLong( p.getProperty( "wndID" ) );

						} catch ( NumberFormatException ex ) {
							wndID = ToolFrame.generateSerialNumber();
						}

					} else {

						wndID = ToolFrame.generateSerialNumber();

					}

					ToolFrame toolFrame = null;

					// MMS_ADMIN is the only known window type. Any other value leaves toolFrame
					// null and leads to the IllegalArgumentException below.
					if ( frameType.equals( MMS_ADMIN ) ) {
						// If the singleton frame is already initialized, openAdminFrame only
						// restores and shows it, and wndID is not applied to it.
						toolFrame = openAdminFrame( wndID );
					}

					if ( toolFrame != null ) {

						toolFrame.applySettings( binaryData );
						// User settings are requested with the frame's own serial number. For a
						// newly built frame, that is the wndID given to openAdminFrame.
						String query = "user=" + getUserName() + ";wndID=" + toolFrame.getToolFrameSerialNumber() + Constants.PAIR_SEPARATOR;
						loadUserSettings( GuiConstants.USER_SETTINGS_TYPE, query );

					} else {

						throw new IllegalArgumentException( "unknown toolframe type" );

					}

				}

			} else if ( dataType.equals( GuiConstants.FRAME_DATA_TYPE ) ) {

				if ( messageType ) {

					// Frame data is applied on the event dispatch thread, where FrameDataUpdater
					// looks up the frame by its window ID.
					GuiConstants.runOnEdt( new FrameDataUpdater( this, binaryData, last ) );

				}

			}

		}

	} // _onInquireData

	/**
	* Rimuove la sessione del componente indicato.
	*/
	@Override
	public void removeSession( DataComponent dataComponent ) {

		// After removal, later messages from this component's source are no longer routed to it.
		// Removing an ID that was never registered changes nothing.
		sessions.remove( dataComponent.getDataComponentID() );

	}

	@Override
	public String getCurrentUser() { return getUserName(); }

	@Override
	public void send( DataComponent dataComponent, SendMessage message ) {

		// A component is registered on its first send so that replies can reach it. The
		// containsKey check keeps the first instance stored under an ID.
		if ( !sessions.containsKey( dataComponent.getDataComponentID() ) ) {
			sessions.put( dataComponent.getDataComponentID(), dataComponent );
		}

		sendMessageToServer( message );

	}

	// Log
	@Override
	public void log( Level level, String message ) { AppLogger.log( LOG_NAME, level, message ); }

	@Override
	public boolean isLog( Level level ) { return AppLogger.isLoggable( LOG_NAME, level ); }

	@Override
	public void lock( DataComponent dataComponent ) {}

	@Override
	public void unlock( DataComponent dataComponent ) {}

	/**
	 * -1 marks an open from the menu, so a newly built frame gets a default size, is centered and
	 * is shown.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) { if ( e.getActionCommand().equals( MMS_ADMIN ) ) { openAdminFrame( -1 ); } }
	
    // === Instradamento ai messaggi alle sessioni. ===
	private boolean routeToSession( ToolIdentifier source, ReceiveMessage listener ) {

		// The lookup uses the source's DTCMP property, so a message is routed only when that value
		// equals the ID under which send registered the component. The return value tells the
		// caller whether a session handled the message.
		DataComponent dataComponent = findSession( source );
		if ( dataComponent != null ) listener.perform( dataComponent );
		return dataComponent != null;

	}

	private DataComponent findSession( ToolIdentifier source ) { return (DataComponent)sessions.get( source.getProperty( "DTCMP" ) ); }

	/**
	* @return il frame che viene aperto.
	*/
	private BSEAdminToolFrame openAdminFrame( long frameId ) {

		String subMMName = (String)adminAction.getValue( Action.NAME );
		ImageIcon bseMIcon = (ImageIcon)ResourceLoader.getProperty( getToolUnit().getToolId(), "gif_BSE" );
		// This is always the same shared frame. If it was already built, a second open only brings
		// it back to normal state and shows it.
		BSEAdminToolFrame frame = BSEAdminToolFrame.getInstance();
		if ( !frame.isInitialized() ) {

			frame.setType( MMS_ADMIN );
			// A restored window keeps its saved serial number; a menu open (-1) leaves the frame's
			// own number.
			if ( frameId != -1 ) frame.setToolFrameSerialNumber( frameId );
			init( frame );
			frame.setIcon( bseMIcon );
			frame.setTitle( subMMName );
			frame.initialize3( this, frameId );
			// Only a menu open sizes the frame to 1035 by 600, centers it and shows it. A restored
			// frame is left to the caller, which applies the saved settings.
			if ( frameId == -1 ) {

				frame.setSize( 1035, 600 );
				frame.setInCenterOfScreen();
				frame.setVisible( true );

			}

		} else {

			frame.setState( Frame.NORMAL );
			frame.setVisible( true );

		}

		return frame;

	}

	/**
	* Chiede di ricevere la lista dei membri per ogni server abilitato.
	*/
	private void requestMembers() {

		// Both the members filter and the firm ID filter use the pattern *, so every member of
		// every firm is requested.
		String anyCharRegExp = "*";
		Iterator it = getToolApi().getServerEntries().iterator();

		while ( it.hasNext() ) {
			ServerEntry2 entry = (ServerEntry2)it.next();

			// Only servers that GuiConstants recognizes as market entries are subscribed.
			if ( GuiConstants.isMarketEntry( entry ) ) {
				ToolIdentifier ti = getToolUnit().copy();
				// Each subscription gets a per-server OBJ_ID: for a server named X it is
				// Members\X.
				ti.setProperty( "OBJ_ID", "Members\\" + entry.getName() );
				Delivery serverKey = new Delivery( String.valueOf( entry.getServerId() ), null, entry.getName() );
				// The filter is built as MEMBERS_FILTER_TAG, the key-value separator, *, the pair
				// separator, then the same four parts for FIRM_ID_TAG.
				String regexp = new StringBuffer()
					.append( GuiConstants.MEMBERS_FILTER_TAG ).append( Constants.KEY_VALUE_SEPARATOR ).append( anyCharRegExp ).append( Constants.PAIR_SEPARATOR ).append( GuiConstants.FIRM_ID_TAG ).append( Constants.KEY_VALUE_SEPARATOR ).append( anyCharRegExp ).append( Constants.PAIR_SEPARATOR )
					.toString();
				SubscribeMessage sm = new SubscribeMessage( ti, new String[]{"Members", regexp, String.valueOf( Constants.SUBSCRIBE_OPTION ) } );
				// Snapshot is turned off, and the delivery targets this one server by its ID and
				// name.
				sm.setSnapshot( false );
				sm.setDelivery( serverKey );
				sendMessageToServer( sm );

			}

		}

	}

}
