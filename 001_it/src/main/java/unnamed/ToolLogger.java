package unnamed;

import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 *The tool logging interface
 *
 */

public interface ToolLogger {

  /**
   * Logs a selection operation.
   * @param instrument selected
   * @param operation selected (pin, add_selection...)
   * @param operationCount the number of the operation in this session.
   */
  void  logEntry(String instrument,String operation,int operationCount);

  /**
   * Logs an error.
   * @param error
   * @param inputFields the input interface fields serialized to string
   * @param instrument
   */
  void logError(String error, String inputFields, String instrument);

  /**
   * Logs a message.
   * @param message
   * @param inputFields the input interface fields serialized to string
   */
  void logMessage(String message, String inputFields);


  /**
   * Enable or disable logging.
   * @param enabled true to enable false to disable.
   */
  void setLogEnabled(boolean enabled);


  /**
   * the current state for the logging section
   * @return true if the logging section is activated
   */
  boolean isLogEnabled();

  /**
   * Enables a more detailed log level.
   * @param verbose true will enable a more specific log level.
   */
  void setVerbose(boolean verbose);

  /**
   * Resets the logging session.
   * @param operationCounter value
   */
  void reset(int operationCounter);


  /**
   * Logs a message.
   * @param level Level of logging
   * @param msg The string to log
   */
  void log(final Level level, final String msg);


  /**
     *Verifies if the specified level of logging is allowed.
     * @param level The level
     * @return True if the specified level is allowed for logging
     */
  boolean isLog(final Level level);

  /**
    * Add the selection of an instrument in the logging tool.
    * @param instrument the instrument of the selection operation
    */
  void addSelection(Instrument instrument);

  /**
   * Remove a selection of an instrument in the logging tool.
    * @param instrument the instrument of the selection operation
    */
  void removeSelection(Instrument instrument);

  /**
   * Get the tool title for which this tool was created
   * @return The tool title
   */
  public String getTitle();



  /**
   * Returns the market service this logger works with.
   */
  MarketService getModel();

  /**
   * Validate the fields from the input forms.
   * @param toolName
   * @param filterValue
   * @param watchListName
   * @param errorMessageBuffer is filled with information on what is correct/wrong
   * @return boolean indicating if field value(s) are valid or not.
   */
  boolean      validate(String toolName, String filterValue, String watchListName, OperationResult errorMessageBuffer);


  /**
   * close the current log file associated with this instance.
   */
  void clear();

  /**
   * Retrieves the settings(preferences) for this tool.
   * @return the settings for this tool
   */
  ToolDescriptor getDictionarySettings();
}
