/*
 * Passes RequestDispatcher calls through to the superclass and logs each one to the "apiClient"
 * logger. The action calls (contexts, connections, inquiries, subscriptions, transactions and
 * submits) write one tab-separated CONFIG line after the base call returns. Each line names the
 * call, the context handle, a small sequential id and the result's name from ErrorCodes.NAMES.
 * initialize must return 0 before the other calls, because it sets up the file logger and creates
 * both shared maps. createContext registers the id in contextIds and releaseContext removes it.
 * The get and decode calls log failures at SEVERE and append their outputs to a per-context
 * StringBuffer held in map.
 */
package unnamed;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ResourceLoader;

public class AbstractApiLogger extends RequestDispatcher {

 /**
  * Per-context StringBuffer objects keyed by a Long context handle; the get and decode overrides
  * append their outputs to the buffer for their context when one is present and skip it otherwise.
  * Created as a synchronized map in initialize.
  */
 Map map;
 // Maps native context handles to sequential ids shown in the log
 private Map contextIds;
 /**
  * Shared by every instance; starts at 0, so allocateId hands out 0, then 1, then 2 and so on.
  */
 private static int nextId = 0;
 /**
  * Static and synchronized, so two contexts created at once on different threads, even through
  * different instances, cannot get the same id.
  */
 private static synchronized int allocateId() {return nextId++;}

 @Override
 public int addContextListener(long id, ApiListener response)
 {
  // The base class receives a ListenerProxy built from this logger and the caller's listener in
  // place of the listener itself; the result code is returned unchanged.
  return super.addContextListener(id, new ListenerProxy(this, response));
 }


 @Override
 public int initialize(String configFile) {

   // The base initialization runs first; any non-zero result is returned as is and no logging
   // setup is attempted.
   int res = super.initialize(configFile);

   if (res != 0)
    return res;

     // Get the configuration file.
  URL configUrl = ResourceLoader.getResource(configFile);
   // Result 1 means the configuration file could not be found or parsed, or that a logging key was
   // missing or could not be used.
   if ( configUrl == null) {
    return 1;
   }

   // Parse the configuration file
   Document configDoc = ResourceLoader.loadDocument(configUrl);
   if (configDoc == null) {
    return 1;
   }

   Element ele = configDoc.getDocumentElement();
    NodeList nl = ele.getElementsByTagName("GENERIC_SETTINGS");
    // Exactly one GENERIC_SETTINGS element is accepted; zero or several throw a RuntimeException
    // instead of returning 1, since this check sits outside the try block.
    if (nl.getLength() != 1)
      throw new RuntimeException("Unable to load setup file: " + configFile);

    // The settings read from that element are looked up below by the keys LOG_FILE and LOG_LEVEL.
    Map m = MessageFormatter.toMap((Element)nl.item(0));

    try
    {
      // Get the LOG file and the level.
      String logFile = (String) m.get("LOG_FILE");
      if (logFile == null)
      {
        System.err.println("Cannot find LOG_FILE key into configuration file: " + configFile);
        return 1;
      }

      // Values are copied into the inherited config map and read back from it when the logger is
      // configured.
      config.put("LOG_FILE", logFile);

      // Get the logging level
      String logLevel = (String) m.get("LOG_LEVEL");
      if (logLevel == null)
      {
        System.err.println("Cannot find LOG_LEVEL key into configuration file: " + configFile);
        return 1;
      }
      config.put("LOG_LEVEL", logLevel.toString());

      // Level.parse accepts a level name such as CONFIG or a number such as 700; an unknown value
      // throws IllegalArgumentException, which the catch below turns into a printed stack trace
      // and result 1.
      configureFileLogger((String) config.get("LOG_FILE"), "apiClient",
          Level.parse((String) config.get("LOG_LEVEL")));

     // Both maps are created only after the logger is set up, so when initialize fails they stay
     // null and the context methods that use them must not be called.
     map = Collections.synchronizedMap(new HashMap());
     contextIds = Collections.synchronizedMap(new HashMap());

    }
    catch (Exception e)
    {
      e.printStackTrace();
      return 1;
    }

   // res is 0 here, since every non-zero value has already been returned.
   return res;
 }

  /**
   * Configures a file logger only.
   * @param logFile log file name
   * @param name logger name
   * @param level logging level
   */
  private void configureFileLogger( String logFile, String name,
  Level level)
  {
    // Passes 10 * 1024 * 1024 = 10,485,760 and 10 to AppLogger.addFileHandler, together with the
    // named logger at the given level and a fresh formatter from getFormatter.
    AppLogger.addFileHandler(logFile, 10 * 1024 * 1024, 10,
      AppLogger.getLogger(name, level), getFormatter());
  }


 private void logMessage(Level level, String message)
 {
   // Uses the same "apiClient" name as configureFileLogger, so messages reach the logger that has
   // the file handler.
   AppLogger.log("apiClient", level, message);
 }

 private boolean isLoggable(Level level)
 {
   // Checked before each log line is built, so no StringBuilder work is done when CONFIG output is
   // off.
   return AppLogger.isLoggable("apiClient", level);
 }



 @Override
 public int createContext(String host, String password,
         long[] id, int[] serial,
         String[] platformName, int[] error) {

   // The handle read from id[0] after this base call is the key registered for the new context.
   int ret =  super.createContext(host, password, id, serial, platformName, error);

   // Only a successful create registers an id; on failure the line below is still logged, showing
   // id[0] as the base call left it and Id <-1>.
   if (ret == 0) {
    int cqgId = allocateId();
    contextIds.put(id[0], cqgId);
   }

  if (isLoggable(Level.CONFIG))
  {
   StringBuilder sb = new StringBuilder();
   sb.append("create                  " + "\t");
   sb.append("Ctx" + " <" + id[0] + ">\t");
   sb.append("Id" + " <" + getContextId(id[0])+ ">\t");
   // The result code indexes ErrorCodes.NAMES to print its name, so ret 0 prints the name stored
   // at NAMES[0].
   sb.append("<" + ErrorCodes.NAMES[ret] + ">\n");
   logMessage(Level.CONFIG, sb.toString());
  }

   return ret;
  }

  /**
   * Returns the id registered by createContext, or -1 for a handle that was never registered or
   * has been released. The long is boxed to a Long, matching the keys put in createContext.
   */
  final int getContextId(long context)
  {
   Integer maybe = (Integer) contextIds.get(context);
   return maybe != null ? maybe.intValue() : -1;
  }

 @Override
 public int releaseContext(long id) {

  int ret = super.releaseContext(id);

  if (isLoggable(Level.CONFIG))
  {
   StringBuilder sb = new StringBuilder();
   sb.append("release                 " + " ");
   sb.append("Ctx" + " <" + id + ">\t");
   sb.append("Id" + " <" + getContextId(id) + ">\t");
   sb.append("<" + ErrorCodes.NAMES[ret] + ">\n");

   logMessage(Level.CONFIG, sb.toString());
  }
   // Removed only after logging so the release line still shows the context's id; later lookups of
   // this handle give -1.
   contextIds.remove(id);

   return ret;
  }

  @Override
  public int connect(long context, String id, String password, String serverName, long dataStoreFlag) {

   // This variant logs the user id and server name but not the password.
   int ret = super.connect(context, id, password, serverName, dataStoreFlag);

  if (isLoggable(Level.CONFIG))
  {
   StringBuilder sb = new StringBuilder();
   sb.append("connect                 " + "\t");
   sb.append("Ctx" + " <" + context + ">\t");
   sb.append("Id" + " <" + getContextId(context) + ">\t\t");
   sb.append("<" + id + "> ");
   sb.append("<" + serverName+ "> ");
   sb.append("<" + ErrorCodes.NAMES[ret] + ">\n");

   logMessage(Level.CONFIG, sb.toString());
  }

   return ret;

  }


  @Override
  public int connect(long context, String id, String password, String clientVer,
                  String key, String secretKey, long dataStoreFlag) {
   // The password is not logged, and secretKey appears in the line only through the output of
   // buildClientData.
   int ret = super.connect(context, id, password, clientVer, key, secretKey, dataStoreFlag);

   if (isLoggable(Level.CONFIG)) {

    StringBuilder sb = new StringBuilder();
  sb.append("connect                 " + "\t");
  sb.append("Ctx" + " <" + context + ">\t");
  sb.append("Id" + " <" + getContextId(context) + ">\t");
  sb.append("UserName<" + id + "> ");
  sb.append("Member<" + clientVer + "> ");
  sb.append("ClientIP<" + key + "> ");
  sb.append("ClientData<" + buildClientData(secretKey) + "> ");
  // Fetched once so the same value feeds both the API IP field and buildClientTag.
  String apiIp = defaultClientIp();
  sb.append("API IP<" + apiIp + "> ");
  sb.append("ClientTag<" + buildClientTag(apiIp) + "> ");
  sb.append("Result<" + ErrorCodes.NAMES[ret] + ">\n");


  logMessage(Level.CONFIG, sb.toString());

   }

   return ret;
 }


 @Override
 public int connect(long context, String id, String password, String clientVer,
 String key, String secretKey, String clientKey, long dataStoreFlag) {

   // Builds the same log line as the seven-argument connect; clientKey goes to the base call but
   // is not logged.
   int ret = super.connect(context, id, password, clientVer, key, secretKey,
    clientKey, dataStoreFlag);

   if (isLoggable(Level.CONFIG)) {

   StringBuilder sb = new StringBuilder();
  sb.append("connect                 " + "\t");
  sb.append("Ctx" + " <" + context + ">\t");
  sb.append("Id" + " <" + getContextId(context) + ">\t");
  sb.append("UserName<" + id + "> ");
  sb.append("Member<" + clientVer + "> ");
  sb.append("ClientIP<" + key + "> ");
  sb.append("ClientData<" + buildClientData(secretKey) + "> ");
  String apiIp = defaultClientIp();
  sb.append("API IP<" + apiIp + "> ");
  sb.append("ClientTag<" + buildClientTag(apiIp) + "> ");
  sb.append("Result<" + ErrorCodes.NAMES[ret] + ">\n");


  logMessage(Level.CONFIG, sb.toString());

   }

   return ret;
 }

 @Override
 public int disconnect(long context, long dataStoreFlag) {

   // The context id stays registered after a disconnect; only releaseContext removes it, so later
   // calls on this handle still log the same id.
   int ret = super.disconnect( context, dataStoreFlag);

  if (isLoggable(Level.CONFIG))
  {

   StringBuilder sb = new StringBuilder();
   sb.append("disconnect              " + " ");
   sb.append("Ctx" + " <" + context + ">\t");
   sb.append("Id" + " <" + getContextId(context)+ ">\t");
   sb.append("<" + ErrorCodes.NAMES[ret] + ">\n");
   logMessage(Level.CONFIG, sb.toString());
  }

   return ret;
 }

 @Override
 public int inquire(long context, Cookie cookie, long tag, long[] inquireId)
  {
   // inquireId[0] is read after the base call, so the line shows the id that call stored; the
   // cookie is written through its toString.
   int ret = super.inquire(context, cookie, tag, inquireId);
    if (isLoggable(Level.CONFIG))
    {
     StringBuilder sb = new StringBuilder();
     sb.append("inquire           " + "\t");
     sb.append("Ctx" + " <" + context + ">\t");
     sb.append("Id" + " <" + getContextId(context) + ">\t");
     sb.append("InqID" + " ");
     sb.append("<" + inquireId[0] + ">\t");
     sb.append(cookie);
     sb.append(" "+ "Tag" + " ");
     sb.append("<" + tag + ">");
     sb.append(" <" + ErrorCodes.NAMES[ret] + ">\n");
     logMessage(Level.CONFIG, sb.toString());
    }

   return ret;
  }
   @Override
   public int subscribe(long context, Cookie cookie, long tag, long[] subscriptionId)
   {
    // As in inquire, subscriptionId[0] is logged after the base call has filled it.
    int ret = super.subscribe(context, cookie, tag, subscriptionId);
    if (isLoggable(Level.CONFIG))
    {
     StringBuilder sb = new StringBuilder();
     sb.append("subscribe         " + "\t");
     sb.append("Ctx" + " <" + context + ">\t");
     sb.append("Id" + " <" + getContextId(context) + ">\t");
     sb.append("SID" + " ");
     sb.append("<" + subscriptionId[0] + ">\t");
     sb.append(cookie);
     sb.append(" "+ "Tag" + " ");
     sb.append("<" + tag + ">");
     sb.append(" <" + ErrorCodes.NAMES[ret] + ">\n");

     logMessage(Level.CONFIG, sb.toString());
    }
   return ret;
  }
   @Override
   public int unsubscribe(long context, long subscriptionId, long tag)
   {
    // Unlike subscribe, no cookie is logged and the subscription id is the argument itself, not an
    // out-array.
    int ret = super.unsubscribe( context, subscriptionId, tag);
    if (isLoggable(Level.CONFIG))
    {

     StringBuilder sb = new StringBuilder();
     sb.append("unsubscribe       " + "\t");
     sb.append("Ctx" + " <" + context + ">\t");
     sb.append("Id" + " <" + getContextId(context) + ">\t");
     sb.append("SID" + " ");
     sb.append("<" + subscriptionId + ">\t");
     sb.append(" "+ "Tag" + " ");
     sb.append("<" + tag + ">");
     sb.append(" <" + ErrorCodes.NAMES[ret] + ">\n");

     logMessage(Level.CONFIG, sb.toString());
    }

    return ret;
   }
   @Override
   public int submitRequest(long context, long transactionId, Cookie cookie, long tag)
   {

    int ret = super.submitRequest(context, transactionId, cookie, tag);
    if (isLoggable(Level.CONFIG))
    {
     StringBuilder sb = new StringBuilder();
     sb.append("submit            " + "\t");
     sb.append("Ctx" + " <" + context + ">\t");
     sb.append("Id" + " <" + getContextId(context) + ">\t");
     sb.append("TID" + " ");
     sb.append("<" + transactionId + ">\t");
     sb.append(cookie);
     sb.append(" "+ "Tag" + " ");
     sb.append("<" + tag + ">");
     sb.append(" <" + ErrorCodes.NAMES[ret] + ">\n");

     logMessage(Level.CONFIG, sb.toString());
    }
    return ret;
   }


   @Override
   public int submitBinary(long context, long transactionId, BinaryMessage message, long tag, byte type, byte chain)
   {
    // The message is appended through its toString; type and chain reach the base call but are not
    // logged.
    int ret = super.submitBinary(context, transactionId, message, tag, type, chain);
    if (isLoggable(Level.CONFIG))
    {
     StringBuilder sb = new StringBuilder();
     sb.append("submitBinary      " + "\t");
     sb.append("Ctx" + " <" + context + ">\t");
     sb.append("Id" + " <" + getContextId(context) + ">\t");
     sb.append("TID" + " ");
     sb.append("<" + transactionId + ">\t");
     sb.append(message);
     sb.append(" "+ "Tag" + " ");
     sb.append("<" + tag + ">");
     sb.append(" <" + ErrorCodes.NAMES[ret] + ">\n");

     logMessage(Level.CONFIG, sb.toString());
    }

    return ret;
   }
   @Override
   public int createTransaction(long context, long[] transactionId)
   {
    // transactionId[0] is logged after the base call fills it.
    int ret = super.createTransaction(context, transactionId);
    if (isLoggable(Level.CONFIG))
    {
     StringBuilder sb = new StringBuilder();
     sb.append("create trx        " + "\t");
     sb.append("Ctx" + " <" + context + ">\t");
     sb.append("Id" + " <" + getContextId(context) + ">\t");
     sb.append("TID" + " ");
     sb.append("<" + transactionId[0] + ">\t");
     sb.append("<" + ErrorCodes.NAMES[ret] + ">\n");


     logMessage(Level.CONFIG, sb.toString());
    }
    return ret;
   }
   @Override
   public int destroyTransaction(long context, long transactionId)
   {
    int ret = super.destroyTransaction(context, transactionId);
    if (isLoggable(Level.CONFIG))
    {
     StringBuilder sb = new StringBuilder();
     sb.append("destroy trx       " + "\t");
     sb.append("Ctx" + " <" + context + ">\t");
     sb.append("Id" + " <" + getContextId(context) + ">\t");
     sb.append("TID" + " ");
     sb.append("<" + transactionId + ">\t");
     sb.append("<" + ErrorCodes.NAMES[ret] + ">\n");

     logMessage(Level.CONFIG, sb.toString());
    }

    return ret;
   }
   @Override
   public int getTransactionId(long context, long[] transactionId)
   {
    // A non-zero result is logged at SEVERE even when CONFIG is off; the id is still appended
    // below whenever CONFIG is on and a buffer exists, whatever the result.
    int result = super.getTransactionId(context,transactionId);
    if (result != 0)
    {
       logMessage(Level.SEVERE,formatDataMessage("getTransactionID", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     // The lookup boxes context to a Long; a null result means no buffer is kept for this context,
     // and nothing is appended.
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     if (sb != null)
      sb.append("TID" + " <" + transactionId[0]+">\t");
    }

    return result;
   }

   /**
    * For example, ("getChain", 42, 3) gives getChain, a tab, then Data <42> <the name at
    * ErrorCodes.NAMES[3]> <3>.
    */
   private String formatDataMessage(String methodName, long context, int result)
   {
    return formatDataMessageWithDetail(methodName,context,result,null);
   }

   private String formatDataMessageWithDetail(String methodName,long context, int result,String detail)
   {
    StringBuilder sb = new StringBuilder();
    sb.append(methodName + "\t");
    sb.append("Data" + " <");
    sb.append(context + "> <");
    sb.append(ErrorCodes.NAMES[result] + "> <");
    sb.append(result + ">");

    // A detail of "closed" adds a trailing " <closed>"; a null detail adds nothing.
    if (detail != null) {
     sb.append(" <");
     sb.append(detail);
     sb.append(">");
    }
    return sb.toString();
   }

   @Override
   public int getInquireId(long context, long[] inquireId)
   {
    int result = super.getInquireId(context,inquireId);
    if (result != 0)
    {
       logMessage(Level.SEVERE,formatDataMessage("getInquire", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     if (sb != null)
      sb.append("InqID" + " <" + inquireId[0]+">\t");
    }

    return result;
   }

   @Override
   public int getMarketResponse(long context, int[] id, String[] text)
   {
    int result = super.getMarketResponse(context,id,text);
    if (result != 0)
    {
       // On failure the text the base call left in text[0] is added as the detail.
       logMessage(Level.SEVERE,formatDataMessageWithDetail("getMarketResponse",
                                                      context, result, text[0]));
    }

    if (isLoggable(Level.CONFIG))
    {
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     if (sb != null)
     {
      // The response code id[0] indexes ResponseCodes.NAMES; the text is appended only when it is
      // non-empty.
      sb.append("<"+ResponseCodes.NAMES[id[0]]+"> ");
      if (text[0].length() > 0) sb.append("<"+text[0]+"> ");
     }
    }

    return result;
   }

   @Override
   public int getConnectionStatus(long context, int[] status)
   {
    int result = super.getConnectionStatus(context,status);
    if (result != 0)
    {
       logMessage(Level.SEVERE,formatDataMessage("getConnectionStatus", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     // status[0] indexes ConnectionStates.NAMES to print the state's name.
     if (sb != null)
      sb.append("<"+ConnectionStates.NAMES[status[0]]+"> ");
    }

    return result;
   }

   @Override
   public int getSubscriptionId(long context, long[] subsctiptionId)
   {
    int result = super.getSubscriptionId(context, subsctiptionId);
    if (result != 0)
    {
       logMessage(Level.SEVERE,formatDataMessage("getSubscription", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     if (sb != null)
      sb.append("SID" + " <" + subsctiptionId[0]+">\t");
    }

    return result;
   }

   @Override
   public int getClassName(long context, String[] className, long[] instrumentId)
   {
    int result = super.getClassName(context,className,instrumentId);
    if (result != 0)
    {
       logMessage(Level.SEVERE,formatDataMessage("getClassName", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     if (sb != null)
      sb.append("<"+className[0]+"> "+"<"+instrumentId[0]+">");
    }

    return result;
   }

   @Override
   public int getChain(long context, long[] chainId)
   {
    int result = super.getChain(context,chainId);
    if (result != 0)
    {
       logMessage(Level.SEVERE,formatDataMessage("getChain", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     // chainId[0] is narrowed to int before it indexes ChainTypes.NAMES.
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     if (sb != null)
      sb.append("<"+ChainTypes.NAMES[(int) chainId[0]]+"> ");
    }

    return result;
   }


   @Override
   public int getData(long context, byte[][] data)
   {
    int result = super.getData(context,data);
    if (result != 0)
    {
       // The SEVERE line labels this call decodeBinaryData rather than getData.
       logMessage(Level.SEVERE,formatDataMessage("decodeBinaryData", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     // new String(data[0]) decodes the bytes with the platform default charset.
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     if (sb != null)
      sb.append(" <"+new String(data[0])+"> ");
    }

    return result;
   }

   @Override
   public int decodeData(long context, String[] data)
   {
    int result = super.decodeData(context,data);
    if (result != 0)
    {
       logMessage(Level.SEVERE,formatDataMessage("decodeData", context, result));
    }

    if (isLoggable(Level.CONFIG))
    {
     StringBuffer sb = (StringBuffer) map.get(new Long(context));
     // Appended with a leading tab, unlike the other buffered fields.
     if (sb != null)
      sb.append("\t<"+data[0]+"> ");
    }

    return result;
   }

   /**
    * Returns a new LogFormatter2 on each call, so each file handler gets its own formatter.
    */
   private static Formatter getFormatter()
   {
     return new LogFormatter2();
   }

}
