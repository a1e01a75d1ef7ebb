/*
 * Toolbar status tool. On initialize it adds the status menu to the main window's menu bar,
 * creates its settings frame, and asks the server for saved frame settings and for the server
 * activity monitor. Each monitor notification names a server and a service; for each accepted pair
 * the tool subscribes to market status and sends a monitor delivery, and the subscribe and
 * unit-status data that result are turned into status codes and applied on the event dispatch
 * thread. Saved settings come back in two steps, first the frame record and then its data items,
 * which restore the dock location and the preferred markets.
 */
package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.MainWindow;
import it.brilevik.gatemarket.messages.toolapi.msg.MonitorDelivery;
import unnamed.TradeLogger;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class ToolbarStatusTool extends ToolInstance {
   
   /**
    * Main window set through setDock; initialize uses it straight away, so setDock must run first.
    */
   MainWindow dock;
   ToolbarStatusTool$ToolbarToolFrame frame;

   protected ToolbarStatusMenu serverServiceStatus;
   private JMenuItem menuSettings;

   @Override
   public void initialize() {

      serverServiceStatus=new ToolbarStatusMenu();
      dock.getJMenuBar().add(serverServiceStatus);

      
      this.setSaveFrameAvaiable(true);
     
      
      
      String logFileName = "Tool Bar Status Tool";
      Level level = TradeLogger.getLogLevel(this.getToolUnit().getToolId());
      this._initLogger(TradeLogger.getLogFile(this.getToolUnit().getToolId()), logFileName, level);

      
      
      //aggiungo il bottone di settings al menu session
      menuSettings=getMenuItem(new String[]{"SESSION", "SESSION_SETTINGS"});
      menuSettings.addActionListener(new SettingsAction(this));
      
      frame = new ToolbarStatusTool$ToolbarToolFrame(this);
      init(frame);
      
        // Asks for the saved frames of this user and tool, with * as the window id; the reply is
        // handled in _onInquireData under NOTIFY_USER_SETTING_FRAME_TAG.
        InquireMessage inquire = new InquireMessage(this.getToolUnit(), new String[]{GuiConstants.INQUIRE_USER_SETTING_FRAME_TAG, GuiConstants.USER_TAG + Constants.KEY_VALUE_SEPARATOR + this.getUserName()
              + Constants.FIELD_SEPARATOR + GuiConstants.TOOL_NAME_TAG + Constants.KEY_VALUE_SEPARATOR + this.getToolUnit().getToolId()
              + Constants.FIELD_SEPARATOR + GuiConstants.WND_ID_TAG + Constants.KEY_VALUE_SEPARATOR + "*" + Constants.FIELD_SEPARATOR});
      this.sendMessageToServer(inquire);
      
      // avvio inquire sul monitor server attività
      InquireMessage monitorInquire = new InquireMessage(this.getToolUnit().copy(), new String[]{
            "Inquire.System.ServerActivityMonitor", ""});
      // The per-service subscriptions start from the Notify.System.ServerActivityMonitor data
      // handled in _onInquireData.
      this.sendMessageToServer(monitorInquire);

      frame.subscribeToSave();
      
      this.startupExecuted();

   }

   public void setDock(MainWindow d){
      dock=d;
   }
   
   @Override
   public void _onInquireNotify(ToolIdentifier message, Delivery session, boolean expired, String tag, String data, long reqId, long uuid, ReceiveMessage callback) {
      // Replies meant for other tools and expired notifications are ignored; the error text is
      // shown through a task run on the event dispatch thread.
      if (message.getToolId().equals(getToolUnit().getToolId()) && !expired) {
         GuiConstants.runOnEdt(new ErrorMessageTask(this, tag, data));
      }
   }
   
   
   
    /**
    * Notify come risposta ad un Inquire
    *
    */
   @Override
   public void _onInquireData(ToolIdentifier message, Delivery session, boolean expired, String tag, String dataType, String data, boolean error, long reqId, long uuid, ReceiveMessage callback) {
      if (message.getToolId().equals(getToolUnit().getToolId())) {
         if(data!=null){
            // Monitor records are parsed into properties split on FIELD_SEPARATOR; services 100,
            // 420 and 2600 are skipped and get no subscription.
            if (dataType.equals("Notify.System.ServerActivityMonitor")) {
              Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
              
              Object server = p.get("Server");
              Object service = p.get("ServiceID");
              if ("100".equals(service) || "420".equals(service) || "2600".equals(service)) {
                 return;
              }

              // A server that the tool API knows under neither name yields null, and the record is
              // dropped.
              String srv = resolveServerName((String) server);
                 if (srv != null) {
                    // The pair is first shown as STATUS_OFF, so it appears before any market
                    // status arrives.
                    updateServerStatus(srv, (String) service, ToolbarStatusCodes.STATUS_OFF);
                    
                    ToolIdentifier subscribeMsg = this.getToolUnit().copy();
                   // The subscribe and monitor messages get distinct OBJ_ID values; for example,
                   // server S1 and service 2100 give S1-2100 and S1-21001. Server is also stored
                   // on the identifier, where _onSubscribeData reads it back.
                   subscribeMsg.setProperty("OBJ_ID", srv + "-" + service);
                   subscribeMsg.setProperty("Server", srv);
                   subscribeMsg.setProperty("ServiceID", (String) service);
                   SubscribeMessage subscribe = new SubscribeMessage(
                         subscribeMsg,
                         new String[] { "Subscribe.System.ServiceMarketStatus", 
                               "User" + Constants.KEY_VALUE_SEPARATOR + this.getUserName() + Constants.FIELD_SEPARATOR + GuiConstants.SERVICE_ID_TAG
                                     + Constants.KEY_VALUE_SEPARATOR + service + Constants.FIELD_SEPARATOR, "0" });
                   // The Delivery routes the message to the given service on the resolved server.
                   Delivery subSess = new Delivery();
                   subSess.setServiceID((String) service);
                      subSess.setServerName(srv);
                      subscribe.setDelivery(subSess);
                      
                      this.sendMessageToServer(subscribe);

                      ToolIdentifier monitorMsg = this.getToolUnit().copy();
                   monitorMsg.setProperty("OBJ_ID", srv + "-" + service+"1");
                   monitorMsg.setProperty("Server", srv);
                   monitorMsg.setProperty("ServiceID", (String) service);
                   MonitorDelivery monitor = new MonitorDelivery(
                         monitorMsg, new String[] { "MonitorDelivery", "" });
                      Delivery monitorSess = new Delivery();
                      monitorSess.setServiceID((String) service);
                      monitorSess.setServerName(srv);
                      monitor.setDelivery(monitorSess);
                      this.sendMessageToServer(monitor);
                  }
               }
            else if(dataType.equals(GuiConstants.NOTIFY_USER_SETTING_FRAME_TAG)){
               // Acts only when the expired flag is set on the frame-settings reply.
               if(expired){
                  
                  Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                  String windowIdentifier = p.getProperty(GuiConstants.WND_ID_TAG);
                  long windowId;
                  try{
                     // A missing or non-numeric window id falls back to a freshly generated serial
                     // number instead of failing.
                     windowId = new Long(windowIdentifier).longValue();
                  }catch(NumberFormatException e){
                     windowId = ToolFrame.generateSerialNumber();
                  }
                  frame.applySettings(data);
                  // This second request asks for the saved data items of that window; they come
                  // back under NOTIFY_USER_SETTING_DATA_TAG.
                  super.loadUserSettings(GuiConstants.INQUIRE_USER_SETTING_DATA_TAG,
                       GuiConstants.USER_TAG + Constants.KEY_VALUE_SEPARATOR + this.getUserName() + Constants.FIELD_SEPARATOR + GuiConstants.WND_ID_TAG
                       + Constants.KEY_VALUE_SEPARATOR + windowId + Constants.FIELD_SEPARATOR);

               }
            }
            else if(dataType.equals(GuiConstants.NOTIFY_USER_SETTING_DATA_TAG)){
               if(expired){
                  Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
                  String key = p.getProperty(GuiConstants.ITEM_TAG);
                  String value = p.getProperty(GuiConstants.DATA_TAG);
                  if(key!=null){
                     // A location value is x and y separated by VALUE_SEPARATOR; for example, 10
                     // and 20 move the dock to (10, 20). A value with no separator, or with
                     // unparsable numbers, is ignored and the dock stays where it is.
                     if(key.startsWith("location")){
                        int index = value.indexOf(Constants.VALUE_SEPARATOR);
                        if(index!=-1){
                           int x;
                           int y;
                           try{
                              x = Integer.parseInt(value.substring(0, index));
                              y = Integer.parseInt(value.substring(index + 1));
                              dock.setLocation(x, y);
                           } catch(NumberFormatException e){}
                        }
                     }
                     else{
                        // Any other item, such as USER_PREFERRED_MARKETS, is handed to the frame.
                        frame.setFrameData(key, value);
                     }
                  }
               }
            }
         }
      }
   }

   private void updateServerStatus(String servName, String serviceId, short status) {
      // Status changes are applied through a task on the event dispatch thread, whatever thread
      // delivers the message.
      GuiConstants.runOnEdt(new StatusUpdateTask(this, servName, serviceId, status));
   }

   @Override
   public void _onSubscribeNotify(ToolIdentifier message, Delivery session, boolean expired, String tag, String data, long reqId, long uuid, ReceiveMessage callback) {
      System.out.println();
   }

   @Override
   public void _onSubscribeData(ToolIdentifier message, Delivery session, boolean expired, String tag, String dataType, String data, long reqId, long uuid, ReceiveMessage callback) {
      if (message.getToolId().equals(getToolUnit().getToolId()) && data != null) {
         Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
         
         // The server comes from the identifier property set when subscribing, while the status
         // and service id come from the payload.
         String serv = message.getProperty("Server");
         String status =   (String) p.get("Status");
         String service = (String) p.get("ServiceID");
         
         // toStatusCode switches on the string, so a record with no "Status" field is skipped.
         if (status != null) {
            updateServerStatus(serv, service, ToolbarStatusCodes.toStatusCode( status));
         }

         
      }
   }

   @Override
   public void _onUnitStatusData(ToolIdentifier message, Delivery session, String fld, long newVal, ReceiveMessage callback) {
      System.out.println(fld);
      // Here fld is itself the status string; for example, CONNECTION_WARNING becomes
      // STATUS_WARNING (3). The server and service id come from the identifier's properties.
      updateServerStatus(message.getProperty("Server"), message.getProperty("ServiceID"),ToolbarStatusCodes.toStatusCode( fld));
   }

   /**
    * Accepts the name as given if the tool API lists it, otherwise the name with _ADMIN appended
    * (PROD, then PROD_ADMIN), and returns null when neither is listed.
    */
   private String resolveServerName(String server) {
      String adminServer = server + "_ADMIN";
      if (getToolApi().getServerList().contains(server)) {
         return server;
      } else if (getToolApi().getServerList().contains(adminServer)) {
         return adminServer;
      }
      return null;
   }

   private void publishMarketStatus(boolean status) {
      BrokerMessage eventMsg = new BrokerMessage("MARKET_STATUS");
      eventMsg.put("CCG_STATUS", status);
      EventBus.post(eventMsg);
   }

   @Override
   public void _onTrspEvent(TrspEvent data) {
      super._onTrspEvent(data);
   }

   
   /**
    * The shared store is updated before USER_PREFERRED_MARKETS is posted, so a subscriber that
    * reads the store sees the new list; the frame's getSelectedIds and getPreferredMarkets read
    * that same store.
    */
   public void setPreferredMarkets(List list){
      ClearingDataStore.getInstance().setMarketIds(list);
      BrokerMessage eventMsg = new BrokerMessage("USER_PREFERRED_MARKETS");
      eventMsg.put("USER_PREFERRED_MARKETS", list);
      EventBus.post(eventMsg);
      
   }
   
   

   public List getPreferredMarkets() {

      return ClearingDataStore.getInstance().getMarketIds();
   }

   @Override
   public void onServerEvent(ServerEvent e) {
      super.onServerEvent(e);
   }
}
