package it.brilevik.gatemarket.api.impl.jimpl;
import it.brilevik.gatemarket.api.japi.GKApi;

public class JGKApi implements GKApi {

  GKI_ContextManager[] contextManagerHandles;	// List of contextManagerHandles
  int[] chainDecoder;		// Chain enumeration Decoder
  int[] marketReplyDecoder;	// MarketReply enumeration Decoder
  int[] statusDecoder;	        // Status enumeration Decoder
  Tracer apiTracer;		// Api tracer
  RedimArray callbackDataHandles;	// List of callbackDataHandles

/**
 * 
 * Deliver a Subscribe Response data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */
int GKI_SubscribeResponseHandler(GKFSubscribeResponsePacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData	callbackData;
  GKI_Request		request;
  GKI_Subscription		subscription;
  long				status;
  long 				remoteSubscriptionId;
  int				marketReply;
  long				var;
  GKI_Context 		context;
  int				requestSequenceNumber;
  GKI_ContextManager             m_contextManager;

  // resolve the context manager and its application context
  m_contextManager = contextManagerHandles[(int)contextManagerId];
  context = m_contextManager.context;

   /*  GKI_CallbackData : 
      in field ResponseData is passed
          SubscriptionID
          MarketReply
          Specification          
  */

  // decremento il contatore delle richieste attialmente eseguite da gate
  decremenPendingRequest(context);

  // go on only if the context status is 2 or 3
  synchronized(context){ status = context.Status;}
  // The pending-request counter has already been decremented above, so a response arriving in any
  // other context status is still counted as answered before being dropped.
  if( status != 2L && status != 3L)
  {
       if (m_contextManager.checkContextTrace(apiTracer, 151))
       {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
       }
       return 0;
    }

  // il message sequence number corrisponde all'indice nell'array delle richieste (request code)
  requestSequenceNumber=arg.getRequestSN();

     // A sequence number outside RequestIndex yields no request, so it is treated like an unknown
     // request and rejected below rather than raising an index error.
     request = (requestSequenceNumber >= 0 && requestSequenceNumber < context.RequestIndex.length)
               ? context.RequestIndex[(int)requestSequenceNumber] : null;

  // the request must be a subscribe request (type 1)
  if(request == null || request.type != 1)
  {
	// costruisco stringa con dettaglio errore
   	String errorDetail = "";
  	if(request == null ) errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]";
  	else errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]"
					 + " Request_type[" 
					 + request.type 
					 + "]";
 
      if (m_contextManager.checkContextTrace(apiTracer, 169))
       { 
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 169, errorDetail);
       } 
	throw new GKI_ThrowMarketStatusNotificationException();
  }
   /*
    *	retrieve the data of the subscription
    */ 
  if (!isDecoderIndex(marketReplyDecoder, arg.getMarketReply()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 169))
    {
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 169, "MarketReply[" + arg.getMarketReply() + "]");
    }
    throw new GKI_ThrowMarketStatusNotificationException();
  }
  subscription = (GKI_Subscription)request.RequestData;
  // remove the request from the Request Index array
  // (Synchronized because access to shared variable context).
  synchronized(context)
  {
     // The slot is cleared before the null and status checks, so a duplicate response with the
     // same sequence number finds no request and is rejected by the type check above.
     context.RequestIndex[(int)requestSequenceNumber] = null;
  }
  // in log request failure (in this case subscription = null)
  if(subscription == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 172))
	{ 
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
	} 
	return 0;
  }
  // only a subscription with status 1 can receive the response
  if(subscription.getStatus() != 1L)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 162))
	{
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
	} 
	return 0;
  }

  // get remote subscription ID
  remoteSubscriptionId = arg.getSubscriptionID();
  // set remote subscription id
  subscription.setRemoteID(remoteSubscriptionId);
  // mark the subscription as valid
  subscription.setValidity(1L);

  // get market reply
  marketReply = arg.getMarketReply();


  /*
   *	Analise market reply 
   *	market replies 8, 10 and 1 accept the request, any other reply rejects it
   */
  if (marketReply != 8 && marketReply != 10 && marketReply != 1)
  {
    // request rejected: the subscription is removed from the Subscription index
    if (m_contextManager.checkContextTrace(apiTracer, 166))
      {
        String errorDetail = "Local_Id["
                             +subscription.getLocalID()
                             +"]";
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "KO", 166, "Request Rejected " + errorDetail);
       }
    // A rejected subscribe leaves the subscription out of SubscriptionIndex, yet it keeps the
    // remote id and validity 1 set just above, and the application is still notified with the
    // decoded reply.
    context.SubscriptionIndex.remove((int)subscription.getLocalID());
  }
  else
  {// manage request accepted
    if (m_contextManager.checkContextTrace(apiTracer, 163))
      {
        String errorDetail = "Remote_Id["
                             + remoteSubscriptionId
                             + "]"
                             + " Local_Id["
                             +subscription.getLocalID()
                             +"]";
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "OK", 163, "Request Accepted " + errorDetail);
       }
    // The subscription moves to status 2 and becomes reachable by its remote id, which is how
    // notify and status handlers find it later.
    subscription.setStatus(2L);
    // add to subscription map indicizzata sull'handle (= remote id exported by gate)
    synchronized(context) 
    {context.SubscribeNotificationIndex.put(new Integer((int)remoteSubscriptionId), subscription);}
  }

  /*
   *	fill GKI_CallbackData structure 
   */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */

  callbackData.Context = context.context;

  // set notification type
  callbackData.NotificationType = 6;

  // allocate structure
  callbackData.ResponseData = new GKI_SubscribeResponse();
  // set SubscriptionID
  ((GKI_SubscribeResponse)callbackData.ResponseData).SubscriptionID = subscription.getLocalID();
  // set MarketReply
  ((GKI_SubscribeResponse)callbackData.ResponseData).MarketReply = marketReplyDecoder[arg.getMarketReply()];
  // set SPECIFICATION
  ((GKI_SubscribeResponse)callbackData.ResponseData).Specification = arg.getSpecification();; 

// post the response in the application callback-data-array
  synchronized(callbackDataHandles)
  {var = callbackDataHandles.put(callbackData);}

    // put returns -1 when the entry could not be stored; any other value is the slot the
    // application reads.
    if (var == -1L)
    {
        if (m_contextManager.checkContextTrace(apiTracer, 148))
           {
              m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
           } 
       // Return 4 means the callback array could not take the entry; the index changes made above
       // are not rolled back.
       return 4;
    }
   // post callback notification  raising of GKI_ThrowCallbackException exception
  throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}


/**
 * 
 * Deliver a Subscribe Notification data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */
int GKI_SubscribeNotifyHandler(GKFSubscribeNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData	        callbackData;
  GKI_Subscription			subscription;
  long						status;
  long                       var,remote_id;
  GKI_Context                context;
 GKI_ContextManager             m_contextManager;

 /* see comment in GKI_SubscribeResponseHandler */
 m_contextManager=contextManagerHandles[(int)contextManagerId];
 context=m_contextManager.context;

  // go on only if the context status is 2 or 3
  synchronized(context)
		      { status = context.Status; }
  if( status != 2L && status != 3L)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 151))
     {
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "FTL", 151, "");
     }
    return 0;
  }

  // get subscription cursor from Subscription data
   remote_id=arg.getSubscriptionID();
   synchronized(context){
     // Only subscriptions accepted by a subscribe response are in this map, so data for an unknown
     // or already unsubscribed remote id is dropped with trace 165.
     subscription = (GKI_Subscription)context.SubscribeNotificationIndex.get(new Integer((int)remote_id));
   }

  // log that remote subscription id doesn't match subscription
  if(subscription == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 165))
      {
           String errorDetail =  "Remote_subscription_id["
                         + arg.getSubscriptionID()
                         + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "FTL", 165, errorDetail);
      }
   return 0;
  }
 /*  GKI_CallbackData : 
       - SubscriptionID
       - ClassType
       - ClassName
       - Data
  */
 /*  Fill a new GKI_CallbackData subscription notification
  */

 callbackData = new GKI_CallbackData();


   // for every  Callback Data posted on the Callback Array the pointer
   // to the application Callbac Data passed by application to GKI_Initialize is passed
   // to the API

   callbackData.Context = context.context;

   // set notification type
   callbackData.NotificationType = 9;

   // allocate structure
   callbackData.ResponseData = new GKI_SubscribeNotification();

   // set local subscription id
   ((GKI_SubscribeNotification)callbackData.ResponseData).SubscriptionID = subscription.getLocalID();
   // set classtype
   ((GKI_SubscribeNotification)callbackData.ResponseData).ClassType =arg.getClassType();
   // set classname
   ((GKI_SubscribeNotification)callbackData.ResponseData).ClassName = arg.getClassName();
   // set data
   ((GKI_SubscribeNotification)callbackData.ResponseData).Data = arg.getData();

 // post the response in the application callback-data-array
  synchronized(callbackDataHandles)
   {var=callbackDataHandles.put(callbackData);}

  if (var == -1L)
    {
      if (m_contextManager.checkContextTrace(apiTracer, 148))
		   {
            m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "FTL", 148, "");
          }
        return 4;
      }

    if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_NOTIFY_DATA", "OK", 353, "");
       }
     throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}

  /***************************************************************************
   *                                                                         *
   *                          S U B S C R I P T I O N    S T A T U S			*
   *																			*
   ***************************************************************************/


// Notify that the subscriptionID changes its status 
int GKI_SubscriptionStatusNotifyHandler(GKFSubscribeStatusNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException
{ GKI_CallbackData	callbackData;
  GKI_Subscription		subscription;
  long			var;
  int			remoteSubscriptionID;
  GKI_Context         context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

  /*	Fill a new callbackData Subscription status:
	SubscriptionID
	Status
  */
   // get subscription cursor from the remote subscription id

   remoteSubscriptionID=(int)arg.getSubscriptionID();
   synchronized(context)
   {	
     subscription = (GKI_Subscription)context.SubscribeNotificationIndex.get(new Integer((int)remoteSubscriptionID));
   }

  // log if remote subscription id doesn't match subscription
  if(subscription == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 164))
      {
         String errorDetail =  "Remote_Subscription_ID["
                         + remoteSubscriptionID
                         + "]";
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 164, errorDetail);
       }
      return 0;
  }

  // The raw status is range-checked so the statusDecoder lookup below cannot throw; an invalid
  // status drops the notification without changing the subscription.
  if (!isDecoderIndex(statusDecoder, (int)arg.getStatus()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 164))
      {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 164, "Status[" + arg.getStatus() + "]");
      }
    return 0;
  }

    // For every Callback Data posted on the Callback Array, a pointer
    // to the Application Context is passed to the API.
    // Context is the callback handle passed by the application to GKI_Initialize.
    callbackData = new GKI_CallbackData();
    synchronized(context){
      callbackData.Context = context.context;
    }
    // set notification type
    callbackData.NotificationType = 4;
    // allocate structure
    callbackData.ResponseData = new GKI_SubscriptionStatusNotification();
    // set SubscriptionID
    ((GKI_SubscriptionStatusNotification)callbackData.ResponseData).SubscriptionID = subscription.getLocalID();
    // set Status
    ((GKI_SubscriptionStatusNotification)callbackData.ResponseData).Status = statusDecoder[(int)arg.getStatus()];
 // post the response in the application callback-data-array
  synchronized(callbackDataHandles)
   {var=callbackDataHandles.put( callbackData);}

  if (var == -1L)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
            m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 148, "");
          }
      return 4;
      }

   if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
        m_contextManager.ContextTrace(apiTracer, "ON_SVR_SUBSCRIBE_STATUS", "KO", 353, "");
      }
     throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}


/************************************************************************
  *                                                                     *
  *                                I N Q U I R E                        *
  *                                                                     *
  *************************************************************************
  *                            INQUIRE RESPONSE                         *
  *************************************************************************/

/**
 * 
 * Deliver a Inquire Response data to the correct application context.
 * 
 * @throws GKI_ThrowMarketStatusNotificationException 
 */

int GKI_InquireResponseHandler(GKFInquireResponsePacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData					  callbackData;
  GKI_Request						  request;
  GKI_Inquire 						inquire;
  long								  status;
  long								  remoteInquireId;
  int								  marketReply;
  long								  var;
  int								  requestSequenceNumber;
  GKI_Context                           context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

   /*  GKI_CallbackData : 
      in field ResponseData is passed
          InquireID
          MarketReply
          Specification          
  */

  // decremento il contatore delle richieste attialmente eseguite da gate
  decremenPendingRequest(context);

  // go on only if the context status is 2 or 3
  synchronized(context)
		  { status = context.Status; }
  if( status != 2L && status != 3L)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 151))
     {
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 151, "");
     }
    return 0;
  }

   // il message sequence number corrisponde all'indice nell'array delle richieste (request code)
   requestSequenceNumber=arg.getRequestSN();

   request = (requestSequenceNumber >= 0 && requestSequenceNumber < context.RequestIndex.length)
             ? context.RequestIndex[(int)requestSequenceNumber] : null;

   // the request must be an inquire request (type 2)
   if(request == null || request.type != 2)
   {
	// costruisco stringa con dettaglio errore
     String errorDetail = "";
     if (m_contextManager.checkContextTrace(apiTracer, 170))
       {
        if(request == null ) errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]";
       else errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]"
					 + " Request_type[" 
					 + request.type 
					 + "]";
      
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 170, errorDetail);
       }
	
	throw new GKI_ThrowMarketStatusNotificationException();
   }

   /*	retrieve the data of the inquire
    */
   if (!isDecoderIndex(marketReplyDecoder, arg.getMarketReply()))
   {
     if (m_contextManager.checkContextTrace(apiTracer, 170))
     {
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 170, "MarketReply[" + arg.getMarketReply() + "]");
     }
     throw new GKI_ThrowMarketStatusNotificationException();
   }
   inquire = (GKI_Inquire)request.RequestData;

   // remove the request from the Request Index array
   // (Synchronized because access to shared variable context).
   synchronized(context)
   {  context.RequestIndex[(int)requestSequenceNumber] = null;}

   // in log request failure (in this case inquire = null)
   if(inquire == null)
   {
    if (m_contextManager.checkContextTrace(apiTracer, 171))
		  {
           m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 171, "");
        }
	return 0;
   }

   // get remote inquire ID
   remoteInquireId = arg.getInquireID();
   // set remote inquire id
   inquire.setRemoteID( remoteInquireId);
   // mark the inquire as valid
   inquire.setValidity( 1L);

   // get market reply
   marketReply = arg.getMarketReply();

   /*
    *	Analise market reply 
    *	market replies 8, 10 and 1 accept the request, any other reply rejects it
    */
   if (marketReply != 8 && marketReply != 10 && marketReply != 1)
   {
      // request rejected: the inquire is removed from the Inquire index
      if (m_contextManager.checkContextTrace(apiTracer, 174))
      {
		  String errorDetail = "Local_Id[" 
							    + inquire.getLocalID()
                                + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "KO", 174, errorDetail);
       }
      // A rejected inquire leaves InquireIndex but is never added to InquireNotificationIndex, so
      // later inquire data for it is dropped.
      int laInquireId = (int)inquire.getLocalID();
      synchronized(context)
	  {context.InquireIndex.remove( laInquireId);}
   }
   else
   {
      // manage request accepted
      if (m_contextManager.checkContextTrace(apiTracer, 173))
      {
		  String errorDetail = "Remote_Id["
                                    + remoteInquireId
		                    + "]"
                                    + " Local_Id["
                                    + inquire.getLocalID()
                                    + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "OK", 173, errorDetail);
       }

      // add to inquire map indicizzata sull'handle (= remote id exported by gate)
      synchronized(context)
      {context.InquireNotificationIndex.put(new Integer((int)remoteInquireId), inquire);}
   }

  /*
   *	fill GKI_CallbackData structure 
   */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */
   callbackData.Context = context.context;
  // set notification type
  callbackData.NotificationType = 8;

  // allocate structure
  callbackData.ResponseData = new GKI_InquireResponse();
  // set InquireID
  ((GKI_InquireResponse)callbackData.ResponseData).InquireID = inquire.getLocalID();
  // set MarketReply
  ((GKI_InquireResponse)callbackData.ResponseData).MarketReply = marketReplyDecoder[arg.getMarketReply()];
  // set SPECIFICATION
  ((GKI_InquireResponse)callbackData.ResponseData).Specification = arg.getSpecification();; 

   // post the response in the application callback-data-array
   synchronized(callbackDataHandles)
   {var = callbackDataHandles.put(callbackData);}

  if (var == -1L)
	{
      if (m_contextManager.checkContextTrace(apiTracer, 148))
			  {
                m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_RESP", "FTL", 148, "");
              }
        return 4;
   }

   throw new GKI_ThrowCallbackException(var,inquire.getUserData());
}

/*************************************************************************
  *                               ON DATA                               *
  *************************************************************************/





/**
 * 
 * Deliver a Inquire Binary Notification data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */

int GKI_InquireBinaryNotifyHandler(GKFInquireBinaryNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData	        callbackData;
  GKI_Inquire			        inquire;
  long		        status;
  long                        var,remote_id;
  GKI_Context                context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

  // go on only if the context status is 2 or 3
  synchronized(context)
		 {
		 status = context.Status;
		 }
  if( status != 2L && status != 3L)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 151))
    {
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
    }
    return 0;
  }

  // get inquire cursor from Inquire data
   remote_id=arg.getInquireID();
   synchronized(context)
   {
     inquire = (GKI_Inquire)context.InquireNotificationIndex.get(new Integer((int)remote_id));
   }	

  // log that remoteInquireId doesn't match inquire
  if(inquire == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
    {
       String errorDetail =  "Remote_inquire_id["
                         + arg.getInquireID()
                         + "]";
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, errorDetail);
      }
   return 0;
  }
  // The chain is range-checked before any removal, so an invalid chain leaves the inquire
  // registered.
  if (!isDecoderIndex(chainDecoder, arg.getChain()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
    {
       m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, "Chain[" + arg.getChain() + "]");
    }
   return 0;
  }
  // UPDATE INQUIRE REMOTE MAP 
  // NB: chain values 3 and 1 remove the inquire from InquireIndex and InquireNotificationIndex
  if(arg.getChain() == 3 || arg.getChain() == 1)
  {
    // remove the inquire from the InquireIndex
   int 
      laInquireId = (int)inquire.getLocalID(), 
      laChiaveRemota = (int)arg.getInquireID();
    synchronized(context){context.InquireIndex.remove( laInquireId);}
	// remove the entry from InquireNotificationIndex indexed with remote inquire ID
   synchronized(context){context.InquireNotificationIndex.remove(new Integer(laChiaveRemota));}
  }

   /*  GKI_CallbackData :
     * read ChainType
    *  read ClassType
    *  read ClasName 
    *  read Data
   */

  /*
    *  popola una nuovo GKI_CallbackData
    */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */

  callbackData.Context = context.context;

  // set notification type
  callbackData.NotificationType = 12;

  // allocate structure
  callbackData.ResponseData = new GKI_InquireBinaryNotification();
  // set InquireID
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).InquireID = inquire.getLocalID();
  // set ClassType
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).ClassType = arg.getClassType();
  // set ClassName
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).ClassName = arg.getClassName();
  // set DataBinary
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).DataBinary = arg.getDataBinary();
  // set Chain 
  ((GKI_InquireBinaryNotification)callbackData.ResponseData).Chain = chainDecoder[arg.getChain()];

  synchronized(callbackDataHandles) {var = callbackDataHandles.put(callbackData);}

  if (var == -1L)
	{
    if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
         }
    return 4;
   }

             if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
      }

    throw new GKI_ThrowCallbackException(var,inquire.getUserData());
}


/**
 * 
 * Deliver a Inquire Notification data to the correct application context.
 * @throws GKI_ThrowMarketStatusNotificationException 
 */
int GKI_InquireNotifyHandler(GKFInquireNotifyPacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData			callbackData;
  GKI_Inquire				  inquire;
  long					  status;
  long                           var,remote_id;
  GKI_Context                    context;
 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context; 

  // go on only if the context status is 2 or 3
  synchronized(context)
			 {status = context.Status;}
  if( status != 2L && status != 3L)
  {
      if (m_contextManager.checkContextTrace(apiTracer, 151))
         {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
         }
   return 0;
  }

  // get inquire cursor from Inquire data
   remote_id=arg.getInquireID();
   synchronized(context)
   {
     inquire = (GKI_Inquire)context.InquireNotificationIndex.get(new Integer((int)remote_id));
   }    

  // log that remoteInquireId doesn't match inquire
  if(inquire == null)
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
		 {
         String errorDetail =  "Remote_inquire_id["
                         + arg.getInquireID()
                         + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, errorDetail);
         }
   return 0;
  }
  if (!isDecoderIndex(chainDecoder, arg.getChain()))
  {
    if (m_contextManager.checkContextTrace(apiTracer, 175))
         {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 175, "Chain[" + arg.getChain() + "]");
         }
   return 0;
  }
  // UPDATE INQUIRE REMOTE MAP 
  // NB: chain values 3 and 1 remove the inquire from InquireIndex and InquireNotificationIndex
  if(arg.getChain() == 3 || arg.getChain() == 1)
  {
    // remove the inquire from the InquireIndex
   int 
      laInquireId = (int)inquire.getLocalID(), 
      laChiaveRemota = (int)arg.getInquireID();
    synchronized(context)
    {context.InquireIndex.remove( laInquireId);}
	// remove the entry from InquireNotificationIndex indexed with remote inquire ID
   synchronized(context)
   { context.InquireNotificationIndex.remove(new Integer(laChiaveRemota));}
  }
  /*
    *  popola una nuovo GKI_CallbackData
    */

  callbackData = new GKI_CallbackData();

  /*
    *  For every Callback Data posted on the Callback Array a pointer 
    *  to the Application Context is passed to the API.
    *  Context is the callback handle passed by the application to GKI_Initialize.
    */

  callbackData.Context = context.context;

  // set notification type
  callbackData.NotificationType = 10;

  // allocate structure
  callbackData.ResponseData = new GKI_InquireNotification();
  // set InquireID
  ((GKI_InquireNotification)callbackData.ResponseData).InquireID = inquire.getLocalID();
  // set ClassType
  ((GKI_InquireNotification)callbackData.ResponseData).ClassType = arg.getClassType();
  // set ClassName
  ((GKI_InquireNotification)callbackData.ResponseData).ClassName = arg.getClassName();
  // set Data
  ((GKI_InquireNotification)callbackData.ResponseData).Data = arg.getData();
  // set Chain 
  ((GKI_InquireNotification)callbackData.ResponseData).Chain = chainDecoder[arg.getChain()];

  synchronized(callbackDataHandles){ var= callbackDataHandles.put(callbackData);}

  if (var == -1L)
	{
    if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
         }
    return 4;
   }

     if (m_contextManager.checkContextTrace(apiTracer, 353))
      {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
      }
    throw new GKI_ThrowCallbackException(var,inquire.getUserData());
}

  /*************************************************************************
  *                                                                        *
  *                    U N S U B S C R I B E     R E S P O N S E			*
  *                                                                        *
  *************************************************************************
  *                            UNSUBSCRIBE RESPONSE                        *
  *************************************************************************/

/**
 * 
 * Deliver an Unsubscribe Response data to the correct application context.
 * 
 * @throws GKI_ThrowMarketStatusNotificationException 
 */

int GKI_UnsubscribeResponseHandler(GKFUnsubscribeResponsePacketBody arg, long contextManagerId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException
{
  GKI_CallbackData					callbackData;
  GKI_Request						request;
  GKI_Subscription					subscription;
  long							  status;
  long				  var;
  int 								marketReply;
  long								localSubscriptionId;
  GKI_Context                         context;
  int				requestSequenceNumber;

 GKI_ContextManager             m_contextManager;

  /* see comment in GKI_SubscribeResponseHandler */
  m_contextManager=contextManagerHandles[(int)contextManagerId];
  context=m_contextManager.context;

  // decremento il contatore delle richieste attialmente eseguite da gate
  decremenPendingRequest(context);

  // go on only if the context status is 2 or 3
  synchronized(context){status = context.Status;}
  if( status != 2L && status != 3L)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 151))
     {
      m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 151, "");
     }
    return 0;
  }

  // il message sequence number corrisponde all'indice nell'array delle richieste (request code)
  requestSequenceNumber=arg.getRequestSN();

  request = (requestSequenceNumber >= 0 && requestSequenceNumber < context.RequestIndex.length)
            ? context.RequestIndex[(int)requestSequenceNumber] : null;

   /* the request must be a subscribe request (type 1)
   */
  if(request == null || request.type != 1)
  {
	// costruisco stringa con dettaglio errore
   	String errorDetail = "";
  	if(request == null ) errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]";
  	else errorDetail = errorDetail +"Sequence_Number[" 
					 + requestSequenceNumber 
					 + "]"
					 + " Request_type[" 
					 + request.type 
					 + "]";
     if (m_contextManager.checkContextTrace(apiTracer, 169))
       { 
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 169, errorDetail);
       } 
 
	throw new GKI_ThrowMarketStatusNotificationException();
  }
   /*  retrieve the data of the subscription
    */

   if (!isDecoderIndex(marketReplyDecoder, arg.getMarketReply()))
   {
     if (m_contextManager.checkContextTrace(apiTracer, 169))
       {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 169, "MarketReply[" + arg.getMarketReply() + "]");
       }
     throw new GKI_ThrowMarketStatusNotificationException();
   }

   subscription = (GKI_Subscription)request.RequestData;


   // remove the request from the Request Index array
   // (Synchronized because access to shared variables context).

   synchronized(context)
   {
    context.RequestIndex[(int)requestSequenceNumber] = null;
   }

  // log request failure (in this case subscription = null)
  if(subscription == null)
  {
     if (m_contextManager.checkContextTrace(apiTracer, 172))
       {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 172, "");
       }
	return 0;
  }
  // get market reply from request data
  marketReply = arg.getMarketReply();

  // acquire local subscription id
  localSubscriptionId = subscription.getLocalID();

  /*
   *		Analise market reply 
    *		market replies 8, 10 and 1 accept the request, any other reply rejects it
    */
  if (marketReply != 8 && marketReply != 10 && marketReply != 1)
	{
      // A rejected unsubscribe puts the subscription back to status 2, leaving it in both indexes
      // so notifications keep arriving.
      subscription.setStatus(2L);
     // NB: la sottoscrizione rimane ancora in subscription array
      if (m_contextManager.checkContextTrace(apiTracer, 354))
       {
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "OK", 354, "Request Rejected");
         }
    }
    else
    {
      // request accepted: the subscription is removed from the Subscription index
      // and from the notification index
	int salva = (int)subscription.getLocalID();
     synchronized(context){context.SubscriptionIndex.remove( salva);}
     // The notification entry is removed by the remote id sent in this response, not the one
     // stored on the subscription, so a mismatch would leave the old entry in place.
     synchronized(context){context.SubscribeNotificationIndex.remove(new Integer((int)arg.getSubscriptionID()));}
           if (m_contextManager.checkContextTrace(apiTracer, 179))
       {
		  String errorDetail = "Remote_Id["
                               + arg.getSubscriptionID()
                                + "]"
                                + " Local_Id["
                                + subscription.getLocalID()
	                       + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "OK", 179, "Request Accepted " + errorDetail);
         }
    }

    /*
   * fill GKI_CallbackData
   */
    // For any Callback Data posted on the Callback Array, a pointer
    // to the Application Context is passed to the API.
    // Context is the callback handle passed by the application to GKI_Initialize.
   callbackData = new GKI_CallbackData();
   callbackData.Context = context.context;
  // set notification type
   callbackData.NotificationType = 7;

    // allocate structure
   callbackData.ResponseData = new GKI_UnsubscribeResponse();
  // set SubscriptionID operation
   ((GKI_UnsubscribeResponse)callbackData.ResponseData).SubscriptionID = localSubscriptionId;
  // set Market Reply
   ((GKI_UnsubscribeResponse)callbackData.ResponseData).MarketReply = marketReplyDecoder[arg.getMarketReply()];
    // set SPECIFICATION
  ((GKI_UnsubscribeResponse)callbackData.ResponseData).Specification = arg.getSpecification();

    // The decoder lookup in this trace is in bounds because the reply was range-checked before the
    // request slot was cleared.
    if (m_contextManager.checkContextTrace(apiTracer, 352))
      {
          String errorDetail =  "NotificationType[" + callbackData.NotificationType 
                         + "]" 
                         + " SubscriptionID[" +  localSubscriptionId                      
                         + "]" 
                         + " MarketReply Received[" + arg.getMarketReply()
                         + "]" 
                         + " MarketReply[" + marketReplyDecoder[arg.getMarketReply()] 
                         + "]" 
                         + " Specification[" + arg.getSpecification() + "]";
          m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "WRK", 352, errorDetail);
       }

    /*
     *	Post the UnsubscribeResponse fields in the application callback-data-array
     */
    synchronized(callbackDataHandles)
		{var = callbackDataHandles.put( callbackData);}

    if (var == -1L)
	{
       if (m_contextManager.checkContextTrace(apiTracer, 148))
		  {
         m_contextManager.ContextTrace(apiTracer, "ON_SVR_UNSUBSCRIBE", "FTL", 148, "");
      }
      return 4;
   }
   // post facility notification raising a callback exception
   throw new GKI_ThrowCallbackException(var,subscription.getUserData());
}

// true if value is a valid position in the given decoder table
private static boolean isDecoderIndex(int[] decoder, long value)
{
  // Rejects negatives and values past the table end, so callers can index the decoder with the
  // value after this returns true; an empty table accepts nothing.
  return value >= 0 && value < decoder.length;
}
}
