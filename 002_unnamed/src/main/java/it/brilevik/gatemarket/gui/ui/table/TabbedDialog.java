package it.brilevik.gatemarket.gui.ui.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import unnamed.TextSettings;

/**
 * Dialog tabbed
 * 
 */
public class TabbedDialog extends JDialog {

    private JTabbedPane tabbedPane;
    private ContainerSettings containerSettings;
    private TextSettings textSettings;
    
    TabbedDialogListener listener;
    
    protected Component owner;
    private boolean firstOpen;

    /**
     * Costruttore
     * @param owner window proprietario
     * @param containerSettings impostazioni tabella
     * @param textSettings parametri localizzazione
     */
    public TabbedDialog(Frame owner, ContainerSettings containerSettings, TextSettings textSettings) {
        // The dialog is non-modal, so the table can still be used while it is open.
        super(owner, false);
        this.owner = owner;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        firstOpen = true;
        
        init();
    }

    /**
     * Interfaccia grafica
     */
    private void init() {
        tabbedPane = new JTabbedPane();
        // Tabs sit on the left, which fits the fixed 880x400 size better when there are many
        // panels.
        tabbedPane.setTabPlacement(SwingConstants.LEFT);
        
        JPanel jPanel1 = new JPanel();
        JButton jButton1 = new JButton();
        JButton jButton2 = new JButton();
        JButton jButton3 = new JButton();
        JButton jButton4 = new JButton();

        // Closing the window is routed to the listener's cancel, the same as the cancel button.
        // setListener must be called before the dialog is shown.
        WindowAdapter wnd = new TabbedDialogCloseListener(this);
        addWindowListener(wnd);
        
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButton1.setFont(this.containerSettings.getFont());
        jButton1.setText(this.textSettings.getOkButton());
        jPanel1.add(jButton1);

        jButton2.setFont(this.containerSettings.getFont());
        jButton2.setText(this.textSettings.getApplyButton());
        jPanel1.add(jButton2);

        jButton3.setFont(this.containerSettings.getFont());
        jButton3.setText(this.textSettings.getSettingsDialogTry());
        jPanel1.add(jButton3);

        jButton4.setFont(this.containerSettings.getFont());
        jButton4.setText(this.textSettings.getCancelButton());
        jPanel1.add(jButton4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        ActionListener findListener = new TabbedDialogFindListener(this);
        jButton1.addActionListener(findListener);

        ActionListener findAllListener = new TabbedDialogFindAllListener(this);
        jButton2.addActionListener(findAllListener);

        ActionListener clearListener = new TabbedDialogClearListener(this);
        jButton3.addActionListener(clearListener);

        ActionListener cancelListener = new TabbedDialogCancelListener(this);
        jButton4.addActionListener(cancelListener);

        setSize(new Dimension(880, 400));
        setResizable(false);
        setTitle(this.textSettings.getSettingsDialogTitle());
    }

    /**
     * Setta un listener eventi
     * @param listener listener eventi
     */
    public void setListener(TabbedDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Aggiunge un tab
     * @param title titolo tab
     * @param panel pannello
     */
    public void addTab(String title, JPanel panel) {
        this.tabbedPane.addTab(title, panel);
    }

    /**
     * Rende visibile finestra
     * @param visible se la finestra e' visibile
     */
    public void setVisible(boolean visible) {
        // The dialog is centred on its owner only once. This happens even if the first call hides
        // it.
        if (firstOpen) {
            setLocationRelativeTo(owner);
            firstOpen = false;
        }

        super.setVisible(visible);
    }

    /**
     * Rimuove un tab
     * @param comp tab da rimuovere
     */
    public void removeTab(Component comp) {
        // A component that is not a tab gives -1 and is ignored.
        int index = this.tabbedPane.indexOfComponent(comp);
        if (index != -1) this.tabbedPane.remove(index);
    }

    /**
     * Dealloca la classe
     */
    public void destroy() {
        // Only the references are dropped. The window and its button listeners are left as they
        // are.
        this.listener = null;
        this.owner = null;
    }
}
