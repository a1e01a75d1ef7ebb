package it.brilevik.gatemarket.gui.tool_package.impl.quoting;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.logger.AppLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import unnamed.ValueConverter;
import unnamed.XLSTreeNode;
import unnamed.DataComponent;
import unnamed.UnitDelivery2;
import unnamed.XlsFieldMapping;
import unnamed.SelectionTable;
import unnamed.QuoteEventListener;
import unnamed.Constants;
import unnamed.XlsListenerTreeModel;
import unnamed.Message;
import unnamed.PriceInfoRow;
import unnamed.Quote2;
import unnamed.ViewContext;

public class QuotingTool extends ToolInstance
      implements unnamed.QuoteEventListener, it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandoverContext,
                   it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XlsFrameContext,
                   ViewContext {

  /*
   * QUOTES OBJECTS MAPS
   */
  static Map mapOfQuotes = null;
  private XlsListenerTreeModel xlsLsnrTreeModel;
  // Map that contains for each Class Name the Pane Node
  private Map mapOfClasses;
  private it.brilevik.gatemarket.util.SyncLock tableLock;
  // Map for number of refresh for each Class Name
  private Map mapOfRefreshCounter;

  // Data Component maps
  private Map dataComponent;

  private Set users;

  protected XlsFieldMapping getFieldMapping(String className, String field) {
    // An unknown class name yields a null node; -1 from the tree model means the field is not a
    // child, and null is returned then.
    XLSTreeNode node = (XLSTreeNode)mapOfClasses.get(className);
    int i = xlsLsnrTreeModel.getIndexOfChild(node, field);
    XlsFieldMapping ris = null;
    if (i != -1) {
      XLSTreeNode c = (XLSTreeNode)xlsLsnrTreeModel.getChild(node, i);
      ris = (XlsFieldMapping)c.getNodeData();
    }
    return ris;
  }

  private static List avaialableMarket = new ArrayList();

  protected void requestInquiry(String isin, String gmOperator) {
    // Without function 4050 enabled no inquiry is made and the table is left unchanged.
    if (!service.isFunctionEnabled(4050)) return;

    // The false flag is passed through to the refresh unchanged.
    refreshTable(isin, gmOperator, false);
  }

  protected void requestClassMapping(String member, String gmOperator, String className) {
    // The check and the counter insert share the lock so two threads cannot both send the same
    // pair of requests.
    synchronized (tableLock) {
      String filterColumn = ValueConverter.buildFilterColumn(member, gmOperator);
      String keyName = buildRefreshKey(filterColumn, className);
      // send the requests to retrieve the classes informations only
      // if the requests isn't already sent.
      if (!mapOfRefreshCounter.containsKey(keyName)) {
        // store the number of counter responses to wait
        mapOfRefreshCounter.put(keyName, new Integer(2));

        // For each Class request the Xls Listener Ranges
        String[] fs = { "Inquire.Listener.ClassRanges", "RequestedMember" + Constants.KEY_SEPARATOR + member +
                        Constants.ENTRY_SEPARATOR + "RequestedGMOperator" + Constants.KEY_SEPARATOR + gmOperator +
                        Constants.ENTRY_SEPARATOR + "ClassName" + Constants.KEY_SEPARATOR + className + Constants.ENTRY_SEPARATOR };
        it.brilevik.gatemarket.util.ToolIdentifier idSend = getToolUnit().newToolIdentifier();
        idSend.setProperty("FilterColumn", filterColumn);
        idSend.setProperty("ClassName", className);

        sendLoggedMessage(new PriceInfoRow(idSend, fs));

        // For each Class request the Xls Column Mapping
        String[] fs2 = { "Inquire.Listener.ClassFieldColumnMapping",
                         "RequestedMember" + Constants.KEY_SEPARATOR + member + Constants.ENTRY_SEPARATOR +
                         "RequestedGMOperator" + Constants.KEY_SEPARATOR + gmOperator +
                         Constants.ENTRY_SEPARATOR + "ClassName" + Constants.KEY_SEPARATOR + className + Constants.ENTRY_SEPARATOR };

        it.brilevik.gatemarket.util.ToolIdentifier idSend2 = getToolUnit().newToolIdentifier();
        idSend2.setProperty("FilterColumn", filterColumn);
        idSend2.setProperty("ClassName", className);

        sendLoggedMessage(new PriceInfoRow(idSend2, fs2));
      } else {
        if (AppLogger.isLoggable("QUOTING", Level.SEVERE)) {
          StringBuffer sb = new StringBuffer();
          sb.append('<').append("Inquire.Listener.ClassRanges").append(',');
          sb.append("Inquire.Listener.ClassFieldColumnMapping").append("> for <" ).append(member).append(',');
          sb.append(gmOperator).append(',').append(className).append('>');
          sb.append(" already requested");
          logQuotingMessage(Level.SEVERE,
                            "ON_INQUIRE_DATA     ",
                            sb.toString());
        }
      }
    }
  }

  protected void addQuoteColumn(SelectionTable table, String name, String title, boolean key,
                                boolean editable, boolean xls, String p,
                                boolean bidToHit, boolean isSortable) {
    ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)table.getModel()).addColumn(name);
    it.brilevik.gatemarket.gui.ui.table.ColumnInfo info = new it.brilevik.gatemarket.gui.ui.table.ColumnInfo();
    info.setColumnName(name);
    info.setColumnTitle(title);
    it.brilevik.gatemarket.typedef.TypeDefinition td = it.brilevik.gatemarket.typedef.TypeRegistry.getInstance().getType(1);
    table.addColumn(info);
    table.setColumnAlignment(name, td.getAlignment());

    // A null comparator turns sorting off for the column.
    table.setSortable(name, isSortable ? td.getComparator() : null);

    table.setColumnFormatter(name, td.getFormatter());
    table.setSelectionable(name, true);
    table.show(name, true);

    // XLS columns take the XLS editor and ignore bidToHit; other columns pick their editor by
    // bidToHit.
    table.setColumnEditor(null, name, editable, xls ? ValueConverter.getXlsEditor() : ValueConverter.getEditor(bidToHit));
    if (key) {
      table.setKeyColumn(name);
    }
    if (xls) {
      table.setXlsColumn(name);
    }
    // The attribute is set only when given, so null keeps the table's default.
    if (p != null) {
      table.setColumnAttribute(name, p);
    }
  }

  protected StringBuffer appendBracketed(String line, String p) {
    StringBuffer logLine = new StringBuffer().append(line);
    // An empty suffix adds no brackets; a null suffix throws NullPointerException.
    if (p.length() > 0) logLine.append('[').append(p).append(']');
    return logLine;
  }

  protected void logQuoting(Level level, String logLine) {
    // A newline is appended so each entry ends its own line in the QUOTING log.
    AppLogger.log("QUOTING", level, logLine + '\n');
  }

  protected int getQuoteType(Quote2 q) {
    return q.getContributionClass().getType();
  }

  protected void requestPublicQuotes(String server, it.brilevik.gatemarket.util.Market ex,
                                     boolean isToHit, String operator, String qidList) {

    String message = "Quoting. Loading public quotes for " + operator + " on " + ex.getDescription();

    startupMessage(message);
    logQuotingMessage(Level.INFO, "                    ", message);

    StringBuilder cl = new StringBuilder();
    cl.append("MarketName").append(Constants.KEY_SEPARATOR).append(ex.marketName).append(Constants.ENTRY_SEPARATOR);
    // A non-empty QID list replaces the sub-market filter in the request; null and empty both fall
    // back to the sub-market.
    if (qidList == null || qidList.length() == 0) {
      cl.append("SubMarketEx").append(Constants.KEY_SEPARATOR).append(ex.subMarketEx).append(Constants.ENTRY_SEPARATOR);
    } else {
      cl.append("QIDList").append(Constants.KEY_SEPARATOR).append(qidList).append(Constants.ENTRY_SEPARATOR);
    }
    cl.append("RequestedGMOperator").append(Constants.KEY_SEPARATOR).append(operator).append(Constants.ENTRY_SEPARATOR);

    UnitDelivery2 wrapper = createKeyedRequest(ex.marketName);
    it.brilevik.gatemarket.util.ToolIdentifier id = wrapper.toolIdentifier;
    id.setProperty("MarketName", ex.marketName);
    id.setProperty("SubMarketEx", ex.subMarketEx);
    id.setProperty("SERVER", server);
    id.setProperty("RequestedGMOperator", operator);
    // The QID list is stored even when null or empty so the reply can be matched to the request
    // that produced it.
    id.setProperty("QIDList", qidList);
    it.brilevik.gatemarket.util.ServerKey delivery = wrapper.delivery;
    PriceInfoRow d = new PriceInfoRow(id, new String[] {
        it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.ServerConstants.PR, cl.toString()}, false);
    d.setDelivery(delivery);
    sendMessageToServer(d);
    if (isLoggable(Level.INFO)) {
      logQuotingMessage(Level.INFO, "INQUIRE_Q           ", d.toString());
    }
  }

  protected void requestUserScope() {
    StringBuffer value = new StringBuffer();

    String key = "Inquire.System.UserScope";
    // The value part is always empty; the request is identified by its key alone.
    PriceInfoRow d = new PriceInfoRow(getToolUnit().newToolIdentifier(), new String[] {key, value.toString()}, false);
    if (isLoggable(Level.INFO))
      logQuotingMessage(Level.INFO, "INQUIRE_Q           ", d.toString());
    sendMessageToServer(d);
    // Counted as a pending inquiry after the send.
    incrementInquiry();
  }

  protected void removeQuote(Quote2 q) {
    // A null quote is ignored; otherwise it leaves the map before being destroyed.
    if (q == null) return;

    mapOfQuotes.remove(q.getQuoteKey());
    destroyQuote(q);
  }

  protected boolean isValidCommand(final int contributionType, final Quote2 q, final int commandId, final int originMarketId) {
    boolean isValid = false;

    // A null side array means the contribution type is unknown, so no command can be valid for it.
    int[] sideForContributionType = getSides(contributionType);
    if (sideForContributionType == null) {
      // no sides known for this contribution type
      logQuotingMessage(Level.SEVERE,
                        "                    ",
                        "QuotingTool::isValidCommand. Invalid SIDE for QuotingType " + contributionType);
      return false;
    }
    String argStatus = null;
    String argFirmStatus = null;
    int nSides = sideForContributionType.length;
    // A two-sided contribution type reads the status by origin market: command 5 and origin 1 use
    // the primary statuses, origin 0 the secondary ones, and any other origin is rejected.
    if (nSides == 2) {
      // single quote: command 5 and sign 1 check the primary statuses, sign 0 the secondary ones
      if (commandId == 5) {
        argStatus = q.getPrimaryStatus();
        argFirmStatus = q.getPrimaryFirmStatus();
      } else if (originMarketId == 1) {
        argStatus = q.getPrimaryStatus();
        argFirmStatus = q.getPrimaryFirmStatus();
      } else if (originMarketId == 0) {
        argStatus = q.getSecondaryStatus();
        argFirmStatus = q.getSecondaryFirmStatus();
      } else {
        logQuotingMessage(Level.SEVERE,
                          "                    ",
                          "QuotingTool::isValidCommand. " +
                          "Invalid sign "+originMarketId+", ContributionClass (SingleQuote) Type " + contributionType);
        return false;
      }
    } else {
      // Any other side count is accepted only for origin market 2, which always reads the primary
      // statuses.
      if (originMarketId == 2) {
        argStatus = q.getPrimaryStatus();
        argFirmStatus = q.getPrimaryFirmStatus();
      } else {
        logQuotingMessage(Level.SEVERE,
                          "                    ",
                          "QuotingTool::isValidCommand. " +
                          "Invalid sign "+originMarketId+", ContributionClass (DoubleQuote) Type " + contributionType);
        return false;
      }
    }
    // Status codes are compared as strings; a null status from the quote throws
    // NullPointerException here, and any command id not listed leaves the result false.
    switch (commandId) {
      case 1: {
        isValid = argStatus.equals("2") || argStatus.equals("9");
        break;
      }

      case 2:
      case 13: {
        isValid = !argStatus.equals("0");
        break;
      }

      case 3:
      case 7: {
        isValid = argStatus.equals("2");
        break;
      }

      case 4: {
        isValid = argStatus.equals("4") || argStatus.equals("5") || argStatus.equals("6") ||
                  argStatus.equals("7") || argStatus.equals("8") || argStatus.equals("9");
        break;
      }

      case 5: {
        isValid = argStatus.equals("2") || argStatus.equals("3") || argStatus.equals("1");
        break;
      }

      case 6: {
        isValid = argStatus.equals("1");
        break;
      }

      // Commands 8 and 9 test the firm status instead of the quote status.
      case 8: {
        isValid = argFirmStatus.equals("2");
        break;
      }

      case 9: {
        isValid = argFirmStatus.equals("3");
        break;
      }

      // Commands 10 and 11 are valid in every status once the side and origin checks have passed.
      case 10: {
        isValid = true;
        break;
      }

      case 11: {
        isValid = true;
        break;
      }

      default:
        break;
    }
    return isValid;
  }

  protected it.brilevik.gatemarket.util.ServerKey createQuoteSettings(Quote2 quote) {
    it.brilevik.gatemarket.util.ServerKey delivery = new it.brilevik.gatemarket.util.ServerKey();
    // No server name is set here; a quote server can be set later by applyQuoteServer.
    delivery.setServerName(null);
    delivery.setServiceID("120");
    return delivery;
  }

  /**
   * Sets into the parameter ServerKey the quote's first market id and,
   * if present, the quote's server name.
   */
  private void applyQuoteServer(it.brilevik.gatemarket.util.ServerKey delivery, Quote2 q) {
    // Only the first market id is used; an empty id list throws ArrayIndexOutOfBoundsException.
    delivery.setMarketID(it.brilevik.gatemarket.gui.util.GuiConstants.parseMarketIds(q.getMarketIds())[0]);
    String externalServerName = q.getServer();
    // A null or empty server name leaves the existing server name unchanged.
    if (externalServerName != null && externalServerName.length() > 0) {
      delivery.setServerName(externalServerName);
    }
  }

  @Override
  public boolean isLog(Level level) {
    return isLoggable(level);
  }

  @Override
  public void lock(DataComponent component) {
  }

  @Override
  public void log(Level level, String logLine) {
  }

  @Override
  public void send(DataComponent component, Message d) {
    // The component is stored under its id before sending so a reply can find it; a later send
    // with the same id replaces it.
    dataComponent.put(component.getDataComponentID(), component);
    sendMessageToServer(d);
  }

  @Override
  public void unlock(DataComponent component) {
  }

  @Override
  public java.util.List getAvailableMarkets() {
    // The returned list is the shared static one, not a copy, so changes by the caller are visible
    // to every instance.
    return avaialableMarket;
  }

  @Override
  public String getTitle() {
    return getMemberName();
  }

  @Override
  public java.util.List getUsers() {
    // The return value is not used.
    getUserName();
    ArrayList list = new ArrayList();
    // A copy is returned, so callers cannot change the user set; a null set throws
    // NullPointerException.
    list.addAll(users);
    return list;
  }

  @Override
  public String getID() {
    return String.valueOf(getToolID());
  }

  @Override
  public void dispatchToolEvent(final it.brilevik.gatemarket.gui.util.TradeData data, String s) {
    // The event is handed to the tool dispatcher thread; the string argument is not used.
    invokeToolDispatcherThread(new TradeDataEventTask(this, data), true);
  }

  @Override
  public void dispatchToolFlag(final it.brilevik.gatemarket.gui.util.TradeData data, final boolean b) {
    // The boolean argument is not passed to the task.
    invokeToolDispatcherThread(new TradeDataFlagTask(this, data), true);
  }

}
