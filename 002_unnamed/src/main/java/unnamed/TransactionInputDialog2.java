/*
 * A non-modal, fixed-size dialog that hosts a TradeReportPanel and acts as that panel's
 * TransactionInputListener. submit hands the values to the ReportingDataListener's exportData,
 * tagged with this window's ID. handleSendResult later re-enables the OK button and either opens a
 * result window or closes the dialog. Templates of field values are kept per member name in a
 * static map shared by all instances and persisted to GlobalSettings, so a dialog created without
 * a template reuses the last one saved for its member.
 */
package unnamed;

import it.brilevik.gatemarket.util.GlobalSettings;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class TransactionInputDialog2 
    extends JDialog 
    implements TransactionInputListener
{
    public TradeReportPanel transactionInputPanel;
    /**
     * A static counter shared by all dialogs; each instance takes the next value through wndID's
     * initializer, so the first dialog gets ID 1 and the second gets 2.
     */
    private static Integer id = 0;
    private String wndID = String.valueOf(nextId());
    private ReportingDataListener reportingController;
    private static final String TRX_TMP = "TRX_TMP_";
    /**
     * A static cache keyed by member name; the constructor fills it from GlobalSettings on a miss,
     * and saveTemplate overwrites it.
     */
    private static Map templates = new HashMap();
    
    public String getWindowId() {
        return wndID;
    }
    
    public TransactionInputDialog2(ReportingDataListener reportingController
        , Frame owner
        , Map tmp
        , String compID
        , boolean manual
        , boolean modal) 
    { 
        // compID becomes the title. The modal argument is only passed on to the panel; the dialog
        // itself is always non-modal.
        super(owner, compID, false);
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        this.reportingController = reportingController;
        
        String memberID = reportingController.getMemberName();
        
        // Without an explicit template, lookup goes to the in-memory cache first, then to the
        // saved list under TRX_TMP plus the member name. A missing or empty list leaves tmp null
        // and caches nothing.
        if (tmp == null) {
            tmp = (Map) templates.get(memberID);
            //Cerco template per il memberId nelle impostazioni globali
            if (tmp == null) {
                List fTmp = (List) GlobalSettings.getSetting(TRX_TMP + memberID);
                if (fTmp != null && fTmp.size() != 0) {
                    tmp = (java.util.Map) DockingWindowsUtils.joinSettings(fTmp);
                    templates.put(memberID, tmp);
                }
            }
        }
        // The panel receives this dialog, so it can reach submit, cancel, saveTemplate and
        // getSettings.
        this.transactionInputPanel = new TradeReportPanel(this
            , tmp
            , manual
            , modal);
        
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(transactionInputPanel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
    
    /**
     * Increments first and returns the new value, so no window ever gets 0.
     */
    public static Integer nextId() {
        return id = id + 1;
    }
    
    public void handleSendResult(boolean error
        , String text
        , String rtxtStr
        , String dateStr)
    {
        // The button is re-enabled and the wait state set whatever the outcome. Without an error,
        // a window with the exec ID and date opens; with an error, the dialog closes only if the
        // panel requests close-on-submit.
        transactionInputPanel.enableOkButton();
        ToolFrame.setWaitState(this, true);
        if(!error) {
            Map valueMap = new HashMap();
            valueMap.put(FieldCodeMapper.toDisplayName(TransactionReportingConfig.fixExecId), rtxtStr);
            valueMap.put(FieldCodeMapper.toDisplayName(TransactionReportingConfig.fixTradeDate), dateStr);
            TransactionReportingConfig.openToolWindow(this, "Transaction Reporting", valueMap
                , text, 0, -1);
        } else if (isCloseOnSubmit()) {
            dispose();
        }
    }
    
    @Override
    public void dispose() {
        // References are cleared before the superclass dispose runs. Afterwards handleSendResult,
        // isCloseOnSubmit, submit, saveTemplate and getSettings would reach a null field, so none
        // may be called.
        reportingController = null;
        if (transactionInputPanel != null) {
            transactionInputPanel.destroy();
            transactionInputPanel.removeAll(); //Rimuovo tutti i componenti
            transactionInputPanel = null;
        }
        super.dispose();
    }
    
    public boolean isCloseOnSubmit() {
        return transactionInputPanel.shouldCloseOnSubmit();
    }
    
    @Override
    public void submit(Map tmp, String unit) {
        ToolFrame.setWaitState(this, false);
        // The export receives the listener's component, the member for its member name, the field
        // values, the unit string, the tool unit and this window's ID.
        reportingController.exportData(reportingController.getComponent()
        , reportingController.getMember(reportingController.getMemberName()), tmp, unit
        , reportingController.getToolUnit(), getWindowId());
    }
    
    @Override
    public void saveTemplate(java.util.Map valueMap) {
        ToolFrame.setWaitState(this, false);
        String mId = reportingController.getMemberName();
        
        // The given Map object itself is cached. It is also stored in GlobalSettings as the split
        // list that the constructor later joins back, and a SAVE_GLOBAL_SETTINGS message is posted
        // before the dialog closes.
        templates.put(mId, valueMap);
        //Salvo default tools template
        List l = DockingWindowsUtils.splitSettings(valueMap);
        GlobalSettings.putSetting(TRX_TMP + mId, l);
        EventBus.post(new BrokerMessage("SAVE_GLOBAL_SETTINGS"));
        ToolFrame.setWaitState(this, true);
        dispose();
    }
    
    @Override
    public void cancel() {
        dispose();
    }
    
    @Override
    public ToolIdentifier getSettings () {
        return reportingController.getToolUnit();
    }
}
