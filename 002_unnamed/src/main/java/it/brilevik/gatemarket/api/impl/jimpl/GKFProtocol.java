/*
 * Implements the client side of a framed, acknowledged packet protocol over one non-blocking NIO
 * socket channel. Each outgoing packet is numbered and written whole, and the send then waits, up
 * to 10 seconds per select, for a matching ACK, resending on NACK. Incoming data packets are
 * checked for checksum and sequence number, acknowledged, and queued in rxBuffer for GKFSelect and
 * GKFRecv. Optionally, outgoing requests are batched into one multiple-request packet that a
 * SenderThread timer flushes; the same timer sends keep-alives and, on a send failure, stops
 * itself and queues a status callback on the context. Three monitors share the state: the sender
 * object serializes senders and the timer, selectLock guards the selector and both receive
 * buffers, and writeLock guards socket writes, and the shown paths take them in that order. Sends
 * need GKFConnect first, and batching additionally needs setSendMultiple("Y"), initMultiPacketList
 * and startSendTimer before any batched send.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Calendar;
import java.util.LinkedList;

/**
 * Holds all protocol state for one connection; nothing in it is bound to a thread, so the three
 * locks are what keep the timer thread and calling threads apart.
 */
public class GKFProtocol {

	/**
	 * Every trace call is guarded by checkAppendLog, so trace text is only built when that call
	 * returns true for the level and code.
	 */
	protected Tracer tracer;
	/**
	 * Sequence number the next outgoing packet will carry; it runs from 1 to 65535 and wraps back
	 * to 1 in incrementSequenceTX.
	 */
	protected int sequenceNumberTx;
	/**
	 * Sequence number the next incoming data packet must carry to be accepted and ACKed; a packet
	 * with any other number gets a NACK naming this value.
	 */
	protected int sequenceNumberRx;
	/**
	 * Accepted data packets, added at the front, so the last element is the oldest; GKFRecv
	 * removes from the end, which yields arrival order. Guarded by selectLock.
	 */
	protected LinkedList rxBuffer;
	
	/**
	 * ACK/NACK packets that GKFSelect read while no send was waiting for them; SelectOnSend and
	 * SelectOnResetPacket take these, oldest first, before reading the channel.
	 */
	protected LinkedList acknackBuffer;
	
	
	protected SocketChannel sockChannel;
	protected boolean connected;
	/**
	 * Fixed 4-byte header buffer; its position carries a partly read header from one RecvData call
	 * to the next.
	 */
	protected ByteBuffer recvBuffer1;
	/**
	 * Whole-packet buffer sized from the header's length field; it is non-null only while a packet
	 * body is still arriving, which tells RecvData to skip the header stage.
	 */
	protected ByteBuffer recvBuffer2;
	protected int traceLevel;
	/**
	 * Selector and key for sockChannel, registered once in the constructor; GKFConnect and Select
	 * rewrite the key's interest set for connecting and reading.
	 */
	protected Selector selector;
	protected SelectionKey selectionKey;
	private static final String GKF_SELECT = "GKFSelect";
	private static final String GKF_RECV = "GKFRecv";
	private static final String GKF_MULTI_RECV = "GKFMultiRecv";
	private static final String GKF_PROTOCOL = "GKFProtocol";
	private static final String GK_CONNECT = "GKFConnect";
	private static final String GKF_DISCONNECT = "GKFDisconnect";
	private static final String GKF_SEND_UNSYNCHRONIZED = "GKFSendUnsynchronized";
	private static final String GKF_SEND_RESET_PACKET = "GKFSendResetPacket";
	private static final String GKF_PACKET_BODY = "GKFPacketBody";
	private static final String GKF_LOCK = "GKFLock";
	private static final String GKF_UNLOCK = "GKFUnlock";
	private static final String SEND_DATA = "SendData";
	private static final String RECV_DATA = "RecvData";
	private String gateMarketServer;
	/**
	 * Reused text buffer for GKFSelect traces; it is emptied before each use.
	 */
	protected StringBuffer log;
	protected String methodName;
	/**
	 * Serializes every use of the selector, its selected-key set, rxBuffer and acknackBuffer among
	 * GKFConnect, GKFDisconnect, the Select helpers and GKFRecv.
	 */
	private Object selectLock;
	/**
	 * Held for the whole write loop in SendData, so the bytes of two packets written from
	 * different threads never interleave on the socket.
	 */
	private final Object writeLock = new Object();
	/**
	 * Number the awaited ACK or NACK must echo: the last single packet's number, the reserved
	 * number of a multiple packet, or 0 after a reset.
	 */
	private int sequenceNumberSent; 
	/**
	 * Number reserved for the next multiple-request packet, taken from sequenceNumberTx when the
	 * first packet goes into an empty batch.
	 */
	private int multiPacketSqNoToSend;
	/**
	 * Packets waiting to be batched, newest first; it is null when batching is not set up or after
	 * clearMulitPacketList, and GKFSendUnsynchronized then refuses batched sends.
	 */
	protected LinkedList listOfPackets;
	public boolean enabledMulitplePacket;
	/**
	 * Its monitor is the main send lock: the timer loop, keep-alives, GKFRecv, list setup and
	 * multiple-packet flushes all synchronize on it.
	 */
	public SenderThread sender;
	
	private GKI_Context gkiContext;
	private JGKApi gkApi;
	/**
	 * Socket buffer size given to GKFConnect; it is also the byte total at which queued packets
	 * are flushed early.
	 */
	private int tcpBufferDim;
	/* total packet dimension */
	private int totalMultiPacketLenght;
	private GKI_ContextManager gkContextManager;
	/**
	 * Running byte size of the multiple-request body. It starts at the size of the packet-count
	 * field and grows, per queued packet, by the type, length and sequence field sizes plus that
	 * packet's body capacity; building a body resets it.
	 */
	private int bodyMultiPckCapacity = GKFMultipleRequestPacketBody.bytesNroPackets;

	
	/**
	 * Timer body run on th: every sendTimerDelay milliseconds it flushes the batch and checks the
	 * keep-alive, until kill sets stop.
	 */
	class SenderThread implements Runnable {
		private boolean stop = false;
		/**
		 * The 50 ms default is always overwritten by the constructor argument.
		 */
		private int sendTimerDelay=50; //milliseconds
		
		public SenderThread(int sendTimerDelay) {
			this.sendTimerDelay=sendTimerDelay;
		}
		/**
		 * Holds the sender monitor for the whole loop and releases it only inside wait, so other
		 * threads needing that lock get in only between ticks. A notify from kill ends the wait
		 * early; an interrupt is printed and the loop goes on.
		 */
		public void run() {
			System.out.println("--------------------------- Run "+this);
			while (!stop) {
				synchronized(this) {
					try { 
						wait(sendTimerDelay);
					} catch(InterruptedException ex) { ex.printStackTrace();}
					// stop is checked again after waking, because kill wakes the wait and no tick
					// may run after that.
					if (!stop)
						onSendTimer();
				}
			}
			System.out.println("******** Stop "+this);
		}
		/**
		 * A second call returns at once. It can be called from the timer thread itself because the
		 * monitor is reentrant, and run then exits after the current tick. Clearing th is what
		 * makes later batched sends throw and startSendTimer do nothing.
		 */
		public void kill() {
			synchronized(this) {
				if (stop) return;
				System.out.println("Stopping sendTimer "+sender.toString());
				stop = true;
				notify();
				
				th=null;
				System.out.println("Stopped sendTimer ");
				
			}
		}
		/**
		 * One tick: it stops if the context is gone or a release is under way; otherwise it
		 * flushes queued packets when batching is on and then sends a keep-alive if one is due.
		 * Any of the caught protocol exceptions leads to the failure path below.
		 */
		private void onSendTimer() {
			
			// Reentrant here, because run already holds this monitor.
			synchronized(sender) {
				
				if (tracer.checkAppendLog(traceLevel, 360))
	        		tracer.appendLog(traceLevel,"TIMER_A","WRK", 360, "");
				
				
				// Without a context there is nothing to report to, so the timer stops itself and
				// drops any batch.
				if (gkiContext == null){
					stopSendTimer();
					
					if (enabledMulitplePacket)
						clearMulitPacketList();
					
					
					if (tracer.checkAppendLog(traceLevel, 360))
		        		tracer.appendLog(traceLevel,"TIMER_A","KO", 360, "INVALID CONTEXT");
					return;
				}
				
				// While the context manager is releasing, the timer stops and drops the batch
				// instead of sending.
				if (gkContextManager.busyRelease){
					stopSendTimer();
					
					if (enabledMulitplePacket)
						clearMulitPacketList();
					
					
					if (tracer.checkAppendLog(traceLevel, 360))
		        		tracer.appendLog(traceLevel,"TIMER_A","KO", 360, "RELEASE CONTEXT ON GOING");
					return;
				}
					
				
				if (tracer.checkAppendLog(traceLevel, 360)) 
					tracer.appendLog(traceLevel,"TIMER_A", 360, "Context["+gkiContext.context+"] "+gateMarketServer);
				boolean isOk = false;
				try{
					
					// The flush runs before the keep-alive check, so batched requests are written
					// before a keep-alive in the same tick.
					if (enabledMulitplePacket){
						SendMultiplePacket();
					}
					checkKeepAlive(); 
					isOk=true;
					
				} catch (GKFTimeoutExpriredException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFTimeoutExpriredException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFRecvDataException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFRecvDataException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFIllegalPacketException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFIllegalPacketException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFChecksumNotMatchException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFChecksumNotMatchException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFInvalidSNException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFInvalidSNException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFNackReceivedException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFNackReceivedException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFWriteDataException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFWriteDataException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFIOException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFIOException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFBufferInsertException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFBufferInsertException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFWaitInterruptedException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFWaitInterruptedException "+GKI_Utility.LS2S(e.getMessage()));
				} catch (GKFBusyException e){
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " GKFBusyException "+GKI_Utility.LS2S(e.getMessage()));
				}
				
				// Send malfunction
				if(isOk==false){
					
					if (tracer.checkAppendLog(traceLevel, 354))
						tracer.appendLog(traceLevel,"TIMER_A", 354, " SEND FAILED");
						
					
					// On failure the batch is dropped and the timer stopped for good, since kill
					// sets th to null; later batched sends then throw "Send timer is stopped".
					clearMulitPacketList();
					stopSendTimer();
					
				   	// Builds a market-status notification with Status 3 for this context and
				   	// stores it in the API's handle table; the context's callback list carries the
				   	// returned handle, not the object.
				   	GKI_CallbackData ncc = new GKI_CallbackData();
					
					ncc.Context = gkiContext.context;
					ncc.NotificationType = 0;
					ncc.ResponseData = new GKI_MarketStatusNotification();
					((GKI_MarketStatusNotification)ncc.ResponseData).Status = 3;
					long nccBufH = -1;
	        		synchronized(gkApi.callbackDataHandles) 
	        		{
	        			nccBufH = gkApi.callbackDataHandles.put(ncc);
	        		}
					// A handle of -1 means nothing was stored; nothing is queued then, and the
					// final OK trace is skipped.
					if (nccBufH == -1)
					{
						if (tracer.checkAppendLog(traceLevel, 354))
			        		tracer.appendLog(traceLevel,"TIMER_A", 354, " INVALID CALLBACK HANDLE");
						return;
					}else
					{
						GKI_CallbackDataNode cdn = new GKI_CallbackDataNode();
						// The node is appended under the context's monitor, the same lock
						// checkKeepAlive uses when it updates the keep-alive times.
						synchronized(gkiContext) {
	        				cdn.UserData = gkiContext.UserData;
	        				cdn.Data = nccBufH;
							gkiContext.CallbackList.addLast(cdn);
	        				if (tracer.checkAppendLog(traceLevel, 354))
	    	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " CALLBACK ADDED TO PENDING CALLBACK");
	        			}
					}
					if (tracer.checkAppendLog(traceLevel, 354))
	        			tracer.appendLog(traceLevel,"TIMER_A", 354, " SEND FAILED ");
				}
				
				if (tracer.checkAppendLog(traceLevel, 360))
	        		tracer.appendLog(traceLevel,"TIMER_A","OK", 360, "Context["+gkiContext.context+"] "+gateMarketServer);

			}
		}
	}

	 /**
	  * Builds the unstarted timer thread and a non-blocking channel registered with a new
	  * selector; the socket stays unconnected until GKFConnect. If an open or register step fails,
	  * it closes what was opened and throws.
	  */
	 public GKFProtocol(JGKApi gkApi, GKI_ContextManager gkContextManager,
	 	GKI_Context gkiContext, Tracer tracer,int traceLevel,int sendTimerDelay) throws GKFInitProtocolException,GKFIOException {
	  this.gkContextManager =gkContextManager;
	 	this.gkApi = gkApi;
	 	this.gkiContext = gkiContext;
	 	this.tracer = tracer;
	 	this.traceLevel = traceLevel;
		
		enabledMulitplePacket = false;
		totalMultiPacketLenght=0;

		log = new StringBuffer();
	    selectLock=new Object();
		
		sender = new SenderThread(sendTimerDelay);
		// The thread is created but not started here; startSendTimer starts it. Its priority is
		// one above normal.
		th = new Thread(sender);
		th.setPriority(Thread.NORM_PRIORITY+1);
		th.setName("SENDER");
		
		rxBuffer = new LinkedList();
		
		acknackBuffer = new LinkedList();
		
		try {
			sockChannel = SocketChannel.open();
			// Non-blocking mode is required before a channel can be registered with a selector,
			// and it lets connect, read and write return at once.
			sockChannel.configureBlocking(false);
		} catch (IOException e) {
			if (tracer.checkAppendLog(traceLevel, 19))
				tracer.appendLog(traceLevel,GKF_PROTOCOL,19, GKI_Utility.LS2S(e.getMessage()));
			try {
				closeSocket();
			} catch(IOException ee) {}
			throw new GKFInitProtocolException("Socket channel open error");
		}

		// start byte and packet length header
		recvBuffer1 = ByteBuffer.allocate(4);
		// Big-endian, so the getShort in RecvData reads the length with its high byte first.
		recvBuffer1.order(ByteOrder.BIG_ENDIAN);
		
		try {
			boolean done=false;
			// The loop has no limit on attempts. Each failure also closes the socket channel
			// opened above and opens a new one before retrying.
			while(!done) {
				try {
					selector = Selector.open();	
					done=true;
				} catch(Exception ex) {
					ex.printStackTrace();
					closeSocket();
					// The replacement channel must again be made non-blocking before the register
					// call below.
					sockChannel = SocketChannel.open();
					sockChannel.configureBlocking(false);
					try {
						Thread.sleep(100); 
					} catch(InterruptedException eee) {eee.printStackTrace();}
					done=false;
				}
			}
			// Registered for both connect and read; GKFConnect and Select later replace the
			// interest set as they need.
			selectionKey = sockChannel.register(selector,
				SelectionKey.OP_CONNECT | SelectionKey.OP_READ );
			
		} catch(IOException ex) {
			if (tracer.checkAppendLog(traceLevel, 19))
				tracer.appendLog(traceLevel,GKF_PROTOCOL,19, GKI_Utility.LS2S(ex.getMessage()));
			try {
				closeSocket();
			} catch(IOException e) {}
			throw new GKFIOException("I/O Error");
		}
	}

	/**
	 * Starts a connect and, if it does not complete at once, waits up to 10 seconds on the
	 * selector for the channel to become connectable, then calls finishConnect. It holds
	 * selectLock throughout, so no Select uses the selector at the same time.
	 */
	public void GKFConnect(String addr, int port, int tcpBufferDim)
		throws	GKFConnectionException, GKFBusyException,
		GKFTimeoutExpriredException {

		boolean connectionTerminated;
		long startTimeSelectInConnectMs;

		// Stored before the checks below, so the value changes even when the connect then fails.
		this.tcpBufferDim=tcpBufferDim;
		
		synchronized(selectLock) {

			if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog (traceLevel,GK_CONNECT, 74,"Calling connect....");


			try {
				// A second call on a connected channel is refused; the existing connection is
				// kept.
				if (sockChannel.isConnected())
					throw new GKFConnectionException("Already connected");
				
				try {
					Socket s= sockChannel.socket();
					// TCP_NODELAY turns off Nagle's algorithm, so small packets and ACKs are
					// written without delay. The buffer sizes are set before connecting.
					s.setTcpNoDelay(true);
					s.setSendBufferSize(tcpBufferDim);
					s.setReceiveBufferSize(tcpBufferDim);


				} catch(SocketException ex) {
					if (tracer.checkAppendLog(traceLevel, 31))
						tracer.appendLog(traceLevel,GK_CONNECT, 31, GKI_Utility.LS2S(ex.getMessage()));
					throw new GKFConnectionException("socket error setting TCP_NO_DELAY");
				} 
		
				catch(IllegalArgumentException ex) {
					if (tracer.checkAppendLog(traceLevel, 32))
					tracer.appendLog(traceLevel,GK_CONNECT,32, GKI_Utility.LS2S(ex.getMessage()));
					throw new GKFConnectionException("tcpBufferDim is not valid");
				}
				try {
					// On a non-blocking channel, connect returns true only if the connection was
					// made at once; false means it is pending and must be finished below.
					connectionTerminated = sockChannel.connect(new InetSocketAddress(addr, port));
					if (tracer.checkAppendLog(traceLevel, 74))
					tracer.appendLog(traceLevel,GK_CONNECT, 74,"Connect collect. connectionTerminated: "+connectionTerminated);
				} 
				catch(Exception ex) {

					if (tracer.checkAppendLog(traceLevel, 25))
					tracer.appendLog(traceLevel,GK_CONNECT, 25, GKI_Utility.LS2S(ex.getMessage()));

					throw new GKFConnectionException("Socket connection Error");
				}
				  if (!connectionTerminated)   
				  {     
					 try
					 {  
					    if (tracer.checkAppendLog(traceLevel, 74))
						    tracer.appendLog(traceLevel,GK_CONNECT, 74,"connectionTerminated: "+connectionTerminated);
					    int keysReady = 0;          

				        // A key that is already selected and connectable from an earlier select is
				        // used as it is, without waiting again.
				        if (selector.selectedKeys().contains(selectionKey) &&  
				             selectionKey.isValid() && 
				             selectionKey.isConnectable()) 
				        {  	
					        if (tracer.checkAppendLog(traceLevel, 41))
						        tracer.appendLog(traceLevel,GK_CONNECT,41, "");
				        	
				        }  else
				        { 
				            // The interest set is widened to every operation the channel supports,
				            // which includes connect; Select narrows it back to OP_READ before
				            // each read wait.
				            selectionKey.interestOps(sockChannel.validOps()); 
				            startTimeSelectInConnectMs = System.currentTimeMillis();  
				            // Blocks for at most 10000 ms; zero ready keys is only traced here,
				            // and the check below decides the outcome.
				            keysReady = selector.select(10000); //time in ms
					        if (tracer.checkAppendLog(traceLevel, 74))
						    tracer.appendLog(traceLevel,GK_CONNECT, 74,"Select in connect called. Time elapsed: "+(System.currentTimeMillis()-startTimeSelectInConnectMs)+" keysready: "+ keysReady);
				               if (keysReady == 0)  
				               {     
					             if (tracer.checkAppendLog(traceLevel, 39))
						            tracer.appendLog(traceLevel,GK_CONNECT, 39, "");  
					         }
				               if (!selector.selectedKeys().contains(selectionKey) ||  
				                   !selectionKey.isValid() ||  
				                   !selectionKey.isConnectable())  
				               {  
					                if (tracer.checkAppendLog(traceLevel, 40))
						                  tracer.appendLog(traceLevel,GK_CONNECT, 40, ""); 
				               }
				          }
				            //Normal path timeout
				            if (!selector.selectedKeys().contains(selectionKey) ||  
				                    !selectionKey.isValid() ||  
				                    !selectionKey.isConnectable())  
				                {  
				                	 // Whether or not select ran, the key must now be selected,
				                	 // valid and connectable; otherwise the connect ends in a
				                	 // timeout exception.
				                	 if (tracer.checkAppendLog(traceLevel, 33))
							                tracer.appendLog(traceLevel,GK_CONNECT,33, "");  
				                 throw  new GKFTimeoutExpriredException("Timeout expired on connect");       
				                } 
				                else
				                {  
				                    // The key must be removed by hand, because a selector never
				                    // clears its selected-key set itself; a stale entry would make
				                    // Select's first check report a timeout.
				                    selector.selectedKeys().remove(selectionKey);  
				        	        // The returned flag is only traced; the method returns
				        	        // normally whichever value it has.
				        	        connectionTerminated=sockChannel.finishConnect();
				        	        if (tracer.checkAppendLog(traceLevel, 74))
						              tracer.appendLog(traceLevel,GK_CONNECT, 74,"sockChannel.finishConnect() called. connectionTerminated: "+connectionTerminated);   
				                }  
				            } catch (java.nio.channels.ClosedChannelException e){  
					              if (tracer.checkAppendLog(traceLevel, 34))
						              tracer.appendLog(traceLevel,GK_CONNECT,34, GKI_Utility.LS2S(e.getMessage()));
					              throw  new GKFConnectionException("Select on closed channel");   
				            }catch(IOException e){  
				               if (tracer.checkAppendLog(traceLevel, 19))
					                 tracer.appendLog(traceLevel,GK_CONNECT,19, GKI_Utility.LS2S(e.getMessage()));  
				               throw  new GKFConnectionException("I/O Error");   
				            }  
				  }  
			} catch(Throwable tt) {
				throw tt;
			}
		}
	}

	
	/**
	 * Closes the channel, key and selector under selectLock, so it first waits for any select
	 * already running to return. Nothing in this class reopens them, so the object is not reused
	 * for a new connection.
	 */
	public void GKFDisconnect() throws GKFBusyException,
		GKFWaitInterruptedException, GKFIOException {


		try {
		synchronized(selectLock) {

		try {
			closeSocket();
		} catch(IOException e) {
			if (tracer.checkAppendLog(traceLevel, 19))
				tracer.appendLog(traceLevel,GKF_DISCONNECT, 19, GKI_Utility.LS2S(e.getMessage()));
				throw new GKFIOException("I/O error");
		}
		}
			} catch (Throwable t){
				throw t;
			}
	}
	/**
	 * The null checks let the constructor call this before the selector exists. Closing a channel
	 * already cancels its keys; the selector is closed last.
	 */
	public void closeSocket() throws IOException {

		if(sockChannel!=null) {
			sockChannel.close();
		}
		//Selection key is cancelled after the socket is closed
		if(selectionKey!=null) {
			selectionKey.cancel();
		}
		if(selector !=null) {
			selector.close();
		}
	}

		/**
		 * Sends the body through GKFSendUnsynchronized while holding the sender monitor, so it
		 * cannot overlap a timer tick or another holder of that lock; it is reentrant when the
		 * timer calls it from checkKeepAlive. It returns whatever that call returns.
		 */
		public int GKFSendKeepAlive(GKFPacketBody pb) throws GKFBusyException,
		GKFWaitInterruptedException, GKFTimeoutExpriredException,
		GKFRecvDataException, GKFIllegalPacketException,
		GKFChecksumNotMatchException, GKFInvalidSNException,
		GKFNackReceivedException, GKFBufferInsertException,
		GKFWriteDataException, GKFIOException {
			
			int ret=0;
			
			try {
				synchronized(sender){
					if (tracer.checkAppendLog(traceLevel, 74))
						tracer.appendLog(traceLevel,"GKFSend", 74,"Sending Keep Alive ");
					
					ret = GKFSendUnsynchronized(pb);
				}
			} catch (Throwable t){
				throw t;
			}
			return ret;
		}
		
	/**
	 * Routes one body. Without batching it is written at once and its ACK awaited. With batching,
	 * most types are queued for the timer, while the five excluded types first flush the queue and
	 * are then sent alone. It takes no lock of its own; GKFSendKeepAlive wraps it in the sender
	 * monitor.
	 */
	public int GKFSendUnsynchronized(GKFPacketBody packetBody) throws
		GKFWaitInterruptedException, GKFTimeoutExpriredException,
		GKFRecvDataException, GKFIllegalPacketException,
		GKFChecksumNotMatchException, GKFInvalidSNException,
		GKFNackReceivedException, GKFBufferInsertException,
		GKFWriteDataException, GKFIOException {


		if (enabledMulitplePacket == true){

			// these packet types are never grouped in a multiple packet
			if (packetBody.packetType == 34 ||
				packetBody.packetType == 35 ||
				packetBody.packetType == 72 ||
				packetBody.packetType == 82 ||
				packetBody.packetType == 85 
				) {
				// Flushing first keeps sequence numbers on the wire in order, because the queued
				// packets already hold lower numbers than this packet will get.
				SendMultiplePacket();
				return GKFSendSinglePacket (packetBody);
			}
			else {
				// Batching needs an initialized list and a live timer thread. Before
				// startSendTimer, or after the timer stops, the request is refused rather than
				// queued with no timer to flush it.
				if ((listOfPackets == null) || (th == null) || (!th.isAlive()))
					throw new GKFWriteDataException("Send timer is stopped");
				else
					return GKFBuildMultiplePacket (packetBody);
			}
		}
		else
			return GKFSendSinglePacket (packetBody);
	}

	/**
	 * Gives the body a sequence number, adds it to the batch, and flushes early once the batch
	 * reaches tcpBufferDim bytes. Example: with Tx at 10 and an empty list, the multiple packet
	 * reserves 10 and this body gets 11; the next body gets 12. It returns the number stored in
	 * the queued packet.
	 */
	private int GKFBuildMultiplePacket(GKFPacketBody packetBody) throws 
	GKFRecvDataException, GKFTimeoutExpriredException, GKFWriteDataException,
		GKFInvalidSNException, GKFIOException, GKFIllegalPacketException,
		GKFChecksumNotMatchException, GKFNackReceivedException{
	
		boolean sendMultiPck=false;
		int packetCapacity;
		
		// For the first packet of a batch, the current Tx is reserved for the multiple packet
		// itself and the body takes the next number. Both branches advance Tx, but only this one
		// reserves.
		if (listOfPackets.isEmpty()){
			
			multiPacketSqNoToSend = sequenceNumberTx;

			//Increment SqNo for the current packet as it will be used for the Multiple packet
			
			incrementSequenceTX();
			
		}else
			incrementSequenceTX();
		
		GKFPacket packet = new GKFPacket (sequenceNumberTx, packetBody);
		
		// Running total of whole-packet lengths, used only for the flush threshold.
		totalMultiPacketLenght += packet.getLen();

		// Example: with tcpBufferDim 1000 and 900 bytes queued, a 150-byte packet makes 1050,
		// which is at least 1000. The queue without this packet is sent now, and the total
		// restarts at 150.
		if (totalMultiPacketLenght >= tcpBufferDim){


			//Put condition bacause this is the trace of Multisending
			if (tracer.checkAppendLog(traceLevel, 900)){
				StringBuffer strbuf= new StringBuffer();
				strbuf.append("MultiPacketLenght: <");
				strbuf.append (totalMultiPacketLenght);
				strbuf.append (">").append (" tcpBufferDim: <").append(tcpBufferDim).append ("> ");
				strbuf.append ("sequenceNumberTx: <");
				strbuf.append (sequenceNumberTx).append(">");
	    		strbuf.append (" multiPacketSqNoToSend: <");

	    		strbuf.append (multiPacketSqNoToSend).append(">");
	    		tracer.appendLog(traceLevel,"",900, strbuf.toString());
				}

			// This flush sends the list before the current packet is added and moves Tx past the
			// reserved number.
			SendMultiplePacket ();
			sendMultiPck = true;
			totalMultiPacketLenght = packet.getLen();

		}
		
		listOfPackets.addFirst(packet);

		// Each queued body counts as one pending request on the API for this context.
		gkApi.incrementPendingRequest(gkiContext);

		
		packetCapacity = packet.getBody().capacity();
		
		// Adds this entry to the body size the builder will allocate. It comes after the early
		// flush above, because building a body resets the size to the count field alone.
		bodyMultiPckCapacity = bodyMultiPckCapacity + 
			GKFMultipleRequestPacketBody.bytesPacketType +
			GKFMultipleRequestPacketBody.bytesPacketLen +
			GKFMultipleRequestPacketBody.bytesPacketSN +
			packetCapacity;
		
		if (sendMultiPck){
			
			/*
			 * The current packet is sent in a new MultiPacket.
			 * The sequenceNumberTx was already incremented for the current packet,
			 * so the MultiPacket uses the previous one.
			 */
			
			multiPacketSqNoToSend = this.sequenceNumberTx - 1;  //Packets in the list already have a number, I use the last sequence tx and not the following one
			packet.setSequenceNumber(this.sequenceNumberTx);  // Set the new SN for the resent packet
			
			//Put condition bacause this is the trace of Multisending
			if (tracer.checkAppendLog(traceLevel, 901)){
				StringBuffer strbuf= new StringBuffer();
				strbuf.append("MultiPacketLenght: <");
				strbuf.append (totalMultiPacketLenght);
				strbuf.append (">").append (" tcpBufferDim: <").append(tcpBufferDim).append ("> ");
				strbuf.append ("sequenceNumberTx: <");
				strbuf.append (sequenceNumberTx).append(">");
	    		strbuf.append (" multiPacketSqNoToSend: <");
	 
	    		strbuf.append (multiPacketSqNoToSend).append(">");
	    		tracer.appendLog(traceLevel,"",901, strbuf.toString());
				}

			// The packet that crossed the threshold is sent at once in its own multiple packet
			// rather than waiting for the timer. Continuing the example: body 12 queued after the
			// flush of the batch reserved at 10, which moved Tx to 13; the multiple packet now
			// takes 12, the body is renumbered 13, and this send moves Tx to 14.
			SendMultiplePacket ();
		}

		
		if (tracer.checkAppendLog(traceLevel, 11))
			tracer.appendLog(traceLevel,"GKFSendUnsynchronized", 11, packet.toString()+" sequenceNumberSent "+sequenceNumberSent);
			
		// For a packet sent in the early flush, this is the renumbered value.
		return packet.getSequenceNumber(); 

	}
	/**
	 * Writes one packet, advances Tx, then reads until the matching ACK arrives, returning the
	 * sent number, or until a NACK follows the third write, which throws. A type-80 packet goes
	 * out under the number reserved in multiPacketSqNoToSend instead of Tx, but Tx still advances.
	 * Each read waits up to 10 s, and a timeout ends the send with an exception.
	 */
	public int GKFSendSinglePacket(GKFPacketBody packetBody) throws GKFWriteDataException,
		GKFChecksumNotMatchException, GKFInvalidSNException,
		GKFNackReceivedException, GKFTimeoutExpriredException,
		GKFRecvDataException, GKFIllegalPacketException, GKFIOException {

		
		GKFPacket currentPacketToSend;
		GKFPacket receivedPacket;
		int retry;
		retry = 0;

		// a multiple request packet uses the sequence number reserved for it
		if (packetBody.getPacketType() == 80)
			currentPacketToSend = new GKFPacket (multiPacketSqNoToSend, packetBody);
		else
			currentPacketToSend = new GKFPacket (sequenceNumberTx, packetBody);		
		
		SendData(currentPacketToSend);

		if (packetBody.getPacketType() != 80)
		{
			// Recorded so that checkReceivedPacketOnSend can reject an ACK or NACK that echoes any
			// other number.
			sequenceNumberSent = sequenceNumberTx;
			
		}
		else
		{
			sequenceNumberSent = multiPacketSqNoToSend;
			
		}
		if (tracer.checkAppendLog(traceLevel, 11))
			tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 11, currentPacketToSend.toString()+" sequenceNumberSent "+sequenceNumberSent);

		// Tx moves on as soon as the packet is written, before its ACK is known; a resend writes
		// the same packet object with its original number.
		incrementSequenceTX();

		retry++;

		try {

			do  {
				
				receivedPacket = SelectOnSend ( 10000 );
				
				// null means only part of a packet has arrived so far, and continue in this
				// do-while(true) just reads again. Data packets arriving meanwhile are handled in
				// checkReceivedPacketOnSend and match no case of the switch, so the loop keeps
				// waiting.
				if (receivedPacket == null)
					continue;
				
				switch (receivedPacket.getPacketType ()) 
				{
				case 6: // ACK
					if (tracer.checkAppendLog(traceLevel, 12))
						tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 12, GKI_Utility.LS2S(receivedPacket.toString()));
					
					return sequenceNumberSent;

				case 21: // NACK
					// retry counts writes and is 1 after the first write, so there are at most two
					// resends; a NACK after the third write throws.
					if (retry < 3) 
					{
						SendData(currentPacketToSend);
						retry++;
						if (tracer.checkAppendLog(traceLevel, 14))
							tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 14, currentPacketToSend.toString());
						break;
					}

					else 
					{
						if (tracer.checkAppendLog(traceLevel, 23))

							tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 23,
									"Retry[" + retry + "]."
									+ " Packet: "
									+ currentPacketToSend.toString ());

						throw new GKFNackReceivedException
							("Max number of retry failed");
					}
						
					
				}
			} while (true);

		} 
		catch (GKFTimeoutExpriredException e) {

			// Receive-side failures are traced with the packet and thrown again with a fixed
			// message; checksum and sequence-number exceptions from the checks are not caught and
			// pass straight to the caller.
			if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED,74, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());

			throw new GKFTimeoutExpriredException("Timeout expired");
		 			
		} catch(GKFRecvDataException e) {

			if (tracer.checkAppendLog(traceLevel, 17))
			tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 17, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());

			throw new GKFRecvDataException("Receive data error");
		} catch(GKFIllegalPacketException e) {
			if (tracer.checkAppendLog(traceLevel, 18))
				tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 18, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());

			
			throw new GKFIllegalPacketException("Receive data error");
		} catch (java.nio.channels.ClosedChannelException e){
			if (tracer.checkAppendLog(traceLevel, 25))
				tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 25, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());
		
		
			throw new GKFIOException("Socket channel is closed");
		
		} catch (IOException e){
			
			if (tracer.checkAppendLog(traceLevel, 19))
				tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 19, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());
			
			throw new GKFIOException("I/O error");
		}

	}

		/**
		 * Gets the next reply while a send waits. An ACK/NACK that GKFSelect stored earlier is
		 * taken before the channel is read, and whichever packet is obtained goes through
		 * checkReceivedPacketOnSend, which may ACK, NACK or buffer it. It returns null only when
		 * the channel gave a partial packet.
		 */
		private GKFPacket SelectOnSend(long millisecondsAvailable) throws GKFIllegalPacketException, GKFTimeoutExpriredException, GKFRecvDataException, IOException, GKFChecksumNotMatchException, GKFInvalidSNException, GKFWriteDataException {
		GKFPacket packet=null;


			synchronized(selectLock) {
			if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,"CheckSendResponse", 74, "INIT CheckSendResponse ");
			
			if(!acknackBuffer.isEmpty()) {
			if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,"CheckSendResponse", 74, "acknackBuffer IS NOT EMPTY RETURN LAST ACK NACK RECEVIDE PACKET FROM BUFFER");
			// Stored ACK/NACKs go through the same checksum and sequence-number checks as packets
			// read fresh from the channel.
			packet=getLastAckNackPacketReceived();
			}
			
			else
			{
			if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,"CheckSendResponse", 74, "Buffer IS EMPTY. Attempting to read channel.");
			packet=Select(millisecondsAvailable);
			if (packet==null) {
			if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,"CheckSendResponse", 74, "RecvData return null");
			return null;
			}
			}
			
			if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,"CheckSendResponse", 74, "Packet received: "+packet.toString());
			
			if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,"CheckSendResponse", 74, "SELECT CALLED FROM A SEND RETURN PACKET: "+packet.toString());
			return checkReceivedPacketOnSend(packet);
		}

	}
		/**
		 * Same steps as SelectOnSend, but validation uses checkReceivedPacketOnResetPacket, which
		 * neither ACKs nor buffers data packets.
		 */
		private GKFPacket SelectOnResetPacket(long millisecondsAvailable) throws GKFIllegalPacketException, GKFTimeoutExpriredException, GKFRecvDataException, IOException, GKFChecksumNotMatchException, GKFInvalidSNException {
			GKFPacket packet=null;


				synchronized(selectLock) {
				if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"CheckSendResponse", 74, "INIT CheckSendResponse ");
				
				if(!acknackBuffer.isEmpty()) {
				if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"CheckSendResponse", 74, "acknackBuffer IS NOT EMPTY RETURN LAST ACK NACK RECEVIDE PACKET FROM BUFFER");
				packet=getLastAckNackPacketReceived();
				}
				
				else
				{
				if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"CheckSendResponse", 74, "Buffer IS EMPTY. Attempting to read channel.");
				packet=Select(millisecondsAvailable);
				if (packet==null) {
				if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"CheckSendResponse", 74, "RecvData return null");
				return null;
				}
				}
				
				if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"CheckSendResponse", 74, "Packet received: "+packet.toString());
				
				if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"CheckSendResponse", 74, "SELECT CALLED FROM A SEND RETURN PACKET: "+packet.toString());
				return checkReceivedPacketOnResetPacket(packet);
			}

		}

		/**
		 * Reads for GKFSelect when no send is waiting. An ACK/NACK is stored in acknackBuffer for
		 * the next send and makes this return null. A data packet that passes
		 * checkReceivedPacketOnSelect is queued in rxBuffer and returned; a rejected one returns
		 * null after its NACK.
		 */
		private GKFPacket SelectOnSelect(long millisecondsAvailable) throws IOException, GKFRecvDataException, GKFIllegalPacketException, GKFTimeoutExpriredException, GKFWriteDataException {
		
		GKFPacket packet;

		synchronized(selectLock) {
		if (tracer.checkAppendLog(traceLevel, 74))
		tracer.appendLog(traceLevel,"SelectOnSelect", 74, "INIT SelectOnSelect");
		
		if(!rxBuffer.isEmpty()) {
		if (tracer.checkAppendLog(traceLevel, 74))
		tracer.appendLog(traceLevel,"SelectOnSelect", 74, "rxBuffer IS NOT EMPTY RETURN LAST RECEVIDE PACKET FROM BUFFER");
		// Peeks without removing; only GKFRecv takes packets out of rxBuffer.
		return getLastReceivedPacket();
		}
		
		if (tracer.checkAppendLog(traceLevel, 74))
		tracer.appendLog(traceLevel,"SelectOnSelect", 74, "Buffer IS EMPTY. Attempting to read channel");
		
		packet=Select(millisecondsAvailable);
		if (packet==null) {
		if (tracer.checkAppendLog(traceLevel, 74))
		tracer.appendLog(traceLevel,"SelectOnSelect", 74, "RecvData return null");
		return null;
		}
		if (tracer.checkAppendLog(traceLevel, 74))
		tracer.appendLog(traceLevel,"SelectOnSelect", 74, "Packet received: "+packet.toString());

		
		int packetype = packet.getPacketType();
		
		if (packetype == 6 || packetype == 21){
		// ACK/NACK packets are kept for the pending send
		
		if (tracer.checkAppendLog(traceLevel, 74))
		tracer.appendLog(traceLevel,"SelectOnSelect", 74, "SELECT CALLED FROM A SELECT AND RECEIVED ACK/NACK PACKET. ADD PACKET TO acknackBuffer and return null");
		acknackBuffer.addFirst(packet);
		return null;
		}
		if (tracer.checkAppendLog(traceLevel, 74))
			   	tracer.appendLog(traceLevel,"SelectOnSelect", 74, "SELECT CALLED FROM A SELECT. RETURN PACKET");
			   	packet=checkReceivedPacketOnSelect(packet);
			   	if (packet==null) return null;
			   	// The packet is queued only after it was acknowledged and Rx advanced.
			   	rxBuffer.addFirst(packet);
			   	return packet;
		}
		
		}

/**
 * Waits up to timeoutMs for the channel to be readable and reads once through RecvData. Every way
 * of not getting a readable key, including zero ready keys, is thrown as a timeout; a partial
 * packet returns null.
 */
private GKFPacket Select(long timeoutMs) throws IOException, GKFTimeoutExpriredException, GKFRecvDataException, GKFIllegalPacketException {
	long startTimeSelectMs;
	long elapsedTimeSelectMs;
	int keysReady;
	
	GKFPacket receivedPacket;

	// a key still selected and readable from an earlier select is reported as a timeout
	if (selector.selectedKeys().contains(selectionKey) && 
		selectionKey.isValid() && 
		selectionKey.isReadable()) {

	if (tracer.checkAppendLog(traceLevel, 41))
		tracer.appendLog(traceLevel,"SELECT", 41, "Timeout expired");
	throw  new GKFTimeoutExpriredException("Timeout expired");  		
}

startTimeSelectMs=System.currentTimeMillis();
// Reset on every call because GKFConnect widens the interest set; with OP_WRITE in it, select
// would return at once whenever the socket can accept data.
selectionKey.interestOps(SelectionKey.OP_READ);
keysReady = selector.select(timeoutMs);
elapsedTimeSelectMs=System.currentTimeMillis()-startTimeSelectMs;

if (tracer.checkAppendLog(traceLevel, 74))
	tracer.appendLog(traceLevel,"SELECT", 74, "Select called, time elapsed <"+elapsedTimeSelectMs+
	">. keysReady: "+keysReady);

if (keysReady==0){
	noReadyKeys("SELECT",timeoutMs,elapsedTimeSelectMs);
	if (tracer.checkAppendLog(traceLevel, 74))
		tracer.appendLog(traceLevel,"SELECT", 74, "keysReady==0 throw new GKFTimeoutExpriredException(Timeout expired)");
	throw  new GKFTimeoutExpriredException("Timeout expired");
}

// Some key was ready, but not this one, or it is no longer valid or readable; this case is also
// thrown as a timeout.
if (!selector.selectedKeys().contains(selectionKey) ||
	!selectionKey.isValid() ||
	!selectionKey.isReadable()) {

	if (tracer.checkAppendLog(traceLevel, 40))
		tracer.appendLog(traceLevel,"SELECT", 40, GKI_Utility.LS2S(""
			+"selector.selectedKeys().contains(selectionKey)["+selector.selectedKeys().contains(selectionKey)+"] "
			+"selectionKey.isValid()["+selectionKey.isValid()+"] "
			+"selectionKey.isReadable()["+selectionKey.isReadable()+"]"));

		throw  new GKFTimeoutExpriredException("Timeout expired");

}

//ok returned with some key ready
receivedPacket=null;
if (selector.selectedKeys().contains(selectionKey) &&
	selectionKey.isValid() &&
	selectionKey.isReadable()) {

// Removed before reading, so the next Select does not find the key still selected and take its
// early-timeout branch.
selector.selectedKeys().remove(selectionKey);
if (tracer.checkAppendLog(traceLevel, 74))
	tracer.appendLog(traceLevel,"SELECT", 74, "Reading data on channel");

receivedPacket=RecvData();

}
	
		return receivedPacket;

}

/**
 * Oldest packet in rxBuffer, left in place; callers check that the list is not empty, because
 * getLast throws on an empty list.
 */
private GKFPacket getLastReceivedPacket() {

return (GKFPacket)rxBuffer.getLast();

}

/**
 * Removes and returns the oldest stored ACK/NACK.
 */
private GKFPacket getLastAckNackPacketReceived() {

return (GKFPacket)acknackBuffer.removeLast();

}

/**
 * Sends a reset packet and restarts numbering: the awaited ACK must then carry 0, the next
 * outgoing packet is 1 and the next accepted incoming packet is 1. It uses the same NACK loop as
 * GKFSendSinglePacket, with at most three writes, and returns 0 on ACK.
 */
public int GKFSendResetPacket() throws
GKFBusyException, GKFWaitInterruptedException,
GKFTimeoutExpriredException, GKFRecvDataException,
GKFIllegalPacketException, GKFChecksumNotMatchException,
GKFInvalidSNException, GKFNackReceivedException,
GKFWriteDataException, GKFIOException {


	GKFPacket currentPacketToSend;
	GKFPacket receivedPacket;
	int retry;
	retry = 0;
	
	

	currentPacketToSend = new GKFPacketReset(); 

	SendData(currentPacketToSend);

	if (tracer.checkAppendLog(traceLevel, 11))
		tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET, 11, currentPacketToSend.toString ());
	
	// The counters are reset right after the write and before any reply is checked, so the ACK is
	// compared with 0; they stay reset even if the wait then fails.
	sequenceNumberSent = 0;
	sequenceNumberRx = 1;
	sequenceNumberTx = 1;

	retry++;

	try {

		do  {
			receivedPacket = SelectOnResetPacket ( 10000 );
			if (receivedPacket == null)
				continue;
			
			switch (receivedPacket.getPacketType ()) 
			{
			case 6: // ACK
				if (tracer.checkAppendLog(traceLevel, 12))
					tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET, 12, receivedPacket.toString());
				return sequenceNumberSent;

			case 21: // NACK
				if (retry < 3) 
				{
					SendData(currentPacketToSend);
					retry++;
					if (tracer.checkAppendLog(traceLevel, 14))
						tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET, 14, currentPacketToSend.toString());
					break;
				}

				else 
				{
					if (tracer.checkAppendLog(traceLevel, 23))

						tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 23,
								"Retry[" + retry + "]."
								+ " Packet: "
								+ currentPacketToSend.toString ());

					throw new GKFNackReceivedException
						("Max number of retry failed");
				}
			}
		} while (true);

	} 
	catch (GKFTimeoutExpriredException e) {

		if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET,74, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());
		throw new GKFTimeoutExpriredException("Timeout expired");
	 			
	} catch(GKFRecvDataException e) {

		if (tracer.checkAppendLog(traceLevel, 17))
		tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET, 17, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());
		throw new GKFRecvDataException("Receive data error");
	} catch(GKFIllegalPacketException e) {
		
		if (tracer.checkAppendLog(traceLevel, 18))
		tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET, 18, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());

		throw new GKFIllegalPacketException("Receive data error");
	} catch (java.nio.channels.ClosedChannelException e){
	
		if (tracer.checkAppendLog(traceLevel, 25))
		tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET, 25, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());
		throw new GKFIOException("Socket channel is closed");
	} catch (IOException e){
		if (tracer.checkAppendLog(traceLevel, 19))
		tracer.appendLog(traceLevel,GKF_SEND_RESET_PACKET, 19, GKI_Utility.LS2S(e.getMessage())+" Packet: "+currentPacketToSend.toString ());
		throw new GKFIOException("I/O error");
	}
}

	private void noReadyKeys(String methodName, long timeoutMs, long elapsedTimeSelectMs) {
	}

	/**
	 * The name is used only in trace messages.
	 */
	public void setGateMarketServer (String gms){
		gateMarketServer = gms;
	}

	/**
	 * Never reads the socket. It returns the oldest buffered data packet as a typed body, or null
	 * if rxBuffer is empty or the type is unmapped; the buffer is filled by GKFSelect and by data
	 * packets arriving during a send. Bodies of types 126 and 127 are thrown as
	 * GKFProtocolErrorException and GKFTrasmissionErrorException. It locks sender and then
	 * selectLock, the order the send paths use.
	 */
	public GKFPacketBody GKFRecv() throws GKFBusyException,
		GKFWaitInterruptedException, GKFRecvDataException,
		GKFIllegalPacketException, GKFChecksumNotMatchException,
		GKFAckNotWaitedException, GKFNackNotWaitedException,
		GKFWriteDataException, GKFProtocolErrorException , GKFTrasmissionErrorException  {
		
		String methodName="GKFRecv";
		GKFPacketBody ret=null;
		
		if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,methodName, 74, "GKFRecv in......");
		try
		{
			synchronized(sender){
				if (tracer.checkAppendLog(traceLevel, 74))
					tracer.appendLog(traceLevel,methodName, 74, "INIT GKFRecv");
				
				if (traceLevel == 4){
					if (tracer.checkAppendLog(traceLevel, 74))
						tracer.appendLog(traceLevel,methodName, 74, "try RxBuffer");
				}
				synchronized(selectLock) { 
					if(!rxBuffer.isEmpty()) {
						if (tracer.checkAppendLog(traceLevel, 74))
							tracer.appendLog(traceLevel,methodName, 74, "!rxBuffer.isEmpty()");
						if (tracer.checkAppendLog(traceLevel, 35))
							tracer.appendLog(traceLevel,methodName,35, "");
						
						// extractPacketBody returns null for types it does not map; such a packet
						// is dropped and null returned.
						ret = extractPacketBody((GKFPacket)rxBuffer.removeLast());
						if (ret == null) return null;
						// The error packet is already removed from the buffer before the exception
						// is thrown, so each error is reported once.
						if (ret.getPacketType() == 126 ){
							throw new GKFProtocolErrorException(((GKFProtocolErrorVirtualPacketBody)ret).getMessage());
						}
		    			else if (ret.getPacketType() == 127 ){
		    				throw new GKFTrasmissionErrorException(((GKFTrasmissionErrorVirtualPacketBody)ret).getMessage());
		    			}
		    			
						
					}
					else
					{
						if (traceLevel == 4){
							if (tracer.checkAppendLog(traceLevel, 74))
								tracer.appendLog(traceLevel,methodName, 74, "RxBuffer empty");
						}
					}
				}
			}//End Synch
		}
		catch (Throwable t){
			throw t;
		}
		return ret;
	}
	
	/**
	 * Checks a reply during a reset. A bad checksum on an ACK/NACK throws, while any other packet
	 * is returned unchanged with no NACK. An ACK must echo sequenceNumberSent, which is 0 here.
	 * Data packets are neither ACKed nor buffered, and the reset loop ignores them.
	 */
	private GKFPacket checkReceivedPacketOnResetPacket(GKFPacket receivedPacket) throws GKFChecksumNotMatchException, GKFInvalidSNException{
	
	if (receivedPacket.getCrc() != receivedPacket.calculateChecksum ()) 
	{
		if (receivedPacket.getPacketType() == 6 ||
				receivedPacket.getPacketType() == 21){
			if (tracer.checkAppendLog(traceLevel,20))
			tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED,20, 
				GKI_Utility.LS2S(
				"packet_type["+receivedPacket.getPacketType()+"]"));
			throw new GKFChecksumNotMatchException
			("ACK/NACK checksum do not match");
		}
		else{
			return receivedPacket;
		}
	}
	
	else 
	{
		if (receivedPacket.getPacketType () == 6) 
		{
			if (sequenceNumberSent != receivedPacket.getSequenceNumber()) 
			{
				if (tracer.checkAppendLog(traceLevel, 21))
					tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 21,
						"received_sequence_number["
							+ receivedPacket.getSequenceNumber()
							+ "]");
				throw new GKFInvalidSNException
					("Received ACK with invalid SN");
			}
			
			// Packets buffered under the old numbering are discarded once the reset is confirmed.
			rxBuffer.clear();
			return receivedPacket;
		}
		
		else if (receivedPacket.getPacketType () == 21) 
		{
			if (sequenceNumberSent != receivedPacket.getSequenceNumber()) 
			{
				if (tracer.checkAppendLog(traceLevel, 22))
					{
					String	strng = 
							"sequence_number_received["
								+ receivedPacket.getSequenceNumber()
								+ "]"
								+ " sequence_number_expected["
								+ sequenceNumberSent
								+ "]";
					
					tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 22, strng);
					}

				throw new GKFInvalidSNException("Received NACK with invalid SN");
			}
			

			return receivedPacket;
			
		}
		else
		{
			return receivedPacket;
		}
	}
}
	/**
	 * Validates a packet read while a send waits. An ACK/NACK must have a good checksum and echo
	 * sequenceNumberSent, or an exception is thrown. A data packet with a bad checksum or an
	 * unexpected number gets a NACK naming Rx and is not queued; an in-order one is ACKed,
	 * advances Rx and is queued in rxBuffer.
	 */
	private GKFPacket checkReceivedPacketOnSend(GKFPacket receivedPacket) throws GKFWriteDataException, GKFChecksumNotMatchException, GKFInvalidSNException{
		GKFPacket response = null;
		
		if (receivedPacket.getCrc () != receivedPacket.calculateChecksum ()) 
		{
			if (receivedPacket.getPacketType() == 6 ||
				receivedPacket.getPacketType() == 21){
				if (tracer.checkAppendLog(traceLevel,20))
				tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED,20, 
					GKI_Utility.LS2S(
					"packet_type["+receivedPacket.getPacketType()+"]"));
				throw new GKFChecksumNotMatchException
				("ACK/NACK checksum do not match");
			}
			else{
				
				// The packet is returned without being queued or ACKed; a NACK carrying the
				// expected number Rx goes out instead, and the waiting send keeps reading.
				SendNack(sequenceNumberRx);
				response = receivedPacket;
				if (tracer.checkAppendLog(traceLevel, 13))
					tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 13, 
						GKI_Utility.LS2S("" 
							+ "sequence_number[" 
							+ sequenceNumberRx +"]"));
			}
		}
		
		else 
		{
			if (receivedPacket.getPacketType () == 6) 
			{
				if (sequenceNumberSent != receivedPacket.getSequenceNumber()) 
				{
					if (tracer.checkAppendLog(traceLevel, 21))
						tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 21,
							"received_sequence_number["
								+ receivedPacket.getSequenceNumber()
								+ "]");
					throw new GKFInvalidSNException
						("Received ACK with invalid SN");
				}
				
				response = receivedPacket;
			}
			
			else if (receivedPacket.getPacketType () 
					== 21) 
			{
				if (sequenceNumberSent != receivedPacket.getSequenceNumber()) 
				{
					if (tracer.checkAppendLog(traceLevel, 22))
						{
						String	strng = 
								"sequence_number_received["
									+ receivedPacket.getSequenceNumber()
									+ "]"
									+ " sequence_number_expected["
									+ sequenceNumberSent
									+ "]";
						
						tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 22, strng);
						}


					throw new GKFInvalidSNException
						("Received NACK with invalid SN");
				}
				
				response = receivedPacket;
				
			} 
			else if (receivedPacket.getSequenceNumber()!=sequenceNumberRx) {
				if (tracer.checkAppendLog(traceLevel,24))
					tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 24, "sequence_number["+receivedPacket.getSequenceNumber()+"]");
				SendNack(sequenceNumberRx);
				
				response = receivedPacket;
				if (tracer.checkAppendLog(traceLevel,13))
					tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 13, "" +
						"sequence_number[" + sequenceNumberRx +"]");
			}
			
			else {
				// The ACK echoes the packet's own number, which equals Rx at this point.
				SendAck (receivedPacket.getSequenceNumber());
				if (tracer.checkAppendLog(traceLevel, 15))
					tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 15, "" + "sequence_number["
						+ sequenceNumberRx +"]");

				// A multiple response uses up one number for each packet it contains, in addition
				// to its own. Example: with Rx at 20 and a count of 3, Rx becomes 23, then 24
				// after the increment below.
				if (receivedPacket.getPacketType() == 81){

					incrementSequenceNumberRxOnMultiplePacket (receivedPacket);
				}

				incrementSequenceNumberRx();
				rxBuffer.addFirst(receivedPacket);

				if (tracer.checkAppendLog(traceLevel, 16))
					tracer.appendLog(traceLevel,GKF_SEND_UNSYNCHRONIZED, 16, "");

				response = receivedPacket;
			}
		}
		return (response);
	}
	
	/**
	 * Validates a data packet read by GKFSelect. It returns null after a NACK naming Rx when the
	 * checksum is bad or the number is out of order; otherwise it advances Rx, further for type
	 * 81, and ACKs. ACK/NACK types never reach this method, because SelectOnSelect diverts them
	 * first.
	 */
	private GKFPacket checkReceivedPacketOnSelect(GKFPacket receivedPacket) throws GKFWriteDataException{
		GKFPacket response;
		response = null;
		
		if (receivedPacket.getCrc () != receivedPacket.calculateChecksum ()) 
		{			
			//crc error
			SendNack(sequenceNumberRx);
			return response;
		}
		
		else //crc ok
		{ 
			if (receivedPacket.getSequenceNumber()!=sequenceNumberRx) 
			{//wrong sqnum
				if (tracer.checkAppendLog(traceLevel,24))
					tracer.appendLog(traceLevel, GKF_PACKET_BODY, 24,
						"sequence_number["+receivedPacket.getSequenceNumber()+"]");
				
				SendNack(sequenceNumberRx);
				return response;
			}
			else  {
				//correct SqNo
				
				if (receivedPacket.getPacketType() == 81){

					incrementSequenceNumberRxOnMultiplePacket (receivedPacket);
				}
				
				incrementSequenceNumberRx();
				SendAck(receivedPacket.getSequenceNumber());
				return receivedPacket;
			}
		}
	}
	
	/**
	 * Reads the count of contained packets as a 32-bit int at absolute offset 0 of the body,
	 * regardless of the buffer's position. It advances Rx once per packet with the usual wrap; a
	 * count of 0 or less changes nothing.
	 */
	private void incrementSequenceNumberRxOnMultiplePacket (GKFPacket receivedPacket){
		
		int nroPackets;
	
		
		nroPackets = receivedPacket.getBody().getInt(0);
		for (int j=0; j < nroPackets; j++){
			
			incrementSequenceNumberRx();
			
		}
	}

	/**
	 * Writes the whole serialized packet, looping with 10 ms pauses because a non-blocking write
	 * may take only part of it; nothing limits how long this can take. The loop ends only when as
	 * many bytes as the buffer's capacity have been written.
	 */
	public void SendData(GKFPacket packet) throws GKFWriteDataException {

		int byteWritten=0;
		ByteBuffer packetBuffer = packet.toByteBuffer();
		
		try{
			synchronized(writeLock) {
			byteWritten += sockChannel.write(packetBuffer);
			if (tracer.checkAppendLog(traceLevel, 377))
				tracer.appendLog(traceLevel,SEND_DATA, 377,String.valueOf(byteWritten) + " " + packet);
			
			while (byteWritten < packetBuffer.capacity()){
				
				if (tracer.checkAppendLog(traceLevel, 377))
					tracer.appendLog(traceLevel,SEND_DATA, 377,"WARNING byteWritten["+byteWritten
							+"]"+"< packetBuffer.capacity()["+packetBuffer.capacity()+"]");
				try {
					Thread.sleep(10);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				byteWritten+= sockChannel.write(packetBuffer);
				if (tracer.checkAppendLog(traceLevel, 377))
					tracer.appendLog(traceLevel,SEND_DATA, 377,String.valueOf(byteWritten));
			}
			}
	
			// The summary trace is written after writeLock is released.
			if (tracer.checkAppendLog(traceLevel, 378))
			tracer.appendLog(traceLevel,"", 378,
					new StringBuffer()
					.append ("to ")
					.append (gateMarketServer)
					.append (" [Context: ")
					.append (gkiContext.context)
					.append ("]. ")
					.append ("Packet ")
					.append (packet.toStringTrunc())
					.toString());
			
		} catch (IOException e) {		
			if (tracer.checkAppendLog(traceLevel, 19))
			{
				String stringerr="";
				stringerr = GKI_Utility.LS2S (e.getMessage())
				+ " Packet: " + packet.toString ();
			tracer.appendLog(traceLevel,SEND_DATA, 19, stringerr);
			}
			throw new GKFWriteDataException("I/O error");
		}
	}
	
	
	/**
	 * Reads at most one packet in two stages that persist across calls: first the 4-byte header
	 * into recvBuffer1, then the rest into recvBuffer2, sized from the header's length field. It
	 * returns null while a stage is not yet full, and the next call resumes where this one
	 * stopped. End of stream and other I/O errors become GKFRecvDataException.
	 */
	public GKFPacket RecvData() throws GKFRecvDataException, GKFIllegalPacketException {
	
		GKFPacket packet=null;

		try 
		{
			
				if (tracer.checkAppendLog(traceLevel, 74))
					tracer.appendLog(traceLevel,RECV_DATA,74, "Reading Channel: ");
				
				if(recvBuffer2==null) 
				{
					// read the header first
					if (tracer.checkAppendLog(traceLevel, 74))
					{
						StringBuffer strbuf= new StringBuffer();
						strbuf.append("READING sockChannel.socket().isInputShutdown(): ");
						strbuf.append (sockChannel.socket().isInputShutdown());
						strbuf.append (" sockChannel.socket().isConnected(): ");
						strbuf.append (sockChannel.socket().isConnected());
						strbuf.append (" sockChannel.isOpen() ");
						strbuf.append (sockChannel.isOpen());
						strbuf.append (" sockChannel.isBlocking() ");
						strbuf.append (sockChannel.isBlocking());
						tracer.appendLog(traceLevel,RECV_DATA, 74, strbuf.toString());
					}
		
					int byteRead = sockChannel.read(recvBuffer1);
					// read returns -1 once the peer has closed its side; 0 only means nothing is
					// available yet.
					if (byteRead == -1) throw new IOException("Connection closed by the server");
					
					
					if (tracer.checkAppendLog(traceLevel, 74))
					{
						StringBuffer strbuf= new StringBuffer();
						strbuf.append("READ-1. byteRead: ");
						strbuf.append (byteRead);
						strbuf.append (" recvBuffer1: ");
						strbuf.append (recvBuffer1);
						tracer.appendLog(traceLevel,RECV_DATA, 74, strbuf.toString());
					}
					
							
					// Partial header: its bytes stay in recvBuffer1, and the next call adds to
					// them.
					if(recvBuffer1.position() < recvBuffer1.capacity()) 
					{
						if (tracer.checkAppendLog(traceLevel,74))
							tracer.appendLog(traceLevel,RECV_DATA,74, "recvBuffer1.position() < recvBuffer1.capacity() RETURN NULL");
						return null;
					}
								
					// Every packet must begin with the value 2. Anything else means the stream is
					// out of step, and the header is discarded so the next read starts afresh.
					if(recvBuffer1.get(0)!=2) 
					{
						if (tracer.checkAppendLog(traceLevel,74))
							tracer.appendLog(traceLevel, RECV_DATA,74, "recvBuffer1.get(0) != GKFPacket.STX.  throw new GKFRecvDataException(Start byte is not STX)");
						recvBuffer1.position(0);
						throw new GKFRecvDataException("Start byte is not STX");
					}
					// allocate the buffer to read the entire packet
					int packetLength = recvBuffer1.getShort(1+1/*stx*/) & 0xFFFF;
					// The length counts the whole packet, the 4 header bytes included, read
					// unsigned at offset 2. Bytes 00 14 there give 20, so a 20-byte buffer
					// receives the 4 header bytes and then 16 more from the channel. Values below
					// 4 are rejected and the header discarded.
					if (packetLength < recvBuffer1.capacity())
					{
						if (tracer.checkAppendLog(traceLevel,74))
							tracer.appendLog(traceLevel, RECV_DATA,74, "Invalid packet length: " + packetLength + ". throw new GKFRecvDataException(Invalid packet length)");
						recvBuffer1.position(0);
						throw new GKFRecvDataException("Invalid packet length");
					}
					recvBuffer2 = ByteBuffer.allocate(packetLength);
					recvBuffer2.order(ByteOrder.BIG_ENDIAN);
					recvBuffer1.position(0);
					// put copies from position 0 up to the header's limit, which is still 4
					// because recvBuffer1 is never flipped; recvBuffer2 is left at position 4.
					recvBuffer2.put(recvBuffer1);//copy in recvBuffer 2 original recvBuffer1
				}
				
				int byteRead = sockChannel.read(recvBuffer2);
				if (byteRead == -1) throw new IOException("Connection closed by the server");
				if (tracer.checkAppendLog(traceLevel, 74))
				{
					StringBuffer strbuf = new StringBuffer();
					strbuf.append("Read-2. byteRead ").append(byteRead).append(" recvBuffer2: ").append(recvBuffer2);
					tracer.appendLog(traceLevel, RECV_DATA, 74, strbuf.toString());
				}	
					
				// Partial body: recvBuffer2 stays non-null, so the next call skips the header
				// stage.
				if (recvBuffer2.position() < recvBuffer2.capacity()) 
				{
					if (tracer.checkAppendLog(traceLevel,74))
					{
						StringBuffer strbuf = new StringBuffer();
						strbuf.append("recvBuffer2.position() < recvBuffer2.capacity() RETURN NULL");
						tracer.appendLog(traceLevel,RECV_DATA, 74, strbuf.toString());
					}	
					return null;
				}
				
				try {
					packet=new GKFPacket(recvBuffer2);
					if (tracer.checkAppendLog(traceLevel, 379))
					tracer.appendLog(traceLevel,"", 379,
						new StringBuffer()
						.append ("from ")
						.append (gateMarketServer)
						.append (" [Context: ")
						.append (gkiContext.context)
						.append ("]. ")
						.append ("Packet ")
						.append (packet.toStringTrunc())
						.toString());
					if (tracer.checkAppendLog(traceLevel, 74))
						tracer.appendLog(traceLevel,RECV_DATA, 74, "]end Packet received: "+packet.toString());
				} finally {
					// Runs even if the GKFPacket constructor throws, so a malformed packet does
					// not leave stale buffers for the next read.
					recvBuffer1.position(0);
					recvBuffer2=null;
				}	

			}// try	
		catch(IOException e) 
		{
		
			if (tracer.checkAppendLog(traceLevel, 19))
				tracer.appendLog(traceLevel,RECV_DATA,19, GKI_Utility.LS2S(e.getMessage()));

			throw new GKFRecvDataException("I/O Error");
		}
		
		return packet;
	}
	
	/**
	 * The ACK is written at once through SendData, under writeLock.
	 */
	public void SendAck(int sequenceNumber) throws GKFWriteDataException {
		GKFAckPacket ack = new GKFAckPacket(sequenceNumber);
		if (tracer.checkAppendLog(traceLevel, 74))
			tracer.appendLog(traceLevel,"SendAck", 74, "Sending ack "+ack.toString());	
		
		SendData(ack);
	}
	
	public void SendNack(int sequenceNumber) throws GKFWriteDataException {
		System.out.println ("ERROR Send nack "+sequenceNumber);
		SendData (new GKFNackPacket(sequenceNumber));
	}
	
	/**
	 * Wraps from 65535 to 1, so 0 is never produced here; only GKFSendResetPacket sets
	 * sequenceNumberSent to 0.
	 */
	void incrementSequenceTX() {
		if (sequenceNumberTx==0xFFFF)
			sequenceNumberTx=1;
		else
			sequenceNumberTx++;
	}
	
	/**
	 * Same wrap as incrementSequenceTX: 65535 is followed by 1.
	 */
	void incrementSequenceNumberRx() {
		if (sequenceNumberRx==0xFFFF)
			sequenceNumberRx=1;
		else
			sequenceNumberRx++;
	}

	/**
	 * Maps a packet type code to the body class that parses it and copies the packet's sequence
	 * number onto the body. Several codes share one class: 36, 73, 83 and 86 all become
	 * GKFConnectionResponsePacketBody, and 52 and 97 both become GKFSubscribeNotifyPacketBody,
	 * with 97 marked binary. Unlisted codes return null, which GKFRecv passes on.
	 */
	GKFPacketBody extractPacketBody(GKFPacket packet) {
		GKFPacketBody body;
		ByteBuffer buf=packet.getBody();
		switch(packet.getPacketType()) {
			case 36:
			case 73:
			case 83:
			case 86:
				body=new GKFConnectionResponsePacketBody(buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;
				
			case 38:
				body=new GKFDisconnectionResponsePacketBody(buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;	
	
			case 40:
				body=new GKFCreateTransactionSubmitResponsePacketBody(buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 49:
				body=new GKFSubmitResponsePacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 51:
				body=new GKFSubscribeResponsePacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 52:
				body=new GKFSubscribeNotifyPacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 97:
				body=new GKFSubscribeNotifyPacketBody(GKFPacketType.SUBSCRIBE_BINARY_NOTIFY, buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;
				
			case 54:
				body=new GKFUnsubscribeResponsePacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;
				
			case 56:
				body=new GKFInquireResponsePacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 57:
				body=new GKFInquireNotifyPacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 64:
				body=new GKFConnectionStausMarketNotifyPacketBody(buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 65:
				body=new GKFTransactionStatusNotifyPacketBody(buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 66:
				body=new GKFSubscribeStatusNotifyPacketBody(buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 68:
				body=new GKFCreateTransactionSubscribeResponsePacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 71:
			                 body=new GKFSetNotificationPeriodResponsePacketBody(buf);
			                 body.setSequenceNumber(packet.getSequenceNumber());
			                 return body;
			                 
			case 81:
           			 		body = new GKFMultipleResponsePacketBody (buf);
           			 		body.setSequenceNumber(packet.getSequenceNumber());
           			 		return body;
			
			case 84:
				body=new GKFInquireBinaryNotifyPacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 89:
				body=new GKFCreateTransactionSubmitBinaryResponsePacketBody(buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 96:
				body=new GKFSubmitBinaryResponsePacketBody(buf);	
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;

			case 126:
				body = new GKFProtocolErrorVirtualPacketBody (buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;
					
			case 127:
				body = new GKFTrasmissionErrorVirtualPacketBody (buf);
				body.setSequenceNumber(packet.getSequenceNumber());
				return body;
				
			default: {
					 }
				}//switch
		return null;
	}

	/**
	 * Returns 1 if a data packet is ready in rxBuffer. It returns 0 if the wait gave nothing
	 * usable: a partial packet, a stored ACK/NACK or a packet rejected with a NACK. Timeouts and
	 * I/O errors are thrown. A packet it reads is already acknowledged and queued, so GKFRecv can
	 * take it next.
	 */
	public int GKFSelect(long aMilliSeconds)
	throws GKFBusyException, GKFWaitInterruptedException, GKFTimeoutExpriredException, GKFIOException, GKFRecvDataException, GKFIllegalPacketException, GKFWriteDataException{
							
		GKFPacket packet;
		methodName="GKFSelect";
		// Checked before any lock is taken; a non-empty buffer answers at once without waiting.
		if (!rxBuffer.isEmpty()) // if buffer not empty
		{
			
			if (tracer.checkAppendLog(traceLevel, 74))
			{
				if (log.length() > 0)
					log.delete(0, log.length());
				log.append("RxBuffer not empty");
				tracer.appendLog(traceLevel, methodName, 74, log.toString());
			}
			return 1;
		}
		else
		{
			if (tracer.checkAppendLog(traceLevel, 74))
			{
				if (log.length() > 0)
					log.delete(0, log.length());
				log.append("RxBuffer empty");
				tracer.appendLog(traceLevel, methodName, 74, log.toString());
			}
		}
			
		packet=null;
		
		try {
			packet=SelectOnSelect(aMilliSeconds);
	
			if (packet==null) {
				if (tracer.checkAppendLog(traceLevel, 74))
					tracer.appendLog(traceLevel,"GKFSelect", 74, "GKFSelect return 0");
				return 0;
			}
	        if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"GKFSelect", 74, "GKFSelect return 1");
			return 1;				
		}
		catch(IOException e)
		{
		if (tracer.checkAppendLog(traceLevel, 19))
				tracer.appendLog(traceLevel,"GKFSelect", 19, GKI_Utility.LS2S(e.getMessage()));			
		
		throw new GKFIOException("I/O error");
			
		}
		
		catch(GKFRecvDataException e)
		{
			if (tracer.checkAppendLog(traceLevel, 20))
				tracer.appendLog(traceLevel,"GKFSelect", 20, GKI_Utility.LS2S(e.getMessage()));
			throw new GKFRecvDataException("Receive data error");
		}
		catch(GKFIllegalPacketException e)
		{
			if (tracer.checkAppendLog(traceLevel, 21))
				tracer.appendLog(traceLevel,"GKFSelect", 21, GKI_Utility.LS2S(e.getMessage()));
			throw new GKFIllegalPacketException("Receive data error");			
		}
		catch(GKFTimeoutExpriredException e)
		{
			
			if (tracer.checkAppendLog(traceLevel, 74))
				tracer.appendLog(traceLevel,"GKFSelect", 74, GKI_Utility.LS2S(e.getMessage()));
			throw new GKFTimeoutExpriredException("Timeout expired");			
		}
	}
	
	
	public int GKFMultiRecv(int nkxe) throws GKFBusyException, GKFWaitInterruptedException{
		return 0;
	}

	/**
	 * Only "Y" turns batching on; any other value leaves the flag as it is, and a null argument
	 * throws NullPointerException.
	 */
	public void setSendMultiple(String multi){
		if (multi.equals("Y")){
			enabledMulitplePacket = true;
		}
	}
	
	/**
	 * Replaces any existing batch with an empty list under the sender monitor, discarding packets
	 * still queued.
	 */
	public void initMultiPacketList (){
		synchronized(sender)
		{

			if (listOfPackets != null){
				listOfPackets.clear();
				listOfPackets = null;
			}
			listOfPackets = new LinkedList ();
			
		}
	}
	
	/**
	 * Starts the timer thread. After stopSendTimer, th is null and this does nothing; a second
	 * call while th is still set throws IllegalThreadStateException, since a Thread can be started
	 * only once.
	 */
	public void startSendTimer(){
		synchronized(sender){
			if (th != null){
				System.out.println("Starting sendTimer "+sender.toString());
				th.start();
				System.out.println("Started sendTimer "+sender.toString());
			}
		}
	}
	/**
	 * Delegates to kill, which wakes and ends the timer loop and sets th to null.
	 */
	public void stopSendTimer(){

		sender.kill();
		
	}

	/**
	 * Drops queued packets and sets the list to null, after which batched sends throw. The timer
	 * calls it while holding the sender monitor.
	 */
	public void clearMulitPacketList(  ){
		if (listOfPackets != null){
			listOfPackets.clear();
			listOfPackets = null;
		}
	}

	/**
	 * Flushes the batch, if there is one, as a single type-80 packet carrying
	 * multiPacketSqNoToSend, and waits for its ACK through GKFSendSinglePacket, all under the
	 * sender monitor. A missing or empty list makes this return at once, so the timer can call it
	 * on every tick.
	 */
	public void SendMultiplePacket () throws GKFRecvDataException, GKFTimeoutExpriredException, 
		GKFInvalidSNException, GKFWriteDataException, 
		GKFIOException, GKFIllegalPacketException, 
		GKFNackReceivedException, GKFChecksumNotMatchException{
		
		synchronized(sender){
			
			if(listOfPackets == null)
				return;
			if (listOfPackets.isEmpty())
				return;
			
			// Building the body also resets the length total and the body size for the next batch.
			GKFMultipleRequestPacketBody multi = buildMultipleRequestPacketBody();
			multi.setSequenceNumber(multiPacketSqNoToSend);
			
			if (tracer.checkAppendLog(traceLevel, 358)){
				StringBuffer strbuf = new StringBuffer();
				strbuf.append("SN[");
				strbuf.append(multiPacketSqNoToSend);
				strbuf.append("] ");
				strbuf.append("Pcks[");
				strbuf.append(multi.getNroPackets());
				strbuf.append("]");
				tracer.appendLog(traceLevel,"SendMultiplePacket", 358,strbuf.toString());			
			}

			if (tracer.checkAppendLog(traceLevel,355)){
				StringBuffer strb = new StringBuffer();
				strb.append("Sending MultiPacket. ");
				strb.append("SN[");
				strb.append(multiPacketSqNoToSend);
				strb.append("] Pcks[");
				strb.append(multi.getNroPackets());
				strb.append("]");			
				tracer.appendLog(traceLevel,"SVR_MULTIPACKET_A", 355, strb.toString());
			}

			GKFSendSinglePacket (multi);
			if (tracer.checkAppendLog(traceLevel,355)){
				StringBuffer strb = new StringBuffer();
				strb.append("Sent MultiPacket. ");
				strb.append("SN[");
				strb.append(multiPacketSqNoToSend);
				strb.append("] Pcks[");
				strb.append(multi.getNroPackets());
				strb.append("]");			
				tracer.appendLog(traceLevel,"SVR_MULTIPACKET_A", 355, strb.toString());
			}
			
		}
	}
	
	/**
	 * Uses the body size accumulated while queuing, then resets both running totals, so the next
	 * batch starts from the count field alone.
	 */
	private GKFMultipleRequestPacketBody buildMultipleRequestPacketBody(){
		if (tracer.checkAppendLog(traceLevel, 357))
		tracer.appendLog(traceLevel,"buildMultipleRequestPacketBody", 357,"");
		
		totalMultiPacketLenght = 0;
		int bodysCapacity = bodyMultiPckCapacity;
		
		bodyMultiPckCapacity = GKFMultipleRequestPacketBody.bytesNroPackets;
		
		return new GKFMultipleRequestPacketBody(listOfPackets,bodysCapacity);
		
		
	}

	private GKFMultipleRequestPacketBody _buildMultipleRequestPacketBody(){
		if (tracer.checkAppendLog(traceLevel, 357))
		tracer.appendLog(traceLevel,"buildMultipleRequestPacketBody", 357,"");
		GKFMultipleRequestPacketBody multi;

		totalMultiPacketLenght = 0;
		multi = new GKFMultipleRequestPacketBody ();
		int bodysCapacity = GKFMultipleRequestPacketBody.bytesNroPackets;
		GKFPacket packet;

		for (int i = listOfPackets.size()-1; i>=0; i--){
			
			packet = (GKFPacket)listOfPackets.get(i);
			bodysCapacity = bodysCapacity + 
			GKFMultipleRequestPacketBody.bytesPacketType +
			GKFMultipleRequestPacketBody.bytesPacketLen +
			GKFMultipleRequestPacketBody.bytesPacketSN + 
			packet.getBody().capacity();
			
		}
		
		multi.initMultiPacket (listOfPackets, bodysCapacity);
		
		return multi;
	}
	
/**
 * Sends a keep-alive when the clock is past nextKeepAliveTime or has gone back before
 * lastKeepAliveTime, then schedules the next one KeepAliveTimeout seconds ahead. Example: with a
 * timeout of 30 and a send at 10:00:00, the next is due at 10:00:30, and the first timer tick
 * after that sends again. If the send throws, the times are not updated and the exception reaches
 * the failure path in onSendTimer.
 */
private void checkKeepAlive() throws GKFInvalidSNException, GKFChecksumNotMatchException, GKFRecvDataException, GKFIOException, GKFBufferInsertException, GKFWaitInterruptedException, GKFBusyException, GKFNackReceivedException, GKFIllegalPacketException, GKFWriteDataException, GKFTimeoutExpriredException {
	
	Calendar c = Calendar.getInstance();
	if (c.before(gkiContext.lastKeepAliveTime) || gkiContext.nextKeepAliveTime.before(c))
	{
		if (tracer.checkAppendLog(traceLevel, 349))
		{
			StringBuffer strbufr=new StringBuffer();
			strbufr.append(" NOW ");				
			strbufr.append(c.getTime().toString());
			tracer.appendLog(traceLevel,"", 349, strbufr.toString());
		}
		GKFSendKeepAlive(new GKFKeepAlivePacketBody());

		synchronized(gkiContext) {
			gkiContext.lastKeepAliveTime = c;
			// The next time comes from a fresh clock reading taken after the send returned, not
			// from c, so time spent waiting for the ACK does not shorten the interval.
			gkiContext.nextKeepAliveTime = Calendar.getInstance();
			gkiContext.nextKeepAliveTime.add(Calendar.SECOND, gkiContext.KeepAliveTimeout);

			if (tracer.checkAppendLog(traceLevel, 349))
			{	

			
				StringBuffer strbufr=new StringBuffer();
				strbufr.append(" NOW ");
				strbufr.append(c.getTime().toString());

				strbufr.append(" LastKeepAliveTime ");
				strbufr.append(gkiContext.lastKeepAliveTime.getTime().toString());

				strbufr.append(" NextKeepAliveTime ");
				strbufr.append(gkiContext.nextKeepAliveTime.getTime().toString());
				tracer.appendLog(traceLevel,"", 349, strbufr.toString());
			}				
		}
	}	
	}
/**
 * Timer thread for sender; kill sets it to null, and GKFSendUnsynchronized and startSendTimer both
 * check it.
 */
public Thread th;
}
