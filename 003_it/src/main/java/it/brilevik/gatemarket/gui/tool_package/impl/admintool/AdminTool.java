/*
 * Administers a trading gateway's members, member groups, tools, users and system settings by
 * exchanging key=value messages with the server. initialize sets the localized column headers and
 * queues InitTask. Opening the frame calls loadInitialData, which sends the first inquiries.
 * Replies arrive chunk by chunk in _onInquireData, which picks a branch from the notification
 * name, turns each chunk into a model object and passes it to a Swing task. Each member reply
 * starts a group inquiry, and each finished group reply starts tool and user inquiries, while
 * infoAvail counts progress so that refreshViews only redraws once the load is complete. Edits are
 * sent as submit messages whose outcomes return through _onSubmitNotify.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.InfoAvailability;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressDialog;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.EncrypterFactory;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.GroupInfo;
import unnamed.GroupMember;
import unnamed.MemberToolInfo;
import unnamed.RtfConnectionParams;
import unnamed.SailConnectionParams;
import unnamed.Tool;
import unnamed.UserRecord;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class AdminTool extends ToolInstance {

   /**
    * Property key set on every request that forceLogoutAll sends, holding how many servers were
    * addressed in that round.
    */
   private static final String TOTAL_SERVERS = "TOTAL_SERVERS";
   /**
    * Property key under which submitConfig records its notify flag, as "true" or "false", on the
    * request identifier.
    */
   private static final String NOTIFY = "NOTIFY";

   /**
    * Set to false by the first init call, so that later calls from the frame-settings reply path
    * skip super.init.
    */
   private boolean toBeInitialize = true;

   /**
    * Tools keyed by tool ID, filled by the Notify.System.Tools branch and read by getTool and
    * getToolList; a chunk with an ID already present replaces the earlier Tool.
    */
   Map tools;
   /**
    * Load-progress counters that the reply branches update; refreshViews redraws only when this
    * reports isComplete.
    */
   InfoAvailability infoAvail;
   /**
    * Becomes true once saved frame settings from a Notify.UserSetting.Frame reply have been
    * applied.
    */
   boolean windowSaved = false;

   JMenuItem menuItem_BaseRegister_Markets;

   //view
   AdminToolFrame frame;

   ProgressDialog progView;

   /**
    * Reset to zero at the start of each forceLogoutAll round.
    */
   int processedServers = 0;

   @Override
   public void initialize(){
      // The tool ID is the bundle name for every localized lookup in this class, here and in the
      // dialogs and buildMemberUser.
      String loc = getToolUnit().getToolId();
      // The headers are static fields, so the values set here apply to every AdminToolColumns user
      // in the process and are in place before InitTask runs.
      AdminToolColumns.MEMBER_NAME_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "MEMBER_NAME_COLUMN_HEADER");
      AdminToolColumns.MEMBER_AUTHCODE_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "MEMBER_AUTHCODE_COLUMN_HEADER");
      AdminToolColumns.MEMBER_TYPE = ResourceBundleRegistry.getString(loc, "MEMBER_TYPE");
      AdminToolColumns.CCG_USERNAME = ResourceBundleRegistry.getString(loc, "CCG_USERNAME");
      AdminToolColumns.CCG_PASSWORD= ResourceBundleRegistry.getString(loc, "CCG_PASSWORD");
      AdminToolColumns.GROUP_TYPE_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "GROUP_TYPE_COLUMN_HEADER");
      AdminToolColumns.GROUP_DESCR_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "GROUP_DESCR_COLUMN_HEADER");
      AdminToolColumns.GROUP_ID_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "GROUP_ID_COLUMN_HEADER");
      AdminToolColumns.USERS_MEMBERID_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_MEMBERID_COLUMN_HEADER");
      AdminToolColumns.USERS_GROUPID_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_GROUPID_COLUMN_HEADER");
      AdminToolColumns.USERS_ID_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_ID_COLUMN_HEADER");
      AdminToolColumns.USERS_FIRSTNAME_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_FIRSTNAME_COLUMN_HEADER");
      AdminToolColumns.USERS_LASTNAME_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_LASTNAME_COLUMN_HEADER");
      AdminToolColumns.USERS_PWD_STATE_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_PWD_STATE_COLUMN_HEADER");
      AdminToolColumns.USERS_PWD_VALIDITY_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_PWD_VALIDITY_COLUMN_HEADER");
      AdminToolColumns.USERS_PWD_EXPIRY_DATE_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_PWD_EXPIRY_DATE_COLUMN_HEADER");
      AdminToolColumns.USERS_NOTE_COLUMN_HEADER = ResourceBundleRegistry.getString(loc, "USERS_NOTE_COLUMN_HEADER");
      // invokeLater queues InitTask behind pending Swing events, so initialize returns without
      // building anything on the calling thread.
      SwingUtilities.invokeLater(new InitTask(this));

   }



   /**
    * Clears the views, then fires the independent inquiries for members, tools, system
    * configuration and this year's calendar; none of the replies are awaited here, they all arrive
    * later in _onInquireData.
    */
   public void loadInitialData(){
      // The reset is handed over before any inquiry goes out, so it is queued ahead of any task
      // posted by a reply.
      GuiConstants.runOnEdt(new ResetAndRefreshTask(this));
      inquireMembers();
      inquireTools();
      inquireSystemConfig();
      // The calendar year comes from a Calendar in the default time zone and locale and is sent as
      // its decimal string.
      Calendar cal = Calendar.getInstance();
      int year = cal.get(Calendar.YEAR);
      inquireCalendar(String.valueOf(year));
   }

   /** The frame's first showing loads the data and lets its settings be saved again. */
   public void onFrameOpened(){
      // Saving is enabled before the inquiries go out.
      setSaveFrameAvaiable(true);
      loadInitialData();
   }

   /**
    * Returns null for an ID that is unknown or whose tool chunk has not arrived yet.
    */
   public Tool getTool(String toolId){
      return (Tool)tools.get(toolId);
   }

   /**
    * Sorts a new list built from the map values, so the map is never reordered and callers may
    * change the list. Collections.sort uses natural ordering, so every Tool must be Comparable or
    * the sort throws ClassCastException.
    */
   public List getToolList(){
      Collection coll = tools.values();
      List returned = new ArrayList(coll);
      Collections.sort(returned);
      return returned;
   }


   @Override
   public void init(ToolFrame frame){
      // Only the first call reaches the base class; every later call, including the ones made on
      // each frame-settings reply, does nothing.
      if(toBeInitialize){
         super.init(frame);
         toBeInitialize = false;
      }

   }

   @Override
   public void _onSubmitNotify(
           ToolIdentifier logger, Delivery s, boolean success, String errorCode, String errorMessage, long requestID, long channelID, ReceiveMessage channelControl) {

      // Every submit outcome, success or failure, goes to ProcessAdminActionTask with the request
      // identifier, which carries the properties the submit method set; the session, request ID,
      // channel ID and channel control are not used.
      GuiConstants.runOnEdt(new ProcessAdminActionTask(this, success, errorCode,errorMessage, logger));

   }

   @Override
   public void _onInquireNotify(
           ToolIdentifier logger, Delivery s, boolean success, String errorCode, String historyRequestID, long previousSequenceNumber, long historyLength, ReceiveMessage channelControl) {
      // Only failures are acted on here; successful inquiries deliver their rows through
      // _onInquireData.
      if (success == false)
         {
      GuiConstants.runOnEdt(new OpenFileTask(this, errorCode));
      }
   }

   /**
    * Dispatches on errorDescription, which carries the notification name and must be non-null
    * since equals is called on it. In most branches the chunk text in data is parsed with ';' as
    * separator; on failure the return code goes to a branch-specific task instead.
    */
   @Override
   public void _onInquireData(
           ToolIdentifier logger, Delivery session, boolean success, String returnCode, String errorDescription, String data, boolean isLastChunk, long rowIndex, long rowSequenceNumber, ReceiveMessage channelControl) {

      // Saved window settings are applied only when the reply was addressed to this tool's own ID.
      if(errorDescription.equals("Notify.UserSetting.Frame") &&
              logger.getToolId().equals(getToolUnit().getToolId())
              ){
         String value = data;
         if (value != null) {
            Properties properties;
            properties = PropertyParser.parse(value, ';');
            Long serial;
            // A missing or non-numeric wndID falls back to a new serial, so "wndID=abc;" takes the
            // generateSerialNumber path.
            String param = properties.getProperty("wndID");
            if(param != null){
               try{
                  serial = Long.parseLong(param);
               }catch(NumberFormatException e){
                  serial = ToolFrame.generateSerialNumber();
               }
            }
            else
               serial = ToolFrame.generateSerialNumber();

            // A serial of -1 leaves the frame's current serial number unchanged.
            if(serial.longValue() != -1){
               frame.setToolFrameSerialNumber(serial.longValue());
            }
            // The base initialization runs (first time only) before the saved settings are applied
            // to the frame, and applySettings receives the raw string, not the parsed properties.
            init(frame);
            frame.applySettings(data);
            windowSaved = true;
         }


      }
      else if (errorDescription.equals("Notify.System.Tools"))
         {
         if (success)
            {
            // Each successful chunk adds one tool; the view is refreshed only after the last chunk
            // has marked the tool list as loaded.
            Properties properties = PropertyParser.parse(data, ';');
            Tool tool = toolFromProperties(properties);
            tools.put(tool.getId(), tool);

            if (isLastChunk)
               {
               infoAvail.setLoaded();
               refreshViews();
               }
            }
         else
            {
            GuiConstants.runOnEdt(new SelectTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.Members"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            // Each member row is shown at once and counted, and a group inquiry for its member
            // code is sent right away, so N member rows lead to N separate group replies.
            GroupMember member = buildMember(properties);
            GuiConstants.runOnEdt(new ShowRecordTask(this, member));

            infoAvail.incrementTotal();

            inquireMemberGroups(member.getMemberCode());

            if (isLastChunk)
               {
               // setReady is called after the last member row, once every group inquiry for the
               // members has already been sent.
               infoAvail.setReady();
               refreshViews();
               }
            }
         else
            {
            GuiConstants.runOnEdt(new SelectItemTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.MemberGroups"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            // The rows of one group reply are shown one by one; only the last chunk moves the
            // member on to its tool and user inquiries.
            GroupInfo info = buildGroup(properties);
            GuiConstants.runOnEdt(new ShowSeriesTask(this, info));

            if (isLastChunk)
               {
               // The member used for the follow-up inquiries is the member field of the final
               // chunk's group.
               infoAvail.countResult(false);

               inquireMemberTools(info.getMember());
               inquireMemberUsers(info.getMember());
               }
            }
         else
            {
            GuiConstants.runOnEdt(new SelectStateTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.MemberToolEx"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            // Readonly must be present in every chunk, since buildMemberTool calls equals on it.
            MemberToolInfo toolInfo = buildMemberTool(properties);
            GuiConstants.runOnEdt(new ShowDetailTask(this, toolInfo));

            if (isLastChunk)
               {
               // One confirmation is counted per finished member-tool reply, and the view
               // refreshes only if that completes the load.
               infoAvail.incrementConfirmed();
               refreshViews();
               }
            }
         else
            {
            GuiConstants.runOnEdt(new SelectNodeTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.MemberUsers"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            UserRecord user = buildMemberUser(properties);
            GuiConstants.runOnEdt(new ShowTableTask(this, user));

            // Every user row is counted, with isLastChunk passed through as the first flag, and
            // refreshViews is tried each time; it redraws only once infoAvail reports complete.
            if (isLastChunk)
               {
               infoAvail.countOutcome(true, false);
               refreshViews();
               }
            else
               {
               infoAvail.countOutcome(false, false);
               refreshViews();
               }
            }
         else
            {
            GuiConstants.runOnEdt(new SelectPageTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.ICWSCCGConnectionParams"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            // The parsed properties are passed whole to the task; the branches from here down do
            // not touch infoAvail.
            GuiConstants.runOnEdt(new ApplyPropertiesTask(this, properties));


            }
         else
            {
            GuiConstants.runOnEdt(new StatusMessageRefreshTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.CCGRealtimeConfig"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            GuiConstants.runOnEdt(new ApplyPropertiesTask2(this, properties));

            }
         else
            {
            GuiConstants.runOnEdt(new NoticeMessageRefreshTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.RiskManGetConfigInfo"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            GuiConstants.runOnEdt(new ApplyPropertiesAltTask(this, properties));

            }
         else
            {
            GuiConstants.runOnEdt(new WarningMessageRefreshTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.Calendar"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            GuiConstants.runOnEdt(new ApplyExtraPropertiesTask(this, properties));

            }
         else
            {
            GuiConstants.runOnEdt(new InfoMessageRefreshTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.SolaFirmRTFConfig"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            // IP and port are re-keyed by the link priority
            Map props = new HashMap(properties.size());
            // A generic Map is built so keys can be removed and renamed without changing the
            // parsed Properties.
            props.putAll(properties);
            // Example: Priority=2;IP=hostA;Port=7000; becomes IPRTF2=hostA and PortRTF2=7000, with
            // Priority removed. A missing Priority gives the keys IPRTFnull and PortRTFnull
            // through string concatenation.
            String priority = (String)props.remove("Priority");
            String ip = (String)props.remove("IP");
            props.put("IPRTF" + priority, ip);
            String port = (String)props.remove("Port");
            props.put("PortRTF" + priority, port);

            GuiConstants.runOnEdt(new ApplyMapTask(this, props));

            }
         else
            {
            GuiConstants.runOnEdt(new AlertMessageRefreshTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.SolaFirmSailConfigNoPwd"))
         {
         if (success)
            {
            Properties properties = PropertyParser.parse(data, ';');
            Map props = new HashMap(properties.size());
            props.putAll(properties);
            // Same renaming as the RTF branch but with Sail prefixes:
            // Priority=1;IP=hostB;Port=9000; becomes IPSail1=hostB and PortSail1=9000.
            String priority = (String)props.remove("Priority");
            String ip = (String)props.remove("IP");
            props.put("IPSail" + priority, ip);
            String port = (String)props.remove("Port");
            props.put("PortSail" + priority, port);

            GuiConstants.runOnEdt(new ApplyMapAltTask(this, props));

            }
         else
            {
            GuiConstants.runOnEdt(new ErrorMessageRefreshTask(this, returnCode));
            }
         }
      else if (errorDescription.equals("Notify.System.Config"))
         {
         if (success)
            {
            // The reply data holds only Value, so the setting's name is read back from the Item
            // property that inquireSystemConfig placed on this request's identifier.
            String attributeName = logger.getProperty("Item");
            Properties properties = PropertyParser.parse(data, ';');
            Map props = new HashMap();
            // One-entry map from the setting name to its value; a missing Value maps the name to
            // null.
            props.put(attributeName, properties.getProperty("Value"));

            GuiConstants.runOnEdt(new ApplyLimitMapTask(this, attributeName, props));

            }
         else
            {
            GuiConstants.runOnEdt(new DialogMessageRefreshTask(this, returnCode));
            }
      }
   }

   public void handleLateMessageDefault(SendMessage logger) {
      // Nothing is queued before the frame exists; the message argument itself is not used.
      if (frame != null)
         {
         GuiConstants.runOnEdt(new ReloadToolsAltTask(this));
         }

   }



   private void inquireTools()
      {
      // Parameterless inquiry: the second element of the array is the empty parameter string.
      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.Tools", ""}));
      }

   private void inquireMembers()
      {
      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.Members", ""}));
      }

   /**
    * Sends five parameterless configuration inquiries followed by three Notify.System.Config
    * lookups, one per setting name.
    */
   private void inquireSystemConfig(){
      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.ICWSCCGConnectionParams", ""}));

      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.CCGRealtimeConfig", ""}));

      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.RiskManGetConfigInfo", ""}));

      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.SolaFirmRTFConfig", ""}));

      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.SolaFirmSailConfigNoPwd", ""}));

      // The setting name goes both in the parameter string, for the server, and in the
      // identifier's Item property, which the Config reply branch reads to tell the three replies
      // apart.
      String params = "Item" + Constants.VALUE_SEPARATOR + "LoginAttemptLimit" + Constants.FIELD_SEPARATOR;
      // A new identifier is taken for each setting so that each request carries only its own Item
      // value.
      it.brilevik.gatemarket.util.ToolIdentifier req = createRequest();
      req.setProperty("Item", "LoginAttemptLimit");
      sendMessageToServer(new InquireMessage(req, new String[]{"Inquire.System.Config", params}));

      params = "Item" + Constants.VALUE_SEPARATOR + "MassiveUploadLinesLimit" + Constants.FIELD_SEPARATOR;
      req = createRequest();
      req.setProperty("Item", "MassiveUploadLinesLimit");
      sendMessageToServer(new InquireMessage(req, new String[]{"Inquire.System.Config", params}));

      params = "Item" + Constants.VALUE_SEPARATOR + "MassiveUploadFileSize" + Constants.FIELD_SEPARATOR;
      req = createRequest();
      req.setProperty("Item", "MassiveUploadFileSize");
      sendMessageToServer(new InquireMessage(req, new String[]{"Inquire.System.Config", params}));


   }

   private void inquireCalendar(String year){
      StringBuilder msg = new StringBuilder();
      // Produces "ExceptionsYear=<year>;", the same key that submitCalendar sends.
      msg.append("ExceptionsYear").append('=').append(year).append(';');
      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.Calendar", msg.toString()}));
   }

   /**
    * Sends the year, default holidays and exceptions as one payload; the values are appended as
    * given, and unlike the member and user edits no properties are copied onto the identifier.
    */
   public void submitCalendar(String year, String defaultDays, String exceptions){
      StringBuilder msg = new StringBuilder();
      msg.append("ExceptionsYear").append('=').append(year).append(';');
      msg.append("DefaultHolidays").append('=').append(defaultDays).append(';');
      msg.append("Exceptions").append('=').append(exceptions).append(';');

      String[] params = {"Submit.System.Calendar",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }

   /**
    * Sends the new IP and port as plain text; the identifier carries no copy of them.
    */
   public void submitIcwsConnection(String ip, String port){
      StringBuilder msg = new StringBuilder();
      msg.append("IP").append('=').append(ip).append(';');
      msg.append("Port").append('=').append(port).append(';');
      String[] params = {"Submit.System.ICWSCCGConnectionParams",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }


   /**
    * Sends the six queue, queue-manager and channel names for both directions in this fixed key
    * order.
    */
   public void submitCcgRealtimeConfig(String queueFromMarket,
                                       String queueManagerFromMarket,
                                       String channelFromMarket,
                                       String queueToMarket,
                                       String queueManagerToMarket,
                                       String channelToMarket
   ){

      StringBuilder msg = new StringBuilder();
      msg.append("QueueFromMarket").append('=').append(queueFromMarket).append(';');
      msg.append("QueueManagerFromMarket").append('=').append(queueManagerFromMarket).append(';');
      msg.append("ChannelFromMarket").append('=').append(channelFromMarket).append(';');
      msg.append("QueueToMarket").append('=').append(queueToMarket).append(';');
      msg.append("QueueManagerToMarket").append('=').append(queueManagerToMarket).append(';');
      msg.append("ChannelToMarket").append('=').append(channelToMarket).append(';');
      String[] params = {"Submit.System.CCGRealtimeConfig",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }

   /**
    * Submits under Submit.System.RiskManUpdateConfig, which is a different name from the
    * RiskManGetConfigInfo inquiry that reads these settings.
    */
   public void submitRiskManConfig(String positionLimits, String tradeLimits, String customPortfolios, String standardPortfolios){
      StringBuilder msg = new StringBuilder();
      msg.append("MaxPositionLimits").append('=').append(positionLimits).append(';');
      msg.append("MaxTradeLimits").append('=').append(tradeLimits).append(';');
      msg.append("MaxCustomPortfolios").append('=').append(customPortfolios).append(';');
      msg.append("MaxStandardPortfolios").append('=').append(standardPortfolios).append(';');
      String[] params = {"Submit.System.RiskManUpdateConfig",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);
   }

   /**
    * Takes the list's first entry into the payload and, if another follows, the second into
    * identifier properties; entries after that stay in the list. The list must be non-empty and
    * modifiable, since remove(0) changes the caller's list and throws IndexOutOfBoundsException
    * when it is empty.
    */
   public void submitRtfConfig(List data){
      RtfConnectionParams param = (RtfConnectionParams)data.remove(0);
      StringBuilder msg = new StringBuilder();
      msg.append("IP").append('=').append(param.getIp()).append(';');
      msg.append("Port").append('=').append(param.getPort()).append(';');
      msg.append("LinkIdentifier").append('=').append(param.getLinkIdentifier()).append(';');
      msg.append("Priority").append('=').append(param.getPriority()).append(';');
      String[] params = {"Submit.System.SolaFirmRTFConfig",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      // The second link's values travel only as identifier properties and are not sent in the
      // payload.
      if(!data.isEmpty()){
         param = (RtfConnectionParams)data.remove(0);
         logger.setProperty("IP", param.getIp());
         logger.setProperty("Port", param.getPort());
         logger.setProperty("LinkIdentifier", param.getLinkIdentifier());
         logger.setProperty("Priority", param.getPriority());
      }


      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);
   }

   /**
    * Works like submitRtfConfig on SailConnectionParams: the first entry goes in the payload,
    * including username and password, and a second entry, if any, goes into identifier properties.
    */
   public void submitSailConfig(List data){
      SailConnectionParams param = (SailConnectionParams)data.remove(0);
      StringBuilder msg = new StringBuilder();
      msg.append("IP").append('=').append(param.getIp()).append(';');
      msg.append("Port").append('=').append(param.getPort()).append(';');
      msg.append("Username").append('=').append(param.getUsername()).append(';');
      msg.append("Password").append('=').append(param.getPassword()).append(';');
      msg.append("Priority").append('=').append(param.getPriority()).append(';');
      // The payload encodes SavePwd as 1 or 0, while the identifier property below holds "true" or
      // "false".
      msg.append("SavePwd").append('=').append(param.isSavePwd() ? "1;" : "0;");

      String[] params = {"Submit.System.SolaFirmSailConfig",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      if(!data.isEmpty()){
         param = (SailConnectionParams)data.remove(0);
         logger.setProperty("IP", param.getIp());
         logger.setProperty("Port", param.getPort());
         logger.setProperty("Username", param.getUsername());
         logger.setProperty("Password", param.getPassword());
         logger.setProperty("Priority", param.getPriority());
         logger.setProperty("SavePwd", String.valueOf(param.isSavePwd()));
      }


      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);
   }


   /**
    * Posts ApplyTask, then submits the new member; the identifier repeats every field, including
    * the credentials and the joined domain list.
    */
   public void createMember(String memberName, String memberCode, String ccgUsername, String ccgPwd, String memberType, String[] mailDomains){

      
      GuiConstants.runOnEdt(new ApplyTask(this));
      StringBuilder domains = new StringBuilder();
      // mailDomains must be non-null. With a one-character separator S, {a, b} becomes aSbS and
      // then aSb; an empty array gives an empty string and skips the trim.
      for(String dom : mailDomains){
         domains.append(dom).append(Constants.LIST_SEPARATOR);
      }
      if(domains.length() > 0){
         // deleteCharAt removes exactly one character, which strips the trailing separator only
         // while LIST_SEPARATOR is one character long.
         domains.deleteCharAt(domains.length() - 1);
      }

      StringBuilder msg = new StringBuilder();
      msg.append("MemberName").append('=').append(memberName).append(';');
      msg.append("MemberCode").append('=').append(memberCode).append(';');
      msg.append("CcgUsername").append('=').append(ccgUsername).append(';');
      msg.append("CcgPassword").append('=').append(ccgPwd).append(';');
      msg.append("MemberType").append('=').append(memberType).append(';');
      msg.append("EmailDomains").append('=').append(domains.toString()).append(';');
      String[] params = {"Submit.System.CreateMember",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      logger.setProperty("MemberName",  memberName);
      logger.setProperty("MemberCode",  memberCode);
      logger.setProperty("MemberType",  memberType);
      logger.setProperty("CcgUsername",  ccgUsername);
      logger.setProperty("CcgPassword",  ccgPwd);
      logger.setProperty("EmailDomains",  domains.toString());

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }
   

   /**
    * Removes a member by code; both the payload and the identifier carry RequestedMember.
    */
   public void removeMember(String memberId){
      
      GuiConstants.runOnEdt(new ResetTask(this));

      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(memberId).append(';');

      String[] params = {"Submit.System.RemoveMember",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();

      logger.setProperty("RequestedMember", memberId);
      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }
   
   /**
    * oldMantech picks out the member to change and newMantech is its new code.
    */
   public void modifyMember(
           String newMemberName,
           String oldMantech, 
           String newMantech, 
           String newMemberType, 
           String newCcgUserName, 
           String newCcgPassword,
           boolean savePwd,
           String[] mailDomains){
      GuiConstants.runOnEdt(new ClearTask(this));
      StringBuilder domains = new StringBuilder();
      for(String dom : mailDomains){
         domains.append(dom).append(Constants.LIST_SEPARATOR);
      }
      if(domains.length() > 0){
         domains.deleteCharAt(domains.length() - 1);
      }
      StringBuilder msg = new StringBuilder();
      msg.append("NewMemberName").append('=').append(newMemberName).append(';');
      msg.append("RequestedMember").append('=').append(oldMantech).append(';');
      msg.append("NewMember").append('=').append(newMantech).append(';');
      msg.append("NewMemberType").append('=').append(newMemberType).append(';');
      msg.append("NewCCGUsername").append('=').append(newCcgUserName).append(';');
      msg.append("NewCCGPassword").append('=').append(newCcgPassword).append(';');
      // The value and its terminator are appended together, so "SavePwd=1;" or "SavePwd=0;" is
      // built here; SavePwd is not copied to the identifier.
      msg.append("SavePwd").append('=').append(savePwd ? "1;" : "0;");
      msg.append("EmailDomains").append('=').append(domains.toString()).append(';');
      String[] params = {"Submit.System.ModifyMember",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();

      logger.setProperty("NewMemberName",  newMemberName);
      logger.setProperty("RequestedMember",  oldMantech);
      logger.setProperty("NewMember",  newMantech);
      logger.setProperty("NewMemberType",  newMemberType);
      logger.setProperty("NewCCGUsername",  newCcgUserName);
      logger.setProperty("NewCCGPassword",  newCcgPassword);
      logger.setProperty("EmailDomains",  domains.toString());


      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }
   
   
   

   /**
    * Called once per member row during the load; the member code is the only parameter.
    */
   private void inquireMemberGroups(String mantech)
      {
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(mantech).append(';');
      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.MemberGroups", msg.toString()}));
      }

   /**
    * Posts ReloadTask, then submits the new group; every field is sent in the payload and repeated
    * on the identifier.
    */
   public void createMemberGroup(String memberId,
                                 String groupName,
                                 String groupType,
                                 String description,
                                 String groupFunctionality)
   {
      
      GuiConstants.runOnEdt(new ReloadTask(this));
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(memberId).append(';');
      msg.append("Group").append('=').append(groupName).append(';');
      msg.append("Type").append('=').append(groupType).append(';');
      msg.append("Description").append('=').append(description).append(';');
      msg.append("GroupFunctionality").append('=').append(groupFunctionality).append(';');

      String[] params = {"Submit.System.CreateMemberGroup",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();

      logger.setProperty("RequestedMember",  memberId);
      logger.setProperty("Group",  groupName);
      logger.setProperty("Type",  groupType);
      logger.setProperty("Description",  description);
      logger.setProperty("GroupFunctionality",  groupFunctionality);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }

   /**
    * Group here is the group ID, sent under the same Group key that modifyMemberGroup uses for the
    * old group name.
    */
   public void removeMemberGroup(String mantech, String groupId){
      
      GuiConstants.runOnEdt(new ReloadTask(this));
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(mantech).append(';');
      msg.append("Group").append('=').append(groupId).append(';');

      String[] params = {"Submit.System.RemoveMemberGroup",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();

      logger.setProperty("RequestedMember",  mantech);
      logger.setProperty("Group",  groupId);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);
      sendMessageToServer(req);
   }

   /**
    * The old name picks out the group, and the new name and description replace the stored ones.
    */
   public void modifyMemberGroup(String mantech, String oldGroupname, String newGroupname, String description, String groupFunctionality){
      
      GuiConstants.runOnEdt(new ApplyTask(this));
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(mantech).append(';');
      msg.append("Group").append('=').append(oldGroupname).append(';');
      msg.append("NewGroupName").append('=').append(newGroupname).append(';');
      msg.append("NewDescription").append('=').append(description).append(';');
      msg.append("GroupFunctionality").append('=').append(groupFunctionality).append(';');

      String[] params = {"Submit.System.ModifyMemberGroup",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();

      logger.setProperty("RequestedMember",  mantech);
      logger.setProperty("Group",  oldGroupname);
      logger.setProperty("NewGroupName",  newGroupname);
      logger.setProperty("NewDescription",  description);
      logger.setProperty("GroupFunctionality",  groupFunctionality);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);
   }

   private void inquireMemberTools(String mantech)
      {
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(mantech).append(';');
      // The literal "=-1;" is appended whole after the toolID key.
      msg.append("toolID").append("=-1;");

      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.MemberToolEx", msg.toString()}));
      }

   /**
    * getReadonly must be non-null, since booleanValue is called on it. objId travels only on the
    * identifier, as OBJ_ID, and is never sent in the payload.
    */
   public void submitMemberTool(MemberToolInfo toolInfo, int objId){
      String readOnly = toolInfo.getReadonly().booleanValue() ? "1" : "0";

      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append("=").append(toolInfo.getMember()).append(";");
      msg.append("Group").append("=").append(toolInfo.getGroup()).append(";");
      msg.append("ToolID").append("=").append(toolInfo.getToolId()).append(";");
      msg.append("FunctionalityLevel").append("=").append(toolInfo.getFunctionalityLevel()).append(";");
      msg.append("Markets").append("=").append(toolInfo.getMarkets()).append(";");
      msg.append("Readonly").append("=").append(readOnly).append(";");

      String[] params = {"Submit.System.SetMemberTool",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();

      logger.setProperty("RequestedMember", toolInfo.getMember());
      logger.setProperty("Group", toolInfo.getGroup());
      logger.setProperty("ToolID", toolInfo.getToolId());
      logger.setProperty("FunctionalityLevel", toolInfo.getFunctionalityLevel());
      logger.setProperty("Markets", toolInfo.getMarkets());
      logger.setProperty("Readonly", readOnly);
      logger.setProperty("OBJ_ID", String.valueOf(objId));

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);
   }

   /**
    * As in submitMemberTool, objId goes back to the identifier as OBJ_ID; no Swing task is posted
    * before sending.
    */
   public void removeMemberTool(
           String mantech,
           String groupname,
           String toolId, int objId){

      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append("=").append(mantech).append(";");
      msg.append("Group").append("=").append(groupname).append(";");
      msg.append("ToolID").append("=").append(toolId).append(";");


      String[] params = {"Submit.System.RemoveMemberTool",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();

      logger.setProperty("RequestedMember", mantech);
      logger.setProperty("Group", groupname);
      logger.setProperty("ToolID", toolId);
      logger.setProperty("OBJ_ID", String.valueOf(objId));


      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }

   /**
    * Called for each member after its last group chunk.
    */
   private void inquireMemberUsers(String mantech)
      {
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(mantech).append(';');

      sendMessageToServer(new InquireMessage(createRequest(), new String[]{"Inquire.System.MemberUsers", msg.toString()}));
      }

   
   /**
    * With toMd5 the password is passed through EncrypterFactory.encrypt even when empty; the
    * payload and identifier both get the same result.
    */
   public void createUser(String mantech, String groupId, String userId, String firstName, String lastName, String description, String password, String validity, boolean toMd5){
      StringBuilder msg = new StringBuilder();
      GuiConstants.runOnEdt(new SaveTask(this));
      String encodedPassword = toMd5 ? EncrypterFactory.encrypt(password) : password;

      msg.append("RequestedMember").append("=").append(mantech).append(";");
      msg.append("Group").append("=").append(groupId).append(";");
      msg.append("UserName").append("=").append(userId).append(";");
      msg.append("FirstName").append("=").append(firstName).append(";");
      msg.append("LastName").append("=").append(lastName).append(";");
      msg.append("Description").append("=").append(description).append(";");
      msg.append("Password").append("=").append(encodedPassword).append(";");
      msg.append("Validity").append("=").append(validity).append(";");


      String[] params = {"Submit.System.CreateUserPwd",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();

      logger.setProperty("RequestedMember",  mantech);
      logger.setProperty("Group",  groupId);
      logger.setProperty("UserName",  userId);
      logger.setProperty("FirstName",  firstName);
      logger.setProperty("LastName",  lastName);
      logger.setProperty("Description",  description);
      logger.setProperty("Password",  encodedPassword);
      logger.setProperty("Validity",  validity);


      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);


      sendMessageToServer(req);

   }

   /**
    * Posts CloseTask, then submits the removal with the member, group and user name.
    */
   public void removeUser(
           String mantech,
           String groupId,
           String userId){
      GuiConstants.runOnEdt(new CloseTask(this));
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(mantech).append(';');
      msg.append("Group").append('=').append(groupId).append(';');
      msg.append("UserName").append('=').append(userId).append(';');

      String[] params = {"Submit.System.RemoveUser",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();

      logger.setProperty("RequestedMember",  mantech);
      logger.setProperty("Group",  groupId);
      logger.setProperty("UserName",  userId);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);


   }
   /**
    * Same key set as removeUser but a different submit command, and the task posted is ExitTask.
    */
   public void removeUserSettings(
           String mantech,
           String groupId,
           String userId){
      GuiConstants.runOnEdt(new ExitTask(this));
      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append('=').append(mantech).append(';');
      msg.append("Group").append('=').append(groupId).append(';');
      msg.append("UserName").append('=').append(userId).append(';');

      String[] params = {"Submit.System.RemoveUserSettings",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();

      logger.setProperty("RequestedMember",  mantech);
      logger.setProperty("Group",  groupId);
      logger.setProperty("UserName",  userId);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);


   }

   /**
    * An empty new password stays empty even with toMd5, so for example "" is sent as "" rather
    * than encrypted. ExpiryDate, Status and CreationDate travel only on the identifier. Status is
    * "2" when confirmed and "3" otherwise, and "3" is the value that buildMember and
    * buildMemberUser read as disabled.
    */
   public void modifyUser(String mantech, String groupId, String oldUsername, String newUsername, String newFirstname, String newLastName, String newDescri, String newPwd, String newGroup, String validity, String expiryDate, boolean confirmed, boolean toMd5, String creationDate){
      GuiConstants.runOnEdt(new StopTask(this));
      String encodedPassword = newPwd;
      if(toMd5){
         encodedPassword = newPwd.length() == 0? newPwd : EncrypterFactory.encrypt(newPwd);
      }

      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append("=").append(mantech).append(";");
      msg.append("Group").append("=").append(groupId).append(";");
      msg.append("UserName").append("=").append(oldUsername).append(";");
      msg.append("NewUserName").append("=").append(newUsername).append(";");
      msg.append("NewFirstName").append("=").append(newFirstname).append(";");
      msg.append("NewLastName").append("=").append(newLastName).append(";");
      msg.append("NewDescription").append("=").append(newDescri).append(";");
      msg.append("NewValidity").append("=").append(validity).append(";");
      // The newGroup argument is sent under the NewState key, both here and on the identifier.
      msg.append("NewState").append("=").append(newGroup).append(";");
      msg.append("NewPassword").append("=").append(encodedPassword).append(";");


      String[] params = {"Submit.System.ModifyUserPwd",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();

      logger.setProperty("RequestedMember",  mantech);
      logger.setProperty("Group",  groupId);
      logger.setProperty("UserName",  oldUsername);
      logger.setProperty("NewUserName",  newUsername);
      logger.setProperty("NewFirstName",  newFirstname);
      logger.setProperty("NewLastName",  newLastName);
      logger.setProperty("NewDescription",  newDescri);
      logger.setProperty("NewPassword",  encodedPassword);
      logger.setProperty("NewState",  newGroup);
      logger.setProperty("NewValidity",  validity);
      logger.setProperty("ExpiryDate",  expiryDate);
      logger.setProperty("Status",  confirmed ? "2" : "3");
      logger.setProperty("CreationDate",  creationDate);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }

   /**
    * Builds the same payload as modifyUser but with the EnableMemberUser command, and it always
    * marks Status "2" on the identifier.
    */
   public void enableUser(String mantech, String groupId, String oldUsername, String newUsername, String newFirstname, String newLastName, String newDescri, String newPwd, String newGroup, String validity, String expiryDate, boolean toMd5, String creationDate){
      GuiConstants.runOnEdt(new UpdateTask(this));
      String encodedPassword = newPwd;
      if(toMd5){
         encodedPassword = newPwd.length() == 0? newPwd : EncrypterFactory.encrypt(newPwd);
      }


      StringBuilder msg = new StringBuilder();
      msg.append("RequestedMember").append("=").append(mantech).append(";");
      msg.append("Group").append("=").append(groupId).append(";");
      msg.append("UserName").append("=").append(oldUsername).append(";");
      msg.append("NewUserName").append("=").append(newUsername).append(";");
      msg.append("NewFirstName").append("=").append(newFirstname).append(";");
      msg.append("NewLastName").append("=").append(newLastName).append(";");
      msg.append("NewDescription").append("=").append(newDescri).append(";");
      msg.append("NewValidity").append("=").append(validity).append(";");
      msg.append("NewState").append("=").append(newGroup).append(";");
      msg.append("NewPassword").append("=").append(encodedPassword).append(";");


      String[] params = {"Submit.System.EnableMemberUser",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();

      logger.setProperty("RequestedMember",  mantech);
      logger.setProperty("Group",  groupId);
      logger.setProperty("UserName",  oldUsername);
      logger.setProperty("NewUserName",  newUsername);
      logger.setProperty("NewFirstName",  newFirstname);
      logger.setProperty("NewLastName",  newLastName);
      logger.setProperty("NewDescription",  newDescri);
      logger.setProperty("NewPassword",  encodedPassword);
      logger.setProperty("NewState",  newGroup);
      logger.setProperty("NewValidity",  validity);
      logger.setProperty("ExpiryDate",  expiryDate);
      logger.setProperty("Status",  "2");
      logger.setProperty("CreationDate",  creationDate);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);

      sendMessageToServer(req);

   }


   /**
    * Any key missing from the chunk leaves the matching Tool field null.
    */
   private Tool toolFromProperties(Properties p)
      {
      Tool t = new Tool();
      t.setId(p.getProperty("ToolID"));
      t.setName(p.getProperty("ToolName"));
      t.setDescription(p.getProperty("ToolDS"));
      t.setAvailableMarkets(p.getProperty("AvailableMarkets"));
      t.setFunctionalityLevels(p.getProperty("FunctionalityLevels"));

      return t;
      }

   private GroupMember buildMember(Properties mantechTable)
      {
      GroupMember mantech = new GroupMember();
      mantech.setId(mantechTable.getProperty("MemberID"));
      mantech.setName(mantechTable.getProperty("MemberName"));
      mantech.setMemberCode(mantechTable.getProperty("Member"));
      mantech.setType(mantechTable.getProperty("MemberType"));            
      mantech.setCcgUsername(mantechTable.getProperty("CCGUsername"));
      mantech.setCcgPassword(mantechTable.getProperty("CCGPassword"));
      // Status "3" means disabled; any other value, or a missing Status, leaves the member
      // enabled.
      mantech.setEnabled(!"3".equals(mantechTable.getProperty("Status"))); 
      mantech.setEmailDomains(mantechTable.getProperty("EmailDomains"));
      return mantech;
      }

   private GroupInfo buildGroup(Properties groupTable)
      {
      GroupInfo group = new GroupInfo();
      group.setMember(groupTable.getProperty("Member"));
      group.setId(groupTable.getProperty("Group"));
      group.setType(groupTable.getProperty("GroupType"));
      group.setDescription(groupTable.getProperty("GroupDS"));
      group.setMarkets(groupTable.getProperty("AvailableMarkets"));
      group.setFunctionality(groupTable.getProperty("GroupFunctionality"));
      return group;
      }

   private MemberToolInfo buildMemberTool(Properties toolTable)
      {
      MemberToolInfo toolInfo = new MemberToolInfo();
      toolInfo.setMember(toolTable.getProperty("Member"));
      toolInfo.setGroup(toolTable.getProperty("Group"));
      toolInfo.setToolId(toolTable.getProperty("ToolID"));
      toolInfo.setFunctionalityLevel(toolTable.getProperty("FunctionalityLevel"));
      toolInfo.setMarkets(toolTable.getProperty("Markets"));
      // Only the exact string "1" gives TRUE; a missing Readonly throws NullPointerException.
      toolInfo.setReadonly(toolTable.getProperty("Readonly").equals("1") ? Boolean.TRUE : Boolean.FALSE);
      return toolInfo;
      }

   private UserRecord buildMemberUser(Properties userTable)
      {
      UserRecord user = new UserRecord();
      user.setMember(userTable.getProperty("Member"));
      user.setGroup(userTable.getProperty("Group"));
      user.setId(userTable.getProperty("User"));
      user.setFirstName(userTable.getProperty("FirstName"));
      user.setLastName(userTable.getProperty("LastName"));
      user.setNote(userTable.getProperty("Note"));
      user.setPwdState(userTable.getProperty("PwdState"));
      String val = userTable.getProperty("PwdValidity");

      // a validity of 0 means the password never expires
      if ("0".equals(val))
         {
         user.setPwdExpiryDate(ResourceBundleRegistry.getString(this.getToolUnit().getToolId(), "USER_PWD_EXPIRYDATE_NEVER"));
         }
      else
         {
         user.setPwdExpiryDate(userTable.getProperty("PwdExpiryDate"));
         }

      // The raw validity is stored as sent, while the expiry date may have been replaced by the
      // localized never-expires text above.
      user.setPwdValidity(val);

      // Same rule as for members: only Status "3" disables the user.
      user.setEnabled(!"3".equals(userTable.getProperty("Status")));
      user.setCreationDate(userTable.getProperty("CreationDate"));
      user.setLastChangeDate(userTable.getProperty("LastChangeDate"));
      user.setLastChangeBy(userTable.getProperty("LastChangeBy"));
      return user;
      }

   /**
    * Disables the frame and shows a non-modal error dialog; the close button does nothing, so the
    * user must press the option button, whose change reaches DialogResultListener.
    */
   public void showErrorDialog(String msg){
      frame.setInteractive(false);
      final JOptionPane pane = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      pane.addPropertyChangeListener(new DialogResultListener(this));
      final JDialog dialog = pane.createDialog(frame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ERROR_DIALOG_TITLE"));
      dialog.setModal(false);
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.setVisible(true);
   }

   /**
    * Same pattern as showErrorDialog, but with an information icon and ConfirmListener on the
    * pane.
    */
   public void showInfoDialog(String msg){
      frame.setInteractive(false);
      final JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
      pane.addPropertyChangeListener(new ConfirmListener(this));
      final JDialog dialog = pane.createDialog(frame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_DIALOG_TITLE"));
      dialog.setModal(false);
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.setVisible(true);
   }

   /**
    * No listener is attached here, though the frame is made non-interactive; the returned pane
    * lets the caller watch for the yes or no choice.
    */
   public JOptionPane showConfirmDialog(String msg){
      frame.setInteractive(false);
      final JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
      final JDialog dialog = pane.createDialog(frame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "CONFIRM_DIALOG_TITLE"));
      dialog.setModal(false);
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.setVisible(true);
      return pane;
   }

   /**
    * Like showInfoDialog without a listener, returning the pane to the caller instead.
    */
   public JOptionPane showInfoDialogWithPane(String msg){
      frame.setInteractive(false);
      final JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
      final JDialog dialog = pane.createDialog(frame, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "INFO_DIALOG_TITLE"));
      dialog.setModal(false);
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.setVisible(true);
      return pane;
   }

   public void showProgress(){
      Runnable task = new ProgressShowTask(this);
      // Runs at once on the event dispatch thread; from any other thread the task is queued there.
      if (SwingUtilities.isEventDispatchThread()) {
         task.run();
      } else {
         SwingUtilities.invokeLater(task);
      }
   }

   public void hideProgress(){
      Runnable task = new ProgressHideTask(this);
      if (SwingUtilities.isEventDispatchThread()) {
         task.run();
      } else {
         SwingUtilities.invokeLater(task);
      }
   }

   /**
    * Called after reply chunks; it does nothing until infoAvail reports complete, then runs
    * RefreshViewTask on the event dispatch thread, either at once or queued.
    */
   final void refreshViews(){
        if (infoAvail.isComplete()) {
            final Runnable task = new RefreshViewTask(this);
            if (SwingUtilities.isEventDispatchThread()) {
                task.run();
            }
            else {
                SwingUtilities.invokeLater(task);
            }
        }
    }

   private it.brilevik.gatemarket.util.ToolIdentifier createRequest(){
      // Callers call this anew for each request instead of sharing one identifier across requests.
      return this.getToolUnit().copy();
   }

   public void suspendMember(GroupMember member){
      // Sends Suspend=1 when the member is enabled and Suspend=0 when it is disabled, so each call
      // flips the current state.
      boolean confirm = member.isEnabled();
      String memberID = member.getId();
      StringBuilder msg = new StringBuilder();
      msg.append("MemberID").append('=').append(memberID).append(';');
      msg.append("Suspend").append("=");

      if(confirm)
         msg.append("1;");
      else
         msg.append("0;");

      String[] params = {"Submit.System.SuspendMember",
              msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      // The identifier's Status holds the inverse of isEnabled: an enabled member being suspended
      // gives "false".
      logger.setProperty("Status",   String.valueOf(!confirm));
      logger.setProperty("MemberID",  memberID);

      Delivery session = new Delivery();
      SubmitMessage req = new SubmitMessage(logger, params);
      req.setDelivery(session);
      
      sendMessageToServer(req);
   }

   public void forceLogout(UserRecord user){
      StringBuilder msg = new StringBuilder();
      String rec1 = "RequestedMember";
      // Built with VALUE_SEPARATOR and FIELD_SEPARATOR rather than the literal '=' and ';' used by
      // most other submits.
      msg.append(rec1).append(Constants.VALUE_SEPARATOR).append(user.getMember()).append(Constants.FIELD_SEPARATOR);
      rec1 = "UserName";
      msg.append(rec1).append(Constants.VALUE_SEPARATOR).append(user.getId()).append(Constants.FIELD_SEPARATOR);

      String[] req = {"Submit.System.ForceLogout", msg.toString()};

      it.brilevik.gatemarket.util.ToolIdentifier logger = createRequest();
      logger.setProperty("RequestedMember",  user.getMember());
      logger.setProperty("UserName",  user.getId());
      Delivery session = new Delivery();
      SubmitMessage request = new SubmitMessage(logger, req);
      request.setDelivery(session);

      sendMessageToServer(request);

   }

   public void forceLogoutAll(UserRecord user){
      // The counter is reset before the round of per-server requests goes out.
      processedServers = 0;
      StringBuilder msg = new StringBuilder();
      String rec1 = "RequestedMember";
      msg.append(rec1).append(Constants.VALUE_SEPARATOR).append(user.getMember()).append(Constants.FIELD_SEPARATOR);
      rec1 = "RequestedGMOperator";
      msg.append(rec1).append(Constants.VALUE_SEPARATOR).append(user.getId()).append(Constants.FIELD_SEPARATOR);


      // The command and payload are built once and shared by every server's request; the payload
      // names the user under RequestedGMOperator.
      String[] req = {"ForceLogout", msg.toString()};

      // one request per server
      List serverIds = getToolApi().getServerList();
      for(Iterator i = serverIds.iterator(); i.hasNext();){
         String serverId = (String)i.next();
         it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
         logger.setProperty("RequestedMember",  user.getMember());
         logger.setProperty("Group",  user.getGroup());
         logger.setProperty("UserName",  user.getId());

         Delivery session = new Delivery();
         // Each Delivery is aimed at one server by name, unlike the other submits, which leave the
         // Delivery at its default.
         session.setServerName(serverId);
         logger.setProperty(TOTAL_SERVERS, String.valueOf(serverIds.size()));
         logger.setProperty("OBJ_ID", serverId);

         SubmitMessage request = new SubmitMessage(logger, req);
         request.setDelivery(session);

         sendMessageToServer(request);
      }
   }

   public void submitConfig(String attributeName, String value, boolean notify){
      // Produces Item<sep>name<field>Value<sep>value<field>, using the shared separator constants.
      String s = "Item" + Constants.VALUE_SEPARATOR + attributeName + Constants.FIELD_SEPARATOR;
      s += "Value" + Constants.VALUE_SEPARATOR  + value + Constants.FIELD_SEPARATOR;

      String[] req = {"Submit.System.Config", s};

      it.brilevik.gatemarket.util.ToolIdentifier logger = getToolUnit().copy();
      // OBJ_ID carries the setting name and NOTIFY the flag as "true" or "false", on the
      // identifier only.
      logger.setProperty("OBJ_ID", attributeName);
      logger.setProperty(NOTIFY, Boolean.toString(notify));

      Delivery session = new Delivery();
      SubmitMessage request = new SubmitMessage(logger, req);
      request.setDelivery(session);

      sendMessageToServer(request);

   }

   /**
    * Shorthand for submitConfig with notify set to true.
    */
   public void submitConfigNotify(String attributeName, String value){
      submitConfig(attributeName, value, true);
   }
}
