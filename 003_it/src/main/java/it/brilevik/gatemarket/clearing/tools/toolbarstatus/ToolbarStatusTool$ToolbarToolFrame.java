/*
 * Frame companion of ToolbarStatusTool that saves and restores its settings and acts as the
 * market-selection callback. getFrameData turns the dock position and the preferred market ids
 * into chained setting records, and setFrameData reads the market record back into the shared
 * ClearingDataStore. onSelected writes to that same store and getSelectedIds reads from it;
 * onSelected goes through the tool, so an event is posted as well.
 */
package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.Constants;
import unnamed.MarketSelectionCallback;

class ToolbarStatusTool$ToolbarToolFrame extends ToolFrameOnTop implements MarketSelectionCallback {
  final ToolbarStatusTool tool;


  public ToolbarStatusTool$ToolbarToolFrame(ToolbarStatusTool tool) {
    this.tool = tool;
    this.setSaveToolFrame(true);
  }

  @Override
  public String getTitle() {
    return tool.getToolUnit().getToolId();
  }

  @Override
  public void init(FrameManager frameListener, ToolIdentifier inquire, ToolFrame frame) {
    System.out.println("enter " + getTitle());

    // Stores inquire.copy() as the identifier, then registers and activates the frame with the
    // frame manager before resetting the saved, saving and disposed flags.
    this.toolFrameListener = frameListener;
    this.toolIdentifier = inquire.copy();
    this.toolFrameListener.registerFrame(this);
    this.toolFrameListener.activateFrame(this);


    setSaved(false);
    setSaving(false);
    setDisposed(false);

    System.out.println("exit " + getTitle() + " " + this.toolIdentifier);

  }


  @Override
  public String[] getFrameData() {
    // Builds one record for the dock location and, when any preferred markets exist, a second one.
    // Each record carries the user name, window serial, item name and data.
    List saveMessages = new ArrayList();

    StringBuffer saveMessage = new StringBuffer();

    saveMessage.append(GuiConstants.USER_NAME_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(tool.getUserName()).append(Constants.FIELD_SEPARATOR);
    saveMessage.append(GuiConstants.WND_ID_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
    saveMessage.append(GuiConstants.ITEM_LOWER_TAG).append(Constants.KEY_VALUE_SEPARATOR).append("location").append(Constants.FIELD_SEPARATOR);
    // The location is stored as the dock's offset from the window bounds origin, with x and y
    // joined by VALUE_SEPARATOR.
    Point point = ToolFrame.getWindowBounds().getLocation();
    saveMessage.append(GuiConstants.DATA_LOWER_TAG).append(Constants.KEY_VALUE_SEPARATOR).append((tool.dock.getLocation().x - point.x)).append(Constants.VALUE_SEPARATOR)
    .append((tool.dock.getLocation().y - point.y)).append(Constants.FIELD_SEPARATOR);

    saveMessages.add(saveMessage);

    String marketIds = this.buildPreferredMarketsValue();
    // An empty market list gives an empty string, so no markets record is written.
    if ((marketIds != null) && (!marketIds.isEmpty())) {
      StringBuffer saveMessageMarkets = new StringBuffer();

      saveMessageMarkets.append(GuiConstants.USER_NAME_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(tool.getUserName()).append(Constants.FIELD_SEPARATOR);
      saveMessageMarkets.append(GuiConstants.WND_ID_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(this.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
      saveMessageMarkets.append(GuiConstants.ITEM_LOWER_TAG).append(Constants.KEY_VALUE_SEPARATOR)
      .append("USER_PREFERRED_MARKETS").append(Constants.FIELD_SEPARATOR);
      saveMessageMarkets.append(GuiConstants.DATA_LOWER_TAG).append(Constants.KEY_VALUE_SEPARATOR).append(marketIds).append(Constants.FIELD_SEPARATOR);

      saveMessages.add(saveMessageMarkets);
    }

    String[] configurations = new String[saveMessages.size()];
    for (int i = 0; i < saveMessages.size(); i++) {
      StringBuffer message = (StringBuffer)saveMessages.get(i);

      // Chain markers: a lone record gets -1, the first of several gets 1, the last gets 0 and any
      // in between get 2. With the at most two records built here, the sequence is either -1 alone
      // or 1 then 0.
      if (i == 0) {
        if (saveMessages.size() == 1) message.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR); else {
          message.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.FIELD_SEPARATOR);
        }
      }
      else if (i == saveMessages.size() - 1) message.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.FIELD_SEPARATOR); else {
        message.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.FIELD_SEPARATOR);
      }
      configurations[i] = message.toString();
    }
    return configurations;
  }

  @Override
  public void setFrameData(String key, String value)
  {
    // Splits on a literal pipe, quoted because | means alternation in a regular expression. split
    // drops trailing empty strings, so the saved "A|B|" yields A and B. An empty value leaves the
    // stored market ids unchanged.
    if (key.startsWith("USER_PREFERRED_MARKETS")) {
      if (!value.isEmpty()) {
        String[] markets = value.split(Pattern.quote("|"));
        List ids = new ArrayList(markets.length);
        for (String id : markets) {
          ids.add(id);
        }
        ClearingDataStore.getInstance().setMarketIds(ids);
      }
    }
  }


  @Override
  public void onCancel()
  {
  }


  @Override
  public void onSelected(List markets) {
    // Goes through the tool so the new list is both stored and announced on the event bus.
    this.tool.setPreferredMarkets(markets);
  }


  @Override
  public List getSelectedIds() {
    return ClearingDataStore.getInstance().getMarketIds();
  }


  /**
   * Puts a pipe after each stored id; for example, A and B give "A|B|".
   */
  private String buildPreferredMarketsValue() {
    StringBuilder sb = new StringBuilder();
    List<String> marketIds = (List<String>) ClearingDataStore.getInstance().getMarketIds();
    for (String marketId : marketIds) {
      sb.append(marketId).append("|");
    }
    return sb.toString();
  }
}
