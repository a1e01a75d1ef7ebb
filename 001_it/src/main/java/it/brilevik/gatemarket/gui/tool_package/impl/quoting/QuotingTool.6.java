package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandoverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.logging.Level;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.DataComponent;
import unnamed.DataListener;
import unnamed.PriceChangeLogger;
import unnamed.Quote2;
import unnamed.QuoteEventListener;
import unnamed.QuoteItem;
import unnamed.ViewContext;

public class QuotingTool extends ToolInstance
                         implements QuoteEventListener,
                                    HandoverListener,
                                    XLSLsnrListener,
                                    ViewContext {
	
    public static String QUOTING_MONITOR_DELIVERY = "QuotingMonitorDelivery";
    private XLSLsnrToolFrame excelListenerTool;
    private boolean autoUpdateAvaialable;
    private Map runnables = new HashMap();
    public QuotingRunnable runnable;
    private List listOfToolBar;
    
    private HoverActionButton buttonToolBar_NewQuoting;
    private HoverActionButton buttonToolBar_startAll;
    private HoverActionButton buttonToolBar_stopAll;
    private boolean terminated = false;

    private Map dataComponent;
    List notifyChangeList;
    
    private Map handedOverQuoteTrades = new HashMap();

    Map bestQids = new HashMap();
    Map<String, List> realTimePublicQuoteStatus = new HashMap<String, List>();
    Map mapOfMarketRecoveryTasks = new HashMap();
    private Set users;
    private Timer recoveryTimer;

    static Map mapOfQuotes;
    
    /**
     * Applies data-source fields to the quote named by QID. QID is removed first so only the new
     * data remains; an unknown QID, an empty remainder or a missing QID is logged and nothing
     * changes.
     */
    protected void handleDataSourceDescriptor( String value ) {
        
        Properties props = PropertyParser.parse( value, Constants.FIELD_SEPARATOR );
        String qid = (String)props.remove( "QID" );
        if ( qid != null && qid.length() != 0 ) {
            Quote2 quote = QuotingTool.getQuoteByClientId( qid );
            if ( quote == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.DSData" )
                                    .append( ". Quote not found for QID: " )
                                    .append( qid )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            if ( props.isEmpty() ) {
                String msg = new StringBuffer().append( "Notify.QTS.DSData" )
                                .append( ". Missing new DS data: " )
                                .append( value )
                                .toString();
                logQuotingMessage( Level.SEVERE, "                    ", msg );
                return;
            }
            quote.setDataSourceData( props );
            return;
        }
        String errorText = new StringBuffer().append( "Notify.QTS.DSData" )
                            .append( ". Missing field <QID>. Data: " )
                            .append( value )
                            .toString();
        logQuotingMessage( Level.SEVERE, "                    ", errorText );
    }
    
    /**
     * Applies a quote status message. The QID and ContribState are removed first; each handled key
     * is then removed so the leftover fields are treated as prices.
     */
    protected void handleQuoteStatus( String value, ToolIdentifier controller ) {
        
        Properties props = PropertyParser.parse( value, Constants.FIELD_SEPARATOR );
        String qid = (String)props.remove( "QID" );
        if ( qid != null && qid.length() != 0 ) {
            String contribState = (String)props.remove( "ContribState" );
            Quote2 quote = QuotingTool.getQuoteByClientId( qid );
            if ( quote == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". Quote not found for QID: " )
                                    .append( qid )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                // A quote that is not local and arrives with ContribState "11" or "10" is dropped
                // here, before any public-quote tracking, so those two states never start a
                // public-quote request.
                if ( contribState != null && ( contribState.equals( "11" ) || contribState.equals( "10" ) ) ) return;
                String publicQuote = controller != null ? controller.getProperty( "PublicQuote" ) : null;
                if ( publicQuote != null && publicQuote.equals( "2" ) ) {
                    // The first status seen for an unknown QID starts one public-quote request and
                    // stores the raw value; later statuses for the same QID are only appended to
                    // that list until it is consumed elsewhere. No request is made when the
                    // operator is the current user.
                    List pqs = realTimePublicQuoteStatus.get( qid );
                    if ( pqs == null ) {
                        String srvName = (String)props.get( "ServerName" );
                        String marketName = (String)props.get( "MarketName" );
                        String subMarketEx = controller.getProperty( "SubMarketEx" );
                        String gmOperator = props.getProperty( "GMOperator" );
                        if ( srvName != null && marketName != null && subMarketEx != null && gmOperator != null && !gmOperator.equals( getUserName() ) ) {
                            
                            List statuses = new ArrayList();
                            statuses.add( value );
                            // The QID list is framed by the separator on both sides, for example
                            // with separator ";" and QID "Q7" it becomes ";Q7;", the same framing
                            // used for recovery lists in sendMarketStatusUpdates.
                            StringBuilder b = new StringBuilder();
                            b.append( Constants.LIST_SEPARATOR );
                            b.append( qid );
                            b.append( Constants.LIST_SEPARATOR );
                            // The entry is stored before requestPublicQuotes is called, so a
                            // status arriving during or after the request is appended instead of
                            // triggering a second request.
                            realTimePublicQuoteStatus.put( qid, statuses );
                            requestPublicQuotes( srvName, service.getMarket( marketName, subMarketEx ), false, gmOperator, b.toString() );
                        }
                    }
                    else pqs.add( value );
                }
                return;
            }
            // States "11" and "10" only schedule a refresh and return early, so none of the later
            // fields in this message (server, side, prices, strategy state) are applied.
            if ( contribState != null && contribState.equals( "11" ) ) {
                scheduleRefreshForQuote( quote );
                return;
            }
            if ( contribState != null && contribState.equals( "10" ) ) {
                // Trades are recorded before the refresh is scheduled, so the refresh cannot
                // replace them before they are stored under the quote's QID.
                recordHandedOverTrades( quote );
                scheduleRefreshForQuote( quote );
                return;
            }
            String serverName = (String)props.get( "ServerName" );
            if ( serverName != null && serverName.length() != 0 ) {
                quote.setServer( serverName );
            }
            ContribClass contribClass = quote.getContribClass();
            if ( contribClass == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". ContribuionClass not found for quote: " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            // The side is removed from props, like every other handled key, so that only price
            // fields remain for updateFromProperties below.
            String side = (String)props.remove( "54" );
            if ( side == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". INVALID Side: " )
                                    .append( side )
                                    .append( ". for Quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            int contribType = contribClass.getType();
            String state = (String)props.remove( "QuoteState" );
            // Type 2 applies one state to both sides; type 1 applies it to the side named by field
            // "54", where "1" selects bid and "0" selects ask. Any other type or side is logged
            // and the message is discarded.
            if ( contribType == 2 ) {
                applyBothSidesState( contribState, quote, state );
            }
            else if ( contribType == 1 ) {
                if ( side.equals( String.valueOf( 1 ) ) ) {
                    applyBidState( contribState, quote, state );
                }
                else if ( side.equals( String.valueOf( 0 ) ) ) {
                    applyAskState( contribState, quote, state );
                }
                else {
                    String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                        .append( ". INVALID Side: " )
                                        .append( side )
                                        .append( ". for ContribClass " )
                                        .append( contribClass.getClassName() )
                                        .append( ". Type " )
                                        .append( contribClass.getType() )
                                        .toString();
                    logQuotingMessage( Level.SEVERE, "                    ", errorText );
                    return;
                }
            }
            else {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". INVALID ContributionClass Type: " )
                                    .append( contribType )
                                    .append( ". ContribClass " )
                                    .append( contribClass.getClassName() )
                                    .append( ". Quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            String marketKey = (String)props.remove( "10041" );
            if ( marketKey != null ) {
                quote.setMarketKey( marketKey );
            }
            String dsKey = (String)props.remove( "10128" );
            if ( dsKey != null ) {
                quote.setDsKey( dsKey );
            }
            String srvrKey = (String)props.remove( "10127" );
            if ( srvrKey != null ) {
                quote.setServerKey( srvrKey );
            }
            String dsState = (String)props.remove( "DSState" );
            if ( dsState != null && dsState.length() != 0 ) {
                quote.setDsState( dsState );
            }
            String error = (String)props.remove( "Error" );
            if ( error != null && error.length() != 0 ) {
                quote.addMessage( error, "1" );
            }
            String warning = (String)props.remove( "Warning" );
            if ( warning != null && warning.length() != 0 ) {
                quote.addMessage( warning, "3" );
            }
            String info = (String)props.remove( "Info" );
            if ( info != null && info.length() != 0 ) {
                quote.addMessage( info, "4" );
            }
            String instrumentState = (String)props.remove( "InstrumentState" );
            if ( instrumentState != null && instrumentState.length() != 0 ) {
                quote.setInstrumentState( instrumentState );
            }

            String stgyState = (String)props.remove( "StgyState" );
            if ( stgyState != null ) {
                Properties p = PropertyParser.parse( stgyState, Constants.ENTRY_SEPARATOR, Constants.VALUE_SEPARATOR );
                Iterator it = p.keySet().iterator();
                while ( it.hasNext() ) {
                    String key = (String)it.next();
                    if ( key != null && key.length() != 0 ) {
                        String keyValue = (String)p.get( key );
                        if ( keyValue != null && keyValue.length() != 0 ) {
                            quote.setStrategyState( key, keyValue );
                        }
                        else 
                            QuotingTool.this.logQuotingMessage( Level.SEVERE, "                    ", "QuotingTool::OnQuoteStatus. Missing  State in value STGY_STATE " + stgyState );
                    }
                    else 
                        QuotingTool.this.logQuotingMessage( Level.SEVERE, "                    ", "QuotingTool::OnQuoteStatus. Missing  ID in value STGY_STATE " + stgyState );

                }
            }
            // These two keys are removed without being used so they do not reach
            // updateFromProperties or make props look non-empty.
            props.remove( "StgyPipeState" );
            props.remove( "InstrState" );

            // Prices are updated only when some field is left after all known keys have been
            // removed; a message with only status fields skips price logging entirely.
            if ( !props.isEmpty() ) {
            	String bookBid = null;
            	String bookAsk = null;
            	String bookNumBid = null;
            	String bookNumAsk = null;
            	
				QuoteItem item = quote.getQuoteItem();  
				Instrument instr = item != null ? item.getInstrument() : null;
            	try{
    				if (item != null && instr != null){
    	                Map prices = quote.getPrices();

    	                if (contribType == 2)  {
    	                	bookBid = (String)prices.get("132");
    	                	bookAsk = (String)prices.get("134");
    	                	bookNumBid = (String)prices.get("133");
    	                	bookNumAsk = (String)prices.get("135");
    	                }

    	                // For type 1 only the snapshot for the side that changed is taken, so only
    	                // that side's log call below has real old values; the other pair stays
    	                // null.
    	                if (contribType == 1) {
    	                	if (side.equals( String.valueOf( 1 ))) {
    	                		bookNumBid = (String)prices.get("133");
    	                		bookNumAsk = (String)prices.get("135");
    	                	}
    	                	if (side.equals( String.valueOf( 0 ) ))  {
    	                		bookBid = (String)prices.get("132");
    	                		bookAsk = (String)prices.get("134");
    	                	}
    	                }
    				} 
            	}catch(Exception e) {e.printStackTrace();};
            	
            	// Each book price is captured before this call and read again after it, so the two
            	// snapshots on either side of updateFromProperties become the before and after
            	// values passed to PriceChangeLogger; moving this call above the first try block
            	// would log identical old and new prices.
            	quote.updateFromProperties(props);

            	try{
    				if (item != null && instr != null){
    	                Map prices = quote.getPrices();

    	                if (contribType == 2)  {
        	                String bid = (String)prices.get( "132" );
        	                String ask = (String)prices.get( "134" );

        	                PriceChangeLogger.log(  service.getUserName(), service.getUserName(), 
        	                		instr.getProperty( "InstrumentID" ), "0", instr.getProperty("Market"), bookBid,bookAsk,bookAsk, null, bid, ask, ask, null );

        	                String bidnum = (String)prices.get( "133" );
        	                String asknum = (String)prices.get( "135" );

        	                PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
        	                		instr.getProperty( "InstrumentID" ), "1", instr.getProperty("Market"), bookNumBid,bookNumAsk,bookNumAsk, null, bidnum, asknum, asknum, null );
    	                }

    	                if (contribType == 1) {
    	                	if (side.equals( String.valueOf( 1 ))){
            	                String bid = (String)prices.get( "133" );
            	                String ask = (String)prices.get( "135" );

            	                PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
            	                		instr.getProperty( "InstrumentID" ), "1", instr.getProperty("Market"), bookNumBid,bookNumAsk,bookNumAsk, null, bid, ask, ask, null );
    	                	}
    	                	if (side.equals( String.valueOf( 0 ) ))  {
            	                String bid = (String)prices.get("132");
            	                String ask = (String)prices.get("134");

            	                PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
            	                		instr.getProperty( "InstrumentID" ), "0", instr.getProperty("Market"), bookBid,bookAsk,bookAsk, null, bid, ask, ask, null );
    	                	}	                	
    	                }
    				} 
            	}catch(Exception e) {e.printStackTrace();};
            	
            }

            // Reached for every accepted status, including one with no price fields, so a waiting
            // quote thread can be released after any state change.
            notifyQuoteThread( quote );
            return;
        }
        String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                            .append( ". Missing field <QID>. Data: " )
                            .append( value )
                            .toString();
        logQuotingMessage( Level.SEVERE, "                    ", errorText );
    }
    
    /**
     * Wakes the thread waiting on quote.lock only when at least one side is valid and both the ask
     * and bid states equal "2". notify wakes a single waiter, and the lock must be held around it
     * or notify throws IllegalMonitorStateException.
     */
    private void notifyQuoteThread( Quote2 quote ) {
        boolean askValid = quote.isAskValid();
        boolean bidValid = quote.isBidValid();
        if ( askValid || bidValid ) {
            String askState = quote.getAskState();
            String bidState = quote.getBidState();
            boolean askDone = askState != null && askState.equals( "2" );
            boolean bidDone = bidState != null && bidState.equals( "2" );
            if ( askDone && bidDone ) {
                synchronized( quote.lock ) {
                    logQuoting( Level.INFO, "Notify restarting thread " + quote.toString() );
                    quote.lock.notify();
                }
            }
        }
    }

    protected void recordHandedOverTrades( Quote2 quote ) {
        handedOverQuoteTrades.put( quote.getQid(), quote.getTrades() );
    }

    /**
     * Stores the ask state and, when it becomes "1" while the bid state is still "0", sends
     * command 6 for side 0. The bid state is read before the update and must not be null when
     * state is "1".
     */
    protected void applyAskState( String state, Quote2 quote, String context ) {
        if ( state != null && state.length() != 0 ) {
            String bidState = quote.getBidState();
            quote.setAskState( state );
            if ( state.equals( "1" ) && bidState.equals( "0" ) ) {
                submitQTSCmd( quote, 6, 0, null, null );
            }
        }
        if ( context != null && context.length() != 0 ) {
            quote.setAskQuoteState( context );
        }
    }

    /**
     * Mirror of applyAskState: bid moving to "1" while ask is "0" sends command 6 for side 1. The
     * ask state is read before it is used, so it must not be null here.
     */
    protected void applyBidState( String state, Quote2 quote, String context ) {
        if ( state != null && state.length() != 0 ) {
            String askState = quote.getAskState();
            quote.setBidState( state );
            if ( state.equals( "1" ) && askState.equals( "0" ) ) {
                submitQTSCmd( quote, 6, 1, null, null );
            }
        }
        if ( context != null && context.length() != 0 ) {
            quote.setBidQuoteState( context );
        }
    }

    /**
     * Both previous states are read before either setter runs; reading after the setters would
     * always compare the new state and never send command 6 for side 2.
     */
    protected void applyBothSidesState( String state, Quote2 quote, String context ) {
        if ( state != null && state.length() != 0 ) {
            String askState = quote.getAskState();
            String bidState = quote.getBidState();
            quote.setBidState( state );
            quote.setAskState( state );
            if ( state.equals( "1" ) && askState.equals( "0" ) && bidState.equals( "0" ) ) {
                submitQTSCmd( quote, 6, 2, null, null );
            }
        }
        if ( context != null && context.length() != 0 ) {
            // Contexts "7" and "6" are split into different bid and ask quote states; every other
            // context is copied to both sides unchanged.
            if ( context.equals( "7" ) ) {
                quote.setBidQuoteState( "2" );
                quote.setAskQuoteState( "1" );
            }
            else if ( context.equals( "6" ) ) {
                quote.setBidQuoteState( "1" );
                quote.setAskQuoteState( "2" );
            }
            else {
                quote.setBidQuoteState( context );
                quote.setAskQuoteState( context );
            }
        }
    }

    @Override
    public void _onSubscribeNotify( ToolIdentifier controller, ServerKey deliverTo, boolean result, String info, String className, long sendMessageID, long messageID, DataListener listener ) {
      
        if ( isLoggable( Level.INFO ) ) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append( "Unit: <" ).append( controller.toString() ).append( ">, " )
                      .append( "Delivery <" ).append( deliverTo.toString() ).append( ">, " )
                      .append( "Result <" ).append( result ).append( ">, <" )
                      .append( info ).append( ">, " )
                      .append( "ClassName <" ).append( className ).append( ">, " )
                      .append( "sendMessageID <" ).append( sendMessageID ).append( ">, " )
                      .append( "messageID <" ).append( messageID ).append( '>' );
            logQuotingMessage( Level.INFO, "ON_SUBSCRIBE        ", logBuilder.toString() );
        }
        // A subscription tied to a known data component is handed to the listener; otherwise only
        // the reload-data-source reply changes state, setting auto update from the result flag.
        String subId = controller.getProperty( "DTCMP" );        
        DataComponent comp = (DataComponent)dataComponent.get( subId );
        if ( comp != null ) {
            listener.deliver( comp );
        }
        else {
            if ( className.equals( "Message.MS.ReloadDataSource" ) ) {
                this.autoUpdateAvaialable = result;               
            }
        }
    }

    @Override
    public synchronized void _onUnitStatusData( ToolIdentifier controller, ServerKey deliverTo, String status, long msgID, DataListener listener ) {

        // Once terminated, status callbacks are ignored. The method is synchronized, so this check
        // and the handling below run under the tool's monitor.
        if ( terminated ) return;
        String subId = controller.getProperty( "DTCMP" );
        DataComponent comp = (DataComponent)dataComponent.get( subId );
        if ( comp != null ) {
            listener.deliver( comp );
        }
        else {
            String className = controller.getProperty( "CLS" );
            if ( className != null && className.length() != 0 ) {
                if ( className.equals( QUOTING_MONITOR_DELIVERY ) ) {
                    String market = controller.getProperty( "MKT" );
                    String subMarket = controller.getProperty( "SubMarketEx" );                    
                    String srv = controller.getProperty( "SVR" );
                    // A crash or gatekeeper-down on the monitor delivery clears the runnables map
                    // and stops the current runnable before quotes are marked down, so nothing
                    // keeps running against the lost connection.
                    if ( status.equals( "CONNECTION_CRASH" ) || status.equals( "GK_SERVER_DOWN" ) ) {
                        runnables.clear();
                        if ( runnable != null ) {
                            runnable.stop();
                        }
                        sendMarketStatusUpdates( market, status, srv, subMarket );
                    }
                }
                else if ( className.equals( "Message.MS.ReloadDataSource" ) ) {
                    updateAutoUpdateState( status );
                }
                else if ( className.equals( "Subscribe.DS.MarketBestPrice" ) ) {
                    // For best-price subscriptions CONNECTION_DOWN also counts, unlike the monitor
                    // delivery. Every quote tied to the instrument gets both prices set to the
                    // empty price.
                    if ( status.equals( "CONNECTION_CRASH" ) || status.equals( "GK_SERVER_DOWN" ) || status.equals( "CONNECTION_DOWN" ) ) {
                        String instrumentID = controller.getProperty( "OBJ_ID" );
                        List list = (List)bestQids.get( instrumentID );
                        if ( list == null ) {
                            String errorText = new StringBuffer().append( "onMarketBestPrices" )
                                                .append( ". MbestQids.get(subKey)==null. InstrumentID=" )
                                                .append( instrumentID )
                                                .toString();
                            logQuotingMessage( Level.SEVERE, "                    ", errorText );
                            return;
                        }
                        Map map = new HashMap();
                        map.put( "AskPrice", TextPaneHelper.EMPTY_PRICE );
                        map.put( "BidPrice", TextPaneHelper.EMPTY_PRICE );
                        Iterator it = list.iterator();
                        while ( it.hasNext() ) {
                            Quote2 quoteToCancel = (Quote2)it.next();
                            quoteToCancel.updatePrices( map, true );
                        }
                    }
                }
            }
        }

    }

    protected void updateAutoUpdateState( String status ) {
       
        // Only CONNECTION_CRASH and GK_SERVER_DOWN disable auto update; any other status,
        // including CONNECTION_DOWN, enables it.
        autoUpdateAvaialable =   ( status.equals( "CONNECTION_CRASH" ) || status.equals( "GK_SERVER_DOWN" ) ) ? false : true;
        if ( excelListenerTool != null ) {
            excelListenerTool.setAutoUpdateAvailable( autoUpdateAvaialable );
            if ( autoUpdateAvaialable ) {   
                // Pending change notifications are run in arrival order and removed one at a time,
                // so a Runnable that queues another notification is also run in this same loop.
                // Nothing is drained while the listener frame is absent.
                while( !notifyChangeList.isEmpty() ) {
                    Runnable r = (Runnable)notifyChangeList.remove( 0 );
                    r.run();
                }
            }
        }
    }

    protected void notifyQuoteListChanged( List ids, String operator ) {
    }

    /**
     * Marks every quote on the given server, market and sub-market as down. A quote with a null
     * server or contribution market is logged and skipped. Sub-markets must both be null or both
     * be equal to match.
     */
    protected void sendMarketStatusUpdates( String marketName, String status, String serverName, String subMarketEx ) {

        Iterator it = mapOfQuotes.values().iterator();
        StringBuilder b = new StringBuilder();
        boolean newRecovery = false;
        boolean isMarketDown = false;
        while( it.hasNext() ) {
            Quote2 quote = (Quote2)it.next();
            String quoteSrvrName = quote.getServer();
            if ( quoteSrvrName == null ) {
                String errorText = new StringBuffer().append( "Server is null for quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                continue;
            }
            if ( !quoteSrvrName.equals( serverName ) ) continue;
            String quoteMarketName = quote.getContributionMarket();
            if ( quoteMarketName == null ) {
                String errorText = new StringBuffer().append( "ContributionMarket is null for quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                continue;
            }
            if ( !quoteMarketName.equals( marketName ) ) continue;
            String quoteSubMarketExchange = quote.getSubMarketExchange();
            // Two null sub-markets match; one null and one set never match.
            if ( subMarketEx != null && quoteSubMarketExchange == null ||
                 subMarketEx == null && quoteSubMarketExchange != null ||
                 subMarketEx != null && quoteSubMarketExchange != null && !subMarketEx.equals( quoteSubMarketExchange ) ) continue;
            quote.setMarketStatus( status );
            final String one = "1";
            final String four = "4";
            quote.setBidMarketDown( true );
            quote.setAskMarketDown( true );
            quote.setBidState( one );
            quote.setAskState( one );
            quote.setBidQuoteState( four );
            quote.setAskQuoteState( four );
            
            QuoteItem item = quote.getQuoteItem();
            Instrument instr = item != null ? item.getInstrument() : null;

        	String bookBid = null;
        	String bookAsk = null;
        	String bookNumBid = null;
        	String bookNumAsk = null;

            try{
				if (item != null && instr != null){
	                Map prices = quote.getPrices();

                	bookBid = (String)prices.get("132");
                	bookAsk = (String)prices.get("134");
                	bookNumBid = (String)prices.get("133");
                	bookNumAsk = (String)prices.get("135");
				} 
            }catch(Exception e) {e.printStackTrace();};
            	
            // Prices are read before and after resetPrices so the log records the change caused by
            // the market going down; keep the two snapshots on either side of this call.
            quote.resetPrices();

            try{
				if (item != null && instr != null){
	                Map prices = quote.getPrices();

                	String bid = (String)prices.get( "132" );
                	String ask = (String)prices.get( "134" );

                	PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
                    		instr.getProperty( "InstrumentID" ), "0", instr.getProperty("Market"), bookBid,bookAsk,bookAsk, null, bid, ask, ask, null );

                	String bidnum = (String)prices.get( "133" );
                	String asknum = (String)prices.get( "135" );

                	PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
                    		instr.getProperty( "InstrumentID" ), "1", instr.getProperty("Market"), bookNumBid,bookNumAsk,bookNumAsk, null, bidnum, asknum, asknum, null );
            	}
            }catch(Exception e) {e.printStackTrace();};

            // A quote whose user value is anything other than "1" only causes a notify to each
            // user; a quote with null or "1" is added to the restart list, for example quotes "A"
            // and "B" build ";A;B;" once the closing separator is appended.
            String userOfQuote = quote.getUserOfQuote();
            if ( userOfQuote != null && !userOfQuote.equals( one ) ) {
                isMarketDown = true;
            }
            else {
                newRecovery = true;
                b.append( Constants.LIST_SEPARATOR );
                b.append( quote.getQid() );
            }
        } 
        // The closing separator is added only here, after the loop, so every QID in the list is
        // framed on both sides.
        if ( newRecovery ) {
            b.append( Constants.LIST_SEPARATOR );
            scheduleMarketRecovery( serverName, service.getMarket( marketName, subMarketEx ), b.toString(), TextPaneHelper.RECOVERY_RESTART, getUserName() );
        }
        if ( isMarketDown ) {
            // One notify task is scheduled per user, each with its own recovery key, so they do
            // not cancel one another.
            Iterator itt = users.iterator();
            while( itt.hasNext() ) {
                String operator = (String)itt.next();
                scheduleMarketRecovery( serverName, service.getMarket( marketName, subMarketEx ), null, TextPaneHelper.RECOVERY_NOTIFY, operator );
            }
        }
    }

    /**
     * The task key joins server, market, operator and user name with backslashes, for example
     * "S1\M\restart\bob". Scheduling again with the same key cancels the pending task, so repeated
     * events within the delay only produce the latest task.
     */
    protected synchronized void scheduleMarketRecovery( String marketName, Market subMarket, String qaListToStart, String operator, String userName ) {
        StringBuffer b = new StringBuffer();
        b.append( marketName );
        b.append( '\\' );
        b.append( subMarket.toString() );
        b.append( '\\' );
        b.append( operator );
        b.append( '\\' );
        b.append( userName );
        String recoveryKey = b.toString();
        MarketRecoveryTask oldTask = (MarketRecoveryTask)mapOfMarketRecoveryTasks.remove( recoveryKey );
        if ( oldTask != null ) {
            oldTask.cancel();
        }
        MarketRecoveryTask newTask = new MarketRecoveryTask( this, marketName, subMarket, qaListToStart, operator, userName );
        mapOfMarketRecoveryTasks.put( recoveryKey, newTask );
        if ( recoveryTimer == null ) {
            // The timer is created lazily on first use and reused for every later task.
            recoveryTimer = new Timer();
        }
        // The task runs 10000 ms, that is 10 seconds, after the most recent scheduling for its
        // key.
        recoveryTimer.schedule( newTask, 10000 );
    }

    @Override
    public void initialized() {
        // The base tool is initialized first; toolbar buttons are enabled only if they were
        // created, and alerts are registered last.
        initializeBaseTool();
        if ( buttonToolBar_NewQuoting != null ) buttonToolBar_NewQuoting.setEnabled( true );
        if ( buttonToolBar_startAll != null ) buttonToolBar_startAll.setEnabled( true );
        if ( buttonToolBar_stopAll != null ) buttonToolBar_stopAll.setEnabled( true );
        AlertsManager.register( getToolID(), getToolUnit().getUnitName(), service );
    }

    protected void initializeBaseTool() {
        super.initialized();
    }

    @Override
    public List getToolBar() {
        return listOfToolBar;
    }

}
