/*
 * Creates transports by class name through reflection, which needs an accessible no-argument
 * constructor.
 */
package it.brilevik.trsp.market;

import it.brilevik.trsp.log.TrspLogger;

import java.util.logging.Level;

public class TrspConnectionFactory
{
  /**
   * @return a new instance of the named Trsp class, or null if it
   * cannot be instantiated
   */
  public static Trsp
  getTrspConnection (String trspFactoryClassName)
  {
    Trsp tc = null;
    try
    {
      Class clazz = Class.forName (trspFactoryClassName);
      tc = (Trsp) clazz.newInstance ();
      if (TrspLogger.isLoggable (Level.INFO))
      {
        TrspLogger.log (Level.INFO, new StringBuffer ("Instantiated Trsp=").append (trspFactoryClassName).toString ());
      }
    }
    catch (Exception any)
    {
      // Any failure, including a class that does not implement Trsp, is logged and printed, and
      // the caller gets null instead of an exception.
      if (TrspLogger.isLoggable (Level.SEVERE))
      {
        TrspLogger.log (Level.SEVERE, new StringBuffer ("Unable to instantiate Trsp=").append (trspFactoryClassName).append ("; reason=").append (any.getLocalizedMessage ()).toString ());
      }
      any.printStackTrace ();
    }
    return tc;
  }
}
