/*
 * Interface for a tool window's operations. It has many inquire methods, each taking market, date,
 * code or account filters and, in several, a responseKey string. Submit methods cover split,
 * transfer and open/close contract requests, and other methods add, select, remove or set entries.
 * There are lifecycle calls such as refresh, reset2, close and isReady. It also exposes the
 * window's ToolInstance, ToolIdentifier, table model and logger name. Dates arrive as
 * java.util.Date in some methods and as Strings in others, so callers must match each signature's
 * form.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import it.brilevik.gatemarket.util.Market;

public interface ToolWindow {

    public void inquireContractTransfers(String marketId, String scadenza, String responseKey);
    public void inquireAssignments(String assDate, String mktId, String abiName, String viewId);
    public void inquireContractsByTime(String originalContractKey, String starHour, String endHour, String responseKey);
    
 /**
  * Takes the date as a Date, while inquireOpenCloseChanges and inquireClientCodeChanges take a
  * requestDate String.
  */
 public void inquireContracts(Date date, String marketId, String type, String delivered, String responseKey);
 public void downloadReport(String infoType, String partecipantCode, String reportType, String fileType, String gcCode, Date date, boolean checkSize);

    public void inquireOpenCloseChanges(String marketId, String requestDate, String responseKey);

    public void submitSplitContract(ContractListener contracsListener, String originalContractKey, String side, String operation, String responseText, List quantites);
    public  void inquireTradeHistory(String marketId, String contractNumber, String infoText, String side, String contractDate, String abiCode);
    public void inquireClientCodeChanges(String marketId, String requestDate, String responseKey);

    /**
     * Twelve parameters, most of them Strings, so arguments are matched by position only; quantity
     * is a boxed Long and can be passed as null.
     */
    public void submitTransferContractRequest(String contractNumber, String contractDate, String accountType, String side, Long quantity, String receiverAbiCode, String rectifyPosition, String additionalInfo, String shareClientCode, int counter, boolean multipleSubmit, String responseKey);
    /**
     * Ten parameters: seven Strings, then counter and multipleSubmit as in
     * submitTransferContractRequest, then responseKey2.
     */
    public void submitTransferContractConfirm(String accountType, String acceptRefuse, String requestKey, String clientCode, String clientInfo, String openClose, String shareClientCode, int counter, boolean multipleSubmit, String responseKey2);
    
    /**
     * Takes two response keys, responseKey before counter and responseKey1 last, both Strings, so
     * swapping them still compiles.
     */
    public void submitOpenCloseContract(String originalContractKey, String side, String operation, String ct, String responseKey, int counter, boolean multipleSubmit, String responseKey1);

    /**
     * size is a boxed Long, so null can be passed; index is a primitive int.
     */
    public void addSizedEntry(String date, String orderNumber, String sisterCode, String symbol,Long size, String type, int index);

    public void addMenuEntry(String symbol, String sister, String feedField, String feedStatus,  JMenuItem expirationLabel);
    /**
     * Takes a Market object where most inquiries here take a marketId String.
     */
    public void inquirePositions(Market prevMkSelection, String seriesId, String accountType, String subAccount);

    public void inquireSubAccountParameters(String market, String abi, String accountType, String subAccount, JComponent inquireSender);
    
    public void inquireSplitContracts(Date date, String marketId);
    public boolean hasItem(String itemName);
    public ToolInstance getToolInstance();
    public void selectDate(Date date);

    public void inquireRectifications(Date date, String abiCode);
    
    public void inquireAllPositions(String marketId, String clearer, String subAccount);
    public void setEntryValue(String symbol, String feedField, String feedStatus, String displayText, String value);
    public void inquireEarlyExercises(String requestDate, String marketId, String abiCode, String panelName);
    public void inquireExByEx(String marketId, String abiCode, String inOutTheMoney);
    public void inquireSubAccountTransfers(String abiCode, String date);
    public void inquirePositionTransfers(String abiCode, String date, String dateStamp);
    
    public void close();

    public String getLoggerName();

    public void removeItem(String contractNumber);
    
    public void selectItem(String orderSisterCode);
    public int getToolFunctionalityLevel();
    public void reset2();

    public void refresh();
    public int getToolCapability();
    public boolean isReady();
    public ComponentListener2 getTableModel();
     public ToolIdentifier getToolUnit();
}
