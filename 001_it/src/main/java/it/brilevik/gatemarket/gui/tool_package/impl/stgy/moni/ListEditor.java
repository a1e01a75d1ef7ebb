package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.defaults.TypeSet;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.MarketService;
import unnamed.ParamComponent;
import unnamed.ParamConfig;
import unnamed.ParamEvent;
import unnamed.ParamEventBroker;
import unnamed.ValueChangeEvent;

/**
 * Editor of a list of texts (a set type such as SubSetString): the values in a list, an editable
 * combo offering the known items to add one, and add/remove buttons. Its text is the list in the
 * type's domain form, e.g. (a,b,c).
 */
public class ListEditor implements ParamComponent, ActionListener {

    private final TypeDefinition type;
    private final DefaultListModel values = new DefaultListModel();
    private final JList list = new JList(values);
    private final JComboBox input = new JComboBox();
    private final JButton add;
    private final JButton remove;
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final JPanel buttons = new JPanel(new GridLayout(1, 2, 2, 2));
    private ParamEventBroker broker;
    private boolean editable = true;

    public ListEditor(TypeDefinition type, boolean addable, boolean removable, MarketService marketService,
            ToolIdentifier unit, int winListenerId, Window parent) {
        this.type = type;
        input.setEditable(true);
        add = new JButton(ToolInstance.getI18NString(unit, "ADD"));
        remove = new JButton(ToolInstance.getI18NString(unit, "REMOVE"));
        add.addActionListener(this);
        remove.addActionListener(this);
        add.setVisible(addable);
        remove.setVisible(removable);
        buttons.add(add);
        buttons.add(remove);

        contentPanel.add(input, BorderLayout.NORTH);
        contentPanel.add(new JScrollPane(list), BorderLayout.CENTER);
        contentPanel.add(buttons, BorderLayout.SOUTH);
    }

    /** Add puts the combo's text at the end of the list; remove drops the selected values. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == add) {
            Object item = input.getEditor().getItem();
            if (item != null && item.toString().trim().length() != 0) {
                values.addElement(item.toString().trim());
                input.getEditor().setItem("");
                fireItemChanged(null);
            }
        }
        else if (e.getSource() == remove) {
            int[] selected = list.getSelectedIndices();
            for (int i = selected.length - 1; i >= 0; i--) {
                values.remove(selected[i]);
            }
            fireItemChanged(null);
        }
    }

    /** The panel holding the combo, the list and the buttons. */
    public JPanel getContentPanel() {
        return contentPanel;
    }

    /** The known items the combo offers (e.g. the actions defined in the source). */
    public void setItems(String[] items) {
        Object text = input.getEditor().getItem();
        input.setModel(new DefaultComboBoxModel(items));
        input.getEditor().setItem(text);
    }

    public void setValues(String[] newValues) {
        values.clear();
        for (int i = 0; newValues != null && i < newValues.length; i++) {
            values.addElement(newValues[i]);
        }
    }

    public String[] getValues() {
        String[] result = new String[values.size()];
        values.copyInto(result);
        return result;
    }

    public void clear() {
        values.clear();
        input.getEditor().setItem("");
    }

    public void setText(String text) {
        if (text == null || text.length() == 0) {
            values.clear();
            return;
        }
        List parts = ((TypeSet) type).listFormat.parseComponents(text, null, false);
        setValues((String[]) parts.toArray(new String[parts.size()]));
    }

    public String getText() {
        return ((TypeSet) type).listFormat.joinComponents(getValues());
    }

    public boolean isSupported() {
        return type instanceof TypeSet;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        input.setEnabled(editable);
        add.setEnabled(editable);
        remove.setEnabled(editable);
    }

    public boolean isEditable() {
        return editable;
    }

    public void activate() {
        input.requestFocus();
    }

    public JComponent getEditorComponent() {
        return contentPanel;
    }

    public Dimension setComponentSize(int width, int height) {
        Dimension min = contentPanel.getMinimumSize();
        Dimension dim = new Dimension(Math.max(width, min.width), Math.max(height, min.height));
        contentPanel.setPreferredSize(dim);
        return dim;
    }

    public void setParameters(Map map) {
    }

    public boolean isMultiValued() {
        return true;
    }

    public void addParamListener(ParamConfig listener) {
    }

    public void applyState(boolean visible, boolean editable, boolean required) {
        setEditable(editable);
    }

    public void setEventBroker(ParamEventBroker broker) {
        this.broker = broker;
    }

    public void handleParamEvent(ParamEvent event) {
    }

    public void refresh() {
        fireItemChanged(null);
    }

    public void propagateValueChange(ValueChangeEvent origin) {
        fireItemChanged(origin);
    }

    /** Publishes the list's text under "ItemChanged"; does nothing until a broker is set. */
    private void fireItemChanged(ValueChangeEvent origin) {
        if (broker != null) {
            ParamEvent event = new ParamEvent(this);
            event.setProperty("ItemChanged", getText());
            broker.dispatch(event, origin);
        }
    }
}
