package it.brilevik.gatemarket.clearing.tools.notifications;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.Constants;

public class NotificationsManager {
	/** riferimento al tool che utilizza il manager */
	private NotificationsTool tool;
	/** pannello grafico del tool */
	private NotifyConfigPanel configPanel;
	/** indica se sono arrivate tutte le notifiche standard */
	private boolean standardLoaded = false;
	/** indica se sono arrivate tutte le notifiche rischio */
	private boolean riskLoaded = false;
	/** lista delle notifiche standard pervenute */
	private List standardNotifications;
	/** lista delle notifiche rischio pervenute */
	private List riskNotifications;
	/** lista dei nomi delle classi di notifica pervenuti */
	private List classNames;
	/** hash map che associa il nome della classe alla notifica */
	private HashMap notificationsByName;
	/** lista di runnable pending in attesa di ricevere la reply associata. La chiave
	dell'hash map e' il long associato alla richiesta e come value il runnable */
	private HashMap pendingCallbacks;
	/** numero di richieste in attesa di risposta per ogni token di comando */
	private Map pendingCounts;
	/** indica se ci sono modifiche non ancora ricaricate dal server */
	private boolean dirty;

	/** costruisce una nuova istanza di questa classe */
	public NotificationsManager(NotificationsTool currentTool) {
		tool = currentTool;
		classNames = new ArrayList();
		riskNotifications = new ArrayList();
		standardNotifications = new ArrayList();
		pendingCallbacks = new HashMap();
		pendingCounts = Collections.synchronizedMap(new HashMap());
		configPanel = new NotifyConfigPanel(this);
		configPanel.setEnabled(false);
	}

	/** ritorna l'id dell'utente che ha effettuato il login */
	public String getCurrentUser() { return tool.getToolUnit().getToolId(); }

	/**
     * questo metodo viene invocato ogni volta che arriva una reply dal sistema. Identifica le varie tipologie
     * di reply callback e ne fa il parsing corretto.
     * @param name il token di comando
     * @param data il parameter string
     * @param isLast se la reply e' l'ultima di un eventuale lista di repliche
     * @param requestId id della richiesta
     */
    public void onNotifyReply(String name, String data, boolean isLast, long requestId) {
        // Each reply line is buffered, and the list is published only when isLast arrives and the
        // risk list is also complete.
        if ("NotifyStandardNotifications".equals(name) || "NotifyStandardNotificationsOBO".equals(name)) {
            standardNotifications.add(data);
            if(isLast) {
                standardLoaded = true;
                flushPending();
            }
        }
        else if ("NotifyRiskNotifications".equals(name) || "NotifyRiskNotificationsOBO".equals(name)) {
            riskNotifications.add(data);
            if(isLast) {
                riskLoaded = true;
                flushPending();
            }
        } else if ("NotifyClassNames".equals(name)) {
            classNames.add(data);
            if (isLast) {
                // Notification types are built only once the last class name arrives, because the
                // lookup map is replaced as a whole.
                buildNotificationTypes();
            }
        } else if ("NotifyLimitsNames".equals(name) || "NotifyLimitsNamesOBO".equals(name)) {
        	Properties props = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
        	// This assumes "LimitsList" is present; if it is missing, split throws
        	// NullPointerException.
        	final List limitsList = Arrays.asList(props.getProperty("LimitsList").split(","));
        	if (isLast) GuiConstants.runOnEdt(() -> configPanel.setLimitNames(limitsList));
        }
        // Any callback registered for this request runs on the EDT after the reply data has been
        // handled.
        Runnable r = (Runnable) pendingCallbacks.remove(Long.valueOf(requestId));
        if (r != null) GuiConstants.runOnEdt(r);
    }

    /** aggiorna le sottoscrizioni a seguito di una inquiry */
	public void onInquiryReply(String name, String data, long requestId) {
        // An inquiry reply drops the callback without running it.
        pendingCallbacks.remove(Long.valueOf(requestId));

		switch(name) {
            case "InquireStandardNotifications":
			case "InquireStandardNotificationsOBO":
            case "NotifyStandardNotifications":
		 	case "NotifyStandardNotificationsOBO":
				// An inquiry reply can complete a load even if no Notify lines arrived, for
				// example when there are no subscriptions.
				standardLoaded = true;
			    flushPending();
				break;
            case "InquireRiskNotifications":
			case "InquireRiskNotificationsOBO":
            case "NotifyRiskNotifications":
            case "NotifyRiskNotificationsOBO":
				riskLoaded = true;
			    flushPending();
				break;
		}

		decrementPending(name);

		// A real data reply means the server state has been reloaded, so pending edits are no
		// longer dirty.
		if (!"No Data".equals(data)) {
			dirty = false;
			configPanel.setControlsEnabled(false);
		}
	}

    /** ritorna il pannello grafico relativo al tool */
	public NotifyConfigPanel getConfigPanel() { return configPanel; }

	/** costruisce una lista di notifiche che fara da modello ai subscriptions */
	private void buildNotificationTypes() {
		final List notTypes = new ArrayList(classNames.size());
		notificationsByName = new HashMap();
		Iterator iter = classNames.iterator();
		while (iter.hasNext()) {
		    String classNames = (String) iter.next();
		    Properties properties = PropertyParser.parse(classNames, Constants.PROPERTY_SEPARATOR);
		    String classType = properties.getProperty("ClassType");
		    String name = properties.getProperty("ClassName");
		    String visibleName = properties.getProperty("VisibleName");
		    // ClassType "1" marks a risk class, and every other value, including a missing one, is
		    // treated as standard.
		    SubscriptionType st = "1".equals(classType) ?
		    		SubscriptionType.RISK : SubscriptionType.STANDARD;
            Notification notificationType = new Notification(name, visibleName, st);
            notificationsByName.put(name, notificationType);
            notTypes.add(notificationType);
		}
		GuiConstants.runOnEdt(() -> configPanel.setSubscriptionNames(notTypes));
	}

	private List toSubscriptionMaps(List c) {
		final List subscriptions = new ArrayList(c.size());
		Iterator it = c.iterator();
		while (it.hasNext()) {
			subscriptions.add(toSubscriptionMap(PropertyParser.parse((String)it.next(), Constants.PROPERTY_SEPARATOR)));
		}
		return subscriptions;
	}

	/** notifica al pannello grafico i subscriptions di standard e rischio appena arrivati */
	private void flushPending() {
		// Rows are published only after both lists are complete, so a refresh never shows half of
		// the data; the flags are then reset for the next round.
		if (standardLoaded && riskLoaded) {
			// reinizializza i riferimenti
			standardLoaded = false;
			riskLoaded = false;
			// elabora le notifiche standard
			if (!standardNotifications.isEmpty()) {
			    final List subscriptions = toSubscriptionMaps(standardNotifications);
			    // The list is converted here and only the panel updates run on the EDT; the
			    // converted copy is captured so that clear() below cannot affect it.
			    GuiConstants.runOnEdt(() -> {
                        Iterator iter = subscriptions.iterator();
                        while (iter.hasNext()) {
                            configPanel.markRowSaved( (Map)iter.next() );
                        }
                });
			}
			// elabora le notifiche rischio
			if (!riskNotifications.isEmpty()) {
				final List subscriptions = toSubscriptionMaps(riskNotifications);
                GuiConstants.runOnEdt(() -> {
                        Iterator iter = subscriptions.iterator();
                        while (iter.hasNext()) {
                            configPanel.markRowSaved( (Map)iter.next() );
                        }
                });
			}

			standardNotifications.clear();
			riskNotifications.clear();
		}
	}

	/** costruisce un hash map relativo ad un subscription */
	private Map toSubscriptionMap(Properties p) {
		HashMap m = new HashMap(p.size());
		Iterator it = p.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			m.put(key, p.get( key ) );
		}

		String subscriptionName = (String)m.get("SubscriptionName");

		// Names with no matching class become UNKNOWN notifications so the row can still be shown.
		// The lookup map must already be built by buildNotificationTypes.
		Notification notification = (Notification)notificationsByName.get(subscriptionName);
		if (notification != null)
		    m.put("SubscriptionName",
		    		notification);
		else {
		    // notifica dell'utente è una notifica non riconosciuta, comunque
		    // gestita
		    notification = new Notification(
		    		subscriptionName,
		    		subscriptionName,
		    		SubscriptionType.UNKNOWN);
		    m.put("SubscriptionName",
		    		notification);
		}

		return m;
	}

	/** cancella eventuali subscriptions */
	public void clear() {
		configPanel.clear();
		classNames.clear();
		riskNotifications.clear();
		standardNotifications.clear();
		standardLoaded = false;
		riskLoaded = false;
		pendingCallbacks.clear();
		pendingCounts.clear();
	}

	/** risistema i controlli */
	public void refreshControls() { configPanel.refreshControls(); }

	/** invia una richiesta tenendo traccia del runnable da eseguire alla ricezione
	della reply correlata */
	public void submitInquiry(Map m, Runnable r) {
		Notification n = (Notification)m.get("SubscriptionName");
		// The callback is registered only when the tool reports the request id, so the map entry
		// exists before the reply can be looked up by it.
		RequestIdCallback cb = (requestId) -> {
            Object ret = pendingCallbacks.put(requestId, r);
        };
		String marginLimitName  = (String)m.get("MarginLimitName");
		tool.submitStandardNotifications(n.getName(), marginLimitName, cb);
	}

	/** gestisce la ricezione di un ack. Esegue il runnable inviato precedentemente
	e, se non restano richieste pendenti per il comando, mostra un messaggio di conferma */
	public void onAck(String commandName, long requestId) {
		Runnable r = (Runnable) pendingCallbacks.remove(Long.valueOf(requestId));
		if (r != null) GuiConstants.runOnEdt(r);
		int pending = decrementPending(commandName);
		if ( pending == 0 ) {
		    final String message = commandName + " - correctly executed.";
		    GuiConstants.runOnEdt(() ->
		    	JOptionPane.showMessageDialog(
		    			configPanel,
		    			message, "Notifications",
		    			JOptionPane.INFORMATION_MESSAGE
		    	)
		    );
		}
	}

	/** invia una notifica. Tiene traccia del runnable affinche possa essere eseguito
	alla ricezione della reply correlata */
	public void submitNotification(final Map subscriptionMap, Runnable run) {
		Notification n = (Notification) subscriptionMap.get(
				"SubscriptionName");
		RequestIdCallback cb = (requestId) -> {
            Object prev = pendingCallbacks.put(requestId, run);
        };
		// "Enable" must be a non-null Boolean in the map.
		boolean enable = ((Boolean)(subscriptionMap.get(
				"Enable"))).booleanValue();
		String subscriptionTo = null;
		if (n.getType() == SubscriptionType.STANDARD) {
		    subscriptionTo = (String)subscriptionMap.get("To");
		    // The pending count is kept under the token of the command actually sent, OBO or not,
		    // so that onAck can match it by commandName.
		    if (ClearingDataStore.getInstance().isLoaded())
		    	incrementPending("SubmitStandardNotificationsOBO");
		    else
		    	incrementPending("SubmitStandardNotifications");
		    // A null "To" is sent as an empty string.
		    tool.submitSubscription(
		    		n.getName(),
		    		enable ? "Y" : "N",
		    		subscriptionTo == null ? "" : subscriptionTo,
		    		cb);
		}
		else if (n.getType() == SubscriptionType.RISK) {
		    SubscriptionRecord sr = new SubscriptionRecord(subscriptionMap);
		    if (ClearingDataStore.getInstance().isLoaded())
		    	incrementPending("SubmitRiskNotificationsOBO");
		    else
		    	incrementPending("SubmitRiskNotifications");
		    tool.submitRiskNotifications(sr, cb);
		}
	}

	private void incrementPending(String commandToken) {
	    Integer i = (Integer) pendingCounts.get(commandToken);
	    Integer value;
	    // Counts begin at 1 for a command token with no entry.
	    if (i == null)
	         value = 1;
	    else
	        value = i.intValue() + 1;
	    pendingCounts.put(commandToken, value);
	}

	private int decrementPending(String commandToken) {
	    Integer i = (Integer) pendingCounts.get(commandToken);
    	// A token with no outstanding requests returns 0, so an unexpected ack still shows the
    	// confirmation message.
    	if (i == null)
    	    return 0;
    	else {
    	    Integer value = i.intValue() - 1;
    	    // The entry is removed at zero, so no map entry ever holds a count of 0.
    	    if (value.intValue() == 0)
    	        pendingCounts.remove(commandToken);
    	    else
    	        pendingCounts.put(commandToken, value);
    	    return value;
    	}
	}

	/** ricarica i dati a seguito di una applicazione */
	public void reload() {
		// State is cleared before inquiring again so that old buffered lines are not merged with
		// the fresh replies.
		clear();
		tool.inquireOnStartup();
	}

	public void setEnabled(boolean b) {
        configPanel.setEnabled(b);
    }

	public void setEditorFlags(boolean[] dirtyFlags) {
	    configPanel.setEmailEditorFlags(dirtyFlags);
	    // Any editor change marks the data dirty until a non-empty inquiry reply arrives.
	    dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

}
