package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Raised when a wait is interrupted; it counts as a failed receive.
 */
public class GKFWaitInterruptedException extends GKFNoReceiveException
/*
   Eccezione sollevata se viene interrotta una Wait
*/

{
   public GKFWaitInterruptedException(String s)
   {
      super(s);   
   }
}
