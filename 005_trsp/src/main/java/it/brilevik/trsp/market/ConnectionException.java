/*
 * Transport exception raised when a connection cannot send, carrying a reason message, the
 * underlying failure, or both.
 */
package it.brilevik.trsp.market;

import it.brilevik.trsp.TrspException;

public class 
ConnectionException extends TrspException 
{
  public ConnectionException (Throwable t) 
  {    
    super (t);
  }
  
  
  public ConnectionException (String msg) 
  {
    super (msg);
  }
  
  
  public ConnectionException (String msg, Throwable t) 
  {
    super (msg, t);
  }
}
