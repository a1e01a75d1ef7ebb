/*
 * Shared base for transports. open stores the configuration, lets the subclass connect in open0,
 * and only then marks the connection available; send refuses to reach sendMessage while it is
 * unavailable. Listeners live in a copy-on-write list, so notifications can run while other
 * threads add or remove them.
 */
package it.brilevik.trsp.market;

import it.brilevik.trsp.DeployInfo;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.conf.market.TrspConnectionConf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class 
AbstractTrspConnection implements Trsp 
{  
  // Internal listener list
  protected List listeners = new CopyOnWriteArrayList ();
  protected TrspConnectionConf meta;
  private boolean available;

  {
    // A new connection starts unavailable until open succeeds.
    setAvailable (false);
  }


  public String getLibraryVersion ()
  {
    return DeployInfo.version;
  }


  /**
   * Opens the connection described by the given configuration.
   * @param meta metadata for the connection is to be opened.
   */
  public void open (TrspConnectionConf meta)
  {
    this.meta = meta;
    open0 ();
    // Reached only if open0 returns normally; if it throws, the connection stays unavailable.
    setAvailable (true);
  }


  /**
   * Called by {@link #open(TrspConnectionConf)} after the configuration is stored.
   */
  protected abstract void open0 ();


  public boolean isAvailable ()
  {
    return available;
  }


  public void setAvailable (boolean avail)
  {
    this.available = avail;
  }


  public void
  addListener (TrspListener l)
  {
    listeners.add (l);
  }


  public synchronized void
  removeListener (TrspListener l)
  {
    Iterator it = listeners.iterator ();
    boolean found = false;
    int i = -1;
    while (!found && it.hasNext ())
    {
      Object o = it.next ();
      i++;
      // Matches by identity, not equals, and removes only the first occurrence, by its index in
      // the list.
      if (o == l)
      {
        found = true;
      }
    }
    if (found)
    {
      listeners.remove (i);
    }
  }


  protected void
  notifyMessage (Object msg)
  {
    // Iterates a snapshot of the list, so listeners added or removed meanwhile take effect on the
    // next notification.
    Iterator it = listeners.iterator ();
    TrspListener tl = null;
    while (it.hasNext ())
    {
      tl = (TrspListener) it.next ();
      tl.received (msg);
    }
  }


  protected void
  notifyThrowable (Throwable tw)
  {
    Iterator it = listeners.iterator ();
    TrspListener tl = null;
    while (it.hasNext ())
    {
      tl = (TrspListener) it.next ();
      tl.throwableReceived (tw);
    }
  }


  protected void
  notifyEvent (TrspEvent e)
  {
    // Each listener is called in turn on the caller's thread; an exception from one stops delivery
    // to the rest.
    Iterator it = listeners.iterator ();
    TrspListener tl = null;
    while (it.hasNext ())
    {
      tl = (TrspListener) it.next ();
      tl.trspEvent (e);
    }
  }


  public void
  send (Object msg)
  throws TrspException
  {
    // Checked before every send, so sends before open or after a connection failure fail here.
    if (!isAvailable ())
    {
      throw new ConnectionException ("Connection unavailable.");
    }
    sendMessage (msg);
  }


  public abstract void
  close ();


  protected abstract void
  sendMessage (Object msg)
  throws TrspException;
}
