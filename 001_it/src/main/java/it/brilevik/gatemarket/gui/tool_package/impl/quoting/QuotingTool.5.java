package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverMessages;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverRequestFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TicketShape;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XlsListenerFrameHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole.QuotingConsoleFrame;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import javax.swing.JFrame;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.DataListener;
import unnamed.EdtRunner;
import unnamed.MessageDialog;
import unnamed.MessageFrame;
import unnamed.PriceInfoRow;
import unnamed.Quote2;
import unnamed.QuoteEventListener;
import unnamed.SessionChannel;
import unnamed.SubscribeMessage;
import unnamed.UnitDelivery2;

/**
 * Quoting tool instance. It receives server deliveries through _onSubscribeData, routes each one
 * by class name, and keeps the hand-over frames it has opened, keyed by message ID.
 */
public class QuotingTool extends ToolInstance implements QuoteEventListener,
                                                         HandOverListener,
                                                         XlsListenerFrameHandler,
                                                         SessionChannel
{

        /** Static map for storing the quoting frames */
	protected static Map mapOfQuotingFrames = Collections.synchronizedMap(new HashMap());  

        /** Map for storing the outbound hand-over frames by message ID */
        private Map mapOfQuoteOutbounHandOverFrame = new HashMap();

	/** Map for storing the inbound hand-over frames by message ID */
        private Map mapOfQuoteInbounHandOverFrame = new HashMap();

        /** Static field for this tool quoting console frame */
        protected static QuotingConsoleFrame quotingConsoleFrame;

        /**
         * Keyed by the DTCMP property of the incoming unit. A match here takes priority over every
         * other kind of delivery handling.
         */
        private Map dataComponent;
        /**
         * Once set, every subscribe delivery is ignored.
         */
        private boolean terminated = false;

        /** Handles the response to a data source update of a quote */
        protected void handleDataSourceUpdate(ToolIdentifier ti,
					    	    boolean  isOK,
					    	    String   msgErrorOnStartup)
        {
				
		/* Verify PropRef */	
		String propRef = ti.getProperty("OBJ_ID");
		// Every response handler must resolve OBJ_ID to a quote before doing anything. A null or
		// empty value is only logged.
		if((propRef==null) || (propRef.length() == 0))
		{
			String s = "onSetupFailed" + ". Missing field <propRef>. Unit: " + ti;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert PropRef to quote */
		Quote2 q = getQuoteById(propRef);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSetupFailed" + ". Quote not found for propRef: " + propRef;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Verify QID */
		String qid = q.getQid();
		// An empty QID means the quote was never created on the server. The update is dropped
		// without clearing the updating flag.
		if ((qid == null) || (qid.length() == 0))
		{			
			String s = "onAdjUpdateResponse" + ". Invalid QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
			
		/* Setup error */
                if (isOK == false)
                {
		   	StringBuilder sb = new StringBuilder(); 
			sb.append("Data source update failed: ").append(msgErrorOnStartup);
			q.setStatusMessage(sb.toString(), "1");
			// Rollback runs after the status text is set, so the message stays visible while the
			// fields go back.
			q.rollbackDataSourceUpdate();
                }
		// The quote is refreshed on success as well as on failure. The flag is cleared only after
		// that refresh.
		refreshQuote(q);
		q.setDataSourceUpdating(false);
        }

        /** Handles the response to an adjustment update of a quote */
        protected void handleAdjustmentUpdate(ToolIdentifier ti,
					      boolean  isOK,
					      String   msgErrorOnStartup)
        {
                /* Verify PropRef */	
		String propRef = ti.getProperty("OBJ_ID");
		if((propRef==null) || (propRef.length() == 0))
		{
			String s = "onSetupFailed" + ". Missing field <propRef>. Unit: " + ti;
                    	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert PropRef to quote */
		Quote2 q = getQuoteById(propRef);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSetupFailed" + ". Quote not found for propRef: " + propRef;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Verify QID */
		String qid = q.getQid();
		// As in the data source path, an empty QID leaves the adjustment-updating flag set.
		if ((qid == null) || (qid.length() == 0))
		{			
			String s = "onAdjUpdateResponse" + ". Invalid QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
			
		/* Setup error */
                if (isOK == false)
                {
		   	StringBuilder sb = new StringBuilder(); 
			sb.append("Adjustment update failed: ").append(msgErrorOnStartup);
			q.setStatusMessage(sb.toString(), "1");
			// The adjustment rollback runs after the status text is set.
			q.rollbackAdjustmentUpdate();
                }
		refreshQuote(q);
		// Cleared after the refresh, whatever the outcome was.
		q.setAdjustmentUpdating(false);
        }

	
	/** Setup failure callback */
	protected void handleSetupFailure(ToolIdentifier ti,
					  boolean        isOK,
				 	  String         msgErrorOnStartup)
	{

		/* Verify PropRef */	
		String propRef = ti.getProperty("OBJ_ID");
		if((propRef==null) || (propRef.length() == 0))
		{
			String s = "onSetupFailed" + ". Missing field <propRef>. Unit: " + ti;
                    	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert PropRef to quote */
		Quote2 q = getQuoteById(propRef);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSetupFailed" + ". Quote not found for propRef: " + propRef;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Verify QID -- Could be creation failed */
		String qid = q.getQid();
		// An empty QID here means creation itself failed. On failure the quote is removed. On
		// success nothing but the flag reset below happens.
		if (qid == null || qid.length() == 0)
		{			
			/* Creation of the quote failed: remove it and tell its frame */
                        if (isOK == false)			
			{				
				StringBuilder sb = new StringBuilder(); 
				sb.append("Setup failed: ").append(msgErrorOnStartup);
				List frames = q.getFrames();
				// The first frame is read before removeQuote, so the failure can still be shown
				// once the quote is gone. With no frames, no message is shown.
				MessageFrame quotesManagerFrame = (frames==null || frames.isEmpty()) ? null : (MessageFrame)frames.get(0);	
				removeQuote(q);
				if(quotesManagerFrame!=null) quotesManagerFrame.showMessage(sb.toString(),0);
                  	}
	 	}
		else
		{
			/* Errore durante la fase di setup */
			if (isOK == false)
                   	{			    	
				StringBuilder sb = new StringBuilder(); 
				sb.append("Setup failed: ").append(msgErrorOnStartup);

				// For an existing quote, all three rollbacks run, in the order data source,
				// adjustment, setup.
				q.setStatusMessage(sb.toString(), "1");
				q.rollbackDataSourceUpdate();
				q.rollbackAdjustmentUpdate();
				q.rollbackSetup();
                    	}
			refreshQuote(q); 
		}
	
		/* In each case unset boolean field */
		q.setDataSourceUpdating(false);		
		q.setAdjustmentUpdating(false);		
		q.setSetupPending(false);			
		
	}
	
	/** Refresh quote status */
	protected void refreshQuote(Quote2 q){q.refresh();}


	/** Command failure callback */
        protected void handleCommandFailure(ToolIdentifier ti,
					    String         cmd, 
                                            String         rs)
	{
		/* Verify if error is	
		 * <Command On Going>
		 * */
		if (rs.equals("Command On Going")) return;

		/* Verify QID */	
		String qid = ti.getProperty("QID");
		if((qid==null) || (qid.length() == 0))
		{
			String s = "onCmdFailed" + ". Missing field <QID>. Unit: " + ti;
                   	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert QID to quote */
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onCmdFailed" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Aggiorno il quote */
		StringBuilder sb = new StringBuilder(); 
		sb.append("Command ").append("<").append(cmd).append("> ");
		sb.append("failed: ").append(rs);
		q.setStatusMessage(sb.toString(), "1");
	}
	
	/** Handles a quote update on DB that failed. 
	 */
	protected void handleQuoteUpdateDbFailure(ToolIdentifier ti,
					   	  boolean        isOK,
				 	   	  String         msgErrorOnStartup)
	{
		// This acts only on an accepted response whose text is exactly the DB failure message.
		// Anything else returns without change.
		if (!isOK) return;
		if (msgErrorOnStartup==null || !msgErrorOnStartup.equals("Quote update on DB failed"))
		{
			return; 
		}

		/* Verify QID */
		String qid = ti.getProperty("QID");
                if (qid == null || qid.length() == 0)
                {
			String s = "onSubmNewDataResponse" + ". Missing field <QID>. Unit: " + ti;
                	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;				
		}

		/* Convert QID to quote */
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSubmNewDataResponse" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

                // Level "3" is the same level that handleSubmitNewData uses for the same text.
                q.setStatusMessage(msgErrorOnStartup, "3");

	}
	
	/** Response to the submission of new quote data. 
	 */
	protected void handleSubmitNewData(ToolIdentifier ti,
					   boolean        isOK,
				 	   String         msgErrorOnStartup)
	{
		/* Verify QID */
		String qid = ti.getProperty("QID");
                if (qid == null || qid.length() == 0)
                {
			logQuotingMessage(Level.SEVERE, "                    ", "onSubmNewDataResponse" + ". Missing field <QID>. Unit: " + ti);
			return;				
		}

		/* Convert QID to quote */
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSubmNewDataResponse" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* In case of failure restore the previous fields */
		if (isOK == false)
		{
			// On failure the previous fields are restored with no refresh, and ClientFields is not
			// read.
			q.setFields(q.getPreviousFields());
			return;
		}

                // A DB failure still counts as accepted. The status is set and the returned fields
                // are applied anyway.
                if (msgErrorOnStartup!=null && msgErrorOnStartup.equals("Quote update on DB failed"))
		{
			q.setStatusMessage(msgErrorOnStartup, "3"); 
		}
	
		/* Refresh data from ClientFields Response */
		String f = ti.getProperty("ClientFields");
		if (f == null || f.length() == 0)
		{
			String s = "onSubmNewDataResponse" + ". MISSING ClientFields. Unit: " + ti;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Extract Fields value */
		Properties fields = PropertyParser.parseFields(f, Constants.COMMA, Constants.PROPERTY_EQUAL_SIGN2);
		if(fields ==null || fields.isEmpty())
		{
			String s = "onSubmNewDataResponse" + ". MISSING Fields. Unit: " + f;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Setta le variabili della quote con i Fields */
		applyFieldsToQuote(fields, q);
		
	}

        /** Refresh quote if necessary */
        protected void refreshQuoteIfRequested(boolean          isOK, 
		 			       ToolIdentifier   ti)
        {
		// Only successful responses trigger a refresh.
		if (!isOK) return;
                String qid = ti.getProperty("QID");
                scheduleQuoteRefresh(qid);
        }

        /** Refresh quote. Called in case of update occurred */
        protected void scheduleQuoteRefresh(String qid)
        {
                // The refresh is queued on the event dispatch thread, not run in place. The QID
                // may be null if the unit lacks it.
                EdtRunner.invokeLater(new FormattedRenderer(this, qid));
        }

        /** Refresh quote. Called in case of update occurred */
        protected void scheduleRefreshForQuote(Quote2 q)
        {
                String qid = q.getQid();
                scheduleQuoteRefresh(qid);
        }

        /** Subscribes to the inbound hand-over requests of this user.
         */
        private void subscribeInboundHandOver()
        {
                /* Properties */
		StringBuffer sb = new StringBuffer();
		sb.append("User=");
		// The subscription is filtered on the current user name, as "User=<name>" followed by the
		// unit field separator.
		sb.append(getUserName()).append(Constants.UNIT_FIELD_SEPARATOR);;
                String properties = sb.toString();
                
	        /* Create data deliver by obtaining unit and delivery */
                UnitDelivery2 ud = createToolRequest("Message.MS.QuoteInboundHandOverRequestEx");
		ToolIdentifier unit = ud.toolIdentifier;
		ServerKey delivery = ud.delivery;

		/* Create the subscribe message */
		SubscribeMessage m = new SubscribeMessage(unit, new String[]{"Message.MS.QuoteInboundHandOverRequestEx",
                                                                    properties, new StringBuffer().append(Constants.NoForward_ONCE).toString()});
                m.setDelivery(delivery);

                /* Send message to the server */
                sendMessageToServer(m);
		
		/* Trace */
		if(isLoggable(Level.INFO))
		{
                	logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", m.toString()); 
		}
        }

	@Override
	public void _onSubscribeData(ToolIdentifier    ti,
			ServerKey 	    delivery,
			boolean             isOK, 
			String              reason,
			String 		    className,
			String 		    data,
			long 		    sendMsgID,
			long 		    msgID,
			DataListener dl
			)
	{
		// Deliveries that arrive after termination are dropped before logging.
		if(terminated)return;
                if (isLoggable(Level.INFO))
                {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Unit: ").append("<").append(ti.toString()).append(">");
                        sb.append(", Delivery ").append("<");
                        sb.append(delivery.toString()).append(">");
                        sb.append(", Result ").append("<");
                        sb.append(isOK).append(">");
                        sb.append(", ").append("<").append(reason).append(">");
                        sb.append(", ").append("ClassName").append(" <");
                        sb.append(className).append(">");
                        sb.append(", ").append("sendMessageID").append(" <");
                        sb.append(sendMsgID).append(">");
                        sb.append(", ").append("messageID").append(" <");
                        sb.append(msgID).append(">");
                        sb.append(", ").append("data").append(" <");
                        sb.append(data).append('>');

                        logQuotingMessage(Level.INFO, "ON_SUBSCRIBE_DATA   ", sb.toString());
                }
		
		String s = ti.getProperty("DTCMP");
		// A registered data component is handed to the listener even when isOK is false. In that
		// case the class-name dispatch below is skipped.
		DataComponent x = (DataComponent)dataComponent.get(s);
		if(x!=null){
				dl.handle(x);
				return;
				}
		
		// Failed deliveries with no data component are discarded without logging.
		if(isOK== false )return;
	
		// Class names are matched exactly. Unknown names fall through with no effect.
		if (className.equals(TicketShape.NOTIFY_ASSIGNED_QUOTE))
		{
			handleQuoteAssigned(data, ti);
		}
		else if (className.equals("Notify.QTS.QuoteStatus"))
		{
			handleQuoteStatus(data, ti);
		}
		else if (className.equals("Notify.QTS.DSData"))
		{	
			updateDSData(data);
		}
		else if (className.equals("Notify.QTS.AdjData"))
		{
			handleAdjData(data, ti);
		}
		else if (className.equals("Notify.DS.MarketBestPrice"))
		{
			// Best prices are keyed by the unit's OBJ_ID, which is used as the instrument id in
			// bestQids.
			handleMarketBestPrices(data, ti.getProperty("OBJ_ID"));
		}
		else if (className.equals("Message.MS.QuoteOutboundHandOverEx"))
		{
			handleOutboundHandOver(data);
		}
		else if (className.equals("Message.MS.QuoteOutboundHandOverResponseEx"))
		{
			 handleOutboundHandOverResponse(data);
		}
		else if (className.equals("Message.MS.ReloadDataSource"))
		{
			handleReloadDataSource(data);
		}
		else if (className.equals("Message.MS.QuoteInboundHandOverRequestEx"))
		{
			handleInboundHandOver(data);
		}
		else if (className.equals("Message.MS.QuoteForcedHandOverEx"))
		{
			handleForcedHandOver(data);
		}

	}	

	/** Handle market best prices */
	Map bestQids = new HashMap(); // <InstrumentID=quoteList>

	/** Real time adjustments of public quotes not yet known, by QID */
	Map realTimePublicAdj = new HashMap();

	private void handleMarketBestPrices(String data, String obj_id)
	{
		/* Properties */
		Properties p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR); 
		if (p.isEmpty())
		{
                	String id1 = "onMarketBestPrices" + ". Market Best Prices Notify is empty: ";
                	String s = id1 + data;
                	logQuotingMessage(Level.SEVERE, "                    ", s);
                	return;
		}				
		// Every quote listed for the instrument receives the same parsed properties. An instrument
		// with no list is logged and ignored.
		List qs = (List)bestQids.get(obj_id);
		if (qs == null)
		{
                	String id1 = "onMarketBestPrices" + ". MbestQids.get(subKey)==null." + " " + "InstrumentID=";
                	String s = id1 + obj_id;
                	logQuotingMessage(Level.SEVERE, "                    ", s);
                	return;
		}
		for(Iterator iterator = qs.iterator(); iterator.hasNext();)
        	{
          		Quote2 quote = (Quote2)iterator.next(); 
			quote.updateBestPrices(p, false);			
        	}				
	}
	
	/** Forced hand-over notification */
	private void handleForcedHandOver(String data)
	{
		/* Properties */
		Properties p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);

		/* Build the message for the user */
		String qid = (String)p.get("QID");
		// Missing QID or GMOperator values are passed on as null to the message builder.
		String gmOperator = (String)p.get("GMOperator");
		String s = HandOverMessages.forcedHandOverText(qid, gmOperator);

		/* Show dialog to user */
		new MessageDialog(s, "Information", 1);
	}
	
	/** Inbound hand-over request */
	protected void handleInboundHandOver(String data)
	{
		/* Properties */
		Map p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);
		
		/* Message status */
		String messageStatus = (String)p.get("MessageStatus");
		if(messageStatus==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageStatus" + ">. Data: " + data);
			return;
		}
		
		/* Message ID */
		String qid = (String)p.get("MessageID");
		// The MessageID is the key under which the frame is stored and later closed.
		if(qid==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageID" + ">. Data: " + data);
			return;
		}

		/* Open inbound hand-over frame */
		if(messageStatus.equals(HandOverMessages.STATUS_REQUEST))
		{
			HandOverRequestFrame m = new HandOverRequestFrame(this, data, HandOverMessages.INBOUND);
			// A second request with the same MessageID replaces the map entry.
			mapOfQuoteInbounHandOverFrame.put(qid, m);
		}
		else if(messageStatus.equals(HandOverMessages.STATUS_CLOSED))	
		{
			/* Search for the opened frame */
			HandOverRequestFrame m = (HandOverRequestFrame)mapOfQuoteInbounHandOverFrame.remove(qid);
			if(m!=null)
			{
				m.setActive(false);							
				m.setStatusText(HandOverMessages.CLOSED_MESSAGE);
			}		
		}
	}

	/** Handles a data source reload message */
	protected void handleReloadDataSource(String data)
	{

		/* Properties */
		Properties p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);
		
		/* CurMember */
		String curMember  = p.getProperty("CurMember");
		// Each required field stops processing if it is absent. Only null counts as absent, so an
		// empty value passes.
		if (checkMissingField(curMember, "CurMember",
                                      data)) return;
	
		/* CurUser */
		String curUser  = p.getProperty("CurUser");
		if (checkMissingField(curUser, "CurUser",
                                      data)) return;

		/* ClassName */
		String className  = p.getProperty("ClassName");
                if (checkMissingField(className, "ClassName",
                                      data)) return;

		/* DS Id */
		String dsId = p.getProperty("DSID");
		if (checkMissingField(dsId, "DSID",
                                      data)) return;
		
		/* Operation */
		String operation = p.getProperty("Operation");
		if (checkMissingField(operation, "Operation",
                                      data)) return;

		// Any operation other than '2' makes the tool ask the server for the data source. In both
		// cases the inquiry request below is still sent.
		if (operation.equals(String.valueOf('2')))
		{
			/* Refresh data source frames */
			refreshDataSourceFrames (dsId);
		}
		else
		{
			/* Inquire new data source to the server */
			inquireNewDataSource (dsId);
		}

		/* Request the inquiries */
		requestInquiry(curMember, curUser);
	}	

	/** Refresh data source frames */
	protected void refreshDataSourceFrames (String dsId)
	{
		/* Get new data source */
		DataSource dataSource = DataSource.findById(dsId);
		if (dataSource != null)
		{                                    
			/* Refresh data source frames */
			DictionaryListener dataSourceManagerFrame = DataSourceRegistry.findListener(dataSource);
			// The primary and secondary listeners are reloaded independently, and either one may
			// be missing.
			if(dataSourceManagerFrame!=null)
			{
				QuotingFrame dataSourceFrame = dataSourceManagerFrame.getQuotingFrame();
				if(dataSourceFrame!=null)dataSourceFrame.reloadDataSource(dataSourceManagerFrame);
			}
			dataSourceManagerFrame = DataSourceRegistry.findSecondaryListener(dataSource);
			if(dataSourceManagerFrame!=null)
			{
				QuotingFrame dataSourceFrame = dataSourceManagerFrame.getQuotingFrame();
				if(dataSourceFrame!=null)dataSourceFrame.reloadDataSource(dataSourceManagerFrame);
			}
		}	
	}

	/** Inquire new data source to the server */
	protected void inquireNewDataSource (String dsId)
	{
		/* Prepare properties */
		StringBuilder sb = new StringBuilder("DSID").append(Constants.EQUAL_SIGN).append(dsId).append(Constants.UNIT_FIELD_SEPARATOR);
		String properties = sb.toString();

		/* Local unit */
		ToolIdentifier unit = getToolUnit().getIdentifier();

		/* Create the inquire message */
		PriceInfoRow m = new PriceInfoRow(unit, new String[]{"Inquire.QTS.NewDS", properties}, false);

		/* Send to server */
		sendMessageToServer(m);

		/* Debug */
		if(isLoggable(Level.INFO))
		{
			logQuotingMessage(Level.INFO, "INQUIRE_Q           ", m.toString());
		}


	}

	/** Logs a missing field; returns true if the field is missing */
	protected boolean checkMissingField(String value, String name, String data)
	{
		boolean ret = false;
		// Only null counts as missing. An empty string is returned as present.
		if (value == null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + name + ">. Data: " + data);
			ret = true;
		}
	
		return ret;
	}

	/** Outbound hand-over request */
	protected void handleOutboundHandOver(String data)
	{
		/* Properties */
		Map p = PropertyParser.parse(data,
				      Constants.UNIT_FIELD_SEPARATOR);
		
		/* Message status */
		String messageStatus = (String)p.get("MessageStatus");
		if(messageStatus==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageStatus" + ">. Data: " + data);
			return;
		}
		
		/* Message ID */
		String qid = (String)p.get("MessageID");
		if(qid==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageID" + ">. Data: " + data);
			return;
		}

		/* Open outbound hand-over frame */
		if(messageStatus.equals(HandOverMessages.STATUS_REQUEST))
		{
			HandOverRequestFrame m = new HandOverRequestFrame(this, data, HandOverMessages.OUTBOUND);
			// The outbound map mirrors the inbound one, with its own key space of message IDs.
			mapOfQuoteOutbounHandOverFrame.put(qid, m);
		}
		else if(messageStatus.equals(HandOverMessages.STATUS_CLOSED))	
		{
			/* Search for the opened frame */
			HandOverRequestFrame m = (HandOverRequestFrame)mapOfQuoteOutbounHandOverFrame.remove(qid);
			if(m!=null)
			{
				m.setActive(false);							
				m.setStatusText(HandOverMessages.CLOSED_MESSAGE);
			}		
		}
	}
	
	/** Outbound hand-over response */
	protected void handleOutboundHandOverResponse(String data)
	{
		/* Properties */
		Map p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);
		
		/* Response code */
		String responseCode = (String)p.get("ResponseCode");
                // A missing response code stops processing before any frame lookup. The log text
                // names the field ResponseID.
                if (responseCode == null)
                {
	                logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "ResponseID" + ">. Data: " + data);
			return;
                }

		/* Extract other fields */
		String qid = (String)p.get("QID");
		String note = (String)p.get("Note");
		String userResponse = (String)p.get("UserResponse");
		String gmOp = (String)p.get("GMOperator");

		/* Frame identification */
		JFrame f = null;
                String wndId = (String)p.get("WndID");
                try
		{
		        if (wndId!=null)
                        {			
				// The console frame is matched by comparing its serial number as a string. Any
				// other window id is parsed into a Long key for the shared frame map.
				if (quotingConsoleFrame!=null &&
					(String.valueOf(quotingConsoleFrame.getToolFrameSerialNumber())).equals(wndId))
				{
                        		f = quotingConsoleFrame;
				}
				else
				{
					// A non-numeric WndID throws NumberFormatException, which is caught below and
					// leaves f null, so no message is shown.
					f =((JFrame)mapOfQuotingFrames.get(new Long(wndId)));
				}
			}
		}
		catch(NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
	
		/* Message to display to user */
		String message = null;
			
		/* Response given by the user */
		if (responseCode.equals(HandOverMessages.RESPONSE_ANSWERED))
                {
        		/* User response */
			if (userResponse.equals(HandOverMessages.USER_ACCEPTED))
                        {
				message = HandOverMessages.acceptedText(gmOp, qid);
				
				/* Add user response message */
				if(note!=null && note.length()!=0)
				{
					message = HandOverMessages.appendNote(message, note);
				}
				
				if (f!=null)
		        	{
		                	((MessageFrame)f).showMessage(message,0);
		        	}
                        }
                        else
			{
				message = HandOverMessages.refusedText(gmOp, qid);
				
				/* Add user response message */
				if(note!=null && note.length()!=0)
				{
					message = HandOverMessages.appendNote(message, note);
				}
				
		        	if (f!=null)
				{
		                	((MessageFrame)f).showMessage(message,1);
		        	}
                        }
                }
                /* Timeout */
                else if (responseCode.equals(HandOverMessages.RESPONSE_TIMEOUT))
		{
			message = HandOverMessages.timeoutText(gmOp, qid);

			if (f!=null)
			{
                		((MessageFrame)f).showMessage(message,0);
                	}
		}
	}	

	/** Handles the adjustment data notify of a quote */
	protected void handleAdjData(String data, ToolIdentifier ti)
	{
		/* Properties */
		Properties p = PropertyParser.parse(data,
                                                Constants.UNIT_FIELD_SEPARATOR);
				
		/* Remove QID */
		String qid = (String)p.remove("QID");
               		
		if ((qid == null) || (qid.length() == 0))
		{
			String s = "Notify.QTS.AdjData" + ". Missing field <QID>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Get quote by clientId of the field arrived */	
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "Notify.QTS.AdjData" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);

			/* Must be considered real time adjustments? */ 
                        String value = (ti!=null) ? ti.getProperty("PublicQuote") : null;

			/* Add the data only in case of public real time adjustments */
			if((value!=null)
				&& value.equals("2"))
	                {
				List list = (List)realTimePublicAdj.get(qid);
				if (list == null)
				{
					/* Crea una lista da associare al client id solo se richiesto da un altro operatore */
					String rgmOperator = (ti!=null) ? ti.getProperty("RequestedGMOperator") : null;
					// A new list is started only for a request made by another operator. Once a
					// list exists, later data is appended whatever the operator. The raw data is
					// stored, including its QID.
					if (rgmOperator!=null && !rgmOperator.equals(getUserName()))
					{
						list = new ArrayList();
						list.add(data);
						realTimePublicAdj.put(qid, list);
					}					
				}
				else
				{
					list.add(data);
				}
			}
			return;
		}

		/* If there are no fields, there is nothing to do indeed */ 
		if(p.isEmpty()) 
		{
			String s = "Notify.QTS.AdjData" + ". Missing new Adj data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
			
		/* Setta le variabili della quote con i Fields */
		applyFieldsToQuote(p, q);
	}

	/** Sets the given fields, with the field prefix, to the quote */
        protected void applyFieldsToQuote(Properties p, Quote2 q)
        {
                // Each key gets TicketShape.FIELD_PREFIX in front of it. For example, key Bid is
                // stored as FIELD_PREFIX followed by Bid. The set of fields is then replaced in a
                // single call.
                Map newFields = new HashMap();
                Set s = p.keySet();
                for( Iterator i = s.iterator(); i.hasNext();)
                {
                        Object key = i.next(); 
                        Object value = p.get(key); 
                	newFields.put(new StringBuffer().append(TicketShape.FIELD_PREFIX).append(key).toString(), value);
                }
                q.setFields(newFields);
        }


}
