/*
 * Abstract dialog that places a footer with a subclass-built confirm button and a localized close
 * button, then a subclass-built fields panel in the centre, then lets the subclass fill the
 * fields. Subclasses supply the field values as maps and the submit step. Closing always passes
 * through the handler's onConfirm before the window is disposed. In DELETE mode every editable
 * field is locked after initialization, and helpers turn JList selections into pipe-separated
 * strings and back.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Questa classe permette la creazione di una maschera per la gestione di
 * parametri di configurazione mediante tabelle d'appoggio.
 */
public abstract class EditDialog extends JDialog {

    /**
     * Gestore dei parametri della maschera.
     */
    public DialogHandler handler;

    /**
     * Comando da eseguire da parte del handler.
     */
    public ActionType action;

    protected JButton confirmButton;

    /**
     * ToolHost di riferimento.
     */
    private ToolHost toolFrame;

    /**
     * Pannello dei campi della maschera.
     */
    private JPanel fieldsPanel;

    /**
     * The abstract hooks below run inside this constructor, before any field initializers of the
     * subclass have run, so overrides must not rely on them.
     */
    public EditDialog(ToolHost toolFrame, String title, boolean modal, DialogHandler h, ActionType a) {
        super(toolFrame.getFrame(), title, modal);
        this.toolFrame = toolFrame;
        this.handler = h;
        this.action = a;

        setLayout(new BorderLayout());

        // Built first, so confirmButton is already assigned when createFieldsPanel and initFields
        // run.
        add(createButtonPanel(), BorderLayout.SOUTH);

        fieldsPanel = createFieldsPanel();
        add(fieldsPanel, BorderLayout.CENTER);

        initFields();

        setResizable(false);

        // Disabling comes after initFields, so anything initFields enables or fills is still
        // locked for a delete.
        if (action == ActionType.DELETE) {
            disableFields();
        }
    }

    protected abstract void initFields();

    protected abstract JPanel createFieldsPanel();

    protected abstract JButton createConfirmButton();

    protected abstract Map getFieldValues();

    protected abstract void onFieldChanged();

    public abstract void setValues(Map values);

    public abstract void submit();

    public void disableFields() {
        Component[] components = fieldsPanel.getComponents();
        disableComponents(components);
    }

    protected void enableFields() {
        Component[] components = fieldsPanel.getComponents();
        enableComponents(components);
    }

    /**
     * Builds the string from each selected value's toString. For example, A and B selected gives
     * "A|B", and nothing selected gives "".
     */
    protected String joinSelectedValues(JList list) {
        String result = "";
        Iterator it = list.getSelectedValuesList().iterator();
        while (it.hasNext()) {
            result += it.next() + "|";
        }
        // Drops the separator added after the last value.
        if (result.endsWith("|")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * A null or empty string leaves the selection unchanged, and the list model must be a
     * DefaultListModel. The pipe is quoted because split takes a regex. For example, "A|X|B" on a
     * model [A, B, C] finds indexes 0 and 1, skips X, and i ends at 2.
     */
    protected void selectValues(JList list, String selectedItems) {
        if (selectedItems != null && !selectedItems.isEmpty()) {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            String[] selectedValues = selectedItems.split(Pattern.quote("|"));
            int[] indexes = new int[selectedValues.length];
            String selectedValue;
            int i = 0;
            for (String selectedValue1 : selectedValues) {
                selectedValue = selectedValue1;
                int idx = listModel.indexOf(selectedValue);
                if (idx >= 0) {
                    indexes[i++] = idx;
                }
            }
            // only the indexes of the values found in the model
            list.setSelectedIndices(Arrays.copyOf(indexes, i));
            // Scrolls the first selected row into view.
            list.ensureIndexIsVisible(list.getSelectedIndex());
        }
    }

    /**
     * Disabilita i componenti al suo interno.
     * 
     * @param descendents
     */
    private void disableComponents(Component[] descendents) {
        setComponentsEnabled(descendents, false);
    }

    private void enableComponents(Component[] descendents) {
        setComponentsEnabled(descendents, true);
    }

    /**
     * Walks the tree by type. Nested JPanels are recursed into but not toggled themselves, labels
     * are left untouched, and for a scroll pane only the viewed component is toggled. Everything
     * else is toggled directly.
     */
    private void setComponentsEnabled(Component[] descendents, boolean enabled) {
        for (Component c : descendents) {
            if (c instanceof JPanel) {
                Component[] children = ((JPanel) c).getComponents();
                setComponentsEnabled(children, enabled);
            } else if (c instanceof JLabel) {
                continue;
            } else if (c instanceof JScrollPane) {
                Component inner = ((JScrollPane) c).getViewport().getView();
                inner.setEnabled(enabled);
            } else {
                c.setEnabled(enabled);
            }
        }
    }

    /**
     * The confirm button goes first and the close button second, both in the centred footer.
     */
    private JPanel createButtonPanel() {
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        final JButton closeButton = new JButton(ResourceBundleRegistry.getString(getBundleName(), "CLOSE"));
        closeButton.addActionListener(new DialogCloseListener2(this));
        confirmButton = createConfirmButton();
        buttonPanel.add(confirmButton);
        buttonPanel.add(closeButton);
        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
        return buttonPanel;
    }

    /**
     * The tool id doubles as the resource bundle name for the dialog's strings.
     */
    public String getBundleName() {
        return toolFrame.getContext().getToolUnit().getToolId();
    }

    public ToolHost getToolFrame() {
        return toolFrame;
    }

    /**
     * Has an effect only in DELETE mode; in other modes the button state is left unchanged.
     */
    public void enableConfirm() {
        if (action == ActionType.DELETE) {
            confirmButton.setEnabled(true);
        }
    }
}
