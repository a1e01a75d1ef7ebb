package unnamed;

import it.brilevik.gatemarket.util.GlobalSettings;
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

/**
 * A non-modal dialog that hosts a transaction table panel for one transaction ID and trade date.
 * It restores its last size and position from GlobalSettings and saves them back whenever it is
 * hidden. Escape and Enter both close it, and addOrUpdateRow passes rows straight to the panel.
 * The constructor ends by showing the dialog, so a subclass constructor's own statements run only
 * after it is visible.
 */
public class TransactionHistoryDialog3
    extends JDialog
{
    private String trxID;
    private String tradeDate;
    private AbstractTransactionPanel panel;
    
    public TransactionHistoryDialog3(Frame parent
        , String trxID
        , String tradeDate
        , TableDescriptor[] columns
        , String key) 
    {
        // The false argument makes the dialog non-modal, so the window that opened it stays
        // usable.
        super(parent, "Transaction History " + trxID + " " + tradeDate, false);

        this.trxID = trxID;
        this.tradeDate = tradeDate;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        panel = TransactionPanelFactory3.create(columns, key);
        
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(panel, BorderLayout.CENTER);
        
        // Falls back to 800 by 400 when no size was saved; the position likewise falls back to
        // being centred on the parent.
        Dimension d = (Dimension) GlobalSettings.getSetting("TRANSACTION_HISTORY_SIZE");

        if (d != null) {
            setSize(d);
        } else {
            setSize(new Dimension(800, 400));
        }

        Point p = (Point) GlobalSettings.getSetting("TRANSACTION_HISTORY_LOCATION");

        if (p != null) {
            setLocation(p);
        } else {
            setLocationRelativeTo(parent);
        }
        
        JRootPane rootPane = getRootPane();
        InputMap im = rootPane.getInputMap();
        // The true argument binds the key release, not the press. Each key is put into the root
        // pane's input and action maps and is also registered through registerKeyboardAction.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        String esc = "Esc";
        im.put(escape, esc);
        ActionMap am = rootPane.getActionMap();
        EscapeKeyAction closeAction = new EscapeKeyAction(this, esc);
        am.put(esc, closeAction);        
        rootPane.registerKeyboardAction(closeAction, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        String ent = "Enter";
        im.put(enter, ent);
        EnterKeyAction a = new EnterKeyAction(this, ent);
        am.put(ent, a);        
        rootPane.registerKeyboardAction(a, enter, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        this.setVisible(true);
    }
    
    public String getKey() {
        // Joins ID and date with a single backslash; for example, ID A1 and date D give A1\D.
        return trxID + "\\" + tradeDate;
    }

    @Override
    public void setVisible(boolean visible) {
        // Size and screen location are saved only when hiding. getLocationOnScreen throws if the
        // dialog is not showing; the catch absorbs that, and the visibility change still happens.
        try {
            if (!visible) {
                GlobalSettings.putSetting("TRANSACTION_HISTORY_SIZE", getSize());
                GlobalSettings.putSetting("TRANSACTION_HISTORY_LOCATION", getLocationOnScreen());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        super.setVisible(visible);
    }

    @Override
    public void dispose() {
        // The panel is destroyed and emptied before the window is disposed; the null check makes
        // any later dispose call skip this step.
        if (panel != null) {
            panel.destroy();
            panel.removeAll();
            panel = null;
        }
        super.dispose();
    }
    
    /**
     * Must not be called after dispose, because the panel reference is then null.
     */
    public void addOrUpdateRow(String key, Map map) {
        panel.addOrUpdateRow(key, map);
    }
}
