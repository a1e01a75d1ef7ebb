package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.SessionChannel;

/*
 * Classe coordinatrice di repository dei dati proposte, caree orderproposals trigger 
 */

public class RepositoryCoordinator extends DataComponent implements RepositoryContainer { 
    /**
     * Filled only with servers that also appear in sl, kept in the order of sl.
     */
    private List serverList; // lista serventi della user_scope
    private List users; //utenti al cui ambito il gmoperator ha accesso
    private boolean repositoriesStarted;
    private boolean userScopeHalf; // the user scope reply or its last notify has come
    public BaseRepository orderProposalsRepository; // dati relativi alle ordini proposti dal gateway
    public BaseRepository triggerProposalsRepository; // trigger presi in carico dal gateway, orientato agli eventi
    public BaseRepository careOrderProposalsRepository;
	private ToolIdentifier unit;
	public List sl; // lista totale dei serventi
    public static final String KEY_OSt = "OSt";
    public static final String KEY_ESt = "ESt";
    private static final String INQUIRE_CLIENT_SERVICE_SERVERS =
		"Inquire.System.ClientServiceServers";
	private static final String NOTIFY_CLIENT_SERVICE_SERVERS =
		"Notify.System.ClientServiceServers";

    /**
     * Configuration is loaded before anything else, so a missing configuration file aborts
     * construction with a RuntimeException.
     */
    public RepositoryCoordinator(final String name, 
    		final SessionChannel viewContext, final ToolIdentifier unit, 
    		final List sl) { 
        super(name,viewContext,unit);
        loadConfiguration(unit);
        this.unit = unit;
        this.sl = sl;
        serverList = new ArrayList();
        users = new ArrayList();
        createRepositories();
    }

    public void init(){
        // The lock taken here is released only in updateRepositories, after the user scope reply,
        // its last notify or an inquire error reply.
        listener.lock(this);
        requestClientServiceServers();
    }
	
	private void send(SendMessage message){
		listener.send(this, message);
	}
    
    
    private void requestUserScope(){
    	//Recupero la user scope associata al Gmoperator
		StringBuffer buffer = new StringBuffer();
		String filter = buffer.toString();
        send(new InquireMessage(this.unit.copy(),new String[]{"Inquire.System.UserScope",filter},false));
	}
	
	
     /**
	* Richiede la client service servers.
	*/
	private void requestClientServiceServers(){
		// Asks only for servers offering service 30; the reply arrives as
		// Notify.System.ClientServiceServers.
		String filter = new StringBuffer()
    		.append("ServiceID").append(Constants.KEY_VALUE_SEPARATOR)
    		.append("30").append(Constants.FIELD_SEPARATOR)
    		.toString();
		send(new InquireMessage(unit.copy(), new String[] {
				INQUIRE_CLIENT_SERVICE_SERVERS, filter
		}));
	}
	
    
	/**
	 * Alla risposta della inquire sulla user scope aggiunge l'utente corrente
	 * e avvia i repository.
	 */
	@Override
	public void onInquireNotify(InquireMessageNotify multiMessage) {
		// An inquire reply with an error starts the repositories with the data received so far,
		// which releases the lock taken in init.
		String className = multiMessage.getClassName();
		if (className.equals("Inquire.System.UserScope") && !multiMessage.hasError()){
			users.add(service.getUserName());
			if (userScopeHalf) {
				updateRepositories();
			}
			userScopeHalf = true;
		} else if (multiMessage.hasError() && (className.equals("Inquire.System.UserScope")
				|| className.equals(INQUIRE_CLIENT_SERVICE_SERVERS))) {
			updateRepositories();
		}
	}

	@Override
	public void onInquireData(InquireMessageData multiMessage) {
		
		 String className = multiMessage.getClassName();
		 // Server list chunks accumulate until the last one, and only then is the user scope
		 // requested, so repositories always start with the full server list.
		 if (className.equals("Notify.System.ClientServiceServers")) {
			 applyServerList(multiMessage.getData());
			 if (multiMessage.isLastOne()) {
				 requestUserScope();
			 }
		 }
		 else if (className.equals("Notify.System.UserScope")) {
			 applyUserScope(multiMessage.getData());
			 // updateRepositories runs only once, here or from the inquire reply, whichever
			 // comes last.
			 if (multiMessage.isLastOne()) {
				 if (userScopeHalf) {
					 updateRepositories();
				 }
				 userScopeHalf = true;
			 }
		 }
	}

	/**
	 * Aggiunge agli utenti il GMOperator e gli utenti della ScopeList.
	 */
	private void applyUserScope(String data){
		Properties p = it.brilevik.gatemarket.util.PropertyParser.parse(data,Constants.FIELD_SEPARATOR);
		String sl = p.getProperty("ScopeList");
		if (sl==null){
			return;
		}
		String g = p.getProperty("GMOperator");
		if (g==null){
			return;
		}
		if (users.contains(g)==false){
			users.add(g);
		}
		users.addAll(it.brilevik.gatemarket.util.PropertyParser.split(sl,Constants.LIST_SEPARATOR));
	}
    
    /**
    * Alla serverlist vengono aggiunti soltanto i serventi ricevuti che sono anche
    * noti dal lato gui (lista sl).
    */
	private void applyServerList(String data) {
		Properties p = it.brilevik.gatemarket.util.PropertyParser.parse(data,
				Constants.FIELD_SEPARATOR);
		String sl = p.getProperty("ServerList");
		if (sl == null) {
			return;
		}
		
		this.serverList.addAll(filterKnownServers(it.brilevik.gatemarket.util.PropertyParser.split(sl,
				Constants.LIST_SEPARATOR)));
	}

    
    /**
     * Restituisce, nell'ordine di sl, i serventi di sl contenuti in servers.
     */
    private List filterKnownServers(List servers) {
    	List knownServers = new LinkedList();
    	for (Iterator iterator = sl.iterator(); iterator.hasNext();) {
			String grino = (String) iterator.next();
			if (servers.contains(grino)) {
				knownServers.add(grino);
			}
		}
		
		return knownServers;
	}

    /**
     * Basket trading starts only when the tool property USE_BASKET_TRADING reads true and service
     * 340 is enabled; a missing property counts as false.
     */
    private void updateRepositories(){ 
		if (repositoriesStarted) {
			return;
		}
		repositoriesStarted = true;
		boolean use = false;
		String value = (String) ToolInstance.getToolProperty(
				unit, "USE_BASKET_TRADING");
		if (value != null) {
			use = Boolean.valueOf(value).booleanValue();
		}
		if (use && this.service.isToolAvailable(340)) {
			basketTradingRepository.startSubscriptions(serverList, users);
			basketTradingProposalsRepository.startSubscriptions(serverList, users);
		}
    	if (this.service.isToolAvailable(60) || this.service.isToolAvailable(4170)){
    		careOrdersRepository.startSubscriptions(serverList,users); // lancia il sottoscrittore
    	}
    	if (this.service.isToolAvailable(50)){
	    	orderProposalsRepository.startSubscriptions(serverList,users); // lancia il sottoscrittore
	    	triggerProposalsRepository.startSubscriptions(serverList,users); // lancia il sottoscrittore
	    }	
    	if (this.service.isToolAvailable(60) || this.service.isToolAvailable(4170)){
    		careOrderProposalsRepository.startSubscriptions(serverList,users); // lancia il sottoscrittore
    	}
    	// Always releases the lock from init, even when no service is enabled.
    	listener.unlock(this);
    }
	
	CareOrderRepository careOrdersRepository;
	BasketTradingRepository basketTradingRepository;
	BasketTradingProposalsRepository basketTradingProposalsRepository;
	private void createRepositories(){
     String organi="proposals";
    orderProposalsRepository = new OrderProposalsRepository(organi,unit.copy(),listener);

        
    organi="triggers";
    triggerProposalsRepository = new TriggerProposalsRepository(organi,listener, unit.copy());

    
    organi="careorders";
    careOrdersRepository = new CareOrderRepository(organi,organi,listener,unit.copy());
    
    
	organi="careordersproposals";
	
    careOrderProposalsRepository = new CareOrderProposalsRepository(organi,unit.copy(),listener);

    organi="baskettrading";
    basketTradingRepository = new BasketTradingRepository(organi, organi,
    		listener, unit.copy());
    organi="baskettradingproposals";
    basketTradingProposalsRepository = new BasketTradingProposalsRepository(
    		organi, unit.copy(), listener);
    }

    /**
     * Keys starting with OSt fill the operator status tables and keys with ESt the execution
     * status tables; other keys are skipped.
     */
    private static void loadConfiguration(final ToolIdentifier u) {
		String rf = Constants.getConfigurationFile(u.getToolId());
		Properties properties;
		if (rf == null)	{
			throw new RuntimeException(
					"Unable to load configuration : configuration file=null");
		}
		else {
			properties = ResourceLoader.loadProperties(rf);
			if (properties == null) {
				throw new RuntimeException("Unable to load file " + rf);
			}
		}
		
		for (Enumeration enu = properties.keys(); enu.hasMoreElements();) {
			final String key = (String) enu.nextElement();
			/* Load operator or execution status. */
			final String currentValue = properties.getProperty(key);
			if (key.startsWith(KEY_OSt)) {
				loadOperatorStatusEntry(currentValue);
			} else if (key.startsWith(KEY_ESt)) {
				loadExecutionStatusEntry(currentValue);
			}
		}
    }
    
	/**
	 * Each value must be "code;description"; a value without a semicolon throws
	 * NoSuchElementException. The list keeps each description once in key enumeration order, while a
	 * repeated code overwrites the map entry.
	 */
	private static void loadOperatorStatusEntry(final String currentValue) {
    	if (GuiConstants.operatorStatusMap == null) {
    		GuiConstants.operatorStatusMap = new HashMap();
    	}
    	if (GuiConstants.operatorStatusList == null) {
    		GuiConstants.operatorStatusList = new ArrayList();
    	}
		StringTokenizer st = new StringTokenizer(currentValue, ";");
    	String code = st.nextToken().trim();
    	String description = st.nextToken().trim();
    	if (!GuiConstants.operatorStatusList.contains(description)) {
    		GuiConstants.operatorStatusList.add(description);
    	}
    	GuiConstants.operatorStatusMap.put(code, description);
	}

	private static void loadExecutionStatusEntry(final String currentValue) {
		if (GuiConstants.executionStatusMap == null) {
			GuiConstants.executionStatusMap = new HashMap();
		}
		if (GuiConstants.executionStatusList == null) {
			GuiConstants.executionStatusList = new ArrayList();
		}
        StringTokenizer st = new StringTokenizer(currentValue, ";");
		String code = st.nextToken().trim();
		String description = st.nextToken().trim();
		if (!GuiConstants.executionStatusList.contains(description)) {
			GuiConstants.executionStatusList.add(description);
		}
		GuiConstants.executionStatusMap.put(code, description);
	}
    
  /**
   * Sottoscrive il listener al repository del tipo indicato; dal thread
   * della gui l'operazione e' eseguita in un nuovo thread.
   * 
   * @param type tipo del repository
   * @param l istanza a cui viene notificato l'arrivo dei dati
   */
    @Override
    public void subscribe(String type,RepositoryListener l){
	  // On the Swing event thread the work runs on a new thread so the GUI is not blocked;
	  // otherwise it runs on the caller's thread.
	  Runnable r = new SubscribeTask(this, type,l);
	  if(SwingUtilities.isEventDispatchThread()) {
	      Thread t = new Thread(r);
	      t.start(); 
	  } else {
	      r.run();
	  }
    }
  
    /**
	* Annulla la sottoscrizione del listener al repository del tipo indicato;
	* dal thread della gui l'operazione e' eseguita in un nuovo thread.
    */
	@Override
	public void unsubscribe(String type, RepositoryListener dataListener) {
		Runnable r = new UnsubscribeTask(this, type, dataListener);

		if (SwingUtilities.isEventDispatchThread()) {
			final Thread t = new Thread(r);
			t.start();
		}
		else {
			r.run();
		}

	}
        
    
}
