package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import unnamed.ResourceBundleRegistry;

/**
 * The setup window of a {@link StoredCodeList}: its codes in a list, a field to type a new one, Add
 * and Remove; OK stores the list (and so the user's settings), Cancel leaves it as it was. Opened
 * from the trading tool's configuration menu.
 */
public class CodeListDialog extends ToolFrame implements ActionListener {

    private final DefaultListModel listModel = new DefaultListModel();
    final JList codeList = new JList(listModel);
    final JTextField codeField = new JTextField(12);
    final JButton addButton = new JButton(ResourceBundleRegistry.getString("ADD"));
    final JButton removeButton = new JButton(ResourceBundleRegistry.getString("REMOVE"));
    final JButton okButton = new JButton(ResourceBundleRegistry.getString("OK"));
    final JButton cancelButton = new JButton(ResourceBundleRegistry.getString("CANCEL"));

    private final StoredCodeList codes;
    private final String titleKey;

    /** titleKey names the window's title in the tool's texts. */
    public CodeListDialog(StoredCodeList codes, String titleKey) {
        this.codes = codes;
        this.titleKey = titleKey;
        codeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JPanel entry = new JPanel(new BorderLayout(5, 0));
        entry.add(codeField, BorderLayout.CENTER);
        JPanel editButtons = new JPanel(new GridLayout(1, 2, 5, 0));
        editButtons.add(addButton);
        editButtons.add(removeButton);
        entry.add(editButtons, BorderLayout.EAST);

        JPanel closeButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closeButtons.add(okButton);
        closeButtons.add(cancelButton);

        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(entry, BorderLayout.NORTH);
        panel.add(new JScrollPane(codeList), BorderLayout.CENTER);
        panel.add(closeButtons, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);

        codeField.addActionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setSize(300, 320);
    }

    /** Opening shows the codes the registry holds now; unsaved edits of an earlier opening are dropped. */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (getToolIdentifier() != null) {
                setTitle(ToolInstance.getI18NString(getToolIdentifier(), titleKey));
            }
            listModel.clear();
            for (Iterator i = codes.getCodes().iterator(); i.hasNext();) {
                listModel.addElement(i.next());
            }
            codeField.setText("");
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addButton || source == codeField) {
            addCode(codeField.getText());
        } else if (source == removeButton) {
            int[] selected = codeList.getSelectedIndices();
            for (int i = selected.length - 1; i >= 0; i--) {
                listModel.remove(selected[i]);
            }
        } else if (source == okButton) {
            List edited = new ArrayList();
            for (int i = 0; i < listModel.size(); i++) {
                edited.add(listModel.get(i));
            }
            codes.setCodes(edited);
            setVisible(false);
        } else if (source == cancelButton) {
            setVisible(false);
        }
    }

    /** A code is added once; blanks around it are dropped and an empty one is ignored. */
    void addCode(String text) {
        String code = text.trim();
        if (code.length() > 0 && !listModel.contains(code)) {
            listModel.addElement(code);
        }
        codeField.setText("");
    }
}
