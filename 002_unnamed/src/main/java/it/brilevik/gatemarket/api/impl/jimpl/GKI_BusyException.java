/*
 * Thrown by GKI_ContextManager while a context release is in progress.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKI_BusyException extends Exception
{
   public GKI_BusyException(String s)
   {
      super(s);
   }
   public GKI_BusyException()
   {
      super();
   }
}
