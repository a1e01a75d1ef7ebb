package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import it.brilevik.gatemarket.util.Market;

/**
 * Operations a tool window offers for entries, status, dates, menus and its table.
 */
public interface ToolWindow {

    public void addEntry(String contractNumber,String symbol, String status);
    public void addStatusEntry(String contractNumber,String symbol, String status, String label);
    public void updateStatus(String contractNumber,String symbol, String status, String label);
    
 /**
  * Adds a dated entry for an order.
  */
 public void addDatedEntry(Date date, String orderNumber, String sisterCode, String market, String type);
 public void addDatedFlagEntry(String orderNumber, String market, String claimKey, String isin, String sisterCode, Date date, boolean isContract);

    public void clearEntry(String contractNumber, String symbol, String comment);

    /**
     * Adds entries for an order together with its contract number list.
     */
    public void addRecordEntries(ContractListener listener, String orderNumber, String orderState, String market, String symbol, List contractNumberList);
    public  void addDetailedEntry(String orderNumber, String symbol, String status, String market, String isin, String claimKey);
    public void updateEntry(String symbol, String idSisterCode, String comment);

    /**
     * Adds an entry with size, position and tab details.
     */
    public void addLongEntry(String date, String orderNumber, String sisterCode, String symbol, Long size, String type, String isin, String client, String account, int pos, boolean opened, String currentTab);
    /**
     * Adds an entry with its confirmation field, index, hidden flag and series id.
     */
    public void addFullEntry(String contractNumber, String operationCode, String comment, String symbol,  String needConfirmationField, String code, String status, int index, boolean hidden,  String serieId);
    
    public void addNumberedEntry(String contractNumber, String symbol, String comment, String code, String status, int index, boolean hidden, String serieId);

    public void addSizedEntry(String date, String orderNumber, String sisterCode, String symbol,Long size, String type, int index);

    public void addMenuEntry(String symbol, String sister, String feedField, String feedStatus,  JMenuItem expirationLabel);
    public void addExEntry(Market market, String symbol, String feedField,String feedStatus);

    /**
     * Adds an entry that shows the given component.
     */
    public void addComponentEntry(String symbol, String feedField, String feedStatus, String displayText, JComponent period);
    
    public void addDateValue(Date expirationDate, String feedField);
    /**
     * Reports whether an item with this name exists.
     */
    public boolean hasItem(String itemName);
    public ToolInstance getToolInstance();
    public void addDate(Date date);

    public void addDateValueAlt(Date expirationDate, String feedField);
    
    public void setEntryText(String symbol, String feedField, String feedStatus);
    public void setEntryValue(String symbol, String feedField, String feedStatus, String displayText, String value);
    public void setEntryStatus(String symbol, String feedField, String feedStatus, String status);
    public void clearValue(String symbol, String feedField, String feedStatus);
    public void setItemValue(String key, String value);
    
    public void close();

    public String getLoggerName();

    public void removeItem(String contractNumber);
    
    public void selectItem(String orderSisterCode);
    public int getToolFunctionalityLevel();
    public void reset2();

    public void refresh();
    public int getToolCapability();
    public boolean isReady();
    /**
     * Returns the window's table model.
     */
    public ComponentListener2 getTableModel();
     public ToolIdentifier getToolUnit();
}
