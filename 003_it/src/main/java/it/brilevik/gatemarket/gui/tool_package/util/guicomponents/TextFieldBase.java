package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

/**
 * A text field that offers a list of values: the down arrow opens the list under the field, and
 * the value chosen (Enter or a click) becomes the field's text through convertText.
 */
public class TextFieldBase extends JTextField implements ActionListener, FocusListener {

    private ListModel model = new DefaultListModel();
    private final JList list = new JList(model);
    private final JPopupMenu popup = new JPopupMenu();

    public TextFieldBase() {
        list.setFocusable(false);
        popup.setFocusable(false);
        popup.add(new JScrollPane(list));
        addActionListener(this);
        addFocusListener(this);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    if (!popup.isVisible()) {
                        showValues();
                    } else if (list.getSelectedIndex() < model.getSize() - 1) {
                        list.setSelectedIndex(list.getSelectedIndex() + 1);
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_UP && popup.isVisible() && list.getSelectedIndex() > 0) {
                    list.setSelectedIndex(list.getSelectedIndex() - 1);
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    popup.setVisible(false);
                }
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                choose();
            }
        });
    }

    /** The values the field offers. */
    public void setModel(ListModel model) {
        this.model = model;
        list.setModel(model);
    }

    public ListModel getModel() {
        return model;
    }

    /** The text a chosen value puts in the field (the value itself here). */
    protected String convertText(String text) {
        return text;
    }

    private void showValues() {
        if (model.getSize() > 0) {
            list.setVisibleRowCount(Math.min(8, model.getSize()));
            popup.setPopupSize(Math.max(getWidth(), 80), popup.getPreferredSize().height);
            popup.show(this, 0, getHeight());
        }
    }

    private void choose() {
        Object value = list.getSelectedValue();
        popup.setVisible(false);
        if (value != null) {
            setText(convertText(value.toString()));
        }
    }

    /** Enter takes the highlighted value of the open list. */
    public void actionPerformed(ActionEvent e) {
        if (popup.isVisible()) {
            choose();
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        popup.setVisible(false);
    }
}
