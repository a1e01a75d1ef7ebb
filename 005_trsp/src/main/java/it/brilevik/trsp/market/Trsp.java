package it.brilevik.trsp.market;

import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.conf.market.TrspConnectionConf;

/**
 * A transport connection: opened with a configuration, it sends objects
 * and notifies its {@link TrspListener}s of what it receives.
 */
public interface Trsp
{
  /**
   * Stores the configuration, opens the underlying connections and then marks the transport
   * available.
   */
  public void open (TrspConnectionConf meta);


  /**
   * Throws TrspException if the transport is unavailable or the send fails.
   */
  public void send (Object msg)
  throws TrspException;


  public void addListener (TrspListener l);


  public void removeListener (TrspListener l);


  public void close ();


  public ConnectionInfo getConnectionInfo ();


  public String getLibraryVersion ();
}
