package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.client.market.NetTrspClient;
import it.brilevik.trsp.com.net.http.client.HttpConnectionReceiver;
import it.brilevik.trsp.com.net.http.client.HttpConnectionSender;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpConnectionConf;

/**
 * Prepara le informazioni da utilizzare per configurare un
 * {@link NetTrspClient}; utilizza in large parte l'implementazione marcata
 * "Base".
 * 
 */
public class HttpTrspClient implements TrspConf {

	/**
	 * The meta must be a TrspConfMetaClient, otherwise the cast throws ClassCastException.
	 */
	public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta,
			TrspProperties trspProperties) {
		return getMarketConnectionMeta((TrspConfMetaClient)meta, trspProperties) ;
	}

	/**
	 * Costruisce le informazioni necessarie a creare il {@link NetTrspClient} che
	 * permettera' al client di interagire con il market. Nella versione di base
	 * vengono utilizzati connessioni HTTP, E' possibile utilizzare ulteriori
	 * parametri contenuti nel file di configurazione principale. La lista di tali
	 * proprieta' &egrave; la seguente:
	 * <ul>
	 * <li>trsp.HttpConnectionReceiver.loadbalancer.url : definisce l'URL del
	 * servizio di load balancing.
	 * <li>trsp.HttpConnectionReceiver.kAliveTOut : parametro da utilizzare per la
	 * keep alive
	 * <li>trsp.useMsgsAsKAlive : indica se utilizzare la keep alive anche su
	 * ricezioni
	 * <li>trsp.HttpConnectionSender.send.delay : il tempo di attesa
	 * tra una invio e l'altro
	 * <li>trsp.max.send.per.connection : numero di messaggi massimi che possono
	 * essere inviati per connessione
	 * <li>trsp.max.msgs.per.defSckReadTOut : numero massimo di messaggi
	 * l'input-output stream ritorna nell unit&agrave; di tempo
	 * </ul>
	 * Si noti che nella configurazione del {@link NetTrspClient} entrambi i flussi
	 * (inbound ed outbound) vengono realizzati attraverso connessioni HTTP.
	 * 
	 * @param trspConf
	 *            la configruazione comprendente le informazioni centrali del
	 *            client al quale verranno aggiunte le ulteriori informazioni.
	 * @param trspProperties
	 *            Le propriet&agrave; di configurazione.
	 * @return ritorna un {@link TrspConnectionConf} con tutte le informazioni
	 *         necessarie alla creazione del market
	 */
	protected TrspConnectionConf getMarketConnectionMeta(TrspConfMetaClient trspConf,
			TrspProperties trspProperties) {

		// This is a template method, and subclasses change only the factory and hook methods. The
		// cast requires createNetTrspConnectionConf to return a NetTrspConnectionConf.
		NetTrspConnectionConf rToReturn = (NetTrspConnectionConf) createNetTrspConnectionConf();
		initTrspConnectionConf(rToReturn) ;
		
		// The conf types come from overridable factories so that the subclass casts in the
		// get...ConnectionMeta methods succeed.
		ConnectionConf sender = createSenderConnectionConf() ;
		ConnectionConf receiver = createReceiverConnectionConf() ; 
		
		rToReturn.setSenderConnectionMeta(
				getSenderConnectionMeta(trspConf, sender , trspProperties));

		rToReturn.setReceiverConnectionMeta(
				getReceiverConnectionMeta(trspConf, receiver , trspProperties));
		return rToReturn;
	}

	/**
	 * Ritorna il tipo di classe per configurare il {@link NetTrspClient} primario
	 * della classe; la versione base usa un {@link NetTrspConnectionConf}.
	 * 
	 * @return la configurazione del trasporto da completare
	 */
	protected TrspConnectionConf createNetTrspConnectionConf () {
		return new NetTrspConnectionConf () ;
	}
	
	protected ConnectionConf createReceiverConnectionConf() {
		return new HttpConnectionConf();
	}

	protected ConnectionConf createSenderConnectionConf() {
		return new HttpConnectionConf();
	}


	/**
	 * Inizializza l'oggetto {@link NetTrspConnectionConf}; nel caso di base viene
	 * impostata come implementazione del trasporto il {@link NetTrspClient}.
	 * 
	 * @param trspConf
	 *            la configurazione da inizializzare
	 */
	protected void initTrspConnectionConf (TrspConnectionConf trspConf) {
		trspConf.setTrspConnectionImpl(NetTrspClient.class.getName());
	}
	
	/**
	 * This configures the receiverConnection object it is given in place and returns that same
	 * object. It requires an HttpConnectionConf.
	 */
	protected ConnectionConf getReceiverConnectionMeta(TrspConfMetaClient meta,
			ConnectionConf receiverConnection,
			TrspProperties trspProperties) {
		
		HttpConnectionConf rToReturn = (HttpConnectionConf) receiverConnection ;
		rToReturn.setConnectionImpl(HttpConnectionReceiver.class.getName());
		rToReturn.setFirstMsg(meta.getFirstMsg());
		String url = trspProperties.getProperty ("trsp.url");
		// The trsp.url property takes priority, and the url from the meta is used only when the
		// property is absent or empty.
		if ( url==null || url.length()==0 )
			url=meta.getUrl() ;
		rToReturn.setUrl ( url );
		
		String aux ;
		aux = trspProperties.getProperty("trsp.HttpConnectionReceiver.kAliveTOut");
		// Optional properties are set only when they are not empty, so that the defaults of the
		// conf object are kept.
		if (aux != null&& aux.length() != 0)
			rToReturn.setKeepAliveTOut(aux);

		aux = trspProperties.getProperty("trsp.useMsgsAsKAlive");
		if (aux != null&& aux.length() != 0)
			rToReturn.setUseMsgsAsKalive(aux);

		aux = trspProperties.getProperty("trsp.HttpConnectionReceiver.loadbalancer.url");
		if (aux != null&& aux.length() != 0)
			rToReturn.setLoadBalancerUrl(aux);
		return rToReturn ;
	}

	
	/**
	 * This works the same way as the receiver, sharing the same url resolution, but it has no
	 * first message and uses the sender limits instead.
	 */
	protected ConnectionConf getSenderConnectionMeta(TrspConfMetaClient meta,
			ConnectionConf senderConnection, TrspProperties trspProperties) {
		HttpConnectionConf rToReturn = (HttpConnectionConf) senderConnection;
		rToReturn.setConnectionImpl(HttpConnectionSender.class.getName());
		String url = trspProperties.getProperty ("trsp.url");
		if ( url==null || url.length()==0 )
			url=meta.getUrl() ;
		rToReturn.setUrl ( url );

		String aux ;
		aux = trspProperties.getProperty("trsp.HttpConnectionSender.send.delay");
		if (aux != null&& aux.length() != 0)
			rToReturn.setSendDelay(aux);

		aux = trspProperties.getProperty("trsp.max.send.per.connection");
		if (aux != null&& aux.length() != 0)
			rToReturn.setMaxSendMsgsPerConnection(aux);

		aux = trspProperties.getProperty("trsp.max.msgs.per.defSckReadTOut");
		if (aux != null&& aux.length() != 0)
			rToReturn.setMaxMsgsPerDefReadTout(aux);
		return rToReturn ;
	}
}
