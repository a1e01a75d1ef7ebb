/*
 * Network transport built on a sender and a receiver connection. open0 reuses connections already
 * stored in the configuration or creates them, wires them to each other and to this object,
 * connects them and stores them back. Outgoing objects are wrapped in a Container whose operation
 * byte marks a Throwable, and incoming Containers are unwrapped and dispatched to the subclass
 * hooks. A connection failure marks the transport unavailable, closes both connections and
 * notifies listeners with LNK_CLOSED.
 */
package it.brilevik.trsp.market;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionFactory;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.com.ConnectionListener;
import it.brilevik.trsp.com.CrossConnectionListener;
import it.brilevik.trsp.common.Container;
import it.brilevik.trsp.conf.market.NetTrspConnectionConf;
import it.brilevik.trsp.log.TrspLogger;

import java.util.logging.Level;

/**
 * A Trsp implementation based on a sender and a receiver {@link Connection},
 * taken from or created with {@link ConnectionFactory} out of the {@link NetTrspConnectionConf}.
 * <p>
 */
public abstract class
AbstractNetTrsp extends AbstractTrspConnection
implements ConnectionListener
{
  private Connection sender;
  private Connection receiver;


  protected void open0 ()
  {
    // The cast requires open to have been given a NetTrspConnectionConf.
    NetTrspConnectionConf cm = (NetTrspConnectionConf) meta;
    sender = cm.getSenderConnection ();
    if (sender == null)
    {
      sender = ConnectionFactory.getConnection (cm.getSenderConnectionMeta ());
    }
    receiver = cm.getReceiverConnection ();
    if (receiver == null)
    {
      receiver = ConnectionFactory.getConnection (cm.getReceiverConnectionMeta ());
    }
    // Cross-reference, in case both are of type CrossConnectionListener.
    if (sender instanceof CrossConnectionListener)
    {
      receiver.setCrossConnectionListener ((CrossConnectionListener) sender);
    }
    if (receiver instanceof CrossConnectionListener)
    {
      sender.setCrossConnectionListener ((CrossConnectionListener) receiver);
    }

    initializeConnections ();

    // binding against now "opened" connections :
    cm.setSenderConnection (sender);
    // Storing the connections back means a later open with the same configuration reuses them
    // instead of creating new ones.
    cm.setReceiverConnection (receiver);
  }


  protected void initializeConnections ()
  {
    sender.addConnectionListener (this);
    receiver.addConnectionListener (this);
    // Listeners are registered before either connection connects, and the receiver connects before
    // the sender.
    receiver.connect ();
    sender.connect ();
  }


  public ConnectionInfo getConnectionInfo ()
  {
    if (receiver == null)
    {
      return null;
    }
    return receiver.getConnectionInfo ();
  }


  public Connection getSender ()
  {
    return sender;
  }


  public Connection getReceiver ()
  {
    return receiver;
  }


  public void close ()
  {
    sender.close ();
    receiver.close ();
  }


  public void
  objectReceived (Object msg)
  {
    decode (msg);
  }


  public void
  connectionFailure (String reason)
  {
    if (TrspLogger.isLoggable (Level.SEVERE))
    {
      TrspLogger.log (Level.SEVERE, new StringBuffer ("Connection failure; reason=").append (reason).toString ());
    }

    // Marking the transport unavailable first makes send reject messages with ConnectionException
    // while the link is torn down.
    setAvailable (false);

    try
    {
      close ();
    }
    catch (Exception ignored)
    { /* ignored */
    }

    if (TrspLogger.isLoggable (Level.FINE))
    {
      TrspLogger.log (Level.FINE, "Notifying LNK_CLOSED...");
    }

    TrspEvent event = new TrspEvent (
      "LNK_CLOSED",
      "Unsuccesfull session resume. " + reason);
    notifyEvent (event);

    if (TrspLogger.isLoggable (Level.FINE))
    {
      TrspLogger.log (Level.FINE, "Notified LNK_CLOSED");
    }
  }


  public void
  connectionEvent (TrspEvent e)
  {
    notifyEvent (e);
  }


  public void
  sendMessage (Object msg)
  throws TrspException
  {
    try
    {
      // Any exception from encoding or sending is wrapped in ConnectionException, keeping the
      // TrspException contract.
      getSender ().send (encode (msg));
    }
    catch (Exception io)
    {
      throw new ConnectionException (io);
    }
  }


  public Object
  encode (Object msg)
  {
    Object cont = null;
    if (msg instanceof Throwable)
    {
      cont = new Container (msg, (byte) 1);
    }
    else
    {
      cont = new Container (msg, (byte) 0);
    }
    return cont;
  }


  public void
  decode (Object msg)
  {
    // Objects that are not Containers are dropped without notice.
    if (msg instanceof Container)
    {
      Container ct = (Container) msg;

      // operation 1 carries a Throwable, anything else a message
      switch (ct.getOperation ())
      {
        case 1:

          // Operation 1 is what encode sets for a Throwable, so this cast matches content produced
          // by a peer using the same encoding.
          doOnReceivedThrowable ((Throwable) ct.getContent ());
          break;

        default:

          doOnReceivedMessage (ct.getContent ());
          break;
      }
    }
  }


  abstract public void
  doOnReceivedMessage (Object msg);


  abstract public void
  doOnReceivedThrowable (Throwable tw);
}
