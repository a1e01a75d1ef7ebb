/*
 * Non-modal find dialog over a JTextArea: the user types a string and chooses case sensitivity and
 * a direction. Each Next press runs find(), which searches from the caret and selects the match.
 * Separate listener classes route Next, Cancel, the title-bar close and the Enter and Escape keys
 * back into the package-private find() and close(). FindNextListener reads caseSens and rbDown
 * directly, so those two fields stay package-private. Both ways of closing end in close(), which
 * drops the references and disposes the window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FindDialog extends JDialog {

    private ToolIdentifier unit;

    private JTextArea src;

    private JTextField tf;

    JCheckBox caseSens;

    /**
     * Only reached through the button group: choosing it clears rbDown, which is the value find()
     * receives.
     */
    private JRadioButton rbUp;

    JRadioButton rbDown;

    /**
     * selText pre-fills the search field; unit picks the localized strings.
     */
    public FindDialog(Frame appFrame, ToolIdentifier unit, JTextArea text, String selText) {

        super(appFrame, ToolInstance.getI18NString(unit, "FIND"), false);

        this.unit = unit;
        this.src = text;

        //--------------
        // impostazioni varie
        //--------------
        setResizable(false);
        setLocationRelativeTo(appFrame);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new FindWindowListener(this));
        getContentPane().setLayout(new BorderLayout(0, 0));

        //--------------
        // creo il panel superiore
        //--------------
        JPanel headPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

        // creo il label per il textfield
        {
            JLabel lab = new JLabel(ToolInstance.getI18NString(unit, "FIND"));
            lab.setPreferredSize(new Dimension(50, 20));
            headPanel.add(lab);
        }

        // creo il textfield
        {
            tf = new JTextField(selText);
            tf.setPreferredSize(new Dimension(165, 20));
            headPanel.add(tf);
        }

        // case sensitive check box
        caseSens = new JCheckBox(ToolInstance.getI18NString(unit, "CASESENS"), false);
        headPanel.add(caseSens);

        // direzione di ricerca
        {
            JPanel direction = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
            direction.setBorder(new FindDirectionBorder(this, ToolInstance.getI18NString(unit, "DIRECTION")));

            ButtonGroup bg = new ButtonGroup();
            rbUp = new JRadioButton(ToolInstance.getI18NString(unit, "UP"));
            bg.add(rbUp);
            direction.add(rbUp);

            // Down starts selected, so the first search runs forward from the caret.
            rbDown = new JRadioButton(ToolInstance.getI18NString(unit, "DOWN"), true);
            bg.add(rbDown);
            direction.add(rbDown);

            direction.setPreferredSize(new Dimension(110, 50));

            headPanel.add(direction);
        }

        // aggiungo il panel superiore
        getContentPane().add(headPanel, BorderLayout.CENTER);

        //--------------
        // creo il panel dei bottoni
        //--------------
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 5));
        {
            // creo il bottone Next
            JButton nextButton = new JButton(ToolInstance.getI18NString(unit, "NEXT"));
            nextButton.setPreferredSize(new Dimension(75, 30));
            nextButton.addActionListener(new FindNextListener(this));
            btnPanel.add(nextButton);

            // creo il bottone Cancel
            JButton cancelButton = new JButton(ToolInstance.getI18NString(unit, "CANCEL"));
            cancelButton.setPreferredSize(new Dimension(75, 30));
            cancelButton.addActionListener(new FindCancelListener(this));
            btnPanel.add(cancelButton);

            // aggiungo il panel dei bottoni
            btnPanel.setPreferredSize(new Dimension(80, 100));
            getContentPane().add(btnPanel, BorderLayout.EAST);

            //
            // bottone di default
            //
            FindDefaultButtonListener ag = new FindDefaultButtonListener(this);

            // Enter anywhere in the window clicks Next, but while Cancel has focus its
            // WHEN_FOCUSED Enter binding is found first and clicks Cancel; Escape clicks Cancel.
            nextButton.registerKeyboardAction(ag, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            cancelButton.registerKeyboardAction(ag, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
            cancelButton.registerKeyboardAction(ag, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        setSize(330, 110);
    }

    /**
     * After this the field and the source are null, so find() cannot run on this instance again.
     */
    final void close() {

        tf.setText(null);
        tf = null;

        caseSens = null;
        rbUp = null;
        rbDown = null;

        src = null;

        setVisible(false);
        dispose();

    }

    final void find(boolean caseSens, boolean dw) {

        String text, search;

        String doc = src.getText();
        // An empty text area returns with no message, unlike a search that finds nothing.
        if ((doc == null) || (doc.length() == 0)) {
            return;
        }

        // For a case-insensitive search both strings are upper-cased one char at a time, so the
        // offsets still point into the original text.
        if (caseSens) {
            text = src.getText();
            search = tf.getText();
        }
        else {
            text = upperSameLength(src.getText());
            search = upperSameLength(tf.getText());
        }
        int sp = src.getCaretPosition();
        // A caret outside the text restarts the search at offset 0.
        if ((sp < 0) || (sp > text.length())) {
            sp = 0;
        }

        // An empty search string matches at the caret itself in both directions.
        int found;
        if (dw) {
            // Example: in "abcabc", searching "bc" with the caret at 0 gives 1; the selection 1..3
            // leaves the caret at 3, so the next press gives 4.
            found = text.indexOf(search, sp);
        }
        else {
            // Only text before the caret counts: with the caret at 6 in "abcabc", "bc" is found at
            // 4.
            found = text.substring(0, sp).lastIndexOf(search);
        }

        if (found == -1) {

            javax.swing.JOptionPane.showMessageDialog(this, ToolInstance.getI18NString(unit, "NOTFOUND"),
                ToolInstance.getI18NString(unit, "FIND"), javax.swing.JOptionPane.INFORMATION_MESSAGE);

        }
        else {

            if (dw) {
                src.setSelectionStart(found);
                src.setSelectionEnd(found + search.length());
            }
            else {
                // Putting the caret at the match end and then moving it to the start leaves the
                // caret at 4 in that example, so the next upward press finds 1.
                src.setCaretPosition(found + search.length());
                src.moveCaretPosition(found);
            }

            src.getCaret().setSelectionVisible(true);
        }

    }

    /**
     * Upper-cases a non-null string one char at a time; the output length always equals the input
     * length.
     */
    private static String upperSameLength(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            c[i] = Character.toUpperCase(c[i]);
        }
        return new String(c);
    }

}
