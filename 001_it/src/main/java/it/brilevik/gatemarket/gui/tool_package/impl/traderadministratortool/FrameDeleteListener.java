package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.TrspEvent;

import java.awt.Component;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The trader administration of one market: its panel, the market's traders and their profiles as the
 * server lists them (Inquire.System.Traders, Inquire.System.TraderProfiles), and the panel's requests
 * (Submit.System.ManageTrader, ManageTraderMarketProfile, ManageTraderClassProfile). Each request waits
 * for its answer, so an Apply's requests go one after the other and the panel learns each result.
 */
public class FrameDeleteListener extends DataComponent implements ToolLogger {

	static final String INQUIRE_TRADERS = "Inquire.System.Traders", INQUIRE_PROFILES = "Inquire.System.TraderProfiles",
		SUBMIT_TRADER = "Submit.System.ManageTrader", SUBMIT_MARKET_PROFILE = "Submit.System.ManageTraderMarketProfile",
		SUBMIT_CLASS_PROFILE = "Submit.System.ManageTraderClassProfile";

	/** The service the requests go to on the market. */
	static final String SERVICE = "10";

	/** How long a request waits for its answer. */
	static final long ANSWER_TIMEOUT = 30;

	private static final String REQUEST = "TA_REQUEST";

	private final String market;
	private TraderAdministratorPanel panel;
	private final Map requests = new ConcurrentHashMap();
	private long nextRequest;

	private FrameDeleteListener( String name, SessionChannel channel, ToolIdentifier unit, String market ) {
		super( name, channel, unit );
		this.market = market;
	}

	public static FrameDeleteListener create( String name, SessionChannel channel, ToolIdentifier unit, String market ) {
		return new FrameDeleteListener( name, channel, unit, market );
	}

	/** Builds the market's panel and asks for its traders and their profiles. */
	public void activate() {
		onEdt( () -> panel = new TraderAdministratorPanel( this ) );
		inquire( INQUIRE_TRADERS );
		inquire( INQUIRE_PROFILES );
	}

	public Component getComponent() { return panel; }

	public String getMarket() { return market; }

	/** Logs a request on its way to the server. */
	public void dispatch( Level level, SendMessage message ) {
		if ( listener != null && listener.isLog( level ) ) listener.log( level, message.toString() );
	}

	public void onTransportEvent( TrspEvent event ) {
		if ( panel != null ) SwingUtilities.invokeLater( () -> panel.onLinkEvent( event ) );
	}

	private static void onEdt( Runnable task ) {
		if ( SwingUtilities.isEventDispatchThread() ) {
			task.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait( task );
		} catch ( Exception e ) {
			throw new IllegalStateException( e );
		}
	}

	private ToolIdentifier requestUnit( Object request ) {
		ToolIdentifier ti = unit.copy();
		String id = String.valueOf( ++nextRequest );
		ti.setProperty( KEY_DATA_COMPONENT, dataComponentID );
		ti.setProperty( REQUEST, id );
		requests.put( id, request );
		return ti;
	}

	private void inquire( String className ) {
		ToolIdentifier ti = requestUnit( className );
		String fields = "MarketName" + Constants.KEY_VALUE_SEPARATOR + market + Constants.FIELD_SEPARATOR;
		InquireMessage inquire = new InquireMessage( ti, new String[] { className, fields }, false );
		inquire.setDelivery( new Delivery( SERVICE, market, null ) );
		if ( listener != null ) listener.send( this, inquire );
	}

	/** A submit's fields and its answer. */
	private static final class Submit {
		final String className;
		final Map fields;
		final CountDownLatch answered = new CountDownLatch( 1 );
		boolean result;
		String text;

		Submit( String className, Map fields ) {
			this.className = className;
			this.fields = fields;
		}
	}

	/** Sends the submit and waits for its answer; false when refused or not answered. */
	private boolean submit( String className, Map fields ) {
		Submit request = new Submit( className, fields );
		ToolIdentifier ti = requestUnit( request );
		StringBuilder data = new StringBuilder();
		data.append( "MarketName" ).append( Constants.KEY_VALUE_SEPARATOR ).append( market ).append( Constants.FIELD_SEPARATOR );
		for ( Object o : fields.entrySet() ) {
			Map.Entry e = (Map.Entry)o;
			if ( e.getValue() != null ) data.append( e.getKey() ).append( Constants.KEY_VALUE_SEPARATOR ).append( e.getValue() ).append( Constants.FIELD_SEPARATOR );
		}
		SubmitMessage message = new SubmitMessage( ti, new String[] { className, data.toString() } );
		message.setDelivery( new Delivery( SERVICE, market, null ) );
		Map shown = new TreeMap( fields );
		shown.remove( "Password" );
		logInfo( className + ' ' + shown );
		if ( listener != null ) listener.send( this, message );
		try {
			if ( !request.answered.await( ANSWER_TIMEOUT, TimeUnit.SECONDS ) ) request.text = "No answer";
		} catch ( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
		if ( request.result ) panel.logMessage( className + ": " + request.text, "RESULT_OK" );
		else logError( className + ": " + request.text );
		return request.result;
	}

	@Override
	public void onSubmitNotify( SubmitMessageNotify message ) {
		Object request = requests.remove( String.valueOf( message.getUnit().getProperty( REQUEST ) ) );
		if ( !(request instanceof Submit) ) return;
		final Submit submit = (Submit)request;
		submit.result = message.isResult();
		submit.text = message.getSpecification();
		final Map f = submit.fields;
		final String traderId = (String)f.get( "TraderName" );
		onEdt( () -> {
			if ( submit.className.equals( SUBMIT_TRADER ) ) {
				panel.onTraderResult( traderId, (String)f.get( "Action" ), submit.result );
				if ( submit.result ) traderChanged( traderId, f );
			} else if ( submit.className.equals( SUBMIT_MARKET_PROFILE ) ) {
				String classCd = TraderAdminConstants.toMarketClassKey( (String)f.get( "ClassType" ) );
				panel.onMarketProfileResult( traderId, classCd, null, submit.result );
				Trader trader = Trader.findTrader( traderId );
				if ( submit.result && trader != null ) panel.updateMarketProfile( trader, classCd, trader.findLiveMarketProfile( classCd ) );
			} else {
				String sec = (String)f.get( "Section" ), classLevel = (String)f.get( "ClassLevel" );
				String classCd = TraderAdminConstants.toInstrumentClassKey( (String)f.get( "ClassType" ) );
				panel.onClassProfileResult( traderId, sec, classLevel, classCd, (String)f.get( "Action" ), submit.result );
				Trader trader = Trader.findTrader( traderId );
				if ( submit.result && trader != null )
					panel.updateInstrumentProfile( trader, sec, classLevel, classCd, trader.findLiveProfile( sec, classLevel, classCd ) );
			}
		} );
		submit.answered.countDown();
	}

	/** An applied trader request: the traders table shows the trader as it now stands. */
	private void traderChanged( String traderId, Map f ) {
		String action = (String)f.get( "Action" );
		Trader trader = Trader.findTrader( traderId );
		if ( "D".equals( action ) ) {
			Trader.remove( traderId );
			if ( trader != null ) panel.removeTrader( trader );
			return;
		}
		if ( trader == null ) trader = Trader.createTrader( traderId );
		trader.setHeld( true );
		trader.applyFields( rowOf( f ) );
		if ( "A".equals( action ) ) panel.addTrader( trader );
		else panel.overwriteTrader( trader );
	}

	/** The traders table's row of the request's (or the server's) fields: the labels the panels show. */
	private static Map rowOf( Map f ) {
		Map row = new TreeMap();
		row.put( "TraderName", f.get( "TraderName" ) );
		row.put( "TraderType", TraderAdminConstants.toTraderTypeLabel( (String)f.get( "TraderType" ) ) );
		row.put( "TraderAccountActive", "1".equals( f.get( "TraderAccountActive" ) ) ? "Active" : "Inactive" );
		row.put( "FixedWindowSizeFlag", "1".equals( f.get( "FixedWindowSizeFlag" ) ) ? "Y" : "N" );
		for ( String key : new String[] { "VariableWindowSize", "PasswordExpiryPeriod", "StartDate", "StopDate", "PasswordExpiryDate" } )
			row.put( key, f.get( key ) );
		return row;
	}

	@Override
	public void onInquireData( InquireMessageData message ) {
		Object request = requests.get( String.valueOf( message.getUnit().getProperty( REQUEST ) ) );
		if ( message.isLastOne() ) requests.remove( String.valueOf( message.getUnit().getProperty( REQUEST ) ) );
		String data = message.getData();
		if ( data == null || data.length() == 0 ) return;
		final Properties row = PropertyParser.parse( data, Constants.FIELD_SEPARATOR );
		onEdt( () -> {
			if ( INQUIRE_TRADERS.equals( request ) ) traderListed( row );
			else if ( INQUIRE_PROFILES.equals( request ) ) profileListed( row );
		} );
	}

	private void traderListed( Properties row ) {
		String traderId = row.getProperty( "TraderName" );
		boolean known = Trader.findTrader( traderId ) != null;
		Trader trader = known ? Trader.findTrader( traderId ) : Trader.createTrader( traderId );
		trader.setHeld( true );
		trader.applyFields( rowOf( row ) );
		if ( known ) panel.overwriteTrader( trader );
		else panel.addTrader( trader );
	}

	private void profileListed( Properties row ) {
		Trader trader = Trader.findTrader( row.getProperty( "TraderName" ) );
		if ( trader == null ) return;
		String classCd = row.getProperty( "ClassType" );
		String profile = TraderAdminConstants.toProfileValue( row.getProperty( "TraderProfile" ) );
		String section = row.getProperty( "Section" );
		if ( section == null || section.length() == 0 ) {
			trader.putMarketProfile( TraderAdminConstants.toMarketClassKey( classCd ), profile );
			return;
		}
		String classLevel = row.getProperty( "ClassLevel" );
		panel.addSection( section );
		panel.addClassTab( section, classLevel );
		trader.putInstrumentProfile( section, classLevel, TraderAdminConstants.toInstrumentClassKey( classCd ), profile );
	}

	@Override
	public void onInquireNotify( InquireMessageNotify message ) {
		if ( !message.isResult() ) {
			requests.remove( String.valueOf( message.getUnit().getProperty( REQUEST ) ) );
			logError( message.getClassName() + ": " + message.getSpecification() );
		}
	}

	// ToolLogger: the panel's requests and messages

	/** The trader's request: id, password, type, (unused), status, password expiry period, fixed window flag, window size, start, stop, password expiry date, action. */
	@Override
	public void logRecord( String traderId, String password, String traderType, String unused, String status, String pwdExpiryPeriod,
			String windowSizeFlag, String windowSize, String startDate, String stopDate, String pwdExpiryDate, String action ) {
		Map f = new TreeMap();
		f.put( "TraderName", traderId );
		f.put( "Password", password );
		f.put( "TraderType", traderType );
		f.put( "TraderAccountActive", status );
		f.put( "PasswordExpiryPeriod", pwdExpiryPeriod );
		f.put( "FixedWindowSizeFlag", windowSizeFlag );
		f.put( "VariableWindowSize", windowSize );
		f.put( "StartDate", startDate );
		f.put( "StopDate", stopDate );
		f.put( "PasswordExpiryDate", pwdExpiryDate );
		f.put( "Action", action );
		submit( SUBMIT_TRADER, f );
	}

	/** A market level profile request: trader, class, profile, action. */
	@Override
	public void logFour( String traderId, String classCd, String profileCd, String action ) {
		Map f = new TreeMap();
		f.put( "TraderName", traderId );
		f.put( "ClassType", classCd );
		f.put( "TraderProfile", profileCd );
		f.put( "Action", action );
		submit( SUBMIT_MARKET_PROFILE, f );
	}

	/** An instrument level profile request: trader, section, class level, class, profile, action. */
	@Override
	public void logSix( String traderId, String section, String classLevel, String classCd, String profileCd, String action ) {
		Map f = new TreeMap();
		f.put( "TraderName", traderId );
		f.put( "Section", section );
		f.put( "ClassLevel", classLevel );
		f.put( "ClassType", classCd );
		f.put( "TraderProfile", profileCd );
		f.put( "Action", action );
		submit( SUBMIT_CLASS_PROFILE, f );
	}

	@Override
	public void logInfo( String line ) { if ( panel != null ) panel.logMessage( line, "INFO" ); }

	@Override
	public void logWarning( String line ) { if ( panel != null ) panel.logMessage( line, "INFO" ); }

	@Override
	public void logError( String line ) { if ( panel != null ) panel.logMessage( line, "SEVERE" ); }

	@Override
	public void clearLog() { if ( panel != null ) panel.messagesArea.setText( "" ); }

	@Override
	public void log( Level level, String line ) {
		if ( level.intValue() >= Level.SEVERE.intValue() ) logError( line );
		else logInfo( line );
	}

	@Override
	public void logDebug( String line ) { log( Level.FINE, line ); }

	@Override
	public void logTrace( String line ) { log( Level.FINEST, line ); }

	/** The largest variable window size a trader may be given (the tool's MAX_VARIABLE_WINDOW_SIZE). */
	@Override
	public int getLogLevel() {
		Object max = ResourceLoader.getProperty( unit.getToolId(), "MAX_VARIABLE_WINDOW_SIZE" );
		return max == null ? 0 : Integer.parseInt( max.toString().trim() );
	}

}
