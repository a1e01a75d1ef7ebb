package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Add Fields, for instances with several instrument parameters the fields could follow: one
 * choice each (the parameter). The selections are the instances with the chosen position first;
 * null when cancelled.
 */
public class SelectionDialog extends JDialog implements ActionListener {

    private final List alternatives;
    private final JComboBox[] choices;
    private List selections;

    public SelectionDialog(JFrame owner, List alternatives, ToolIdentifier tid) {
        super(owner, ToolInstance.getI18NString(tid, "ADDEXTLNK"), true);
        this.alternatives = alternatives;
        JPanel rows = new JPanel(new GridLayout(alternatives.size(), 2, 5, 2));
        choices = new JComboBox[alternatives.size()];
        for (int i = 0; i < alternatives.size(); i++) {
            Object[] entry = (Object[]) alternatives.get(i);
            Instance instance = (Instance) entry[0];
            List positions = (List) entry[1];
            String[] names = new String[positions.size()];
            for (int p = 0; p < names.length; p++) {
                names[p] = instance.getStgyClass().getParams()[((Integer) positions.get(p)).intValue()].getName();
            }
            choices[i] = new JComboBox(names);
            rows.add(new JLabel(instance.toString()));
            rows.add(choices[i]);
        }
        JButton ok = new JButton(ToolInstance.getI18NString(tid, "OK"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(ToolInstance.getI18NString(tid, "CANCEL"));
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(rows), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        if ("OK".equals(e.getActionCommand())) {
            selections = new ArrayList(alternatives.size());
            for (int i = 0; i < alternatives.size(); i++) {
                Object[] entry = (Object[]) alternatives.get(i);
                List positions = new ArrayList((List) entry[1]);
                positions.add(0, positions.remove(choices[i].getSelectedIndex()));
                selections.add(new Object[] {entry[0], positions});
            }
        }
        dispose();
    }

    /** the instances with their chosen position first; null when cancelled */
    public List getSelections() {
        return selections;
    }
}
