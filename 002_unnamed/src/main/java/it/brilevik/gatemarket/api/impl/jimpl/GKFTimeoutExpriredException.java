package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Thrown when no reply or submit commit arrives before the receive timeout.
 */
public class GKFTimeoutExpriredException extends GKFException
/*
  Timeout scaduto
*/

{
   /**
    * The message text is passed straight to the parent exception.
    */
   public GKFTimeoutExpriredException(String s)
   /*
      La ricezione è stata abortita a seguito del goscadere del timeout per la ricezione del messaggio
      di risposta o del messaggio di submitcommit
   */
   {
      super(s);   
   }
}
