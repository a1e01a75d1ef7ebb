package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The page of a value list filter ({@link ListColumnComponent}): an active check box and the column's values, of
 * which the selected ones pass. Its objects are the selected values, the column and, where given,
 * every value offered (else the selected ones are offered).
 */
public class ValueListPanel extends ConfigurablePanel implements ActionListener {

    private final JCheckBox activeCheckBox = new JCheckBox();
    private final DefaultListModel values = new DefaultListModel();
    private final JList list = new JList(values);
    private final String key;
    private final ValueChangeListener2 listener;

    public ValueListPanel(ContainerSettings containerSettings, TextSettings textSettings, String key,
            ValueChangeListener2 listener) {
        setLayout(new BorderLayout());
        this.key = key;
        this.listener = listener;
        activeCheckBox.setText(textSettings.getActive());
        activeCheckBox.setFont(containerSettings.getFont());
        list.setFont(containerSettings.getFont());
        add(activeCheckBox, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        activeCheckBox.addActionListener(this);
        setActive(false);
    }

    public void actionPerformed(ActionEvent e) {
        list.setEnabled(activeCheckBox.isSelected());
        listener.onValueChanged(key, true);
    }

    @Override
    public void setObjects(Object[] objects) {
        if (objects == null)
            return;
        List selected = objects[0] == null ? new ArrayList() : (List) objects[0];
        values.clear();
        Collection offered = objects.length > 2 && objects[2] instanceof Collection ? (Collection) objects[2] : selected;
        for (Object value : offered)
            values.addElement(value);
        applySettings(selected);
    }

    @Override
    public void applySettings(Object settings) {
        list.clearSelection();
        for (Object value : (List) settings) {
            int index = values.indexOf(value);
            if (index >= 0)
                list.addSelectionInterval(index, index);
        }
    }

    @Override
    public void setActive(boolean active) {
        activeCheckBox.setSelected(active);
        list.setEnabled(active);
    }

    @Override
    public boolean isActive() {
        return activeCheckBox.isSelected();
    }

    public List getSelectedValues() {
        return new ArrayList(Arrays.asList(list.getSelectedValues()));
    }

    public List getAllValues() {
        return new ArrayList(Arrays.asList(values.toArray()));
    }
}
