/*
 * Declares one no-argument reload method for query frames to implement.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

public interface ClosableQueryFrame
{
  public void reload();
}
