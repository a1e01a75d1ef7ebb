package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;

/**
 * A service holds one subscription status and one lock per gatekeeper in the server list. Equality
 * uses ID, while ordering uses Name with case ignored.
 */
public class Service extends DataComponent implements Comparable
{
	public static final int UNSUBSCRIBED = 0;
	public static final int WAITING_FOR_RESPONSE = 1;
	public static final int SUBSCRIBED = 2;
	public static final int SUBSCRIBE_ERROR = 3;
	public static final int CRASH = 4;

	/**
	* Lo stato delle connessioni verso i gatekeeper dato che il member può
	* connettersi a più gatekeeper
	**/
	private Map status;

	/**
	* Al momento della costruzione del servizio non è ancora noto il server
	**/
	private String server;

	/**
	* Identificativo univoco del gatekeeper
	**/
	private String ID;

	/**
	* Nome servizio (non unico)
	**/
	private String Name;

	// Campi nella sottoscrizione

	public static final String MEMBER_ID = "MemberID";
	public static final String MEMBER_NAME = "MemberName";
	public static final String MEMBER = "MemberCode";
	public static final String ACTIVATION_STATUS = "ActivationStatus";
	public static final String REPORTING_COUNTERPARTY_ID = EmirConstants.REPORTING_COUNTERPARTY_ID;
	public static final String REPORTING_FIRM_CORPORATE_SECTOR = EmirConstants.REPORTING_FIRM_CORPORATE_SECTOR;
	public static final String REPORTING_FIRM_FINANCIAL_STATUS = EmirConstants.REPORTING_FIRM_FINANCIAL_STATUS;
	public static final String ABOVE_CLEARING_THRESHOLD = EmirConstants.ABOVE_CLEARING_THRESHOLD;

	private String code;

	private String activationStatus;

	/**
	* Memorizza i dati reporting_counterparty_id, reporting_firm_corporate_sector, reporting_firm_financial_status
	**/
	private Map dictionaryData;

	/**
	* Mantiene la lista degli observer
	**/
	private List listeners;

	private Map messages;

	// Consente di attendere che un event status abbia avuto effetto
	private Map locks;

	// Contiene la lista dei gatekeeper
	private List serverList;

	// Indica che i dati degli ultimi 5 giorni sono già stati caricati
	private boolean lastFiveDaysAlreadyLoaded = false;

	// delegated
	private List delegateds;

	/**
	 * Every gatekeeper starts UNSUBSCRIBED with its own lock. The first delegate is always the
	 * member itself, holding only the counterparty id and member code.
	 */
	public Service(	String _listener,
					SessionChannel _r,
					ToolIdentifier _unit,
					String _ID, String _name,
					String _memberCode,
					String _activationStatus,
					String _counterpartyId,
					String _corporateSector,
					String _financialStatus,
					String _clearingThreshold )
	{
		super( _listener, _r, _unit );

		status = new HashMap();
		locks = new HashMap();

		// The listener must be a ReportingListener, or the cast throws.
		serverList = ((ReportingListener)_r).getServerList();

		for( Iterator iter = serverList.iterator(); iter.hasNext(); )
		{
			String gkServer = (String)iter.next();
			status.put( gkServer, new Integer( Service.UNSUBSCRIBED ) );
			locks.put( gkServer, new Object() );
		}

		messages = new HashMap();

		listeners = Collections.synchronizedList( new ArrayList() );

		ID = _ID;
		Name = _name;
		code = _memberCode;

		activationStatus = _activationStatus;

		dictionaryData = new HashMap();
		dictionaryData.put( REPORTING_COUNTERPARTY_ID, _counterpartyId );
		dictionaryData.put( REPORTING_FIRM_CORPORATE_SECTOR, _corporateSector );
		dictionaryData.put( REPORTING_FIRM_FINANCIAL_STATUS, _financialStatus );
		dictionaryData.put( ABOVE_CLEARING_THRESHOLD, _clearingThreshold );

		delegateds = new ArrayList(  );
		Delegate memberRozzo = new Delegate();
		memberRozzo.setCounterpartyId( _counterpartyId );
		memberRozzo.setMemberCode( code );
		delegateds.add( memberRozzo );
	}

	/**
	 * aggiungo un delegato al delegato uber member della liquidità
	 */
	public void addDelegate( Delegate delegate )
	{
		delegateds.add( delegate );
	}

	/**
	 * @return la lista dei delegati comprese le liquidity
	 */
	public List getDelegates()
	{
		return delegateds;
	}

	/**
	* Dopo una subscribe, invia una sottoscrizione al gatekeeper <server>
	* Il server viene indicato come stringa, in quanto poi il gatekeeper verrà poi indicato all'atto della connessione.
	* Restituisce true se ha effettivamente effettuato la sottoscrizione. False se ha ignorato la richiesta
	**/
	public boolean subscribeIfNeeded( String server )
	{
		boolean result = false;
		switch( getStatus( server ) )
		{
			case -1:
			{
				break;
			}
			case Service.UNSUBSCRIBED:
			{
				sendSubscribe( server );
				result = true;
				break;
			}
			case Service.SUBSCRIBE_ERROR:
			{
				removeSubscription( server );

				sendSubscribe( server );
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * The report is reset only when no subscription message is outstanding. The returned key is
	 * kept so removeSubscription can close it later.
	 */
	private void sendSubscribe( String server )
	{
		// setta lo stato su in corso
		setStatus( server, Service.WAITING_FOR_RESPONSE );

		ReportingListener listener = (ReportingListener)this.listener;
		if( messages.size() == 0 )
		{
			// rinizalizzo il report
			listener.refreshReport( this );
		}

		// salvo il messaggio per future cancellazioni
		messages.put( server,  listener.loadReportData( this, unit, this, server ) );
	}

	/**
	 * Returns -1 for a server that is not in the status map.
	 */
	public int getStatus( String _server )
	{
		Integer stat = (Integer)status.get( _server );

		return ( stat == null ) ? -1 : stat.intValue();
	}

	/**
	 * Throws for a server not in the status map. Once the last outstanding message is removed, the
	 * report is closed and the current server is cleared without notifying listeners.
	 */
	public void removeSubscription( String server )
	{
		Integer stat = (Integer)status.get( server );
		if( stat.intValue() == UNSUBSCRIBED || stat.intValue() == CRASH )
			return;

		// setta lo stato su non sottoscritto
		setStatus( server, Service.UNSUBSCRIBED );

		UnitDeliveryKey udk = (UnitDeliveryKey)messages.remove( server );
		((ReportingListener)listener).showReportResult( this, udk );
		udk = null;
		if( messages.size() == 0 )
		{
			((ReportingListener)listener).closeReport( this );
			// reset server
			setServer( null, false );
		}
	}

	/************************************
	* @return the id
	***********************************/
	public String getID()
	{
		return ID;
	}

	/************************************
	* @return the name
	***********************************/
	public String getName()
	{
		return Name;
	}

	/**
	 * Nothing happens when the value is unchanged, including null to null.
	 */
	public void setServer( String _server, boolean notify )
	{
		if( server == null && _server == null )
			return;

		if( server != null && server.equals( _server ) )
			return;

		String oldValue = server;

		this.server = _server;

		if( notify )
			fireServerChanged( oldValue, server, (Integer)status.get( oldValue ), (Integer)status.get( server ) );
	}

	/**
	 * Listeners are told before waiters are woken. Throws when no lock exists for the server.
	 */
	private void notifyStatusChange( String _server )
	{
		fireStatusChanged( _server );

		Object Lock = locks.get( _server );
		synchronized( Lock )
		{
			Lock.notifyAll();
		}
	}

	public String getServer()
	{
		return server;
	}

	/**
	* Due servizi sono uguali se appartengono allo stesso gatekeeper
	**/
	@Override
	public boolean equals( Object o )
	{
		return o != null && o instanceof Service && ( (Service)o ).ID.equals( ID );
	}

	@Override
	public int hashCode()
	{
		return ( ID == null ) ? 0 : ID.hashCode();
	}

	/**
	* Restituisce il nome del servizio
	**/
	@Override
	public String toString()
	{
		return Name;
	}

	public void addListener( ServiceStatusListener l )
	{
		listeners.add( l );
	}

	public void removeListener( ServiceStatusListener l )
	{
		listeners.remove( l );
	}

	public void fireServerChanged( String oldValue, String newValue, Integer status1, Integer status2 )
	{
		synchronized( listeners )
		{
			for( Iterator iter = listeners.iterator(); iter.hasNext(); )
			{
				ServiceStatusListener l = (ServiceStatusListener)iter.next();
				l.onServerChanged( oldValue, newValue, status1, status2 );
			}
		}
	}

	@Override
	public void onSubscribeNotify( SubscribeMessageNotify message )
	{
		ReportingListener r = (ReportingListener)listener;
		boolean status = message.isResult();
		String _server = message.getUnit().getProperty( "Server" );
		if( r.isLog( Level.INFO ) )
			r.log( Level.INFO, message.toString() );
		setStatus( _server, status ? Service.SUBSCRIBED : Service.SUBSCRIBE_ERROR );
	}

	@Override
	public void onUnitStatusData( ToolIdentifierStatusData message )
	{
		super.onUnitStatusData( message );

		ReportingListener r = (ReportingListener)listener;
		if( r.isLog( Level.INFO ) )
			r.log( Level.INFO, message.toString() );

		ToolIdentifier state = message.getUnit();
		String objID = state.getProperty( "OBJ_ID" );
		if( objID == null || !objID.startsWith( EmirConstants.SERVICE_OBJ_ID_PREFIX ) )
			return;

		String _server = state.getProperty( "Server" );
		String _status = message.getStatus();

		// Se ho perso la connessione verso il gatekeeper determino il service down
		if( _status.equals( "CONNECTION_CRASH" ) || _status.equals( "GK_SERVER_DOWN" ) )
		{
			// controlla se server è andato giù
			if( _server == null || !_server.equals( server ) )
				return;

			// Connessione persa
			setStatus( _server, Service.CRASH );
			setServer( null, true );
		}
		else if( _status.equals( "CONNECTION_UP" ) )
		{
			// La connessione è stata riacquisita
			Integer stat = getStatus( _server );
			if( stat == null )
				return;

			// A questo gatekeeper erano stati sottoscritti dei servizi
			// perchè fosse aggiornato allo stato corrente
			if( stat.intValue() == Service.CRASH )
				setStatus( _server, Service.SUBSCRIBED );
		}
	}

	@Override
	public void onSubscribeData( SubscribeMessageData data )
	{
		super.onSubscribeData( data );

		ReportingListener r = (ReportingListener)listener;
		if( r.isLog( Level.INFO ) )
			r.log( Level.INFO, data.toString() );

		String event = data.getData();
		if( event == null )
		{
			r.log( Level.SEVERE, "Data is null " + data.toString() );
			return;
		}

		Properties dataProp = PropertyParser.parse( event, Constants.semicolonSign );

		String status = (String)dataProp.get( EmirConstants.STATUS_FIELD );

		if( status == null || status.length() == 0 )
		{
			r.log( Level.SEVERE, "Missing field Status " + data );
			return;
		}

		// A data status of "1" carries the server that becomes current. A missing or empty field
		// is logged and ignored.
		if( status.equals( "1" ) )
		{
			String _server = (String)dataProp.get( "Server" );

			if( _server == null || _server.length() == 0 )
			{
				r.log( Level.SEVERE, "Missing field Server " + data );
				return;
			}
			// setta il server alla prima (e spera unica) sottoscrizione
			setServer( _server, true );
		}
	}

	/**
	 * The caller must already hold the server's lock, because Object.wait throws
	 * IllegalMonitorStateException otherwise. The wait ends on the notifyAll that follows a status
	 * change.
	 */
	public void awaitStatus( String _server ) throws InterruptedException
	{
		fireStatusRequested( _server );

		// si blocca e aspetta che lo stato cambi
		Object lock = locks.get( _server );

		lock.wait();
	}

	private void fireStatusRequested( String server )
	{
		// qui viene invocato prima del blocco
		synchronized( listeners )
		{
			for( Iterator iter = listeners.iterator(); iter.hasNext(); )
			{
				ServiceStatusListener l = (ServiceStatusListener)iter.next();
				l.onStatusRequested( this, server );
			}
		}
	}

	/**
	 * Status 1 has no case, so WAITING_FOR_RESPONSE would end in " is ". setStatus never fires for
	 * it.
	 */
	private void fireStatusChanged( String server )
	{
		synchronized( listeners )
		{
			// invocato quando lo stato viene cambiato
			String statString = describeStatus( server );
			for( Iterator iter = listeners.iterator(); iter.hasNext(); )
			{
				ServiceStatusListener l = (ServiceStatusListener)iter.next();
				l.onStatusChanged( this, server, statString );
			}
		}
	}

	private String describeStatus( String _server )
	{
		Integer stat = (Integer)status.get( _server );

		if( stat == null )
			return "";

		StringBuffer statString = new StringBuffer();
		statString
				.append( "Service Status for " )
				.append( getName() )
				.append( " on " )
				.append( _server )
				.append( " is " );

		switch( stat.intValue() )
		{
			case 0:
			{
				statString.append( " unsubscribed" );
				break;
			}
			case 2:
			{
				statString.append( " subscribed" );
				break;
			}
			case 3:
			{
				statString.append( " failed" );
				break;
			}
			case 4:
			{
				statString.append( " down" );
				break;
			}
		}
		return statString.toString();
	}

	/**
	 * A status of -1 removes the server from the map. WAITING_FOR_RESPONSE is stored but does not
	 * notify listeners or wake waiters.
	 */
	public void setStatus( String server, int _status )
	{
		if( _status == -1 )
			status.remove( server );
		else
			status.put( server, _status );

		/**
		* Il deferred non ritorna nulla, quindi non scatenare eventi di stato
		**/
		if( _status != Service.WAITING_FOR_RESPONSE )
			notifyStatusChange( server );
	}

	/**
	 * @param lastFiveDaysAlreadyLoaded The lastFiveDaysAlreadyLoaded to set.
	 */
	public void setLastFiveDaysAlreadyLoaded( boolean lastFiveDaysAlreadyLoaded )
	{
		this.lastFiveDaysAlreadyLoaded = lastFiveDaysAlreadyLoaded;
	}

	/**
	 * @return Returns the lastFiveDaysAlreadyLoaded.
	 */
	public boolean isLastFiveDaysAlreadyLoaded()
	{
		return lastFiveDaysAlreadyLoaded;
	}

	/**
	* Restituisce il codice breve del servizio.
	**/
	public String getCode()
	{
		return code;
	}

	/**
	 * Restituisce la lista dei gatekeeper
	 */
	public List getServerList()
	{
		return serverList;
	}

	/**
	 * Anything that is not a Service sorts after this one.
	 */
	@Override
	public int compareTo( Object o )
	{
		if( o == null )
			return -1;

		if( o instanceof Service )
			return Name.compareToIgnoreCase( ( (Service)o ).Name );

		return -1;
	}

	public Object getLock( String server )
	{
		return locks.get( server );
	}

	public String getCounterpartyId()
	{
		return (String)dictionaryData.get( REPORTING_COUNTERPARTY_ID );
	}

	public String getCorporateSector()
	{
		return (String)dictionaryData.get( REPORTING_FIRM_CORPORATE_SECTOR );
	}

	public String getFinancialStatus()
	{
		return (String)dictionaryData.get( REPORTING_FIRM_FINANCIAL_STATUS );
	}

	public String getClearingThreshold()
	{
		return (String)dictionaryData.get( ABOVE_CLEARING_THRESHOLD );
	}

	/**
	 * Returns a copy, so callers cannot change the stored fields.
	 */
	public Map getDictionaryData()
	{
		return new HashMap( dictionaryData );
	}

	public String getActivationStatus()
	{
		return activationStatus;
	}

	public void setActivationStatus( String status )
	{
		activationStatus = status;
	}
}
