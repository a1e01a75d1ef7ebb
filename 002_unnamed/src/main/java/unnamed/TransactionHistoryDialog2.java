package unnamed;

import it.brilevik.gatemarket.util.SettingsStore;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class TransactionHistoryDialog2  extends JDialog
{
    /**
     * Non-modal; the constructor itself makes the dialog visible.
     */
    public TransactionHistoryDialog2(Frame poFR, String trxId, String evtSeqNum, TableDescriptor[] columns,String tableModelID)
    {
        super(poFR,"Transaction History "+trxId+" "+evtSeqNum , false); 
        this.trxID = trxId;
        // The event sequence number is kept in tradeDate.
        this.tradeDate = evtSeqNum;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        panel = TransactionPanelFactory2.create(columns,tableModelID);
        
        Container oPane = getContentPane();
        oPane.setLayout(new BorderLayout());
        oPane.add(panel, BorderLayout.CENTER);
               
        // Size and location are restored from settings saved on hide, with 800x400 centred on the
        // owner as the first-time default.
        Dimension size = (Dimension) SettingsStore.get("TRANSACTION_HISTORY_SIZE");
        if (size != null) 
        {
        	setSize(size);
        }
        else 
        {
        	setSize(new Dimension(800, 400));            
        }
        Point location = (Point) SettingsStore.get("TRANSACTION_HISTORY_LOCATION");
        
        if (location != null) 
        {
        	setLocation(location);
        }
        else 
        {
        	setLocationRelativeTo(poFR);
        }
        
        JRootPane root = getRootPane();
        InputMap imap = root.getInputMap();
        // Fires on key release, so the press that opened the dialog elsewhere does not close it.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        String actionID = "Esc";
        imap.put(stroke, actionID);

        ActionMap amap = root.getActionMap();
        amap.put(actionID, new EscapeKeyAction(this, actionID));
        // Bound through the ActionMap and as a keyboard action as well; both run the same action.
        root.registerKeyboardAction(amap.get(actionID), stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        actionID = "Enter";
        imap.put(stroke, actionID);
        amap.put(actionID, new EnterKeyAction(this, actionID));
        root.registerKeyboardAction(amap.get(actionID), stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        setVisible(true);
    }
    
    public String getKey() {
    	// Joins the two ids with a single backslash.
    	return trxID + "\\" + tradeDate;
    }

    @Override
    public void setVisible(boolean bVisible)
    {
        try
        {
            // getLocationOnScreen throws if the dialog is not showing; the catch keeps the hide
            // going.
            if(!bVisible)
            {
                    SettingsStore.put("TRANSACTION_HISTORY_SIZE", getSize());
                    SettingsStore.put("TRANSACTION_HISTORY_LOCATION", getLocationOnScreen());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        super.setVisible(bVisible);
    }

    @Override
    public void dispose()
    {
        // The panel is destroyed once; later dispose calls skip this block.
        if(panel != null)
        {
        	panel.destroy();
            panel.removeAll();
            panel = null;
        }
        super.dispose();
    }

    /**
     * Adds(or update) a transaction to the current model.
     *
     * @param key
     * @param transaction
     */
    public void updateRows(String key, Map transaction)
    {
        // Throws if called after dispose, because the panel is then null.
        panel.applyUpdate(key, transaction);
    }


    private String trxID;
    private String tradeDate;
    private TransactionPanel2 panel;

}
