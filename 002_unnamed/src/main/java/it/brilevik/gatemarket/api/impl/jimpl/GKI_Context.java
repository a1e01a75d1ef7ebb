package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.CallBackListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Context Entry
 * 
 */
class GKI_Context
{
/**
 * The ordinal of this entry, shown in traces as Context[n].
 */
public long  context;   // L'ordinale di questa entry
public LinkedList CallbackList;	
public int conn;
public RedimArray TransactionIndex;           // Transazioni pendenti   // TransactionNode
public HashMap TransactionNotificationIndex;  // N/ loggabili del Transaction Notify
public GKI_Request[] RequestIndex;
public RedimArray SubscriptionIndex;          // Subscrizioni in essere // SubscriptionNode
public HashMap SubscribeNotificationIndex;    // N/ loggabile del Subscribe Notify
public RedimArray InquireIndex;               // Inquire pending // InquireNode
public HashMap InquireNotificationIndex;
/**
 * One counter shared by submit, subscribe and unsubscribe requests.
 */
public long  RequestSN;  	// N di sequenza delle Submit, ,ed Subscribe e delle Unsubscribe
public long  PendingRequest;
public long  ApplicationWindowSize;
public int   KeepAliveTimeout;
public Calendar nextKeepAliveTime;
public Calendar lastKeepAliveTime;
public GKFProtocol gkf;
public CallBackListener CallbackListener;
public long  UserData;
public long  Status;
}
