package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Selects (or clears) every choice of one menu in the custom buttons dialog.
 */
public class BulkSelectButton extends JButton implements ActionListener {

    final UndecTitlePane pane;
    private final boolean select;
    private List targets = new ArrayList();

    public BulkSelectButton(UndecTitlePane pane, String text, boolean select) {
        super(text);
        this.pane = pane;
        this.select = select;
        addActionListener(this);
    }

    public void setTargets(List targets) {
        this.targets = targets;
    }

    public void actionPerformed(ActionEvent e) {
        for (Iterator it = targets.iterator(); it.hasNext();) {
            ((AbstractButton) it.next()).setSelected(select);
        }
    }
}
