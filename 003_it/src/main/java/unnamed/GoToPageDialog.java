package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DecimalField;

/**
 *
 * Finestra di dialogo per l'inserimento del numero di pagina a cui accedere.
 * --------------------------------
 * | Titolo                     X |
 * |------------------------------|
 * |   pannello input             |
 * |                              |
 * |                              |
 * |  pannello button             |
 * |                              |
 * |------------------------------|
 *
 */
public class GoToPageDialog extends JDialog {

    public static int CANCEL = -1;
    public static int OK = 0;
    /**
     * Risultato della finistra di dialogo: può valere
     * -1=CANCEL
     * 0=OK
     */
    int result = OK;
    private int frameWidht = 245;
    private int frameHeight = 100;
    private DecimalField txField;

    /**
     * Questo costruttore costruisce una finestra di dialogo
     * di tipo non modale.
     */
    public GoToPageDialog(JFrame parent) {

        super(parent);
        setTitle("Go to page");
        setResizable(false);
        buildLayout();
        setModal(false);

        setSize(new Dimension(frameWidht, frameHeight));
        setLocationRelativeTo(parent);
    }

    /**
     * Costruisce il layout della finestra di dialogo.
     */
    private void buildLayout() {

        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel buttonsPanel = createButtonPanel();

        mainPanel.add(createPageInputPanel(), BorderLayout.CENTER);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);

        Container container = getContentPane();
        container.add(mainPanel);
    }

    /**
     * Crea il pannello per l'inserimento del numero di pagina.
     */
    private JPanel createPageInputPanel() {

        JPanel stylesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        stylesPanel.add(new JLabel("Page number"));

        txField = new DecimalField();
        txField.setHorizontalAlignment(JTextField.RIGHT);
        txField.setPreferredSize(new Dimension(150, 20));
        txField.setMaxFractionDigits(0);
        stylesPanel.add(txField);

        return stylesPanel;
    }

    /**
     * Costruisce il pannello contenente i pulsanti
     * di conferma/cancellazione.
     */
    private JPanel createButtonPanel() {

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton cancelButton = new JButton("Cancel");

        cancelButton.addActionListener(new CancelListener5(this));

        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new OkListener4(this));

        panel.add(cancelButton);
        panel.add(okButton);
        return panel;
    }

    /**
     * Chiude il dialogo.
     */
    final void closeDialog() {
        setVisible(false);
        synchronized (this) {
            notify();
        }
    }

    /**
     * Ritorna il risultato del dialogo
     * 
     * @return -1=CANCEL, 0=OK
     */
    public int getResult() {
        return result;
    }

    /**
     * Ritorna il numero di pagina immesso dall'utente
     * 
     * @return int
     */
    public int getPageNumber() {
        int page = 0;
        try {
            page = Integer.parseInt(txField.getText());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return page;
    }
}
