package unnamed;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class RequestDispatcher implements RequestHandler {

  TraceLogger logger; // Trace logger

  ClientContext[] contexts; // client Contexts

  ContextTable callbackQueue; // Callback queue

  int[] marketStatusCodes;

  int[] replyCodes;

  int contextId; // id used for logging.

  @Override
  public int getValueString(long requestId, java.lang.String key,
                            java.lang.String[] value) {

    final String name = "GET_VALUE_STRING_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    // This repeats the check in getNotificationType, which covers the case where the slot is
    // released between the two lookups.
    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    // request.contextSlot picks the client context, and that context's trace settings decide
    // whether a type mismatch is logged.
    ClientContext context = contexts[(int) request.contextSlot];

    String PValue;

    // Only notifications of type 9 or 10 carry a packed key/value string; every other type returns
    // 16.
    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }

    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");

    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      // Each entry is split on "=", so a field reads tag=Tvalue, where T is the single type
      // character and the rest is the value text; the first key that matches ends the search.
      if (tagValue.nextToken().equals(key)) {
        java.lang.String tagValue1 = tagValue.nextToken();

        // first char is the value type; it is not checked for strings
        tagValue1.charAt(0);

        // set the variable to the string value from the PValue
        value[0] = String.valueOf(tagValue1.substring(1));

        break;

      }
    }

    if (logger.isTraceOn(contextId, 353)) {
      java.lang.String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  @Override
  public int getValueLong(long requestId, java.lang.String key,
                          long[] value) {

    final String name = "GET_VALUE_LONG_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    String PValue;

    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");

    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      if (tagValue.nextToken().equals(key)) {
        java.lang.String tagValue1 = tagValue.nextToken();

        // first char is the value type
        char valueType = tagValue1.charAt(0);

        String finalValue = tagValue1.substring(1);

        // Only a type character with numeric value 3 is taken as numeric here; any other type
        // returns 12 without writing value[0].
        if (3 != Character.getNumericValue(valueType)) {
          return 12;
        } else {
          try {
            // A value outside the long range, or one with no digits after the type character,
            // throws NumberFormatException and is reported as 12.
            value[0] = Long.parseLong(finalValue);
          } catch (NumberFormatException e) {
            return 12;
          }
        }

        break;

      }
    }

    // If the key never matched, value[0] keeps whatever the caller passed in and the call still
    // returns 0.
    if (logger.isTraceOn(contextId, 353)) {
      java.lang.String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;
  }

  @Override
  public int getValueInt(long requestId, java.lang.String key, int[] value) {

    final String name = "GET_VALUE_INT_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }
      return 3;
    }

    IdRequest request =
        (IdRequest) callbackQueue.get(
        (int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];
    String PValue;

    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");

    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      if (tagValue.nextToken().equals(key)) {
        String tagValue1 = tagValue.nextToken();

        // first char is the value type
        char valueType = tagValue1.charAt(0);

        String finalValue = tagValue1.substring(1);

        if (3 != Character.getNumericValue(valueType)) {
          return 12;
        } else {
          try {
            // Integer.parseInt also throws for text that fits a long but not an int, so
            // out-of-range numbers return 12 rather than wrapping.
            value[0] = Integer.parseInt(finalValue);
          } catch (NumberFormatException e) {
            return 12;
          }
        }

        break;

      }

    }

    if (logger.isTraceOn(contextId, 353)) {
      String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  @Override
  public int getValueDouble(long requestId, java.lang.String key,
                            double[] value) {

    final String name = "GET_VALUE_DOUBLE_A";

    int result = 0;
    int[] type = new int[1];

    if (value == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    String PValue;

    switch (type[0]) {

    case 9: {
      PValue = ((ClassNameData)request.payload).values;
      break;
    }

    case 10: {
      PValue = ((ClassInfoData)request.payload).values;
      break;
    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    // search the PString for the key
    StringTokenizer strTok = new StringTokenizer(PValue, ";");
    while (strTok.hasMoreTokens()) {
      StringTokenizer tagValue = new StringTokenizer(strTok.nextToken(),
          "=");

      if (tagValue.nextToken().equals(key)) {
        java.lang.String tagValue1 =
            tagValue.nextToken();

        // first char is the value type
        char valueType = tagValue1.charAt(0);

        String finalValue = tagValue1.substring(1);

        if (3 != Character.getNumericValue(valueType)) {
          return 12;
        } else {
          try {
            // Double.parseDouble accepts forms such as "1e3" or "NaN" as well as plain decimals.
            value[0] = Double.parseDouble(finalValue);
          } catch (NumberFormatException e) {
            return 12;
          }
        }

        break;

      }

    }

    if (logger.isTraceOn(contextId, 353)) {
      java.lang.String valtext = "value[" + value[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  /**
   * Only reads the stored request type; the getters call this first, so a bad id is reported here
   * before their own checks run.
   */
  public int getNotificationType(long
                                 requestId, int[] type) {

    final String name = "GET_NOTIFYCATION_TYPE";

    if (type == null) return 16;
    if (requestId < 0 ||
        requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    type[0] = request.type;

    return 0;

  }

  /**
   * Synchronized so two threads cannot claim the same free slot. The slot taken is the lowest one
   * that is either empty or no longer in use, and a slot object is created only the first time it
   * is handed out. The method returns -1 when every slot is busy.
   */
  synchronized int allocateSession() {

    int i = 0;

    while (i < contexts.length &&
           contexts[i] != null &&
           contexts[i].inUse) i++;

    if (i == contexts.length) {
      return -1;
    }

    if (contexts[i] == null) {
      contexts[i] = new ClientContext();
    }

    contexts[i].inUse = true;

    return i;
  }

  /**
   * An IOException on close is ignored so the slot is always marked free, even if the socket could
   * not be closed cleanly.
   */
  void releaseSession(int id, SocketHandle s) {
    try {
      if (s != null) s.closeSocket();
    } catch (IOException e) {
    }
    // The slot object is kept rather than cleared, so allocateSession reuses it next time.
    contexts[id].inUse = false;

  }

  @Override
  public int getMarketResponse(long requestId,
                               int[] pReply,
                               String[] specification) {

    final String name = "GET_MARKET_RESPONSE_A";

    int result = 0;
    int[] type = new int[1];

    if (pReply == null) return 16;
    if (specification == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    // Each notification type has its own payload class carrying a code and text, and types 5 and
    // 13 share the same layout. The type must match the payload class, or the cast throws
    // ClassCastException.
    switch (type[0]) {

    case 1: {

      pReply[0] = ( (ConnectionPayload)request.payload).code;
      specification[0] = ( (ConnectionPayload)request.payload).text;
      break;

    }

    case 7: {

      pReply[0] = ( (SubscriptionPayload)request.payload).code;
      specification[0] = ( (SubscriptionPayload)request.payload).text;

      break;

    }

    case 5:
    case 13: {

      pReply[0] = ( (StatusPayload)request.payload).code;
      specification[0] = ( (StatusPayload)request.payload).text;

      break;

    }

    case 8: {

      pReply[0] = ( (InquireData)request.payload).code;
      specification[0] = ( (InquireData)request.payload).text;

      break;

    }

    case 6: {

      pReply[0] = ( (TransactionPayload)request.payload).code;
      specification[0] = ( (TransactionPayload)request.payload).text;

      break;

    }

    case 2: {

      pReply[0] = ( (ReplyPayload)request.payload).code;
      specification[0] = ( (ReplyPayload)request.payload).text;
      break;

    }

    case 11: {

      pReply[0] = ( (SubscriptionIdPayload)request.payload).code;
      specification[0] = ( (SubscriptionIdPayload)request.payload).text;
      break;

    }

    default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }

    }

    if (logger.isTraceOn(contextId, 353)) {
      String valtext = "pReply[" + pReply[0] + "]";
      valtext = valtext + " specification[" + specification[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  @Override
  public int initCookie(String templateName, int type, Cookie value) {
    value.setTemplateName(templateName);
    value.setType(type);
    value.setValue("");
    value.setLifetimeEnabled(false);
    return 0;
  }

  @Override
  public int setCookieString(Cookie value, String newTypeString) {
    value.setValue(newTypeString);
    return 0;

  }

  @Override
  public int addStringCookie(Cookie value, String packedFieldTag,
                             String fieldVal) {

    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    if (oldValue == null) {
      // A null current value is treated as empty, so the first field starts the string without a
      // leading separator. Every field ends with ';', e.g. "a=1;" then "a=1;b=2;".
      value.setValue(packedFieldTag + '=' + fieldVal + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + fieldVal + ';');
    }

    return 0;

  }

  @Override
  public int addLongCookie(Cookie value, String packedFieldTag,
                           long fieldVal) {

    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    if (oldValue == null) {
      value.setValue(packedFieldTag + '=' + fieldVal + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + fieldVal + ';');
    }

    return 0;

  }

  @Override
  public int addIntCookie(Cookie value, String packedFieldTag,
                          int fieldVal) {

    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    if (oldValue == null) {
      value.setValue(packedFieldTag + '=' + fieldVal + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + fieldVal + ';');
    }

    return 0;

  }

  @Override
  public int addDoubleCookie(Cookie value, String packedFieldTag,
                             double fieldVal) {
    if (value == null) return 16;
    if (packedFieldTag == null) return 16;

    String oldValue = value.getValue();

    // At most six fractional digits are kept and trailing zeros are dropped, so 2.50 is written as
    // "2.5" and 1.0000004 as "1". Getters split on "=" and ";", so tags and values must not
    // contain those characters.
    DecimalFormat format = new DecimalFormat("#.######");
    String stringDouble = format.format(fieldVal);

    if (oldValue == null) {
      value.setValue(packedFieldTag + '=' + stringDouble + ';');
    } else {
      value.setValue(oldValue + packedFieldTag + '=' + stringDouble + ';');
    }

    return 0;

  }

  @Override
  public int setCookieLifetime(Cookie value, long fieldVal) {
    if (value == null) return 16;
    value.setLifetimeEnabled(true);
    value.setLifetime(fieldVal);
    return 0;
  }

  @Override
  public int getSubscriptionId(long requestId, long[]
                                  subscriptionId) {

    final String name = "GET_SUBSCRIPTION_ID_A";

    int result = 0;
    int[] type = new int[1];

    if (subscriptionId == null) return 16;

    result = getNotificationType(requestId, type);
    if (result != 0) return result;

    if (requestId < 0 || requestId >= callbackQueue.capacity()) {
      if (logger.isTraceOn(contextId, 400)) {
        logger.trace(contextId, name, "KO", 400, "");
      }

      return 3;
    }

    IdRequest request = (IdRequest)
                        callbackQueue.
                        get((int) requestId);
    if (request == null) {
      if (logger.isTraceOn(contextId, 401)) {
        logger.trace(contextId, name, "KO", 401, "");
      }

      return 3;
    }

    ClientContext context = contexts[(int) request.contextSlot];

    // Only these notification types carry a subscription id; any other type returns 16.
    switch (type[0]) {

    case 4: {
      subscriptionId[0] = ( (SubscriptionValuePayload)request.payload).subscriptionId;
      break;
    }

    case 6: {
      subscriptionId[0] = ( (TransactionPayload)request.payload).subscriptionId;
      break;
    }

    case 7: {
      subscriptionId[0] = ( (SubscriptionPayload)request.payload).subscriptionId;
      break;
    }

    case 9: {
      subscriptionId[0] = ( (ClassNameData)request.payload).subscriptionId;
      break;
    }

    case 14: {
      subscriptionId[0] = ( (ClassTypeData)request.payload).subscriptionId;
      break;
    }

    case 11: {
      subscriptionId[0] = ( (SubscriptionIdPayload)request.payload).subscriptionId;
      break;
    }

      default: {
      if (context.isTraceOn(logger, 402)) {
        context.trace(logger, name, "KO", 402, "");
      }
      return 16;
    }
    }

    if (logger.isTraceOn(contextId, 353)) {
      String valtext = "subscriptionID[" + subscriptionId[0] + "]";
      logger.trace(contextId, name, "OK", 353, valtext);
    }

    return 0;

  }

  int throwMarketStatusNotification(ContextState state,
                                    int marketStatus, long clientHandle) {

    final String name = "ThrowMarketStatusNotification";

    if (logger.isTraceOn(contextId, 359))
        logger.trace(contextId, name, "WRK", 359, " marketStatus " + marketStatus);

    long requestId;

    if (state == null) {return -1;}

    IdRequest request = new IdRequest();
    request.contextSlot = state.contextId;
    request.type = 0;
    request.payload = new MarketStatusPayload();
    ( (MarketStatusPayload)request.payload).marketStatus = marketStatus;

    // The queue is shared across contexts and threads, so every store and release holds its
    // monitor. store returns -1 when no slot is free.
    synchronized (callbackQueue) {
        requestId = callbackQueue.store(request);
    }

    if (requestId == -1) {return -1;}

    // This return comes after the store, so the stored entry is not released on this path.
    if (state.listener == null) {return -1;}

    if (logger.isTraceOn(contextId, 359)) logger.traceStep(contextId, name, 359,
                                           "Calling connectCallBackMarketStatus Context[" +
                                           state.contextId + "]");

    // The callback runs synchronously with the new request id, so the listener can read the
    // notification through the getters. The entry is released only after the listener returns, so
    // the id stays valid for the whole call.
    state.listener.connectCallBackMarketStatus(state.
                                      contextId,
                                      requestId, clientHandle);

    if (logger.isTraceOn(contextId, 359)) logger.traceStep(contextId, name, 359,
                                           "Called connectCallBackMarketStatus Context[" +
                                           state.contextId + "]");

    synchronized (callbackQueue) {
      callbackQueue.release(requestId);
    }

    if (logger.isTraceOn(contextId, 359))
        logger.trace(contextId, name, "OK", 359, "");

    return 0;

  }

  Object onServerConnect(ConnectRequest request,
                         long contextId) {

    final String name = "ON_SVR_CONNECT";

    ClientContext context = contexts[(int) contextId];
    ContextState state = context.state;
    long status;
    // State fields are read and written under the state lock because other threads update the same
    // context while this handler runs.
    synchronized (state) {
      status = state.status;
    }
    long requestId;

    if (status != 1L) {
      if (context.isTraceOn(logger, 182)) {
        context.trace(logger, name, "FTL", 182, "");
      }
      // The return value is either an Integer status (0 when nothing is queued, 4 when the queue
      // is full) or a CallResult holding the queued id and client handle, so callers have to check
      // which type they received.
      return Integer.valueOf(0);
    }

    int replyCode = request.getReplyCode();
    String replyText = request.getReplyText();

    long sessionHandle;
    synchronized (state) {
      sessionHandle = state.sessionNumber;
    }

    // A session number that does not match the current session drops the context back to status 0
    // and queues a connection notification with code 1. The caller then receives the queue id and
    // client handle so it can deliver it.
    if (request.getSessionNumber() != sessionHandle) {

      synchronized (state) {
        state.status = 0L;
      }

      IdRequest dispatch_u = new IdRequest();
      synchronized (state) {
        dispatch_u.contextSlot = state.contextId;
      }
      dispatch_u.type = 1;
      ( (ConnectionPayload)dispatch_u.payload).code = 1;
      ( (ConnectionPayload)dispatch_u.payload).text = replyText;

      synchronized (callbackQueue) {
        requestId = callbackQueue.store(dispatch_u);
      }

      if (requestId == -1) {
        if (context.isTraceOn(logger, 148)) {
          context.trace(logger, name, "FTL", 148, "");
        }
        return Integer.valueOf(4);
      }
      if (context.isTraceOn(logger, 354)) {
            context.trace(logger, name, "KO", 354, "SN incorrect");
      }

      return new CallResult(requestId, state.clientHandle);

    } else if (replyCode != 8 && replyCode != 10 &&
               replyCode != 1) {

      synchronized (state) {
        state.status = 0L;
      }
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Request Rejected");
      }

    } else {
      synchronized (state) {
        state.status = 2L;
      }
      if (context.isTraceOn(logger, 353)) {
        context.trace(logger, name, "OK", 353, "Request Accepted");
      }

      state.connection.onAccepted();

    }

    IdRequest dispatch_u = new IdRequest();
    synchronized (state) {
      dispatch_u.contextSlot = state.contextId;
    }
    dispatch_u.type = 1;
    dispatch_u.payload = new ConnectionPayload();

    // The server's reply code indexes replyCodes, so it has to be checked against the table bounds
    // before the lookup. An out-of-range code returns 0 and queues nothing.
    if (replyCode < 0 || replyCode >= replyCodes.length) {
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Reply code out of range");
      }
      return Integer.valueOf(0);
    }

    ( (ConnectionPayload)dispatch_u.payload).code = replyCodes[
        replyCode];
    ( (ConnectionPayload)dispatch_u.payload).text = replyText;

    synchronized (callbackQueue) {
      requestId = callbackQueue.store(dispatch_u);
    }

    if (requestId == -1) {
      if (context.isTraceOn(logger, 148)) {
        context.trace(logger, name, "FTL", 148, "");
      }
      return Integer.valueOf(4);
    }

    long clientHandle;
    synchronized (state) {
      clientHandle = state.clientHandle;
    }

    return new CallResult(requestId, clientHandle);

  }

  Object onServerConnectionStatus(ConnectionStatusMessage message,
                                  long contextId) {

    final String name = "ON_SVR_CONNECTION_STATUS";

    long requestId;
    ClientContext context = contexts[(int) contextId];
    ContextState state = context.state;

    long cstatus = message.getStatus();

    // The server status indexes marketStatusCodes; for example, with a four-entry table only 0 to
    // 3 are mapped, and any other value returns 0 without queueing.
    if (cstatus < 0 || cstatus >= marketStatusCodes.length) {
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Status out of range");
      }
      return Integer.valueOf(0);
    }

    IdRequest request = new IdRequest();
    synchronized (state) {
      request.contextSlot = state.contextId;
    }
    request.type = 0;
    request.payload = new MarketStatusPayload();
    ( (MarketStatusPayload)request.payload).marketStatus = marketStatusCodes[
        (int) cstatus];

    synchronized (callbackQueue) {
      requestId = callbackQueue.store(request);
    }

    if (requestId == -1) {
      if (context.isTraceOn(logger, 148)) {
        context.trace(logger, name, "FTL", 148, "");
      }
      return Integer.valueOf(4);
    }

    long clientHandle;
    synchronized (state) {
      clientHandle = state.clientHandle;
    }

    if (context.isTraceOn(logger, 353)) {
      context.trace(logger, "ON_SVR_CONNECT", "OK", 353, "Connection Status Received");
    }

    return new CallResult(requestId, clientHandle);

  }

  Object onServerTransactionStatus(ServerTransaction message,
                                   long contextId) {

    final String name = "ON_SVR_TRANSACTION_STATUS";

    long requestId;

    ClientContext context = contexts[(int) contextId];
    ContextState state = context.state;

    // test remote transaction id
    int remote_id = (int) (message.getRemoteTransactionId());
    PendingTransaction trans;
    synchronized (state) {
      trans = (PendingTransaction) state.pendingTransactions.get(new Integer(
          remote_id));
    }

    // A remote id with no pending transaction is logged and dropped, and nothing is queued.
    if (trans == null) {
      if (context.isTraceOn(logger, 157)) {

        String valtext = "Remote_Transaction_ID[" + remote_id + "]";
        context.trace(logger, name, "FTL", 157, valtext);
      }

      return Integer.valueOf(0);
    }

    long tstatus = message.getStatus();

    // Transaction statuses are mapped through the same table as market statuses, so they share its
    // range.
    if (tstatus < 0 || tstatus >= marketStatusCodes.length) {
      if (context.isTraceOn(logger, 354)) {
        context.trace(logger, name, "KO", 354, "Status out of range");
      }
      return Integer.valueOf(0);
    }

    IdRequest request = new IdRequest();
    synchronized (state) {
      request.contextSlot = state.contextId;
    }
    request.type = 3;
    request.payload = new TransactionData();
    ( (TransactionData)request.payload).marketStatus = marketStatusCodes[
        (int) tstatus];
    ( (TransactionData)request.payload).transactionValue = trans.getValue();

    synchronized (callbackQueue) {
      requestId = callbackQueue.store(request);
    }
    if (requestId == -1) {
      if (context.isTraceOn(logger, 148)) {
        context.trace(logger, name, "FTL", 148, "");
      }
      return Integer.valueOf(4);
    }

    if (context.isTraceOn(logger, 353)) {
      context.trace(logger, name, "KO", 353, "");
    }

    // The client handle comes from the pending transaction rather than the context state, so the
    // notification goes to the client that started that transaction.
    return new CallResult(requestId, trans.getClientHandle());
  }

}
