package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.logging.Level;

import unnamed.LogEntry;

/**
 * CtrlInterface
 */
public interface CtrlInterface
{

  /**
   * Getter for the functionality mode
   * 
   * @return the functionality mode
   */
  public abstract int getFunctionalityLevel();

  /**
   * True if messages of the given level are logged
   * 
   * @param level
   *          the logging level
   * @return true if the level is loggable
   */
  public abstract boolean isLoggable2(Level level);

  /**
   * Log an info level message
   * 
   * @param msg
   *          the message to be logged
   */
  public abstract void logInfo(String msg);

  /**
   * Log an error level message
   * 
   * @param msg
   *          the message to be logged
   */
  public abstract void logError(String msg);

  /**
   * Get the server Logger
   * 
   * @return the logger
   */
  public abstract ToolIdentifier getToolUnit();

  /**
   * Returns the member name. The interface states nothing further about it.
   */
  public abstract String getMemberName();

  /**
   * calls to the translation interface which return a human readable version of a string I-tag
   * 
   * @param status
   *          the I-tag
   * @return the translation
   */
  public abstract String translate(String status);

  /**
   * select or deselect a tree item on the tree iff it's the case
   * 
   * @param node
   *          the node name
   * @param status
   *          the item status
   */
  public abstract void setTreeItemStatus(String node, int status);

  /**
   * forwards a SystemLog to the CtrlPanelTool, if the case
   * 
   * @param entry
   */
  public abstract void forwardLog(LogEntry entry);
}
