package it.brilevik.trsp.log.impl;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;

/**
 * Configuration properties:
 * <p>trsp.logger.level
 * <br>
 * <br>for the other configuration parameters see java.util.logging.ConsoleHandler documentation.
 */
public class ConsoleLogger
extends BasicAbstractLogger
{
  /**
   * Uses ConsoleHandler defaults, which write to System.err.
   */
  protected Handler defineHandler ()
  {
    return new ConsoleHandler ();
  }
}
