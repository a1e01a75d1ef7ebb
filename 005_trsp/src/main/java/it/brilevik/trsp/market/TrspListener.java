/*
 * Receives a transport's incoming messages, incoming throwables and link events such as
 * LNK_CLOSED.
 */
package it.brilevik.trsp.market;

import it.brilevik.trsp.TrspEvent;

public interface TrspListener
{
  public void
  received (Object msg);


  public void
  throwableReceived (Throwable tw);


  public void
  trspEvent (TrspEvent e);
}
