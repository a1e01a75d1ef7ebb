/*
 * A Swing panel that builds a table of instruments picked from an instrument selector combo, using
 * add, add-all and remove buttons that an "active" checkbox enables or disables together.
 * configure and setObjects load the combo's choices, the table rows, a tool id and an optional
 * market list. getDictionarySettings later wraps the tool id and market list into a
 * ToolDescriptor. Selections committed in the combo arrive through itemsCommitted and are appended
 * to the table. Each call to setActive reports the new state to tabListener under the key given at
 * construction.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.ListSelectionModel;

public class InstrumentListPanel extends ConfigurablePanel implements ItemSelectionListener2 {
    JCheckBox activeCheckBox;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JScrollPane scrollPane;
    private JButton addButton;
    private JButton addallButton;
    private JButton removeButton;
    protected JTable table;
    protected ToolTableModel tableModel;
    private InstrumentSelectorPanel2 instrCombo;
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;
    /**
     * Identifier passed back to tabListener on every active-state change, so the listener can tell
     * which panel changed.
     */
    private String key;
    private ValueChangeListener2 tabListener;
    /**
     * Set only by configure, so it stays 0 until configure or setObjects runs.
     */
    private int toolID;
    /**
     * Null when configure received no market list; this selects which ToolDescriptor constructor
     * getDictionarySettings uses.
     */
    private List market;

    public InstrumentListPanel(ContainerSettings containerSettings,
                                   TextSettings textSettings,
                                   String key,
                                   ValueChangeListener2 tabListener) {
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        this.key = key;
        this.tabListener = tabListener;
        // The four fields must be assigned before this call, because initComponents reads fonts
        // and labels from the settings and its setActive(false) already notifies tabListener with
        // key.
        initComponents();
    }

    private void initComponents() {
        addButton = new JButton();
        addallButton = new JButton();
        tableModel = new ToolTableModel(textSettings);
        table = new JTable(tableModel);
        removeButton = new JButton();
        jPanel15 = new JPanel();
        activeCheckBox = new JCheckBox();
        jPanel16 = new JPanel();

        // Assumes ToolTableModel has at least two columns. With AUTO_RESIZE_OFF the widths 50 +
        // 200 = 250 exceed the 210-pixel scroll pane, so the table scrolls horizontally instead of
        // squeezing the columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);

        JPanel subPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;

        addButton.setFont(containerSettings.getFont());
        addButton.setText(textSettings.getAdd());
        subPanel.add(addButton, gbc);


        addallButton.setFont(containerSettings.getFont());
        addallButton.setText(textSettings.getAddAll());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        subPanel.add(addallButton, gbc);

        gbc = new GridBagConstraints();
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.BOTH;

        table.setFont(containerSettings.getFont());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane = new JScrollPane(table);
        subPanel.add(scrollPane, gbc);
        // Fixing minimum, preferred and maximum to the same size keeps the table area at 210x240
        // whatever the number of rows.
        Dimension dimT = new Dimension(210, 240);
        scrollPane.setMaximumSize(dimT);
        scrollPane.setMinimumSize(dimT);
        scrollPane.setPreferredSize(dimT);

        removeButton.setFont(containerSettings.getFont());
        removeButton.setText(textSettings.getRemove());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        subPanel.add(removeButton, gbc);

        setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel15.setLayout(new GridBagLayout());

        activeCheckBox.setFont(containerSettings.getFont());
        activeCheckBox.setText(textSettings.getActive());
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        jPanel15.add(activeCheckBox, gbc);

        jPanel16.setLayout(new GridBagLayout());

        jPanel16.setBorder(new EtchedBorder());

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // createInstrumentCombo assigns instrCombo, so it must run before the setActive(false)
        // call further down, which dereferences instrCombo.
        jPanel16.add(createInstrumentCombo(), gbc);


        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        jPanel16.add(subPanel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        jPanel15.add(jPanel16, gbc);

        add(jPanel15);
        activeCheckBox.addActionListener(new InstrumentListActiveListener(this));

        // Starts the panel disabled and notifies tabListener once with false during construction.
        setActive(false);
        activeCheckBox.setSelected(false);
        addButton.addActionListener(new InstrumentListAddListener(this));
        addallButton.addActionListener(new InstrumentListAddAllListener(this));
        removeButton.addActionListener(new InstrumentListRemoveListener(this));

    }

    @Override
    public void setActive(boolean val) {
        table.setEnabled(val);
        addButton.setEnabled(val);
        removeButton.setEnabled(val);
        addallButton.setEnabled(val);
        // Makes the combo's text field uneditable rather than disabling the whole combo.
        instrCombo.setEditable(val);
        scrollPane.setEnabled(val);
        table.getTableHeader().setReorderingAllowed(val);
        // The checkbox is touched only when it disagrees, so a call from code brings isActive back
        // in line with the widgets.
        if (activeCheckBox.isSelected() != val) {
            activeCheckBox.setSelected(val);
        }
        // Fires on every call, even when the value did not change.
        tabListener.onValueChanged(key, val);
    }

    /**
     * @return restituisce la lista degli strumenti selezionati
     */
    public List getTableItems() {
        return tableModel.getRows();
    }

    /**
     * imposta la tabella con gli strumenti
     *
     * @param items lista ordinata di istrumenti
     */
    public void setTableItems(List items) {
        tableModel.setRows(items);
    }

    /**
     * <pre>
     * Chiamato dal pannello grafico quando riceve informazioni esterne
     * </pre>
     *
     * @param instruments lista di istrumenti
     */
    public void configure(final List instruments, final int markModelID, final List market) {
        // toolID and market are assigned before the combo is updated, so if setInstruments throws,
        // the exception is ignored here and those two fields keep their new values while the combo
        // may keep its old list.
        try {
            toolID = markModelID;
            this.market = market;
            setInstruments(instruments);
        } catch (Exception e) {
        }
    }


    private void setInstruments(List v) {
        instrCombo.setInstrumentList(v);
    }

    @Override
    public boolean isActive() {
        return activeCheckBox.isSelected();
    }

    /**
     * aggiunge tutti gli strumenti
     */
    protected void addAllInstruments() {
        // Copies every entry in the combo model, in model order. No duplicate check is made here,
        // so any filtering is left to ToolTableModel.addRow.
        ComboBoxModel mod = instrCombo.getComboModel();
        int len = mod.getSize();

        for (int i = 0; i < len; i++) {
            tableModel.addRow(mod.getElementAt(i));
        }
    }

    /**
     * rimuove gli strumenti dalla tabella
     */
    protected void remove() {
        // Iterates from the last selected index backwards so each removal leaves the lower indices
        // valid: for rows {1, 3}, row 3 goes first, then row 1. Going forwards would remove row 1
        // and then shift the old row 4 into index 3.
        int[] selRow = table.getSelectedRows();
        for (int i = selRow.length - 1; i >= 0; i--) {
            tableModel.removeRow(selRow[i]);
        }
    }

    /**
     * cerca lo stumento e lo seleziona
     *
     * @param ins
     */
    public void selectInstrument(Instrument ins) {
        instrCombo.selectInstrument(ins, true);
    }

    /**
     * va in corrispondenza ad una preselezione
     */
    @Override
    public void itemPreselected(Instrument i, Map m) {
    }


    /**
     * va in corrispondenza ad una selezione
     *
     * @param rtis insieme di strumenti
     */
    @Override
    public void itemsCommitted(Instrument[] rtis, Map m) {
        // The map argument is not used; only the instrument array decides what is added.
        applyCommittedItems(rtis);
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        ToolDescriptor toolDescriptor;
        // Both branches pass the same nine arguments, and the market list is appended only when
        // configure supplied one.
        if (null == market) {
            toolDescriptor = new ToolDescriptor(
                    ToolFrame.service,
                    null,
                    toolID,
                    true,
                    null,
                    null,
                    false,
                    false,
                    true
            );
        } else {
            toolDescriptor = new ToolDescriptor(
                    ToolFrame.service,
                    null,
                    toolID,
                    true,
                    null,
                    null,
                    false,
                    false,
                    true,
                    market
            );
        }
        return toolDescriptor;
    }


    private void applyCommittedItems(
            final Instrument[] rtis
    ) {
        // When the typed filter text contains "*", the rows come from the combo's current
        // multi-selection and the committed array is ignored. Otherwise the committed array is
        // used.
        if (getFilterText().contains("*"))
            addSelectedFromCombo();
        else addItems(rtis);
    }

    /**
     * aggiunge alla tabella gli elementi selezionati nella combo degli strumenti
     */
    private void addSelectedFromCombo() {
        final Object[] selInstruments = instrCombo.getSelectedValues();
        // A null or empty selection adds nothing.
        if (selInstruments == null) return;
        int instrCount = selInstruments.length;
        if (instrCount == 0) return;

        Instrument[] instruments = new Instrument[instrCount];

        for (int i = 0; i < instrCount; i++) {
            // Every selected value must be an Instrument, or this cast throws ClassCastException.
            instruments[i] = (Instrument) selInstruments[i];
        }
        addAllItems(instruments);
    }

    private void addAllItems(Object[] items) {
        for (int i = 0; i < items.length; i++) {
            tableModel.addRow(items[i]);
        }
    }

    private JPanel createInstrumentCombo() {
        instrCombo = new InstrumentSelectorPanel2(this);
        instrCombo.setInstrumentPreferredSize(new Dimension(180, 22));
        // A 0x0 preferred size collapses the selector's button, so only the instrument field takes
        // space.
        instrCombo.setButtonPreferredSize(new Dimension(0, 0));
        // Multiple-interval selection lets addSelectedFromCombo receive several instruments at
        // once.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        return instrCombo;
    }

    public void setSelectionMode(int mode) {
        instrCombo.setSelectionMode(mode);
    }

    public String getFilterText() {
        return instrCombo.getTypedText();
    }

    private void addItems(Instrument[] data) {
        // A null array falls back to the combo's single selected item. addItem then drops it if
        // nothing is selected.
        if (data == null) {
            addItem(instrCombo.getSelectedItem());
        } else {
            for (Instrument val : data) {
                addItem(val);
            }
        }
    }


    private void addItem(Object val) {
        if (val == null) {
            return;
        }
        tableModel.addRow(val);
    }

    @Override
    public void setObjects(Object[] state) {
        // Expected state layout: [0] table rows, [1] combo choices, [2] tool id as Integer, and
        // [5] a market list read only when the array has exactly 6 entries. Entries 3 and 4 are
        // not read.
        List strumenti = (List) state[0];
        List choices = (List) state[1];
        Integer instrument = (Integer) state[2];
        setTableItems(strumenti);
        List market = null;
        if (state.length == 6) {
            market = (List) state[5];
        }
        // The Integer is unboxed here, outside configure's try block, so a null in state[2] throws
        // NullPointerException before configure runs.
        configure(choices, instrument, market);
    }

    @Override
    public void applySettings(Object prSave) {
        // prSave must be a List, and it replaces the table rows in full.
        setTableItems((List) prSave);
    }

}
