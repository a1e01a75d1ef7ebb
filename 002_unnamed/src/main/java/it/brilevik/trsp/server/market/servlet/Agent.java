/*
 * Wraps one client connection's TrspSession and passes packets from the broker to its inbound side
 * while keeping their sequence numbers strictly in order. It registers itself as a listener on the
 * outbound push connection and reacts to that side's events. It records its lifetime in the shared
 * BrokerServlet history, opening an entry on construction and closing it on close2. Reconnects are
 * serialized through a flag guarded by statusLock. Threads also use the connectionId monitor to
 * wait for and signal each other: waitForWake blocks until wakeUp is called by close2 or by a
 * PUSH_THREAD_STOPPED event.
 */
package it.brilevik.trsp.server.market.servlet;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import unnamed.LinkEvent;
import unnamed.ConnectionListener;
import unnamed.AckedPushConnection;
import unnamed.PushConnection;
import unnamed.ConnectionId;
import unnamed.SequenceException;
import unnamed.Visitor;
import unnamed.Packet3;
import unnamed.Visitable;
import unnamed.Log;
import unnamed.ResettableObjectOutput;
import unnamed.TrspSession;

/**
 * Internal container for a wrapped connection
 * keeping streams objects.
 */
public class Agent implements Comparable,ConnectionListener,Visitor
{
    private TrspSession transport;
    private ConnectionId connectionId;
    /**
     * Guards only the reconnecting flag. The connectionId monitor and this object's own monitor
     * serve other state.
     */
    private Object statusLock=new Object();
    private boolean reconnecting;
    // close reasons recorded in the connection history
    public static final String REASON_CLIENT="CL";
    public static final String REASON_ADMIN="AD";
    public static final String REASON_TIMEOUT="TO";
    private boolean closed;

    /**
     * Holds the last accepted sequence number. It starts at -1, so the first packet sent must
     * carry 0.
     */
    private int sendSequence=-1;
    private String clientId;
    private String channelId;
    private long creationTime;
    private long sentCount=0;

    public Object attributeOwner;
    public Map attributes;

    /**
     * The outbound side is bound to this connection ID and gets this agent as listener before the
     * history entry exists. The history entry is keyed by the connection ID value that close2
     * later uses to find it again.
     */
    public Agent(ConnectionId connectionId, String clientId,String channelId, long creationTime, TrspSession transport)
    {
        this.connectionId=connectionId;

        this.clientId=clientId;
        this.channelId=channelId;
        this.creationTime=creationTime;

        this.transport=transport;
        this.transport.getOutbound().setConnectionId(this.connectionId);
        this.transport.getOutbound().addListener(this);

        this.reconnecting=false;
        this.closed=false;

        synchronized(BrokerServlet.lockHistory)
        {
            BrokerServlet.history.put(this.connectionId.getConnectionId(), new ConnectionRecord(this.connectionId, this.clientId+'/'+this.channelId, System.currentTimeMillis()));
        }
    }

    public ConnectionId getConnectionId()
    {
        synchronized(this.connectionId)
        {
            return this.connectionId;
        }
    }
    /**
     * Returns true while the connection ID's fault session still equals the given value. Any later
     * getConnectionIdTouched call moves the value on, so an older sessionId no longer matches.
     */
    public boolean hasState(final int sessionId)
    {
        synchronized(this.connectionId)
        {
            return this.connectionId.getFaultSessionId()==sessionId;
        }
    }
    public ConnectionId getConnectionIdTouched()
    {
        synchronized(this.connectionId)
        {
            this.connectionId.incrementFaultSession();
            return this.connectionId;
        }
    }
    public String getClientId(){return this.clientId;}
    public String getChannelId(){return this.channelId;}
    public long getCreationTime(){return this.creationTime;}

    public void sendKeepAlive()
    {
        // Keep-alives are not queued while a reconnect is in progress, as marked by
        // tryStartReconnect.
        if (this.reconnecting)
        {
            if (Log.isLoggable(Level.FINE))
                Log.log(Level.FINE,"Skipped k-a enqueueing because client is reconnecting; connection ID="+this.connectionId);
        }
        else
            ((PushConnection)this.transport.getOutbound()).enqueueKeepAlive();
    }

    /**
     * Increments first, then compares, and rolls back on any mismatch so the counter always holds
     * the last accepted number. Example: after packet 4, a packet numbered 5 passes. A packet
     * numbered 3 is logged and skipped with the counter back at 4. A packet numbered 7 raises
     * SequenceException, also with the counter back at 4.
     */
    private boolean checkSequence(final Packet3 pack) throws SequenceException
    {
        this.sendSequence++;
        if (pack.getSequenceNumber()==this.sendSequence)
        {
            return true; // pass thru
        }
        else if ( pack.getSequenceNumber() < this.sendSequence )
        {
            if (Log.isLoggable(Level.WARNING))
                Log.log(Level.WARNING,"Skipped send sequence number="+pack.getSequenceNumber()+"; expected="+this.sendSequence+"; connection ID="+this.connectionId);
            --this.sendSequence; // back to the expected value
            return false; // skip
        }
        else
        {
            final String errorMsg="Current send sequence number="+pack.getSequenceNumber()+"; expected="+this.sendSequence;
            --this.sendSequence; // back to the expected value
            throw new SequenceException(errorMsg);
        }
    }
    /**
     * Only packets that pass the sequence check are forwarded, counted and visited. Skipped
     * packets are dropped silently, and out-of-order ones let the exception reach the caller
     * before anything is sent. The argument must be a Packet3 and a Visitable, or a
     * ClassCastException results.
     */
    public void send(Object o) throws SequenceException
    {
        if (this.checkSequence((Packet3)o))
        {
            this.transport.getInbound().sendMessage(o);
            this.transport.setSessionKey(o);
            ++this.sentCount;
            ((Visitable)o).accept(this);
            if (Log.isLoggable(Level.FINEST))
                Log.log(Level.FINEST,"Sent to inner "+o+"; connection ID="+this.connectionId);
        }
    }
    public void receive(Object o){}
    public void error(String errorMsg){}

    /**
     * The map and its owner object are created together on first access through either getter, so
     * they always appear as a pair.
     */
    public Map getAttributes()
    {
        if (this.attributes == null)
        {
            this.attributeOwner=new Object();
            this.attributes=new HashMap();
        }
        return this.attributes;
    }
    public Object getAttributeOwner()
    {
        if (this.attributes == null)
        {
            this.attributeOwner=new Object();
            this.attributes=new HashMap();
        }
        return this.attributeOwner;
    }

    public long getSentCount()
    {
        return this.sentCount;
    }
    public long getInnerTime()
    {
        return ((PushConnection)this.transport.getOutbound()).getPushCount();
    }
    public int getInnerCount()
    {
        return ((PushConnection)this.transport.getOutbound()).getQueue().getSize();
    }
    public String getInnerName()
    {
        return ((PushConnection)this.transport.getOutbound()).getThreadStatus();
    }
    public String[] getInnerKeys()
    {
        // Acker status exists only on an acknowledged push connection. Any other outbound type
        // yields null.
        if (this.transport.getOutbound() instanceof unnamed.AckedPushConnection)
        {
            return ((unnamed.AckedPushConnection)this.transport.getOutbound()).getAckerStatus();
        }
        else
        {
            return null;
        }
    }
    public int getInnerSize()
    {
        if (this.transport.getOutbound() instanceof unnamed.AckedPushConnection)
        {
            return ((unnamed.AckedPushConnection)this.transport.getOutbound()).getBacklog().size();
        }
        else
        {
            // -1 means the outbound side keeps no backlog, which is different from an empty
            // backlog.
            return -1;
        }
    }

    public boolean isReconnecting()
    {
        synchronized(this.statusLock)
        {
            return this.reconnecting;
        }
    }
    /**
     * Returns true only to the caller that moves the flag from false to true. That caller must
     * call endReconnect afterwards, or later attempts and keep-alives stay blocked.
     */
    public boolean tryStartReconnect()
    {
        synchronized(this.statusLock)
        {
            if (this.reconnecting)
                return false;
            this.reconnecting=true; //one reconnect attempt at a time
            return true;
        }
    }
    public void endReconnect()
    {
        synchronized(this.statusLock)
        {
            this.reconnecting=false;
        }
    }

    public TrspSession getTransport()
    {
        return this.transport;
    }
    public void setTransport(TrspSession transport)
    {
        this.transport=transport;
    }

    /**
     * notify wakes at most one thread blocked in waitForWake.
     */
    public void wakeUp()
    {
        synchronized(this.connectionId)
        {
            this.connectionId.notify();
        }
    }
    /**
     * Blocks with no timeout until wakeUp is called. An interrupt also ends the wait and is
     * swallowed, so callers cannot tell the two apart.
     */
    public void waitForWake()
    {
        synchronized(this.connectionId)
        {
            try
            {
                this.connectionId.wait();
            }
            catch (InterruptedException ie)
            {
            }
        }
    }

    /**
     * hasInner, removeInner and lookupInner delegate to the acknowledged push connection's
     * acknowledge, reconnectAcker and endReconnect. On any other outbound type they return false,
     * false and null.
     */
    public boolean hasInner(final Object reconnectKey)
    {
        if (this.transport.getOutbound() instanceof AckedPushConnection)
        {
            return ((AckedPushConnection)this.transport.getOutbound()).acknowledge(reconnectKey);
        }
        else
        {
            return false;
        }
    }

    public boolean removeInner(final Object reconnectKey)
    {
        if (this.transport.getOutbound() instanceof AckedPushConnection)
        {
            return ((AckedPushConnection)this.transport.getOutbound()).reconnectAcker(reconnectKey);
        }
        else
        {
            return false;
        }
    }

    public String lookupInner(final ResettableObjectOutput outputStream)
    {
        if (this.transport.getOutbound() instanceof AckedPushConnection)
        {
            return ((AckedPushConnection)this.transport.getOutbound()).endReconnect(outputStream);
        }
        else
        {
            return null;
        }
    }

    /**
     * Idempotent: only the first caller to flip the closed flag carries out the sequence. It ends
     * the history entry with the reason, unregisters the agent from the broker, wakes a waiting
     * thread and closes outbound, then inbound, then optionally the underlying transport.
     */
    public void close2(final boolean closeTransport, final String reason)
    {
        synchronized(this)
        {
            if (this.closed)
            {
                // already closing or closed
                return;
            }
            else
            {
                this.closed=true;
            }
        }

        synchronized(BrokerServlet.lockHistory)
        {
            ((ConnectionRecord)BrokerServlet.history.get(this.connectionId.getConnectionId())).setEnd(System.currentTimeMillis(), reason);
        }

        if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO,"Starting agent closing sequence; connection ID="+this.connectionId+"...");

        // Removal comes before the wake-up, so a woken service thread no longer finds this agent
        // registered.
        BrokerServlet.removeAgent(this.connectionId);
        this.wakeUp();//signal the waiting thread
        try
        {
            this.transport.getOutbound().close();
        }catch(Exception e){}
        if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO,"1/3: closed push connection; connection ID="+this.connectionId);
        try
        {
            this.transport.getInbound().close();
        }catch(Exception e){}
        if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO,"2/3: closed local connection; connection ID="+connectionId);
        if (closeTransport)
        {
            try
            {
                this.transport.getTransport().close();
            }catch(Exception e){}
            if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO,"3/3: closed inner Trsp; connection ID="+this.connectionId);
        }
    }

    public boolean isClosed()
    {
        synchronized(this)
        {
            return this.closed;
        }
    }
    /**
     * Setting false re-arms close2, so a later call would run the whole closing sequence again.
     */
    public void setClosed(boolean isClosed)
    {
        synchronized(this)
        {
            this.closed=isClosed;
        }
    }

    /**
     * Ordering follows the connection IDs. Comparing with a non-Agent throws ClassCastException.
     */
    public int compareTo(final Object o)
    {
        return this.connectionId.compareTo(((Agent)o).connectionId);
    }

    /**
     * Wakes up the service thread when the push thread stops,
     * closes the agent when the acker asks for it.
     */
    public void onEvent(final LinkEvent event)
    {
        if (event.getEvent().equals("PUSH_THREAD_STOPPED"))
        {
            if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,"Wake up service thread by "+"PUSH_THREAD_STOPPED"+" event; connection ID="+this.connectionId+"...");
            this.wakeUp();
        }
        else if (event.getEvent().equals("ACKER_CLOSE_AGENT"))
        {
            if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,"Closing agent by "+"ACKER_CLOSE_AGENT"+" event; connection ID="+this.connectionId+"...");
            this.close2(true, REASON_TIMEOUT);
        }
    }
}
