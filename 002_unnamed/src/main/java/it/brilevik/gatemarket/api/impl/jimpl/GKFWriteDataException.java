/*
 * Transmission-error exception that only passes its message on to its parent.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class GKFWriteDataException extends GKFTrasmissionErrorException
/*
  Dati non scritti 
*/

{
   public GKFWriteDataException(String s)
   {
      super(s);   
   }
}
