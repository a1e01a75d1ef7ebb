/*
 * Non-modal dialog that asks for a line number and moves the caret of a JTextArea to the start of
 * that line. OK, Cancel and the title-bar close are handled by small listener classes that call
 * back into goToLine() and close(), and key bindings make Enter click OK and Escape click Cancel.
 * goToLine() reads the number and looks up the line element in the text area's document. It places
 * an empty selection at that element's start offset and closes the dialog only when the line
 * exists.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.LineNumberField;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * Dialog per selezionare una linea e portarvi il cursore
 *  
 */
public class GoToLineDialog extends JDialog {

    /**
     * Chooses the localized strings for the title, labels and messages.
     */
    private ToolIdentifier unit;

    private JTextArea src;

    private JTextField tf;

    public GoToLineDialog(Frame appFrame, ToolIdentifier unit, JTextArea text) {

        super(appFrame, ToolInstance.getI18NString(unit, "GOTOLINE"), false);

        this.unit = unit;
        src = text;

        //
        // impostazioni varie
        //
        setResizable(false);
        setLocationRelativeTo(appFrame);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new GoToLineWindowListener(this));
        getContentPane().setLayout(new BorderLayout(0, 0));

        JPanel tfPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // creo il label per il textfield
        JLabel lab = new JLabel(ToolInstance.getI18NString(unit, "LINENUM"));
        lab.setPreferredSize(new Dimension(80, 20));

        tfPanel.add(lab);

        // creo il textfield
        tf = new LineNumberField();
        tf.setPreferredSize(new Dimension(100, 20));

        tfPanel.add(tf);

        // aggiungo il textfield
        getContentPane().add(tfPanel, BorderLayout.CENTER);

        JPanel ctPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));

        // creo il bottone OK
        JButton okButton = new JButton(ToolInstance.getI18NString(unit, "OK"));
        okButton.setPreferredSize(new Dimension(75, 30));
        okButton.addActionListener(new GoToLineOkListener(this));
        ctPanel.add(okButton);

        // creo il bottone Cancel
        JButton cancelButton = new JButton(ToolInstance.getI18NString(unit, "CANCEL"));
        cancelButton.setPreferredSize(new Dimension(75, 30));
        cancelButton.addActionListener(new GoToLineCancelListener(this));
        ctPanel.add(cancelButton);

        // aggiungo i bottoni
        getContentPane().add(ctPanel, BorderLayout.SOUTH);

        //
        // bottone di default
        //
        DefaultButtonListener ag = new DefaultButtonListener(this);

        // Enter anywhere clicks OK unless Cancel has focus, where the WHEN_FOCUSED binding is
        // found first and clicks Cancel; Escape clicks Cancel.
        okButton.registerKeyboardAction(ag, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        cancelButton.registerKeyboardAction(ag, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
        cancelButton.registerKeyboardAction(ag, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

        setSize(200, 90);
    }

    /**
     * Only the field reference is dropped here; src stays set, and goToLine() relies on that after
     * calling close().
     */
    final void close() {

        tf.setText(null);
        tf = null;

        setVisible(false);
        dispose();

    }

    final void goToLine() {

        // An empty text area returns at once with the dialog still open.
        String text = src.getText();
        if ((text == null) || (text.length() == 0)) {
            return;
        }

        int line;
        try {
            // Non-numeric, blank or out-of-int-range input raises NumberFormatException and
            // becomes 0, so it gets the same message as zero or a negative number.
            line = Integer.parseInt(tf.getText());
        } catch (NumberFormatException e) {
            line = 0;
        }
        if (line < 1) {

            javax.swing.JOptionPane.showMessageDialog(this, ToolInstance.getI18NString(unit, "INVALIDLINENUM"),
                ToolInstance.getI18NString(unit, "GOTOLINE"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        //
        // recupero l'element della riga corrispondente al numero
        // specificato
        //
        Document doc = src.getDocument();
        Element root = doc.getDefaultRootElement();

        Element ele = root.getElement(line - 1);

        // se l'element e' nullo vuol dire che sono andato oltre il numero
        // di righe del docuemnto
        if (ele == null) {

            // informo l'utente e ritorno
            javax.swing.JOptionPane.showMessageDialog(this, ToolInstance.getI18NString(unit, "INVALIDLINENUM"),
                ToolInstance.getI18NString(unit, "GOTOLINE"), javax.swing.JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        // Reached only for a valid line, so invalid input leaves the dialog open for another try.
        close();

        src.getCaret().setVisible(true);

        //
        // recupero l'indice del primo carattere della riga in oggetto
        //
        int docPos = ele.getStartOffset();

        //
        // porto il cursore all'inizio della riga
        //
        src.setSelectionStart(docPos);
        // Start and end are equal, so nothing is selected and the caret simply sits at the line
        // start.
        src.setSelectionEnd(docPos);

        src.getCaret().setSelectionVisible(true);

        doc = null;
        ele = null;
        // Clears the text area reference, so goToLine() cannot run again on this instance.
        src = null;

    }

    /**
     * Standalone launcher that shows the dialog with no owner frame, unit or text area.
     */
    public static void main(String args[]) {

        GoToLineDialog ag = new GoToLineDialog(null, null, null);
        ag.setVisible(true);
    }

}
