/*
 * Runs the trader administration tool. At initialization it configures logging, hooks a menu
 * action and creates a controller for each market name returned for this tool, registering it both
 * by market and by data component ID. Outgoing messages from a controller are dispatched through
 * it and then sent to the server. Server notifications are handed to the controller named by the
 * message unit's DTCMP property, and transport events go to every controller. A single shared
 * frame holding each market's panel is built lazily when saved frame status arrives, and its
 * docking layout is then restored from the per-window records that follow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Frame;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.trsp.TrspEvent;
import unnamed.SessionChannel;

public class TraderAdministrationTool extends ToolInstance implements SessionChannel  {

    // i componenti della gui sono registrati con questo id
    private static final String dataComponentName = TraderAdminConstants.TITLE;

    /**
     * Controllers keyed by data component ID, the value that incoming messages carry in their
     * DTCMP property; the synchronizedMap wrapper makes single get, put and remove calls
     * synchronized.
     */
    private Map dataComponents = Collections.synchronizedMap(new HashMap());
    /**
     * Static, so one frame is shared by all instances of this class; createFrame builds it once
     * and returns early afterwards.
     */
    static GTraderAdministrationFrame gTraderAdministrationFrame;

    private static final String TYPE_TRADER_ADMINISTRATION = TraderAdminConstants.TITLE;

    private static final String LOG = "TraderAdministration";

    /**
     * Maps a market name to its controller; iteration over its values is done inside synchronized
     * blocks on the map, as synchronizedMap requires.
     */
    private Map gTradersAdministrationControllersByMarket;

    @Override
    public void initialize() {
        // creo la chiave: Map dei controllers gTrader-Administator per Mercato
        gTradersAdministrationControllersByMarket = Collections.synchronizedMap(new HashMap());

        // log ua
        _initLogger((String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE"), LOG,
                Level.parse((String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL")));
        setSaveFrameAvaiable(true);

        getMenuItem(new String[] {
                "TOOLS", "TOOLS_TRADER_ADMINISTRATION"
        }).addActionListener(new ShowToolAction(this));

        // seleziono i mercati della ua
        List list = service.getMarkets(getToolID());


        // per ogni mercato definisco il Controller come implementazione del contract
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {

            Market market =  (Market)iterator.next();
            // createMarketController skips names that already have a controller, so a duplicate
            // market name yields only one controller.
            createMarketController(market.marketName);
        }

        startupExecuted();
    }

    /**
     * Crea un controller per il mercato specifocato e lo registro nella relativa struttura dati
     */
    private synchronized void createMarketController(String marketKey) {
        // The method is synchronized, so the lookup and the put below happen together and two
        // concurrent calls for one market cannot both create a controller.
        FrameDeleteListener controller = (FrameDeleteListener)gTradersAdministrationControllersByMarket.get(marketKey);
        if(controller == null) {
            controller = FrameDeleteListener.create(dataComponentName, this, getToolUnit().copy(), marketKey);
            gTradersAdministrationControllersByMarket.put(marketKey, controller);
            // Registering under the data component ID as well lets routeToDataComponent find this
            // controller from an incoming message.
            dataComponents.put(controller.getDataComponentID(), controller);
            controller.activate();
        }
    }

    final void createFrame() {
        if(gTraderAdministrationFrame != null)
            return;

        // prendo tutti i componenti
        synchronized(gTradersAdministrationControllersByMarket) {

            Iterator iterator = gTradersAdministrationControllersByMarket.values().iterator();
            Map components = new HashMap();
            while(iterator.hasNext()) {
                FrameDeleteListener controller = (FrameDeleteListener)iterator.next();

                // The cast matches GTraderAdministrationFrame, which requires every component
                // value to be a TraderAdministratorPanel.
                TraderAdministratorPanel component = (TraderAdministratorPanel)controller.getComponent();

                String marketKey = controller.getMarket();
                // Each panel is named and keyed by its market, the same key that the frame's
                // setFrameDataSetting parses from saved item names to find the panel.
                component.setName(marketKey);
                components.put(marketKey, component);
            }

            // The frame throws IllegalArgumentException when the map is empty, which happens if
            // getMarkets returned no markets.
            gTraderAdministrationFrame = new GTraderAdministrationFrame(components);
            gTraderAdministrationFrame.pack();

            gTraderAdministrationFrame.setExtendedState(Frame.MAXIMIZED_BOTH);


            gTraderAdministrationFrame.init(getToolFrameListener(), getToolUnit(), null);
            gTraderAdministrationFrame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Trader_Administration"));
            gTraderAdministrationFrame.setType(TYPE_TRADER_ADMINISTRATION);

        }

    }

    /**
     * cancello una dataComponent
     * @param dataComponent Controller dei componenti grafici per il mercato da cancellare
     */
    public void removeDataComponent(DataComponent dataComponent) {
        // Afterwards, incoming messages that carry this component's ID in DTCMP are no longer
        // routed to it.
        dataComponents.remove(dataComponent.getDataComponentID());
    }

    @Override
    public boolean isLog(Level level) {
        return AppLogger.isLoggable(LOG, level);
    }

    @Override
    public void lock(DataComponent d) {
    }

    @Override
    public void log(Level level, String s) {
        AppLogger.log(LOG, level, s);
    }

    /**
     * Metodo che invia il messaggio passato (in arrivo dal DataController) al Server.
     *
     * @param dataComponent DataController del mercato che dispaccia il messaggio.
     * @param message il messaggio da inoltrare al Server.
     */
    @Override
    public void send(DataComponent dataComponent, SendMessage message) {

        // Components that are not controllers skip the dispatch step, but the message is still
        // sent to the server.
        if(dataComponent instanceof FrameDeleteListener) {
            FrameDeleteListener controller = (FrameDeleteListener)dataComponent;
            controller.dispatch(Level.INFO, message);
        }
        sendMessageToServer(message);
    }

    @Override
    public void unlock(DataComponent unitDataComponent) {
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean f, String userName, String status,
                                long l1, long l2, ReceiveMessage dataListener) {
        // Submit, subscribe, unsubscribe, status and inquire notifications are all passed to
        // routeToDataComponent without their flags or status being inspected.
        routeToDataComponent(dataListener);
    }

    /**
     * Consegna il dataListener al data component indicato dalla sua proprieta' DTCMP, se registrato
     */
    private void routeToDataComponent(ReceiveMessage dataListener) {
        // A missing or unregistered DTCMP value finds no component, and the message is then
        // dropped without any error.
        DataComponent d = (DataComponent)dataComponents.get(dataListener.getUnit().getProperty("DTCMP"));
        if(d != null)
            dataListener.perform(d);
    }

    /**
     * Gestisce la risposta ad una richiesta di subscribe
     *
     * @param successful TRUE se la richiesta ha avuto successo
     * @param dataListener contiene il messaggio di notifica di risposta della richiesta di subscribe
     */
    @Override
    public void _onSubscribeNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean successful, String subUserName,
                                   String status, long l1, long l2, ReceiveMessage dataListener) {
        routeToDataComponent(dataListener);
    }

    @Override
    public void _onUnsubscribeNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean successful, String userName,
                                     long l1, long l2, ReceiveMessage dataListener) {
        routeToDataComponent(dataListener);
    }

    @Override
    public void _onUnitStatusData(ToolIdentifier toolIdentifier, Delivery serverKey, String status, long l,
                                  ReceiveMessage dataListener) {

        routeToDataComponent(dataListener);

    }

    @Override
    public void _onSubscribeData(ToolIdentifier toolIdentifier, Delivery serverKey, boolean f, String userName, String feedName,
                                 String selector, long l1, long l2, ReceiveMessage dataListener) {
        routeToDataComponent(dataListener);
    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier toolIdentifier, Delivery serverKey, boolean g, String userName, String subUserName,
                                   String status, long l1, long l2, ReceiveMessage dataListener) {
        routeToDataComponent(dataListener);
    }

    /**
     * Dispaccia l'evento di trasporto tra i vari componenti grafici
     *
     * @param transportEvent evento di trasporto
     */
    @Override
    public void _onTrspEvent(TrspEvent transportEvent)
    {
        // Holding the map's lock while iterating is what Collections.synchronizedMap requires to
        // iterate safely.
        synchronized(gTradersAdministrationControllersByMarket) {
            for(Iterator iterator = gTradersAdministrationControllersByMarket.values().iterator(); iterator.hasNext();) {

                FrameDeleteListener controller = (FrameDeleteListener)iterator.next();
                controller.onTransportEvent(transportEvent);
            }
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean f, String inquiredName, String status,
                                 long l1, long l2, ReceiveMessage dataListener) {
        routeToDataComponent(dataListener);
    }

    /**
     * N.B: Fondamentale per il load/save del layout
     */
    @Override
    public void _onInquireData(ToolIdentifier toolIdentifier, Delivery serverKey, boolean f, String userName, String inquiredName,
                               String inquiredData, boolean last, long l1, long l2, ReceiveMessage dataListener)
    {
        // Layout loading comes in two phases. A FRAME_STATUS answer builds and configures the
        // frame and then requests the window data for this user and frame serial number. The
        // FRAME_DATA answers that follow are buffered one record at a time until the last one
        // applies them all.
        if(inquiredName.equals(GuiConstants.FRAME_STATUS))
        {
            // loading frame status, poi richiesta dei dati delle singole finestre
            if(f)
            {
                // When the flag is false, no frame is created here and no window data is
                // requested.
                createFrame();
                gTraderAdministrationFrame.setReload(true);
                gTraderAdministrationFrame.setReloading(false);
                gTraderAdministrationFrame.applySettings(inquiredData);
                loadUserSettings(GuiConstants.FRAME_DATA_REQUEST, "user=" + getUserName() + ";wndID=" + gTraderAdministrationFrame.getToolFrameSerialNumber() + Constants.FIELD_SEPARATOR);
            }
        } else
        if(inquiredName.equals(GuiConstants.FRAME_DATA)) {
            // dati di layout delle singole finestre
            if(gTraderAdministrationFrame == null)
                return;
            // Each record carries the key=value fields written by the frame's getFrameData; its
            // item and data fields are fed to setFrameData.
            Properties updateProperties = PropertyParser.parse(inquiredData, Constants.FIELD_SEPARATOR);
            String data = updateProperties.getProperty(GuiConstants.DATA_KEY);
            String item = updateProperties.getProperty(GuiConstants.ITEM_KEY);
            gTraderAdministrationFrame.setFrameData(item, data);
            // Buffered layouts are applied once, after the last record, so the principal and
            // market layouts are restored together.
            if(last) {
                gTraderAdministrationFrame.setFrameDataSetting();
            }
        }
        // Routing also happens for both layout inquiry kinds and for any other inquired name.
        routeToDataComponent(dataListener);
    }

}
