package it.brilevik.gatemarket.api.impl.jimpl;
import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.GKApi;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class JGKApi implements GKApi {
  RedimArray callbackDataHandles; // Network/Protocol --> (callBackListener) --> GetData
  GKI_ContextManager[] contextManagerHandles;
  Tracer apiTracer=null;
  int defaultTraceLevel;

  @Override
    public int getValueString(long dValue, String key, String[] supportDta)
    {
      String FunctionName="GET_VALUE_STRING_A";
      int[] tmpNT=new int[1];

      if (supportDta==null){
        return 16;
      }

      int rc;
      // The type is read first so that a bad or released handle returns that call's code (3)
      // before any cast below runs.
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }

      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      // Handles are indexes into callbackDataHandles; a negative or too large value is rejected
      // with 3 before the long is narrowed to int.
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        // Context must be a valid index into contextManagerHandles; it is used only to trace a
        // type mismatch in the default branch.
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        // Only inquire (10) and subscribe (9) notifications carry key=value data; any other
        // notification type returns 16.
        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          // StringTokenizer skips empty tokens, so an entry with no text before '=' never matches;
          // an entry whose key matches but has nothing after '=' makes nextToken throw
          // NoSuchElementException.
          String key1 = st.nextToken();
          // Only the first entry with a matching key is used; later duplicates are ignored. If no
          // entry matches, supportDta[0] is left as the caller passed it and the method still
          // returns 0.
          if (key1.equals(key)) {
            String value = st.nextToken();
            value.charAt(0);
            // The first character of the stored value is a type tag and is dropped; for
            // "name=1abc" the result is "abc". The tag is not checked here, so any type can be
            // read as a string.
            supportDta[0]=value.substring(1);
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }

  @Override
    public int getValueLong(long dValue, String key, long[] supportDta)
    {
      String FunctionName="GET_VALUE_LONG_A";
      int[] tmpNT=new int[1];
      if (supportDta==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          String key1 = st.nextToken();
          if (key1.equals(key)) {
            String value = st.nextToken();
            char type=value.charAt(0);
            String t_value=value.substring(1);
            // Character.getNumericValue('3') is 3, so only values tagged '3' are accepted as
            // numbers; for "qty=342" the tag is '3' and "42" is parsed. Any other tag returns 12
            // without touching supportDta.
            if (3!=Character.getNumericValue(type)) {
              return 12;
            }
            try {
              // Out of range or non-numeric text raises NumberFormatException, which is turned
              // into return code 12 with supportDta left as it was.
              supportDta[0]=Long.parseLong(t_value);
            }
            catch ( NumberFormatException eNFE) {
              return 12;
            }
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }

    }

  @Override
    public int getValueInt(long dValue,String key,int[] supportDta)
    {
      String FunctionName="GET_VALUE_INT_A";
      int[] tmpNT=new int[1];
      if (supportDta==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          String key1 = st.nextToken();
          if (key1.equals(key)) {
            String value = st.nextToken();
            char type=value.charAt(0);
            String t_value=value.substring(1);
            if (3!=Character.getNumericValue(type)) {
              return 12;
            }
            try {
              // Text outside the int range, such as a value that only fits a long, fails here with
              // 12 instead of being truncated.
              supportDta[0]=Integer.parseInt(t_value);
            }
            catch ( NumberFormatException eNFE) {
              return 12;
            }
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }

  @Override
    public int getValueDouble(long dValue, String key, double[] supportDta)
    {
      String FunctionName="GET_VALUE_DOUBLE_A";
      int[] tmpNT=new int[1];
      if (supportDta==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      String strg="";
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        switch(tmpNT[0])
        {
          case 10:
            strg=((GKI_InquireNotification)TmpCD.ResponseData).Data;
            break;
          case 9:
            strg=((GKI_SubscribeNotification)TmpCD.ResponseData).Data;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        StringTokenizer st2 = new StringTokenizer(strg, ";");
        while (st2.hasMoreTokens()) {
          StringTokenizer st = new StringTokenizer(st2.nextToken(), "=");
          String key1 = st.nextToken();
          if (key1.equals(key)) {
            String value = st.nextToken();
            char type=value.charAt(0);
            String t_value=value.substring(1);
            if (3!=Character.getNumericValue(type)) {
              return 12;
            }
            try {
              // parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", and trims
              // surrounding whitespace.
              supportDta[0]=Double.parseDouble(t_value);
            }
            catch ( NumberFormatException eNFE) {
              return 12;
            }
            break;
          }
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="value["+supportDta[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }

  /**
   * Copies the notification type of a live callback handle into nType[0]. Returns 16 when nType is
   * null, 3 for an out of range or empty slot, and 0 on success.
   */
  public int getNotificationType(long dValue, int[] nType)
  {
    String FunctionName="GET_NOTIFYCATION_TYPE";
    if (nType==null) {
      return 16;
    }
    GKI_CallbackData TmpCD;
    if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
      TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
      if (TmpCD==null) {
        if (apiTracer.checkAppendLog(defaultTraceLevel,401))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
        return 3;
      }
      nType[0]=TmpCD.NotificationType;
      return 0;
    } else {
      if (apiTracer.checkAppendLog(defaultTraceLevel,400))
        apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
      return 3;
    }
  }

  /**
   * Synchronized so two threads cannot claim the same slot. Picks the first empty or not-busy
   * slot, creating its manager on first use and marking it busy; returns -1 when every slot is
   * busy.
   */
  synchronized int getFreeContextManager()
  {
    // loop through our contextSpace
    int i=0;
    for(i=0; i<contextManagerHandles.length; i++) {
      if(contextManagerHandles[i]==null || !contextManagerHandles[i].busy) {
        break;
      }
    }
    if(i==contextManagerHandles.length) {
      return -1;
    } else {
      if (contextManagerHandles[i]==null){
        contextManagerHandles[i]=new GKI_ContextManager();
      }
      contextManagerHandles[i].busy=true;
      return i;
    }
  }


  /**
   * Closes the protocol socket when one is given, ignoring close errors, and then always clears
   * the busy flag so the slot can be handed out again by getFreeContextManager.
   */
  void freeContextManager(int Context,GKFProtocol Fj)
  {
    try {
      if (Fj!=null){
        Fj.closeSocket();
      }
    } catch (IOException e) {
    }
    contextManagerHandles[Context].busy=false;
  }


  @Override
    public int getMarketResponse(long dValue,int[] pReply,String[] specification)
    {
      String FunctionName="GET_MARKET_RESPONSE_A";
      int[] tmpNT=new int[1];
      if (pReply==null){
        return 16;
      }
      if (specification==null){
        return 16;
      }

      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }

      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        // Each response type keeps MarketReply and Specification in its own class, so the cast
        // must match the notification type. Submit covers both 5 and 13; any other type returns
        // 16.
        switch(tmpNT[0])
        {
          case 1:
            pReply[0]=((GKI_ConnectionResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_ConnectionResponse)TmpCD.ResponseData).Specification;
            break;
          case 2:
            pReply[0]=((GKI_DisconnectionResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_DisconnectionResponse)TmpCD.ResponseData).Specification;
            break;
          case 5:
          case 13:
            pReply[0]=((GKI_SubmitResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_SubmitResponse)TmpCD.ResponseData).Specification;
            break;
          case 6:
            pReply[0]=((GKI_SubscribeResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_SubscribeResponse)TmpCD.ResponseData).Specification;
            break;
          case 7:
            pReply[0]=((GKI_UnsubscribeResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_UnsubscribeResponse)TmpCD.ResponseData).Specification;
            break;
          case 8:
            pReply[0]=((GKI_InquireResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_InquireResponse)TmpCD.ResponseData).Specification;
            break;
          case 11:
            pReply[0]=((GKI_SetNotificationPeriodResponse)TmpCD.ResponseData).MarketReply;
            specification[0]=((GKI_SetNotificationPeriodResponse)TmpCD.ResponseData).Specification;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="pReply["+pReply[0]+"]";
          na+=" specification["+specification[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }
    }


  /**
   * Resets data to an empty payload with no transaction, so encoding starts from "" instead of a
   * leftover message.
   */
  @Override
    public int createApplicationData(String clazzName, int clazzType, ApplicationData data)
    {
      data.setClazzName(clazzName);
      data.setClazzType(clazzType);
      data.setDta("");
      data.setUseTransaction(false);
      return 0;
    }


  @Override
    public int encodeData(ApplicationData data, String message)
    {
      // Replaces the whole payload, discarding anything added before by the setValue methods.
      data.setDta(message);
      return 0;
    }
  @Override
    public int setValueString(ApplicationData data, String key, String value)
    {
      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();
      if (tempDta==null) {
        // Entries are appended as key=value; with no escaping, so a key or value containing '=' or
        // ';' breaks how the reader splits it. A null value is written as the text "null".
        data.setDta(key+'='+value+';');
      } else {
        data.setDta(tempDta+key+'='+value+';');
      }
      return 0;
    }

  @Override
    public int setValueLong(ApplicationData data, String key, long value)
    {
      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();
      if (tempDta==null) {
        data.setDta(key+'='+value+';');
      } else {
        data.setDta(tempDta+key+'='+value+';');
      }
      return 0;
    }

  @Override
    public int setValueInt(ApplicationData data, String key, int value)
    {
      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();
      if (tempDta==null) {
        data.setDta(key+'='+value+';');
      } else {
        data.setDta(tempDta+key+'='+value+';');
      }
      return 0;
    }

  @Override
    public int setValueDouble(ApplicationData data, String key, double value)
    {

      if (data==null){
        return 16;
      }
      if (key==null){
        return 16;
      }

      String tempDta=data.getDta();

      // plain decimal notation with up to six fraction digits, no exponent
      DecimalFormat dcf=new DecimalFormat("#.######");
      String sValue=dcf.format(value);

      if (tempDta==null) {
        data.setDta(key+'='+sValue+';');
      } else {
        data.setDta(tempDta+key+'='+sValue+';');
      }
      return 0;
    }

  @Override
    public int setTransactionId(ApplicationData data, long ltid)
    {
      if (data==null){
        return 16;
      }
      // Marks data as transactional in addition to storing the id; createApplicationData clears
      // this flag.
      data.setUseTransaction(true);
      data.setLocalTransactionId(ltid);
      return 0;
    }

  @Override
    public int getSubscriptionID(long dValue, long[] subscriptionID)
    {
      String FunctionName="GET_SUBSCRIPTION_ID_A";
      int[] tmpNT=new int[1];
      if (subscriptionID==null){
        return 16;
      }
      int rc;
      if ((rc=getNotificationType(dValue, tmpNT))!=0) {
        return rc;
      }


      GKI_CallbackData TmpCD;
      GKI_ContextManager TmpCS;
      if (dValue>=0 && dValue<callbackDataHandles.getDim()) {
        TmpCD=(GKI_CallbackData)callbackDataHandles.get((int)dValue);
        if (TmpCD==null) {
          if (apiTracer.checkAppendLog(defaultTraceLevel,401))
            apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 401,"");
          return 3;
        }
        TmpCS=contextManagerHandles[(int)TmpCD.Context];

        // Only subscribe response (6), subscribe notification (9), subscription status (4),
        // unsubscribe (7) and notification period (11) carry a subscription id; other types return
        // 16.
        switch(tmpNT[0])
        {
          case 6:
            subscriptionID[0]=((GKI_SubscribeResponse)TmpCD.ResponseData).SubscriptionID;
            break;
          case 9:
            subscriptionID[0]=((GKI_SubscribeNotification)TmpCD.ResponseData).SubscriptionID;
            break;
          case 4:
            subscriptionID[0]=((GKI_SubscriptionStatusNotification)TmpCD.ResponseData).SubscriptionID;
            break;
          case 7:
            subscriptionID[0]=((GKI_UnsubscribeResponse)TmpCD.ResponseData).SubscriptionID;
            break;
          case 11:
            subscriptionID[0]=((GKI_SetNotificationPeriodResponse)TmpCD.ResponseData).SubscriptionID;
            break;
          default:
            if (TmpCS.checkContextTrace(apiTracer,402)){
              TmpCS.ContextTrace(apiTracer,FunctionName, "KO", 402,"");
            }
            return 16;
        }
        if (apiTracer.checkAppendLog(defaultTraceLevel,353)){
          String na="";
          na="subscriptionID["+subscriptionID[0]+"]";
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "OK", 353,na);
        }
        return 0;
      } else {
        if (apiTracer.checkAppendLog(defaultTraceLevel,400))
          apiTracer.appendLog(defaultTraceLevel,FunctionName, "KO", 400,"");
        return 3;
      }

    }
  /**
   * Builds a temporary market status callback of type 0, publishes it in callbackDataHandles,
   * calls the listener synchronously, then removes it. The handle is valid only while the listener
   * runs.
   */
  int ThrowMarketStatusNotification(GKI_Context Context,int marketStatus, long ltid)
  {
    String FunctionName="ThrowMarketStatusNotification";
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,"WRK",359," marketStatus "+marketStatus);
    }
    if (Context==null) {
      return -1;
    }
    GKI_CallbackData CData1=new GKI_CallbackData();
    CData1.Context=Context.context;
    CData1.NotificationType=0;
    CData1.ResponseData=new GKI_MarketStatusNotification();
    ((GKI_MarketStatusNotification)CData1.ResponseData).Status=marketStatus;
    //insert
    long dValue1;
    // put and remove lock callbackDataHandles so concurrent notifications do not collide on slots;
    // -1 means no slot could be taken.
    synchronized (callbackDataHandles) {
      dValue1=callbackDataHandles.put(CData1);
    }
    if (dValue1==-1) {
      return -1;
    }
    // This return happens after the put, so the stored callback stays in callbackDataHandles and
    // is not removed.
    if (Context.CallbackListener==null) {
      return -1;
    }
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,359,"Calling connectCallBackMarketStatus Context["+Context.context+"]");
    }
    //connection notification
    Context.CallbackListener.connectCallBackMarketStatus(Context.context, dValue1, ltid);
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,359,"Called connectCallBackMarketStatus Context["+Context.context+"]");
    }
    synchronized (callbackDataHandles) {
      // Removing after the call ends the handle's life; later getters with dValue1 get 3.
      callbackDataHandles.remove(dValue1);
    }
    if (apiTracer.checkAppendLog(defaultTraceLevel,359)) {
      apiTracer.appendLog(defaultTraceLevel,FunctionName,"OK",359,"");
    }
    return 0;

  }

}
