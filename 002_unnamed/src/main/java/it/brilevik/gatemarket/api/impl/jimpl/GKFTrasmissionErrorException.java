/*
 * Exception that carries only a message; GKFWriteDataException and GKFTimeoutExpriredException
 * extend it.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFTrasmissionErrorException extends GKFException
/*
  Errore di trasmissione 
*/

{
   public GKFTrasmissionErrorException(String s)
   {
      super(s);   
   }
}
