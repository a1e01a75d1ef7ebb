package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * Keeps the orders of all users in a map keyed by instrument, market order id and side. It fills
 * the map first from an inquire and then from a subscription that is opened once the inquire ends.
 */
public class AllUserOrdersSubscription extends SubscribedBookComponent
{
	/* inquire data message name */
	private static final String			INQUIRE_ALL_USER_ORDERS = "Inquire.MM.AllUserOrders";

	/* inquire notification data message name */
	private static final String			INQ_NOT_ALL_USER_ORDERS = "Notify.MM.AllUserOrders";

	/* subscribe data message name */
	private static final String			SUBSCRIBE_ALL_USER_ORDERS = "Subscribe.MM.AllUserOrders";

	/* subscribe notification data message name */
	private static final String			SUB_NOT_ALL_USER_ORDERS = "Notify.MM.AllUserOrders";

	/** <CODE>true</CODE> si e' in corso un refresh di settori <P><CODE>false</CODE> altrimenti */
	protected boolean				refreshing;

	/* current known orders */
	public Map						orders;

	/* available order keys */
	public String[]					avaialableKeys;

	/* network stauts */
	public String					currentStatus;

/////////////////////////////////////////////////////////////////////////

	/**
	* Costruttore.
	* @param manager oggetto che viene utilizzato per notificare i cambiamenti dello stato del book al sistema.
	* @param userName nome dell' operatore.
	*/
	public AllUserOrdersSubscription(String name, String userId, SessionChannel netMan, DialogCallbacks manager, TableDescriptor book, ToolIdentifier unit, String userName)
	{
		// The book data, the listener and the user name have to be set before anything can send or
		// receive messages, since the handlers use all three.
		super(name, userId, netMan, unit);

		/* create new book data */
		bookDataListener = BookDataFactory.create(book, this);

		/* store manager */
		bookListener = manager;

		/* store user name */
		this.userName = userName;

		/* set the refreshing flag */
		refreshing = false;

		/* create order list */
		orders = new HashMap();

		/* reset table flags */
		if (bookListener != null)
		{
			bookListener.setReadOnly(false);
			bookListener.setDirty(false);
		}

		/* set status */
		currentStatus = null;
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	public void init()
	{
		/* do nothing */
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	protected void inquireOrders()
	{
		/* invia l' inquire */
		sendInquire(INQUIRE_ALL_USER_ORDERS);
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	public void setAvailableKeys(String[] keys)
	{
		avaialableKeys = keys;
		// Marks the table dirty only when at least one key is available. A null array throws here,
		// because keys must never be null.
		bookListener.setDirty(avaialableKeys.length > 0);
	}

	/**
	 * Returns true only when this call started the refresh. A refresh that is already running is
	 * left alone, so overlapping reconnects send a single inquire.
	 */
	@Override
	public boolean startRefresh()
	{
		/* se non e' in corso un refresh inizia una nuova sequenza di azioni */
		if (!isRefreshing())
		{
			/* imposta il flag di refresh a <CODE>true</CODE> */
			setRefreshing(true);

			/* avvia la richiesta */
			startRequest(false);

			return true;
		}
		return false;
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	public void onInquireData(InquireMessageData msg)
	{
		/* se la notifica e' corretta */
		if (msg.getClassName().equals(INQ_NOT_ALL_USER_ORDERS))
		{
			/* get message result */
			boolean inqOk = msg.isResult() && msg.getChain() != 2L;

			/* se lo stato e' ok */
			if (inqOk)
			{
				/* trace */
				if (isLoggable(Level.CONFIG))
					 listener.log(Level.CONFIG, '<' + msg.getClassName() + "> <" + msg.getData() + '>');

				// Prints every inquire row to standard output as well as to the log, whatever the
				// log level.
				System.out.println('<' + msg.getClassName() + "> <" + msg.getData() + '>');

				/* create properties from string */
				storeOrder(PropertyParser.parse(msg.getData(), Constants.PAIR_SEPARATOR));

				/* se e' l' ultima chiedi affinche' sia segnalata la sottoscrizione */
				if (msg.isLastOne())
					subscribeAllUserOrders(true, null);
			}
			else
			{
				/* logga l' errore */
				listener.log(Level.SEVERE, "inquire <" + INQUIRE_ALL_USER_ORDERS + "> failed!!!");

				/* imposta la subscription come terminata: con errore, se non e' una risposta senza dati */
				subscribeAllUserOrders(msg.getChain() == 2L, msg.getChain() == 2L ? null : msg.getSpecification());
			}
		}
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	public void onSubscribeData(SubscribeMessageData msg)
	{
		/* controlla il nome della classe */
		if (msg.getClassName().equals(SUB_NOT_ALL_USER_ORDERS))
		{
			/* se lo stato e' OK */
			if (msg.isResult())
			{
				/* trace */
				if (isLoggable(Level.CONFIG))
					 listener.log(Level.CONFIG, '<' + msg.getClassName() + "> <" + msg.getData() + '>');

				// Prints every subscribed row to standard output, whatever the log level.
				System.out.println('<' + msg.getClassName() + "> <" + msg.getData() + '>');
				/* aggiungi l' ordine alla lista */
				storeOrder(PropertyParser.parse(msg.getData(), Constants.PAIR_SEPARATOR));
			}
			/* altrimenti logga l' errore */
			else
				listener.log(Level.SEVERE, "subscribe <" + SUB_NOT_ALL_USER_ORDERS + "> failed!!!");
		}
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	protected void storeOrder(Properties order)
	{
		/* put the order in the map */
		String key = buildOrderKey(order);

		/* get stored order */
		Properties properties = (Properties)orders.get(key);

		/* if is already present */
		if (properties != null)
		{
			/* add other datas to existing order */
			properties.putAll(order);
		}
		else
		{
			// The parsed Properties object itself becomes the stored row, and later updates are
			// merged into it in place.
			properties = order;

			/* store new order */
			orders.put(key, properties);
		}

		/* notify book data */
		bookDataListener.updateRow(key, properties);
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	public void dispatchOrders()
	{
		// Assumes every available key has a stored order. A key with no match gives null
		// properties and fails on the next line.
		for(int i = 0; i < avaialableKeys.length; i++)
		{
			String avKey = avaialableKeys[i];
			Properties properties = (Properties)orders.get(avKey);

			String mktOrdId = properties.getProperty("MktOrdID");
			String instrCode = properties.getProperty("InstrumentCode");
			String market = properties.getProperty("Market");
			// Needs the instrument to be in the registry for this market and code, or
			// getInstrument's result is dereferenced as null.
			String instrFieldKey = InstrumentRegistry.getInstrument(market, instrCode).getProperty("InstrumentFieldKey");

			if (instrFieldKey != null)
			{
				// Turns the key separators that come with the instrument into the separators this
				// application uses.
				instrFieldKey = instrFieldKey.replace((char)28, Constants.KEY_VALUE_SEPARATOR);
				instrFieldKey = instrFieldKey.replace((char)30, Constants.PAIR_SEPARATOR);
			}

			sendOrder(properties.getProperty("User"), market, instrFieldKey, mktOrdId,
					properties.getProperty("OwnThirdParty"),
					properties.getProperty("CustomerCode"),
					properties.getProperty("DeletionTransactionType"),
					properties.getProperty("MarketMember"),
					properties.getProperty("Side"));
		}
	}

/////////////////////////////////////////////////////////////////////////

	private void sendOrder(String user, String market, String instrFiendsKey, String mktOrdID, String acctClss,
		String custID, String delTranType, String mbrCod, String side)
	{
		// Each shown record gets its own request unit that carries the market order id.
		ToolIdentifier toolUnit = unit.copy();
		toolUnit.setProperty("mktOrdID", mktOrdID);
		bookListener.showRecord(toolUnit, user, market, instrFiendsKey, mktOrdID, acctClss, custID, delTranType, mbrCod, side);
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	public int getAvailableKeyCount()
	{
		// Throws if no keys have been set yet.
		return avaialableKeys.length;
	}

/////////////////////////////////////////////////////////////////////////

	private String buildOrderKey(Properties order)
	{
		// The key is InstrumentCode.MktOrdID.Side, e.g. "ABC.123.B". A missing property shows up
		// as the text "null", so orders with missing fields can fall together under one key.
		StringBuilder key = new StringBuilder();
		key.append(order.getProperty("InstrumentCode")).append('.');
		key.append(order.getProperty("MktOrdID")).append('.');
		key.append(order.getProperty("Side"));

		/* trace */
		if (isLoggable(Level.CONFIG))
			 listener.log(Level.CONFIG, "order key <" + key.toString() + '>');

		return key.toString();
	}

///////////////////////////////////////////////////////////////////////// 

	@Override
	public void onInquireNotify(InquireMessageNotify msg)
	{
		/* se il messaggio e' i risposta all' inquire */
		if (msg.getClassName().equals(INQUIRE_ALL_USER_ORDERS))
		{
			/* controlla lo stato del messaggio */
			if (!msg.isResult())
			{
				/* trace */
				listener.log(Level.SEVERE, "inquire <" + INQUIRE_ALL_USER_ORDERS + "> failed!!!");

				/* imposta la subscription come terminata con errore*/
				subscribeAllUserOrders(false, msg.getSpecification());
			}
			else
			{
				// A successful inquire reply clears the known orders and the book before the notify
				// rows arrive and refill them.
				orders.clear();
				bookDataListener.reset();
			}
		}
	}

/////////////////////////////////////////////////////////////////////////

	/**
	* Fa un inquire passandogli class <CODE>className</CODE>.
	*/
	protected void sendInquire(String className)
	{
		ToolIdentifier toolUnit = unit.copy();

		StringBuilder parameters = new StringBuilder();
		// A null instrument code or user is sent as an empty value. Market, userName and
		// requestedUsername are appended as they are, so null becomes "null".
		parameters.append("InstrumentCode").append(Constants.KEY_VALUE_SEPARATOR).append((instrCode != null) ? instrCode : "").append(Constants.PAIR_SEPARATOR);
		parameters.append("GKMarket").append(Constants.KEY_VALUE_SEPARATOR).append(market).append(Constants.PAIR_SEPARATOR);
		parameters.append("UserID").append(Constants.KEY_VALUE_SEPARATOR).append((user != null) ? user : "").append(Constants.PAIR_SEPARATOR);
		parameters.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(userName).append(Constants.PAIR_SEPARATOR);
		parameters.append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(requestedUsername).append(Constants.PAIR_SEPARATOR);

		/* creo l' oggetto di inquire */
		InquireMessage inquire = new InquireMessage(toolUnit, new String[]{className, parameters.toString(), String.valueOf(Constants.INQUIRE_REQUEST_TYPE)}, false);

		/* trace */
		if (isLoggable(Level.CONFIG))
			 listener.log(Level.CONFIG, "inquire <" + inquire + '>');

		// Sends through the listener, with this object as the target for the replies.
		listener.send(this, inquire);
	}

///////////////////////////////////////////////////////////////////////// 

	@Override
	public void onUnitStatusData(ToolIdentifierStatusData msg)
	{
		/* trace */
		System.out.println("unit status data <" + msg + '>');

		/* ottieni messaggio */
		String mesg = msg.getStatus();

		/* se la connessione e' ok */
		if (mesg.equals("CONNECTION_UP") || mesg.equals("CONNECTION_WARNING"))
		{
			/* se la connessione e' crashata */
			if (currentStatus != null && currentStatus.equals("CONNECTION_CRASH"))
			{
				/* salva stato corrente */
				currentStatus = mesg;

				/* fai un refresh */
				startRefresh();

				/* segnala il messaggio */
				bookListener.showMessage(mesg);
			}
		}
		/* se la connessione e' down */
		else if (mesg.equals("CONNECTION_DOWN"))
		{
			/* salva stato corrente */
			currentStatus = "CONNECTION_DOWN";
		}
		/* altrimenti e' crashata */
		else
		{
			/* salva stato corrente */
			currentStatus = "CONNECTION_CRASH";

			/* segnala il messaggio */
			bookListener.showMessage(mesg);
		}
	}

/////////////////////////////////////////////////////////////////////////

	/**
	* Effettua la subscription degli ordini di tutti gli utenti.
	* @param result esito della richiesta.
	*/
	protected void subscribeAllUserOrders(boolean result, String resultMsg)
	{
		/* imposta i parametri del risultato */
		this.requestResultSpecification = resultMsg;

		/* rielaboro lo stato del risultato */
		requestResult = requestResult && result;

		// These parameters must match the ones built in sendInquire, so that the subscription
		// covers the same orders the inquire returned.
		StringBuilder parameters = new StringBuilder();
		parameters.append("InstrumentCode").append(Constants.KEY_VALUE_SEPARATOR).append((instrCode != null) ? instrCode : "").append(Constants.PAIR_SEPARATOR);
		parameters.append("GKMarket").append(Constants.KEY_VALUE_SEPARATOR).append(market).append(Constants.PAIR_SEPARATOR);
		parameters.append("UserID").append(Constants.KEY_VALUE_SEPARATOR).append((user != null) ? user : "").append(Constants.PAIR_SEPARATOR);
		parameters.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(userName).append(Constants.PAIR_SEPARATOR);
		parameters.append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(requestedUsername).append(Constants.PAIR_SEPARATOR);
		
		// Called on the last inquire row or on a failure, so the subscription opens whatever the
		// inquire's result.
		subscribe(SUBSCRIBE_ALL_USER_ORDERS, parameters.toString(), false);

		/* resetta il flag di refresh */
		setRefreshing(false);
	}

///////////////////////////////////////////////////////////////////////// 

	@Override
	protected synchronized boolean isRefreshing()
	{
		// Synchronized together with setRefreshing so that the check and the lock state stay
		// consistent across threads.
		return refreshing;
	}

/////////////////////////////////////////////////////////////////////////

	@Override
	protected synchronized void setRefreshing(boolean refreshing)
	{
		/* salva il valore nel campo refreshing */
		this.refreshing = refreshing;

		/* se e' in corso un refresh disabilita l' accesso alla tabella */
		if (refreshing)
			lock();
		else
			unlock();
	}

///////////////////////////////////////////////////////////////////////// 

}
