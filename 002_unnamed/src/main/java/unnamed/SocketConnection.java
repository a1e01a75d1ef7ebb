package unnamed;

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

public class SocketConnection {    
  protected TraceLogger logger;
  
  /**
   * Number stamped on the next outgoing packet: sendWithRetry uses it and then advances it, while
   * sendBuffered advances it first and then uses it. It is 0 by default until sendResetPacket sets
   * it to 1.
   */
  protected int sequenceNumberTx;
  /**
   * Number the next incoming data packet must carry to be accepted; a matching packet is ACKed and
   * moves it on, any other data packet draws a NACK quoting this value.
   */
  protected int sequenceNumberRx; 

  /**
   * Accepted incoming packets, added at the front and taken from the back by receive, so they come
   * out oldest first; an ACK passed by validateAck empties it.
   */
  protected LinkedList rxBuffer;
  /**
   * ACK/NACK packets that arrived while select was polling for data; added at the front and taken
   * from the back by pollAcknackBuffer, so a send wait sees them oldest first before reading the
   * channel again.
   */
  protected LinkedList acknackBuffer;
  //One of the classes that hold NIO's semantics for channels in TCP/IP.
  protected SocketChannel sockChannel;
  protected boolean connected;
 
  /**
   * Four-byte big-endian frame header; it keeps a partly read header between non-blocking
   * readPacket calls and is rewound to position 0 after each complete frame and each rejected
   * header.
   */
  protected ByteBuffer headerBuffer;
  /**
   * Null between frames; after a valid header it is sized to the whole frame, header included, and
   * a non-null value means readPacket is midway through a frame.
   */
  protected ByteBuffer bodyBuffer;

  /**
   * Passed with every log call so the logger can filter per connection; the value 4 also turns on
   * extra trace lines in receive.
   */
  protected int connectionId;

  /**
   * Only this class's channel is registered on it, in the constructor; it serves both the wait for
   * connect completion and the timed waits for readable data.
   */
  protected Selector selector;
  //This class encapsulates a relationship between registered Channel and Selector.
  protected SelectionKey selectionKey;

  /**
   * Category names handed to the logger to tag entries by operation.
   */
  private static final String GKF_SELECT = "GKFSelect";
  private static final String GKF_RECV = "GKFRecv";
  private static final String GKF_MULTI_RECV = "GKFMultiRecv";
  private static final String GKF_PROTOCOL = "GKFProtocol";
  private static final String GKF_CONNECT = "GKFConnect";
  private static final String GKF_DISCONNECT = "GKFDisconnect";
  private static final String GKF_SEND_UNSYNCHRONIZED = "GKFSendUnsynchronized";
  private static final String GKF_SEND_RESET_PACKET = "GKFSendResetPacket";
  private static final String GKF_PACKET_BODY = "GKFPacketBody";
  private static final String GKF_LOCK = "GKFLock";
  private static final String GKF_UNLOCK = "GKFUnlock";
  private static final String SEND_DATA = "SendData"; //Used by writePacket
  private static final String RECV_DATA = "RecvData";

  /**
   * Appears only in the per-packet trace lines of writePacket and readPacket; until setPeerName
   * runs it is null and prints as null.
   */
  String peerName;
  /**
   * Reused by select to build its log text; select empties it before each append.
   */
  protected StringBuffer logBuffer;
  protected String methodName;

  /**
   * Its monitor is the lock taken by send, receive, sendMultiPacket, resetMultiPacketBuffer and
   * startSender, so those never run at the same time; it is also the Runnable that senderThread
   * executes.
   */
  public SendTimer sender;
  /**
   * Supplies the keep-alive times and interval and the session id printed in packet traces.
   */
  SessionState context;
  /**
   * Told of each buffered packet through incrementPending.
   */
  ClientRequestHandler sendQueue;
  //This object is used to indicate that a given section of code is only accessible to a single thread of execution at any given time.
  private Object channelLock;
 
  /**
   * Number of the last packet written by sendWithRetry, or 0 right after a reset; validateAck and
   * validateSequence require every ACK or NACK to carry exactly this value.
   */
  private int sequenceNumberSent;
  /**
   * Running size of the batch body: it starts at the batch header length and grows for each
   * buffered packet by the per-entry type, length and sequence fields plus its body;
   * buildMultiPacketBody hands it to the batch and resets it.
   */
  private int multiPacketBodySize = MessageBatch.headerLength;
  /**
   * Number for the next batch; sendBuffered fixes it when the first packet enters an empty list,
   * and sendWithRetry uses it instead of sequenceNumberTx for messages of type 80.
   */
  private int multiPacketSequenceNumber = 0;
  //Packets queued for the next multi-packet
  protected LinkedList multiPacketBuffer;
  /**
   * Set by connect; sizes both socket buffers and is the batch length at which sendBuffered
   * flushes. While it is still 0 every buffered packet meets the threshold.
   */
  private int tcpBufferDim;
  /**
   * Sum of getLength() over the packets of the current batch; buildMultiPacketBody sets it to 0
   * and an overflowing packet restarts it with its own length.
   */
  private int multiPacketLength;
  /**
   * Only setMultiPacketEnabled writes it, and only to true; while true, sendPacket batches every
   * type except the five it sends directly.
   */
  public boolean multiPacketEnabled;

  ReleasableContext config;
 
  /**
   * Created in the constructor but started only by startSender; sendPacket refuses buffered sends
   * while it is not alive.
   */
  public Thread senderThread;
////
////  Function: Constructor
//// Algorithm:  Open a non-blocking socket channel and register it with a selector.
////	
  public SocketConnection(ClientRequestHandler sendQueue, ReleasableContext config, SessionState context, TraceLogger logger, int connectionId, int timerInterval) throws ReportTableModel, InstrumentListItem {
    
    
    this.config = config;
    this.sendQueue = sendQueue;
    this.context = context;
    this.logger = logger;
    this.connectionId = connectionId;
    this.multiPacketEnabled = false;
    this.multiPacketLength = 0;
    this.logBuffer = new StringBuffer();
		// Within this class channelLock is only ever taken after the sender lock or on its own,
		// never the other way round.
		this.channelLock = new Object();
		 // The timer and its thread are built here but not started, so no timed work runs until
		 // startSender.
		 this.sender = new SendTimer(this, timerInterval);
		 this.senderThread = new Thread(sender);
		 senderThread.setPriority(Thread.NORM_PRIORITY + 1);
		 senderThread.setName("SENDER");

////-- Initialize received buffer queue
    this.rxBuffer = new LinkedList();
		this.acknackBuffer = new LinkedList();
    try {
	  // Non-blocking mode is required: register throws IllegalBlockingModeException for a blocking
	  // channel, and connect, read and write below all rely on returning at once.
	  this.sockChannel = SocketChannel.open();
	  sockChannel.configureBlocking(false);	
    }
    catch (IOException ioe) {
	  if (logger.isEnabledFor(connectionId, 19)) {
	      logger.logWithCategoryId(connectionId, GKF_PROTOCOL, 19,
				       TextUtils.sanitize(ioe.getMessage()));
	  }
	  // closeSocket null-checks each resource, so it works here before the selector or key exist;
	  // its own failure is ignored so the caller sees the open error.
	  try {
	      closeSocket();	      
	  }
	  catch(IOException ioe1) {
	  }
	  throw(new InstrumentListItem("Socket channel open error"));
    }

    // Only the header has a fixed buffer; readPacket allocates a frame buffer per packet once it
    // knows the length.
    this.headerBuffer = ByteBuffer.allocate(4);
    headerBuffer.order(ByteOrder.BIG_ENDIAN);
    
    try {
//---- Retry until a selector can be opened
	  while(true) {
	try {
	      selector = Selector.open();
		  break;
	} catch(Exception e2) {
		e2.printStackTrace();
		try {
		  Thread.sleep(100);
		} catch(InterruptedException e3) {
		  e3.printStackTrace();
		}
	}
	  }
	  // Registering for connect as well as read lets connect wait on this same key; selectPacket
	  // later narrows the interest to reads.
	  selectionKey = sockChannel.register(selector, SelectionKey.OP_READ|SelectionKey.OP_CONNECT);
    }
    catch (IOException ioe) {
	  if (logger.isEnabledFor(connectionId, 19)) {
	      logger.logWithCategoryId(connectionId, GKF_PROTOCOL, 19,
				       TextUtils.sanitize(ioe.getMessage()));
	  }
//---- If we can't get the selector, then release the socket
	  try {
	      closeSocket();
	  }
	  catch(IOException ioe1) {
	  }
	  throw(new ReportTableModel("I/O Error"));
    }
    
  }
 
////
////  Function: connect
////
//Enables TCP_NODELAY and sets the socket options SO_SNDBUF and SO_RCVBUF (send and receive buffer sizes).
//Connects this socket channel to a remote address (IP/port).
//If the connection is pending, waits up to 10 seconds on the selector and finishes it.
  public void connect(String peerIpAddr, int tcpPortNum, int tcpBufferDim) throws ConnectionException, NamedBase 
  {
    // Stored before any check, so the batching threshold follows the last value passed even when
    // this connect then fails.
    this.tcpBufferDim = tcpBufferDim;
    synchronized (this.channelLock) {
      if (this.logger.isEnabledFor(this.connectionId, 74)) {
        this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 74, "Calling connect....");
      }
        // A second call on a connected channel fails with NamedBase instead of reconnecting.
        if(sockChannel.isConnected()) {
          throw new NamedBase("Already connected");
        }
        try {
          // Options go on before connecting because the receive buffer size feeds the TCP window
          // agreed at connect time; a size of 0 or below makes the setters throw
          // IllegalArgumentException, reported as an invalid tcpBufferDim.
          Socket socket = sockChannel.socket();
          socket.setTcpNoDelay(true);
          socket.setSendBufferSize(tcpBufferDim);
          socket.setReceiveBufferSize(tcpBufferDim);
        } catch(SocketException se) {
          if (this.logger.isEnabledFor(this.connectionId, 31)) {
            this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 31,
               TextUtils.sanitize(se.getMessage()));
          }
          throw(new NamedBase("socket error setting TCP_NO_DELAY"));
        }catch(IllegalArgumentException iae) {
          if(this.logger.isEnabledFor(this.connectionId, 32)) {
            this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 32,
               TextUtils.sanitize(iae.getMessage()));
          }
          throw(new NamedBase("tcpBufferDim is not valid"));
        }
        boolean connectionTerminated = false;
        try {
          // In non-blocking mode connect returns true only when the connection completed at once;
          // false means it is pending and must be completed with finishConnect after the selector
          // reports the key connectable.
          connectionTerminated = sockChannel.connect(new InetSocketAddress(peerIpAddr, tcpPortNum));
          if (this.logger.isEnabledFor(this.connectionId, 74)) {
            this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 74, "Connect collect. connectionTerminated: " + connectionTerminated);
          }
        }
        catch (Exception ioe) {
          if (this.logger.isEnabledFor(this.connectionId, 25)) {
            this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 25,
                TextUtils.sanitize(ioe.getMessage()));
          }
          throw (new NamedBase("Socket connection Error"));
        }
        if (!connectionTerminated) {
          int keysReady;
          try {
            if (this.logger.isEnabledFor(this.connectionId, 74)) {
              this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 74, "connectionTerminated: " + connectionTerminated);
            }
            // If an earlier select already left this key connectable in the selected set, the wait
            // is skipped.
            if (this.selector.selectedKeys().contains(this.selectionKey) && this.selectionKey.isValid() && this.selectionKey.isConnectable()) {
                if (this.logger.isEnabledFor(this.connectionId, 41)) {
                  this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 41, "");
                }
            } else {
                // Interest is widened to every valid operation, which for a socket channel is
                // connect, read and write, and the thread then waits at most 10 seconds.
                this.selectionKey.interestOps(this.sockChannel.validOps());
                long timerBegin = System.currentTimeMillis();
                keysReady = this.selector.select(10000);
                if (this.logger.isEnabledFor(this.connectionId, 74)) {
                  long timerEnd = System.currentTimeMillis();
                  this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 74, "Select in connect called. Time elapsed: " + (timerEnd - timerBegin) + " keysready: " + keysReady);
                }
                if (keysReady == 0 && this.logger.isEnabledFor(this.connectionId, 39)) {
                  this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 39, "");
                }
                if (!this.selector.selectedKeys().contains(this.selectionKey) || !this.selectionKey.isValid() || !this.selectionKey.isConnectable()) {
                  if (this.logger.isEnabledFor(this.connectionId, 40)) {
                    this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 40, "");
                  }
                }
            }
          }
          catch (ClosedChannelException cce) {
            if (this.logger.isEnabledFor(this.connectionId, 34)) {
              this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 34,
                  TextUtils.sanitize(cce.getMessage()));
            }
            throw (new NamedBase("Select on closed channel"));
          }
          catch (IOException ioe) {
            if (this.logger.isEnabledFor(this.connectionId, 19)) {
              this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 19,
                  TextUtils.sanitize(ioe.getMessage()));
            }
            throw (new NamedBase("I/O Error"));
          }
          // Whichever branch ran, the key must now be selected, valid and connectable; anything
          // else counts as a connect timeout.
          if (!this.selector.selectedKeys().contains(this.selectionKey) || !this.selectionKey.isValid() || !this.selectionKey.isConnectable()) {
            if (this.logger.isEnabledFor(this.connectionId, 33)) {
              this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 33, "");
            }
            throw (new ConnectionException("Timeout expired on connect"));
          }
          // The selector never removes keys from its selected set itself, so the key is taken out
          // here; a stale entry would be misread by later checks of that set.
          this.selector.selectedKeys().remove(this.selectionKey);
          try {
            // finishConnect throws if the attempt failed; its boolean result is only logged.
            connectionTerminated = sockChannel.finishConnect();
            if (this.logger.isEnabledFor(this.connectionId, 74)) {
              this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 74, "sockChannel.finishConnect() called. connectionTerminated: " + connectionTerminated);
            }
          }
          catch (ClosedChannelException cce) {
            if (this.logger.isEnabledFor(this.connectionId, 34)) {
              this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 34,
                  TextUtils.sanitize(cce.getMessage()));
            }
            throw (new NamedBase("Select on closed channel"));
          }
          catch (IOException ioe) {
            if (this.logger.isEnabledFor(this.connectionId, 19)) {
              this.logger.logWithCategoryId(this.connectionId, GKF_CONNECT, 19,
                  TextUtils.sanitize(ioe.getMessage()));
            }
            throw (new NamedBase("I/O Error"));
          }
        }
    }
  }
////
////  Function: disconnect
////
  public void disconnect() throws ReportTableModel {
    // Waiting for channelLock means the socket is not closed in the middle of a wait or read that
    // holds it; a close failure is reported as ReportTableModel.
    synchronized (this.channelLock) {      
//---- Release the socket
      try {
	    closeSocket();
      }
      catch (IOException ioe) {
	    if (this.logger.isEnabledFor(this.connectionId, 19)) {
    	    this.logger.logWithCategoryId(this.connectionId, GKF_DISCONNECT, 19,
				        TextUtils.sanitize(ioe.getMessage()));
	    }
	    throw(new ReportTableModel("I/O error"));
      }
    }
  }
////
////  Function: closeSocket
////
  public void closeSocket() throws IOException {
  //Closes this channel.
  if (sockChannel != null)
	    this.sockChannel.close();
//---- Cancel the selection key
  if(selectionKey != null) {
	  selectionKey.cancel();
  }
  //Closes this selector.
  if (selector != null)
	    this.selector.close();
  }
// -------------------------------------------- KEEP ALIVE --------------------------------------------------      
    public int send(Packet2 message) throws ReportTableModel, NamedValue, NamedItem2, TextFilter, TextValue, ConnectionException, ServerTimeoutException, NamedEntity {
    int sequenceNumber;
    // The sender monitor keeps this send apart from the timer's work, receive and batch changes.
    // The log text says keep alive because sendKeepAliveIfDue sends through here, but any message
    // may be passed.
    synchronized(sender) {
	  if(this.logger.isEnabledFor(connectionId, 74))
	      this.logger.logWithCategoryId(connectionId, "GKFSend", 74,
				        "Sending Keep Alive ");
	  sequenceNumber = sendPacket(message);
	}
    return sequenceNumber;
    }

    public int sendPacket(Packet2 message) throws ReportTableModel, NamedValue, NamedItem2, TextFilter, TextValue, ConnectionException, ServerTimeoutException, NamedEntity {
    // Types 34, 35, 72, 82 and 85 are always written on their own and wait for their ACK; other
    // types are batched only while batching is on.
    if(multiPacketEnabled) {
       if((message.type == 34) || (message.type == 35)
		 	   || (message.type == 72) || (message.type == 82)
			|| (message.type == 85)) {
		        return sendWithRetry(message);
		  }
		  else if(multiPacketBuffer == null || senderThread == null || !senderThread.isAlive()) {
		    throw(new ServerTimeoutException("Send timer is stopped"));
		  }
		  else {
		    return sendBuffered(message);
		  }
		} else {
		    return sendWithRetry(message);
		  }
    }

///
////  Function: sendBuffered
////
  private int sendBuffered(Packet2 message) throws ReportTableModel, NamedValue, NamedItem2, TextFilter, TextValue, ConnectionException, ServerTimeoutException, NamedEntity {
	  Packet packet;
	  int ret = 0;
	  // Set when this packet pushed the batch over the threshold and must go out in a second flush
	  // of its own.
	  boolean span = false;
	
	  //Build packet
	  if(multiPacketBuffer.isEmpty()) {
		  // The first packet into an empty list fixes the batch number at the current
		  // sequenceNumberTx. Both branches then advance the counter, so with sequenceNumberTx 5
		  // and an empty list the batch gets 5 and the packet 6.
		  multiPacketSequenceNumber = sequenceNumberTx;
		  //Updates transmit sequence counter
		  incrementTxSequence();
		} else {
		    incrementTxSequence();
		  }
	
		  // The packet takes the advanced number. It is added to the list only after any flush
		  // below, so an overflowing packet is never part of the batch it overflowed.
		  packet = new Packet(sequenceNumberTx, message);
		  multiPacketLength += packet.getLength();
		  // The old batch is flushed before this packet joins. The length count then restarts at
		  // this packet's own length, because buildMultiPacketBody had set it to 0.
		  if(multiPacketLength >= tcpBufferDim) {
		  if(this.logger.isEnabledFor(connectionId, 900)) {
		    String logbuffer = "MultiPacketLenght: <"+multiPacketLength+"> tcpBufferDim: <"+tcpBufferDim+"> sequenceNumberTx: <"+sequenceNumberTx+
			                     "> multiPacketSqNoToSend: <"+multiPacketSequenceNumber+">";
		    this.logger.logWithCategoryId(connectionId, "", 900,
						       logbuffer.toString());
		  }
		  sendMultiPacket();
		  //Make sure we count the new packet in the next multipacket
		  multiPacketLength = packet.getLength();
		  span = true;
		}
	
		//Add to first buffer position
		multiPacketBuffer.addFirst(packet);
		sendQueue.incrementPending(context);
	  //Adjust body size

		ret = packet.getBody().capacity();
		// Keeps multiPacketBodySize equal to what the batch body needs: each entry costs the type,
		// length and sequence fields plus the body capacity held in ret.
		multiPacketBodySize += MessageBatch.typeLength + MessageBatch.lengthLength + MessageBatch.sequenceLength + ret;
	
		if(span) {
		  // A flush runs sendWithRetry, which advances sequenceNumberTx once more, so the spanning
		  // packet is renumbered to the current value and the batch number set one below it. With
		  // sequenceNumberTx 6 on entry, the packet gets 7, the flush moves the counter to 8, then
		  // the batch number becomes 7 and the packet 8, and the second flush moves the counter to
		  // 9.
		  multiPacketSequenceNumber = (sequenceNumberTx - 1);
		  packet.setSequenceNumber(sequenceNumberTx);
		  if(this.logger.isEnabledFor(connectionId, 901)) {
		    String logbuffer = "MultiPacketLenght: <"+multiPacketLength+"> tcpBufferDim: <"+tcpBufferDim+
											"> sequenceNumberTx: <"+sequenceNumberTx+"> multiPacketSqNoToSend: <"+multiPacketSequenceNumber+">";
		    this.logger.logWithCategoryId(connectionId, "", 901,
						       logbuffer.toString());
		  }
		  sendMultiPacket();
		}

	  if(this.logger.isEnabledFor(connectionId, 11)) {
	      this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 11,
				        packet.toString()+" sequenceNumberSent "+this.sequenceNumberSent);
	  }
	  
    // Returns the packet's own number, renumbered if it spanned, rather than the batch number; any
    // ACK wait happens later in sendMultiPacket.
    return packet.getSequenceNumber();
    }
//
////  Function: sendWithRetry
////
  public int sendWithRetry(Packet2 message) throws ReportTableModel, NamedValue, NamedItem2, TextFilter, TextValue, ConnectionException, ServerTimeoutException, NamedEntity {
    Packet seqPack;
    Packet reply;
	int retryCount = 0;
	byte replyType;

	// Type 80 messages carry the batch number set by sendBuffered; every other message takes
	// sequenceNumberTx.
	if(message.getType() == 80) {
		seqPack = new Packet(multiPacketSequenceNumber, message);
	}
	else {
		seqPack = new Packet(sequenceNumberTx, message);
	}
	writePacket(seqPack);
	// sequenceNumberSent records the number just written so the validators can match the reply's
	// number against it.
	if(message.getType() != 80)
	    this.sequenceNumberSent = sequenceNumberTx;
	else
		this.sequenceNumberSent = multiPacketSequenceNumber;
    if(this.logger.isEnabledFor(connectionId, 11)) {
        this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 11,
			                	      seqPack.toString()+" sequenceNumberSent "+this.sequenceNumberSent);
    }
    // The counter advances once per call, before any reply is known, even for type 80 messages
    // whose number came from the batch counter.
    incrementTxSequence();
    retryCount++;
    replyType = 0;
    // The labelled block lets an ACK leave both the loop and the try at once. retryCount counts
    // writes, with the first already counted, so the packet is written at most three times and the
    // third NACK throws TextFilter.
    forever: {try
	{
	  while(true)
	    {
	      // checkSendResponse returns null when only part of a frame has arrived and also returns
	      // data packets; both keep the loop waiting. The loop ends only on an ACK, the retry
	      // limit, or an exception such as the 10-second timeout raised in selectPacket.
	      reply = checkSendResponse(10000); 
	      if(reply != null) {
		    replyType = reply.getPacketType();
	          if(replyType == 6) {
		        break forever;
	          }
		    else if(replyType == 21) {
	              if(retryCount < 3) { 
		        // resend the packet
			        writePacket(seqPack);
			        retryCount++;
			        if(this.logger.isEnabledFor(connectionId, 14)) {
					      this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 14,
								      seqPack.toString());
        	        }
			      } else {
			          if(this.logger.isEnabledFor(connectionId, 23)) {
						StringBuffer errMsg = new StringBuffer();
						errMsg.append("Retry["+retryCount+"].");
						errMsg.append(" Packet: "+seqPack.toString());
					    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 23,
							    errMsg.toString());
					  }
		          throw(new TextFilter("Max number of retry failed"));
		      } 
	    } 
		}
	    }
	} catch (ConnectionException toe) {
	  if(this.logger.isEnabledFor(connectionId, 74)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(toe.getMessage()));
		errMsg.append(" Packet: "+seqPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 74,
				        errMsg.toString());
	  }				
	  throw(new ConnectionException("Timeout expired"));
	} catch (TextValue ge) {
	  if(this.logger.isEnabledFor(connectionId, 17)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(ge.getMessage()));
		errMsg.append(" Packet: "+seqPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 17,
					errMsg.toString());
	  }				
	  throw(new TextValue("Receive data error"));
	} catch (NamedValue gse) {
	  if(this.logger.isEnabledFor(connectionId, 18)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(gse.getMessage()));
		errMsg.append(" Packet: "+seqPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 18,
					errMsg.toString());
	  }				
	  throw(new NamedValue("Receive data error"));
	}
	catch (ClosedChannelException cce) {
	  if(this.logger.isEnabledFor(connectionId, 25)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(cce.getMessage()));
		errMsg.append(" Packet: "+seqPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 25,
				        errMsg.toString());
	  }				
	 throw(new ReportTableModel("Socket channel is closed"));
	} catch (IOException ioe) {
	  if(this.logger.isEnabledFor(connectionId, 19)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(ioe.getMessage()));
		errMsg.append(" Packet: "+seqPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 19,
				        errMsg.toString());
	  }				
	 throw(new ReportTableModel("I/O error"));
	}
  }
    // send complete and correct
    if(this.logger.isEnabledFor(connectionId, 12))
	    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 12,
				      TextUtils.sanitize(reply.toString()));
    // The number that went on the wire: the batch number for type 80 messages, otherwise the value
    // sequenceNumberTx had on entry.
    return this.sequenceNumberSent;
  }
//
////  Function: checkSendResponse
////
	private Packet checkSendResponse(long timeout) throws IOException, NamedValue, NamedItem2, TextValue, ConnectionException, ServerTimeoutException, NamedEntity {
		Packet packet;
		// channelLock is held for the whole wait so that select or receive cannot take the frame
		// or change the lists mid-read. An ACK/NACK parked earlier by selectOnSelect is used
		// before the channel is read again.
		synchronized(channelLock) {
		
		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
						     "INIT CheckSendResponse ");
		  if(acknackBuffer.isEmpty()) {
			if(this.logger.isEnabledFor(connectionId, 74))
			  this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
							   "Buffer IS EMPTY. Attempting to read channel.");
			packet = selectPacket(timeout);
			if(packet == null) {
			  if(this.logger.isEnabledFor(connectionId, 74))
			    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
							     "RecvData return null");
			  return null;
			}
		  } else {
			if(this.logger.isEnabledFor(connectionId, 74))
			  this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
							"acknackBuffer IS NOT EMPTY RETURN LAST ACK NACK RECEVIDE PACKET FROM BUFFER");
			packet = pollAcknackBuffer();
			}

		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
						     "Packet received: "+packet.toString());
		
		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
						     "SELECT CALLED FROM A SEND RETURN PACKET: "+packet.toString());

		// validateSequence ACKs or NACKs any data packet that arrives during the wait and queues
		// good ones in rxBuffer, so data reaching us while a send waits is kept for receive.
		return validateSequence(packet);
		}
	}
////
////  Function: awaitSendResponse
////
	private Packet awaitSendResponse(long timeout) throws IOException, NamedValue, NamedItem2, TextValue, ConnectionException, NamedEntity {
		Packet packet;
		// Same wait as checkSendResponse, but the reply goes through validateAck, which neither
		// ACKs nor queues data packets; sendResetPacket is its only caller.
		synchronized(channelLock) {
		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
						     "INIT CheckSendResponse ");
		  if(acknackBuffer.isEmpty()) {
			if(this.logger.isEnabledFor(connectionId, 74))
			  this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
							   "Buffer IS EMPTY. Attempting to read channel.");
			packet = selectPacket(timeout);
			if(packet == null) {
			  if(this.logger.isEnabledFor(connectionId, 74))
			    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
							     "RecvData return null");
			  return null;
			}
		  } else {
			if(this.logger.isEnabledFor(connectionId, 74))
			  this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
							"acknackBuffer IS NOT EMPTY RETURN LAST ACK NACK RECEVIDE PACKET FROM BUFFER");
			packet = pollAcknackBuffer();
			}

		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
						     "Packet received: "+packet.toString());
		
		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "CheckSendResponse", 74,
						     "SELECT CALLED FROM A SEND RETURN PACKET: "+packet.toString());

		return validateAck(packet);
		}
	}
////
////  Function: selectOnSelect
//// used by select
	private Packet selectOnSelect(long timeout) throws IOException, NamedValue, TextValue, ConnectionException, ServerTimeoutException {
		Packet packet;
		Packet returnedPacket;
		synchronized(channelLock) {

		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "SelectOnSelect", 74,
						     "INIT SelectOnSelect");
		  // A packet already queued answers at once with the oldest one, which stays in the list
		  // for receive.
		  if(!rxBuffer.isEmpty()) {
			if(this.logger.isEnabledFor(connectionId, 74))
			  this.logger.logWithCategoryId(connectionId, "SelectOnSelect", 74,
							   "rxBuffer IS NOT EMPTY RETURN LAST RECEVIDE PACKET FROM BUFFER");
			return peekLastReceived();
		} else {
			if(this.logger.isEnabledFor(connectionId, 74))
			  this.logger.logWithCategoryId(connectionId, "SelectOnSelect", 74,
							   "Buffer IS EMPTY. Attempting to read channel");
			packet = selectPacket(timeout);
		if(packet == null) {
			  if(this.logger.isEnabledFor(connectionId, 74))
			    this.logger.logWithCategoryId(connectionId, "SelectOnSelect", 74,
							     "RecvData return null");
			  return null;
		}

		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "SelectOnSelect", 74,
						     "Packet received: "+packet.toString());
		
		  byte type = packet.getPacketType();
		
		  // ACK/NACK packets are not for this caller; they are parked for the next send wait and
		  // the call reports nothing available.
		  if(type == 6 || type == 21) {
			  if(this.logger.isEnabledFor(connectionId, 74))
			    this.logger.logWithCategoryId(connectionId, "SelectOnSelect", 74,
							     "SELECT CALLED FROM A SELECT AND RECEIVED ACK/NACK PACKET. ADD PACKET TO acknackBuffer and return null");
			  acknackBuffer.addFirst(packet);
			  return null;
		} else {
		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, "SelectOnSelect", 74,
						     "SELECT CALLED FROM A SELECT. RETURN PACKET");
		  }
			
		// validateUnbuffered NACKs a corrupt or out-of-order packet and returns null; an accepted
		// packet is ACKed, then queued here for receive.
		returnedPacket = validateUnbuffered(packet);
		if(returnedPacket == null) {
			return null;
		  } else {
			 rxBuffer.addFirst(returnedPacket);
			 return returnedPacket;
		  }
		}
		}
	}
////
////  Function: selectPacket
//// used by checkSendResponse, awaitSendResponse and selectOnSelect
	private Packet selectPacket(long timeout) throws IOException, NamedValue, TextValue, ConnectionException {
		Packet packet;
		int keysReady = 0;
		long timerBegin = 0;
		long timerEnd = 0;
		
		// The key is still in the selected set from an earlier select that was not consumed
		//selector.selectedKeys: Returns this selector's selected-key set.
		if(selector.selectedKeys().contains(selectionKey) && selectionKey.isValid() && selectionKey.isReadable()) {
			if(this.logger.isEnabledFor(connectionId, 41)) 
			  this.logger.logWithCategoryId(connectionId, "SELECT", 41,
						     "Timeout expired");
			throw(new ConnectionException("Timeout expired")); 
		}

	  timerBegin = System.currentTimeMillis();
	  // Interest is narrowed to reads, overriding the wider set connect may have left.
	  selectionKey.interestOps(SelectionKey.OP_READ);
	  // Blocks until the channel is readable or the timeout expires
	  keysReady = selector.select(timeout);
	  timerEnd = System.currentTimeMillis();
	
	//  if time is over select returns 0 : condition (keysReady == 0)
	  if(this.logger.isEnabledFor(connectionId, 74)) {
		this.logger.logWithCategoryId(connectionId, "SELECT", 74,
				    "Select called, time elapsed <"+(timerEnd - timerBegin)+">. keysReady: "+keysReady);
	  }
	  // select returns 0 when the time passes with nothing ready; the wait is then reported as
	  // ConnectionException, which the send loops treat as a failed send. A timeout of 0 would
	  // make select wait with no limit.
	  if(keysReady == 0) {
			onSelectTimeout("SELECT", timeout, (timerEnd - timerBegin));
			if(this.logger.isEnabledFor(connectionId, 74)) { 
			  this.logger.logWithCategoryId(connectionId, "SELECT", 74,
						     "keysReady==0 throw new GKFTimeoutExpriredException(Timeout expired)");
			  }
		throw(new ConnectionException("Timeout expired"));
	  }		
		if(selector.selectedKeys().contains(selectionKey) && selectionKey.isValid() && selectionKey.isReadable()) {
		packet = null;
	 	if (selector.selectedKeys().contains(selectionKey) && selectionKey.isValid() && selectionKey.isReadable()) {
			//selector.selectedKeys(): Returns this selector's selected-key set.
			selector.selectedKeys().remove(selectionKey);
			if(this.logger.isEnabledFor(connectionId, 74)) 
		      this.logger.logWithCategoryId(connectionId, "SELECT", 74,
						    "Reading data on channel");
				// readPacket returns null when only part of a frame has arrived; those bytes stay
				// buffered for the next call.
				packet = readPacket();
		  }		  
		} else {
			if(this.logger.isEnabledFor(connectionId, 40)) { 
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("");
				errMsg.append("selector.selectedKeys().contains(selectionKey)["+(selector.selectedKeys().contains(selectionKey))+"] ");
				errMsg.append("selectionKey.isValid()["+(selectionKey.isValid())+"] ");
				errMsg.append("selectionKey.isReadable()["+(selectionKey.isReadable())+"]");
	          this.logger.logWithCategoryId(this.connectionId, "SELECT", 40,
				        TextUtils.sanitize(errMsg.toString()));
			}
			throw(new ConnectionException("Timeout expired")); 
		}
	  return packet;
	}

	private Packet peekLastReceived() {
		// Entries are added at the front, so getLast is the oldest and is not removed; on an empty
		// list it throws NoSuchElementException, so callers check first.
		return (Packet)rxBuffer.getLast();
	}

	private Packet pollAcknackBuffer() {
		// Removes the oldest parked ACK/NACK; callers check that the list is not empty first.
		return (Packet)acknackBuffer.removeLast();
	}

////
////  Function: sendResetPacket
////
  public int sendResetPacket() throws ReportTableModel, NamedValue, NamedItem2, TextFilter, TextValue, ConnectionException, ServerTimeoutException, NamedEntity {
    Packet resetPack;
    Packet reply;
	int retryCount = 0;
	byte replyType;

	resetPack = new ResetPacket();
	writePacket(resetPack);
    if(this.logger.isEnabledFor(connectionId, 11)) {
        this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 11,
			                	      resetPack.toString());
    }
    // The counters restart after the write: the reply must carry 0, the value now in
    // sequenceNumberSent, and both the next packet sent and the next one expected will use 1.
    this.sequenceNumberSent = 0;
    this.sequenceNumberRx = 1;
    this.sequenceNumberTx = 1;
    retryCount++;
    // Same retry rule as sendWithRetry, three writes at most with the third NACK throwing; data
    // packets that arrive meanwhile are passed over by validateAck without being ACKed or queued.
    forever: {try
	{
	  while(true)
	    {
	      reply = awaitSendResponse(10000); 
	      if(reply != null) {
		    replyType = reply.getPacketType();
	          if(replyType == 6) {
		        break forever;
	          }
		    else if(replyType == 21) {
	              if(retryCount < 3) { 
		        // resend the packet
			        writePacket(resetPack);
			        retryCount++;
			        if(this.logger.isEnabledFor(connectionId, 14)) {
					      this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 14,
								      resetPack.toString());
        	        }
			      } else {
			          if(this.logger.isEnabledFor(connectionId, 23)) {
						StringBuffer errMsg = new StringBuffer();
						errMsg.append("Retry["+retryCount+"].");
						errMsg.append(" Packet: "+resetPack.toString());
					    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 23,
							    errMsg.toString());
					  }
		          throw(new TextFilter("Max number of retry failed"));
		      } 
	    } 
		}
	    }
	} catch (ConnectionException toe) {
	  if(this.logger.isEnabledFor(connectionId, 74)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(toe.getMessage()));
		errMsg.append(" Packet: "+resetPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 74,
				        errMsg.toString());
	  }				
	  throw(new ConnectionException("Timeout expired"));
	} catch (TextValue ge) {
	  if(this.logger.isEnabledFor(connectionId, 17)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(ge.getMessage()));
		errMsg.append(" Packet: "+resetPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 17,
					errMsg.toString());
	  }				
	  throw(new TextValue("Receive data error"));
	} catch (NamedValue gse) {
	  if(this.logger.isEnabledFor(connectionId, 18)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(gse.getMessage()));
		errMsg.append(" Packet: "+resetPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 18,
					errMsg.toString());
	  }				
	  throw(new NamedValue("Receive data error"));
	}
	catch (ClosedChannelException cce) {
	  if(this.logger.isEnabledFor(connectionId, 25)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(cce.getMessage()));
		errMsg.append(" Packet: "+resetPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 25,
				        errMsg.toString());
	  }				
	 throw(new ReportTableModel("Socket channel is closed"));
	} catch (IOException ioe) {
	  if(this.logger.isEnabledFor(connectionId, 19)) {
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(TextUtils.sanitize(ioe.getMessage()));
		errMsg.append(" Packet: "+resetPack.toString());
	          this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 19,
				        errMsg.toString());
	  }				
	 throw(new ReportTableModel("I/O error"));
	}
  }
    if(this.logger.isEnabledFor(connectionId, 12))
	    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_RESET_PACKET, 12,
				      reply.toString());
    // Always 0 after a successful reset, since nothing in the wait changes sequenceNumberSent.
    return this.sequenceNumberSent;
  }
////
////  Function: onSelectTimeout
////
	private void onSelectTimeout(String methodName, long originalTimeout, long returnedTimeout) {
 	  }	
	public void setPeerName(String peer) {
	  this.peerName = peer;
	}
	
////  Function: recieve
////
  public Packet2 receive() throws LabelledItem, TimeoutException {	
	String recvName = GKF_RECV;

   
	if(this.logger.isEnabledFor(connectionId, 74)) 
		 this.logger.logWithCategoryId(connectionId, recvName, 74,
			        "GKFRecv in......");
	// Takes the sender lock and then channelLock, the same order the send path uses through send
	// and checkSendResponse.
	synchronized(sender) {
	  if(this.logger.isEnabledFor(connectionId, 74))
	    this.logger.logWithCategoryId(connectionId, GKF_RECV, 74,
					   "INIT GKFRecv");
	  if(connectionId == 4) {
	    if(this.logger.isEnabledFor(connectionId, 74)) 
		  this.logger.logWithCategoryId(connectionId, recvName, 74,
						   "try RxBuffer");
	  }
	  synchronized(channelLock) {
		if(!rxBuffer.isEmpty()) {
		  if(this.logger.isEnabledFor(connectionId, 74))
		    this.logger.logWithCategoryId(connectionId, GKF_RECV, 74,
						     "!rxBuffer.isEmpty()");
		  if(this.logger.isEnabledFor(connectionId, 35)) { 
			  this.logger.logWithCategoryId(connectionId, recvName, 35,
						     "");
		  }
		  // The oldest accepted packet is removed before conversion, so a type toMessage does not
		  // know is dropped and null is returned, the same result as an empty list.
		  Packet2 packet = toMessage((Packet)rxBuffer.removeLast());
		  if(packet == null) {
		    return null;
		  }
		  // Types 126 and 127 reach the caller as exceptions carrying their text rather than as
		  // messages.
		  if(packet.getType() == 126) { 
		    throw(new LabelledItem(((ByteMessage)packet).getMessage()));
		  }
		  else if(packet.getType() == 127) {
		    throw(new TimeoutException(((TextMessage)packet).getMessage()));
		  }
		  return packet;
		} else {
		  if(connectionId == 4) {
			if(this.logger.isEnabledFor(connectionId, 74)) {
				this.logger.logWithCategoryId(connectionId, recvName, 74,
							   "RxBuffer empty");
				}
		    }
		  return null;
		}
	  }
	}
  }
////
////  Function: validateAck
////
	private Packet validateAck(Packet packet) throws NamedItem2, NamedEntity {
		// On a CRC mismatch only ACK and NACK are rejected; any other packet is returned unchecked
		// and without a NACK, and the reset loop passes over it.
		if(packet.getCrc() != packet.calculateCrc()) {
		if((packet.getPacketType() == 6)
			   || (packet.getPacketType() == 21)) {
			  if(this.logger.isEnabledFor(connectionId, 20))
			    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 20,
							   TextUtils.sanitize("packet_type["+packet.getPacketType()+"]"));
			  throw(new NamedEntity("ACK/NACK checksum do not match"));
			}
			return packet;
		}
	
		if(packet.getPacketType() == 6) {
			// The ACK must name exactly the last number written, which during a reset is 0.
			if(this.sequenceNumberSent != packet.getSequenceNumber()) {
			  if(this.logger.isEnabledFor(connectionId, 21))
			    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 21,
					      "received_sequence_number["+packet.getSequenceNumber()+"]");
			  throw(new NamedItem2("Received ACK with invalid SN"));
		}
		//an ACK discards the packets buffered as received
		rxBuffer.clear();
		return packet;
		} 
		else if(packet.getPacketType() == 21) {
			if(this.sequenceNumberSent != packet.getSequenceNumber()) {
			  if(this.logger.isEnabledFor(connectionId, 22))
			    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 22,
						      "sequence_number_received["+packet.getSequenceNumber()+"] sequence_number_expected["+this.sequenceNumberSent+"]");
			  throw(new NamedItem2("Received NACK with invalid SN"));
		}
		return packet;
		} 
		else
			return packet;
	}
	private Packet validateSequence(Packet packet) throws NamedItem2, ServerTimeoutException, NamedEntity {
		// A corrupt ACK/NACK aborts the send. A corrupt data packet draws a NACK with the expected
		// number and is returned without being queued or advancing sequenceNumberRx, so the send
		// loop keeps waiting.
		if(packet.getCrc() != packet.calculateCrc()) {
		if((packet.getPacketType() == 6)
			 || (packet.getPacketType() == 21)) {
			if(this.logger.isEnabledFor(connectionId, 20))
			  logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 20,
						 TextUtils.sanitize("packet_type["+packet.getPacketType()+"]"));
			  throw(new NamedEntity("ACK/NACK checksum do not match"));
			}
		sendNack(sequenceNumberRx);
		if(this.logger.isEnabledFor(connectionId, 13)) {
		  StringBuffer errMsg = new StringBuffer();
		  errMsg.append("");
		  errMsg.append("sequence_number["+sequenceNumberRx+"]");
		  this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 13,
						 TextUtils.sanitize(errMsg.toString()));
		}
		return packet;
		}
	
		if(packet.getPacketType() == 6) {
			if(this.sequenceNumberSent != packet.getSequenceNumber()) {
			  if(this.logger.isEnabledFor(connectionId, 21))
			    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 21,
						 "received_sequence_number["+packet.getSequenceNumber()+"]");
			  throw(new NamedItem2("Received ACK with invalid SN"));
		}
		return packet;
		}	
		else if(packet.getPacketType() == 21) {
			if(this.sequenceNumberSent != packet.getSequenceNumber()) {
			  if(this.logger.isEnabledFor(connectionId, 22))
			    this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 22,
						"sequence_number_received["+packet.getSequenceNumber()+"] sequence_number_expected["+this.sequenceNumberSent+"]");
			  throw(new NamedItem2("Received NACK with invalid SN"));
		}
		return packet;
		}	
		else if(packet.getSequenceNumber() != sequenceNumberRx) {
		if(this.logger.isEnabledFor(connectionId, 24))
		  logger.logWithCategoryId(connectionId, GKF_SEND_UNSYNCHRONIZED, 24,
					   "sequence_number["+packet.getSequenceNumber()+"]");
	
		sendNack(sequenceNumberRx);
		if(this.logger.isEnabledFor(connectionId, 13)) {
		  StringBuffer errMsg = new StringBuffer();
		  errMsg.append("");
		  errMsg.append("sequence_number["+sequenceNumberRx+"]");
		  this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 13,
						 errMsg.toString());
		}
		return packet;
		} else {
			// In order: the ACK goes out first, then sequenceNumberRx moves past this packet and,
			// for type 81, past the count it carries, and only then is the packet queued for
			// receive.
			sendAck(packet.getSequenceNumber());
		if(this.logger.isEnabledFor(connectionId, 15)) {
		  StringBuffer errMsg = new StringBuffer();
		  errMsg.append("");
		  errMsg.append("sequence_number["+sequenceNumberRx+"]");
		  this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 15,
						 errMsg.toString());
		  }
		
		if(packet.getPacketType() == 81)
	      advanceRxSequenceBy(packet);
	
		incrementRxSequence();
		rxBuffer.addFirst(packet);
		if(this.logger.isEnabledFor(connectionId, 16)) {
		  this.logger.logWithCategoryId(this.connectionId, GKF_SEND_UNSYNCHRONIZED, 16,
						 "");
		}				 
		return packet;
		} 			     
	}
//
////  Function: validateUnbuffered
//// Used by selectOnSelect	
	private Packet validateUnbuffered(Packet packet) throws ServerTimeoutException {
	  // Works like the data branch of validateSequence, except that it returns null on any
	  // rejection, leaves queueing to its caller and advances sequenceNumberRx before sending the
	  // ACK.
	  if(packet.getCrc() != packet.calculateCrc()) {
		sendNack(sequenceNumberRx);
		return null;
	}		
	if(packet.getSequenceNumber() != sequenceNumberRx) {
		if(this.logger.isEnabledFor(connectionId, 24))
		  logger.logWithCategoryId(connectionId, GKF_PACKET_BODY, 24,
					   "sequence_number["+packet.getSequenceNumber()+"]");
	
		sendNack(sequenceNumberRx);
		return null;
	} else {
		if(packet.getPacketType() == 81)
		advanceRxSequenceBy(packet);
	
		incrementRxSequence();
		sendAck(packet.getSequenceNumber());

		return packet;
		}			     
	}		 

	private void advanceRxSequenceBy(Packet packet) {
		// The count is the int at body offset 0 in the body buffer's byte order, so the body must
		// hold at least four bytes.
		int count = packet.getBody().getInt(0);
		if(count <= 0)
		  return;
		// the sequence cycles through 65535 values, so larger counts reduce to the same result
		count = ((count - 1) % 65535) + 1;
		for(int index = 0; index < count; index++)
	      incrementRxSequence();
	}		 	        

//
////  Function: writePacket
////
  public void writePacket(Packet packet) throws ServerTimeoutException {
	long intervalStart;
	int byteWritten = 0, temp = 0;
	// Progress is measured against the buffer's capacity, so the loop ends only once the whole
	// buffer from position 0 to capacity has been written.
	ByteBuffer packetBuffer = packet.toBuffer();
	try {
        temp = sockChannel.write(packetBuffer);
		byteWritten += temp;
	if(this.logger.isEnabledFor(connectionId, 377)) {
	    this.logger.logWithCategoryId(this.connectionId, "SendData", 377,
	        String.valueOf(byteWritten)+" "+packet);
	}
	// A non-blocking write may take only part of the buffer, or nothing, when the socket send
	// buffer is full; the rest is retried every 10 ms with no limit, and the buffer's position
	// records where the last write stopped.
	while(byteWritten < packetBuffer.capacity())
	{
	  if(this.logger.isEnabledFor(connectionId, 377)) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("WARNING byteWritten[");
			errMsg.append(byteWritten);
			errMsg.append("]");
			errMsg.append("< packetBuffer.capacity()[");
			errMsg.append(packetBuffer.capacity());
			errMsg.append("]");
	    this.logger.logWithCategoryId(this.connectionId, "SendData", 377,
	        errMsg.toString());
	}

	try {
	  // An interrupt is printed and the write loop continues.
	  Thread.sleep(10);
	} catch(InterruptedException e1) {
	  e1.printStackTrace();
	}
	temp = sockChannel.write(packetBuffer);
	byteWritten += temp;
	if(this.logger.isEnabledFor(connectionId, 377)) {
	    this.logger.logWithCategoryId(this.connectionId, "SendData", 377,
    	    String.valueOf(byteWritten));
	    }
	}
    //print the packet
	if(this.logger.isEnabledFor(connectionId, 378)) 
	{
      this.logger.logWithCategoryId(connectionId, "", 378,
		new StringBuffer().append("to ").append(peerName).append(
		" [Context: ").append(context.sessionId).append(
		"]. Packet ").append(packet.describeHeader()).toString());
    }
	} catch (IOException e1) {
			if(this.logger.isEnabledFor(connectionId, 19)) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append(TextUtils.sanitize(e1.getMessage()));
				errMsg.append(" Packet: "+packet.toString());
		          this.logger.logWithCategoryId(this.connectionId, SEND_DATA, 19,
					        errMsg.toString());
			}				
			throw(new ServerTimeoutException("I/O error"));
		}
	}

//
////  Function: readPacket
////
  public Packet readPacket() throws NamedValue, TextValue {	
	try {
	  if(this.logger.isEnabledFor(connectionId, 74)) {
	    this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
			    "Reading Channel: ");
	  }
	
	  // A null bodyBuffer means no frame is in progress, so the header is read or continued first.
	  if(bodyBuffer == null) {
		if(this.logger.isEnabledFor(connectionId, 74)) {
		  StringBuffer errMsg = new StringBuffer();
		  errMsg.append("READING ");
		  errMsg.append("sockChannel.socket().isInputShutdown(): "+sockChannel.socket().isInputShutdown()+" ");
		  errMsg.append("sockChannel.socket().isConnected(): "+sockChannel.socket().isConnected()+" ");
		  errMsg.append("sockChannel.isOpen() "+sockChannel.isOpen()+" ");
		  errMsg.append("sockChannel.isBlocking() "+sockChannel.isBlocking());
	      this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
		  	errMsg.toString());
		}
		
		// read returns -1 at end of stream, which becomes an IOException and then TextValue;
		// reading 0 bytes just leaves the header partial.
		int byteRead = sockChannel.read(headerBuffer);
		if(this.logger.isEnabledFor(connectionId, 74)) {
		    this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
			    "READ-1. byteRead: "+byteRead+" recvBuffer1: "+headerBuffer);
			}
		if(byteRead < 0)
			throw(new IOException("End of stream"));

		// The header is still partial; its bytes stay in headerBuffer, and null tells the caller
		// nothing complete has arrived yet.
		if(headerBuffer.position() < headerBuffer.capacity()) {
		    if(this.logger.isEnabledFor(connectionId, 74)) {
		      this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
			    "recvBuffer1.position() < recvBuffer1.capacity() RETURN NULL");
			}
			return null;
		}

		// look for STX in order to synchronize
		if(headerBuffer.get(0) != 2) {
		    if(this.logger.isEnabledFor(connectionId, 74)) {
		      this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
    		    "recvBuffer1.get(0) != GKFPacket.STX.  throw new GKFRecvDataException(Start byte is not STX)");
		    }
		    // Rewinding discards all four header bytes; the next call starts a new header at the
		    // next byte of the stream.
		    headerBuffer.position(0);
		    throw(new TextValue("Start byte is not STX"));
		}
					
		// Bytes 2 and 3 hold the total frame length, header included, as an unsigned 16-bit value;
		// the mask maps the signed short onto 0..65535. For bytes 0x00 0x0A the length is 10, so a
		// 10-byte buffer is made and 6 bytes follow the 4-byte header.
		int packetLength = headerBuffer.getShort(2) & 0xFFFF;
		// A length below 4 cannot even hold the header, so the frame is rejected.
		if(packetLength < headerBuffer.capacity()) {
		    if(this.logger.isEnabledFor(connectionId, 74)) {
		      this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
    		    "Invalid packet length: "+packetLength);
		    }
		    headerBuffer.position(0);
		    throw(new TextValue("Invalid packet length"));
		}
		bodyBuffer = ByteBuffer.allocate(packetLength);
		bodyBuffer.order(ByteOrder.BIG_ENDIAN);
		// The limit is still the capacity, so after rewinding put copies all four header bytes to
		// the start of the frame buffer.
		headerBuffer.position(0);
		bodyBuffer.put(headerBuffer);
	  }
	
        // Continues the frame; the buffer's position remembers how much has arrived across calls.
        int byteRead = sockChannel.read(bodyBuffer);
        if(this.logger.isEnabledFor(connectionId, 74)) {
          this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
			"Read-2. byteRead "+byteRead+" recvBuffer2: "+bodyBuffer);
			}
		if(byteRead < 0)
			throw(new IOException("End of stream"));

		// The frame is incomplete; null is returned and the partial frame is kept for the next
		// call.
		if(bodyBuffer.position() < bodyBuffer.capacity()) {
          if(this.logger.isEnabledFor(connectionId, 74)) {
            this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
			  "recvBuffer2.position() < recvBuffer2.capacity() RETURN NULL");
			}
			return null;
		}
		// Second packet body has been read
	} catch (IOException e1) {
		if(this.logger.isEnabledFor(connectionId, 19)) {
		  this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 19,
		                                 TextUtils.sanitize(e1.getMessage()));
		}				
		throw(new TextValue("I/O Error"));
	}

	Packet packet;
	try {
	packet = new Packet(bodyBuffer);
	if(this.logger.isEnabledFor(connectionId, 379)) {
      this.logger.logWithCategoryId(connectionId, "", 379,
		new StringBuffer().append("from ").append(peerName).append(
		" [Context: ").append(context.sessionId).append("]. Packet ").append(packet.describeHeader()).toString());
	}
	if(this.logger.isEnabledFor(connectionId, 74)) {
	    this.logger.logWithCategoryId(this.connectionId, RECV_DATA, 74,
	"]end Packet received: "+packet.toString());
	}
	} catch (NamedValue cme) {
		throw(cme);
	} finally {
		headerBuffer.position(0);
	    bodyBuffer = null;
	}

	return packet;
}
//
////  Function: sendAck
////

  public void sendAck(int sequenceNumber) throws ServerTimeoutException
  {
    // An ACK is an EmptyPacket2 carrying the acknowledged number; it is written directly and waits
    // for no reply.
    Packet ack = new EmptyPacket2(sequenceNumber);
    if(this.logger.isEnabledFor(connectionId, 74)) {
      this.logger.logWithCategoryId(this.connectionId, "SendAck", 74,
			"Sending ack "+ack.toString());
    }

    writePacket(ack);
  }
////
////  Function: sendNack
////
  public void sendNack(int sequenceNumber) throws ServerTimeoutException {
    // Every NACK is also printed to standard output, whatever the logger settings.
    System.out.println("ERROR Send nack "+sequenceNumber);
    Packet nack = new NackPacket(sequenceNumber);
    writePacket(nack);
  }
////
////  Function: incrementTxSequence
////
  void incrementTxSequence() {
	// Numbers cycle through 1..65535: 65535 wraps to 1, and from the default 0 the first increment
	// gives 1.
	if(this.sequenceNumberTx == 65535)
	  this.sequenceNumberTx = 1;
    else 
	  this.sequenceNumberTx++;
	 
  }
////
////  Function: incrementRxSequence
////
	void incrementRxSequence() {		
		// Same 1..65535 cycle as incrementTxSequence, applied to the expected incoming number.
		if(this.sequenceNumberRx == 65535)
			this.sequenceNumberRx = 1;
			else
				this.sequenceNumberRx++;

	}
////
////  Function: toMessage
//// Returns the message class for the packet type, passing body and sequence
	Packet2 toMessage(Packet packet) {
		Packet2 message = null;

	ByteBuffer body =  packet.getBody();
	// Types 36, 73, 83 and 86 all become Type36Message; each message is built from the packet's
	// body.
	switch(packet.getPacketType()) {
    case 36:
    case 73:
    case 83:
    case 86:
      message = new Type36Message(body);
      break;
    case 38:
      message = new Type38Message(body);
      break;
    case 40:
      message = new Type40Message(body);
      break;
    case 49:
      message = new Type49Message(body);
      break;
    case 51:
      message = new Type51Message(body);
      break;
    case 52:
      message = new Type52Message(body);
      break;
    case 54:
      message = new Type54Message(body);
      break;
    case 56:
      message = new Type56Message(body);
      break;
    case 57:
      message = new Type57Message(body);
      break;
    case 64:
      message = new Type64Message(body);
      break;
    case 65:
      message = new Type65Message(body);
      break;
    case 66:
      message = new Type66Message(body);
      break;
    case 68:
      message = new Type68Message(body);
      break;
    case 71:
      message = new Type71Message(body);
      break;
    case 81:
      message = new Type81Message(body);
      break;
    case 84:
      message = new Type84Message(body);
      break;
    case 89:
      message = new Type89Message(body);
      break;
    case 96:
      message = new Type96Message(body);
      break;
    case 126:
      message = new ByteMessage(body);
      break;
    case 127:
      message = new TextMessage(body);
      break;
    default:
      // Unknown types give null; receive then drops the packet and returns null.
      return null;
	}
	// The message keeps the sequence number of the packet it came from.
	message.setSequenceNumber(packet.getSequenceNumber());
	return message;
  }
//
////  Function: select
//// used by protocol Select function
	public int select(long milliseconds) throws ReportTableModel, NamedValue, TextValue, ConnectionException, ServerTimeoutException	 {
		// Returns 1 when a packet is ready for receive, either already queued or just read and
		// accepted. It returns 0 when the wait yielded nothing for receive: a partial frame, a
		// parked ACK/NACK, or a rejected and NACKed packet. A timeout throws instead.
		methodName = GKF_SELECT;

		// A queued packet answers at once without touching the channel or taking channelLock.
		if(!rxBuffer.isEmpty()) {
		  if(this.logger.isEnabledFor(connectionId, 74)) {
		    if(this.logBuffer.length() > 0)
			  this.logBuffer.delete(0, this.logBuffer.length());
			this.logBuffer.append("RxBuffer not empty");
			this.logger.logWithCategoryId(this.connectionId, this.methodName, 74,
						 this.logBuffer.toString());
		}
		return 1;
	} else {
		  if(this.logger.isEnabledFor(connectionId, 74)) {
		    if(logBuffer.length() > 0)
			  this.logBuffer.delete(0, this.logBuffer.length());
			this.logBuffer.append("RxBuffer empty");
			this.logger.logWithCategoryId(this.connectionId, this.methodName, 74,
						  this.logBuffer.toString());
	   }
	}

	try {
		if(selectOnSelect(milliseconds) == null) {
		  if(this.logger.isEnabledFor(connectionId, 74)) 
		    this.logger.logWithCategoryId(this.connectionId, GKF_SELECT, 74,
						   "GKFSelect return 0");
		return 0;
	} else {
		 if(this.logger.isEnabledFor(connectionId, 74)) 
		   this.logger.logWithCategoryId(this.connectionId, GKF_SELECT, 74,
						  "GKFSelect return 1");
		return 1;
		}
	} catch (IOException ioe) {
		if(this.logger.isEnabledFor(connectionId, 19)) {
		  this.logger.logWithCategoryId(this.connectionId, GKF_SELECT, 19,
		                                 TextUtils.sanitize(ioe.getMessage()));
		}				
		throw(new ReportTableModel("I/O error"));
	} catch (TextValue ge) {
		if(this.logger.isEnabledFor(connectionId, 20)) {
		  this.logger.logWithCategoryId(this.connectionId, GKF_SELECT, 20,
		                                 TextUtils.sanitize(ge.getMessage()));
		}				
		throw(new TextValue("Receive data error"));
	} catch (NamedValue gse) {
		if(this.logger.isEnabledFor(connectionId, 21)) {
		  this.logger.logWithCategoryId(this.connectionId, GKF_SELECT, 21,
		                                 TextUtils.sanitize(gse.getMessage()));
		}				
		throw(new NamedValue("Receive data error"));
	} catch (ConnectionException toe) {
		  if(this.logger.isEnabledFor(connectionId, 74)) 
		    this.logger.logWithCategoryId(this.connectionId, GKF_SELECT, 74,
			              TextUtils.sanitize(toe.getMessage()));
		throw(new ConnectionException("Timeout expired"));
	}
}

////
////  Function: available
////
	 public int available(int milliseconds) {
		// Always reports 0; the argument is not used.
		return 0;
	}
	public void setMultiPacketEnabled(String enabled)
	{
		// Only the exact string Y turns batching on; any other value, y included, leaves the flag
		// as it is, and a null argument throws NullPointerException.
		if(enabled.equals("Y"))
			multiPacketEnabled = true;
	}
	public void resetMultiPacketBuffer() 
	{
		// The sender lock keeps a buffered send or flush from seeing the list swapped midway; the
		// old list is emptied before a fresh empty one replaces it.
		synchronized(sender)
		{
			if(multiPacketBuffer != null)
			{
				multiPacketBuffer.clear();
				multiPacketBuffer = null;
			}
			multiPacketBuffer = new LinkedList();
		}
	}
////
////  Function: sendMultiPacket
////
	public void sendMultiPacket() throws  ReportTableModel, NamedValue, NamedItem2, TextFilter, TextValue, ConnectionException, ServerTimeoutException, NamedEntity {
		MessageBatch message;
		synchronized(sender) 
		{
			// Nothing is sent when batching was never set up, was cleared, or has nothing queued.
			if(multiPacketBuffer == null ) 
				return;
			else if (multiPacketBuffer.isEmpty())
				return;
				
			// buildMultiPacketBody resets the length and size counters before the send, so they
			// already describe an empty batch even if the send then fails.
			message = buildMultiPacketBody();
			// The batch carries the number fixed when its first packet was queued, or the one set
			// after a span.
			message.setSequenceNumber(multiPacketSequenceNumber);
			if(this.logger.isEnabledFor(connectionId, 358)) {
					StringBuffer errMsg = new StringBuffer();
					errMsg.append("SN["+multiPacketSequenceNumber+"]");
					errMsg.append(" Pcks["+message.getLegCount()+"]");
				  this.logger.logWithCategoryId(this.connectionId, "SendMultiplePacket", 358,
							 errMsg.toString());
			}
			if(this.logger.isEnabledFor(connectionId, 355)) {
					StringBuffer errMsg = new StringBuffer();
					errMsg.append("Sending MultiPacket. SN["+multiPacketSequenceNumber+"]");
					errMsg.append(" Pcks["+message.getLegCount()+"]");
				       this.logger.logWithCategoryId(this.connectionId, "SVR_MULTIPACKET_A", 355,
							 errMsg.toString());
			}
			// sendWithRetry blocks until the batch is ACKed, failing on a timeout or after three
			// NACKs, exactly as for a single packet.
			sendWithRetry(message);
			if(this.logger.isEnabledFor(connectionId, 355)) {
					StringBuffer errMsg = new StringBuffer();
					errMsg.append("Sent MultiPacket. SN["+multiPacketSequenceNumber+"]");
					errMsg.append(" Pcks["+message.getLegCount()+"]");
  
					  this.logger.logWithCategoryId(this.connectionId, "SVR_MULTIPACKET_A", 355,
							 errMsg.toString());
			}
		}
	}
	private MessageBatch buildMultiPacketBody() 
	{
		MessageBatch body;
		if(this.logger.isEnabledFor(connectionId, 357)) {
		  this.logger.logWithCategoryId(this.connectionId, "buildMultipleRequestPacketBody", 357,
						 "");
		}
		
		// The accumulated size is captured and both counters go back to their empty-batch values;
		// the batch receives the list itself together with the captured size.
		multiPacketLength = 0;
		int tempBodySize = multiPacketBodySize;
		multiPacketBodySize = MessageBatch.headerLength;
		body = new MessageBatch(multiPacketBuffer,tempBodySize);
		return body;
	} 

	private MessageBatch buildMultiPacketBodyFromBuffer() 
	{
		MessageBatch body;
		int tempBodySize = MessageBatch.headerLength;
		Packet pack;
		int len;

		if(this.logger.isEnabledFor(connectionId, 357)) {
		  this.logger.logWithCategoryId(this.connectionId, "buildMultipleRequestPacketBody", 357,
							 "");
			}
			
		multiPacketLength = 0;
		body = new MessageBatch();
		// Recomputes the body size by walking the list from last to first instead of using
		// multiPacketBodySize, with the same cost per entry as sendBuffered; unlike
		// buildMultiPacketBody it leaves multiPacketBodySize unchanged.
		for(int i = (multiPacketBuffer.size() - 1); i >= 0 ; i--)
		{
			pack = (Packet)multiPacketBuffer.get(i);
			len = pack.getBody().capacity();
			
			tempBodySize += (MessageBatch.typeLength + MessageBatch.lengthLength + MessageBatch.sequenceLength + len); 
		}
		body.fillBuffer(multiPacketBuffer,tempBodySize);
		return body;
	}
	public void stopSender()
	{
		// senderThread stays set after this; once the thread is no longer alive, sendPacket
		// rejects buffered sends.
		sender.kill();
	}
	public void clearMultiPacketBuffer()
	{
		// Unlike resetMultiPacketBuffer it leaves the list null, so buffered sends fail and
		// sendMultiPacket returns without sending until the list is reset.
		if(multiPacketBuffer != null)
		{	
			multiPacketBuffer.clear();
			multiPacketBuffer = null;
		}
	}

final void sendKeepAliveIfDue() throws ReportTableModel, NamedValue, NamedItem2, TextFilter, TextValue, ConnectionException, ServerTimeoutException, NamedEntity
	{
		Calendar now = Calendar.getInstance();
//
// check if keepalive is to be sent
//
		if(now.before(context.updatedAt) || context.createdAt.before(now)) {
		  if(this.logger.isEnabledFor(connectionId, 349)) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append(" NOW ");
			errMsg.append(now.getTime().toString());
		    this.logger.logWithCategoryId(connectionId, "", 349,
		    errMsg.toString());
		  }
 			// Sent through send, so it takes the sender lock and follows sendPacket's routing for
 			// its type.
 			send(new BinaryMessage());
			// The times change only after a successful send; a failed send throws first and leaves
			// them as they were, so the next check tries again. The next due time is counted from
			// after the send, context.flags seconds later: with flags 30 and a send finishing at
			// T, the next is due after T plus 30 seconds.
			synchronized(context) {
				context.updatedAt = now;
				context.createdAt = Calendar.getInstance();
				context.createdAt.add(Calendar.SECOND, context.flags);
			    if(this.logger.isEnabledFor(connectionId, 349)) {
					StringBuffer errMsg = new StringBuffer();
					errMsg.append(" NOW ");
					errMsg.append(now.getTime().toString());
					errMsg.append(" LastKeepAliveTime ");					
					errMsg.append(context.updatedAt.getTime().toString());					
					errMsg.append(" NextKeepAliveTime ");
					errMsg.append(context.createdAt.getTime().toString());
			    this.logger.logWithCategoryId(connectionId, "", 349,
		    	errMsg.toString());
				}
			}
		}
	}
	public void startSender()
	{
		synchronized(sender)
		{
			// A thread can be started only once, so a second call throws
			// IllegalThreadStateException.
			if(senderThread != null)
			{	
				System.out.println("Starting sendTimer "+sender.toString());
				senderThread.start();
				System.out.println("Started sendTimer "+sender.toString());
			}
		}
	 }
}
