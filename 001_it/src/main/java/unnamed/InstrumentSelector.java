package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;
import it.brilevik.gatemarket.gui.dictionary.TableFilterListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentListModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PropertyMatch;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.util.Market;

/**
 * Instrument field of the order and query windows: a dictionary button followed by an editable combo
 * that filters the instruments by their visible code. A choice confirmed in the combo, or made in the
 * dictionary, reaches the listener's itemsCommitted; a row highlighted in the combo its itemPreselected.
 */
public class InstrumentSelector extends JPanel implements TableFilterListener, SelectionCallback {
    public JButton btDictionary;
    public EditableComboBox instrumentSel;
    private ItemSelectionListener2 listener;
    private DictionaryDialog dictionary;
    private MarketService service;
    private int toolId;
    private Comparable filter;
    /** Set while the selection is changed on the caller's behalf with no notification asked. */
    private boolean quiet;

    public InstrumentSelector(ItemSelectionListener2 listener) {
        this(listener, (List) null, false);
    }

    public InstrumentSelector(ItemSelectionListener2 listener, List instruments) {
        this(listener, instruments, false);
    }

    public InstrumentSelector(ItemSelectionListener2 listener, boolean readOnly) {
        this(listener, (List) null, readOnly);
    }

    public InstrumentSelector(ItemSelectionListener2 listener, List instruments, boolean readOnly) {
        this.listener = listener;
        initLayout();
        if (instruments != null) {
            setInstruments(instruments);
        }
        setEditable(!readOnly);
    }

    public InstrumentSelector(ItemSelectionListener2 listener, MarketService service, int toolId, boolean readOnly) {
        this(listener, (List) null, readOnly);
        configure(service, toolId);
    }

    private void initLayout() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        btDictionary = new JButton(Constants.smallDictionaryIcon);
        btDictionary.setBorder(UIManager.getLookAndFeelDefaults().getBorder("Button.border"));
        btDictionary.addActionListener(new ActionTriggerListener(this));
        // Keyboard traversal skips the button until it is clicked once.
        DictionaryFocusTransfer focusTransfer = new DictionaryFocusTransfer(this);
        btDictionary.addFocusListener(focusTransfer);
        btDictionary.addMouseListener(new DictionaryMouseCleanup(this, focusTransfer));
        btDictionary.setPreferredSize(new Dimension(20, 20));
        add(btDictionary);

        JLabel separator = new JLabel();
        separator.setPreferredSize(new Dimension(2, 2));
        add(separator);

        instrumentSel = new EditableComboBox(new PropertyMatch(Instrument.VISIBLE_CODE));
        instrumentSel.addListener(this);
        instrumentSel.setBorder(UIManager.getLookAndFeelDefaults().getBorder("TextField.border"));
        instrumentSel.setFont(UIManager.getLookAndFeelDefaults().getFont("TextField.font"));
        instrumentSel.setPreferredSize(new Dimension(250, 20));
        instrumentSel.getEditor().getEditorComponent().addFocusListener(new DictionaryFocusRefresh(this));
        add(instrumentSel);
    }

    public void setListener(ItemSelectionListener2 listener) {
        this.listener = listener;
    }

    /** Fills the combo with the instruments of the markets the tool may use. */
    public void configure(MarketService service, int toolId) {
        configure(service, toolId, null);
    }

    /**
     * As configure(service, toolId), keeping only the instruments the filter accepts (compareTo 0 on
     * the dictionary row of the instrument).
     */
    public void configure(MarketService service, int toolId, Comparable filter) {
        this.service = service;
        this.toolId = toolId;
        this.filter = filter;
        loadInstruments();
    }

    private void loadInstruments() {
        List instruments = new ArrayList();
        Comparable accept = filter == null ? null : new InstrumentKeyComparable(this, filter);
        List markets = service.getMarkets(toolId);
        if (markets != null) {
            for (Iterator it = markets.iterator(); it.hasNext();) {
                List marketInstruments = service.getInstruments((Market) it.next());
                if (marketInstruments == null) {
                    continue;
                }
                synchronized (marketInstruments) {
                    for (Iterator i = marketInstruments.iterator(); i.hasNext();) {
                        Object instrument = i.next();
                        if (accept == null || accept.compareTo(instrument) == 0) {
                            instruments.add(instrument);
                        }
                    }
                }
            }
        }
        setInstruments(instruments);
    }

    /** Reloads the instruments from the service when the selector was configured with one. */
    public void refresh() {
        if (service != null) {
            loadInstruments();
        } else {
            instrumentSel.setModel(instrumentSel.getLocalModel());
        }
    }

    /** The instruments may reach the service after the selector was built: load them on first use. */
    final void handleFocusGained() {
        if (service != null && instrumentSel.getLocalModel().getSize() == 0) {
            loadInstruments();
        }
    }

    public void setInstruments(List instruments) {
        instrumentSel.setModel(new InstrumentListModel(instruments));
    }

    public Instrument getSelectedItem() {
        Object item = instrumentSel.getSelectedItem();
        return item instanceof Instrument ? (Instrument) item : null;
    }

    public Object[] getSelectedValues() {
        return instrumentSel.getSelectedValues();
    }

    public ComboBoxModel getComboModel() {
        return instrumentSel.getModel();
    }

    public void setSelectionMode(int mode) {
        instrumentSel.setSelectionMode(mode);
    }

    /** The text typed in the field (a pattern when it holds a '*'). */
    public String getTypedText() {
        return instrumentSel.getEditorText();
    }

    public JComboBox getSelectorField() {
        return instrumentSel;
    }

    public void selectInstrument(Instrument instrument, boolean notify) {
        setSelectedItems(instrument == null ? null : new Instrument[] { instrument }, null, notify);
    }

    /**
     * Shows the first of the instruments in the field (none clears it); with notify the listener gets
     * them as committed.
     */
    public void setSelectedItems(Instrument[] instruments, Map extraInfo, boolean notify) {
        Instrument first = instruments == null || instruments.length == 0 ? null : instruments[0];
        quiet = !notify;
        try {
            instrumentSel.setSelectedItem(first);
            if (first == null) {
                instrumentSel.getEditor().setItem("");
            }
        } finally {
            quiet = false;
        }
        if (notify && listener != null) {
            listener.itemsCommitted(instruments, extraInfo);
        }
    }

    /** The dictionary's choice. */
    @Override
    public void applyFilter(Instrument[] selection, Map settings) {
        if (selection == null || selection.length == 0) {
            return;
        }
        setSelectedItems(selection, settings, true);
    }

    @Override
    public void onSelectionChanged(Object item, Map properties) {
        if (!quiet && listener != null) {
            listener.itemPreselected(item instanceof Instrument ? (Instrument) item : null, properties);
        }
    }

    @Override
    public void onSelectionConfirmed(Object item, Map properties) {
        if (listener != null && item instanceof Instrument) {
            listener.itemsCommitted(new Instrument[] { (Instrument) item }, properties);
        }
    }

    public void setEditable(boolean editable) {
        btDictionary.setEnabled(editable);
        instrumentSel.setEditable(editable);
    }

    public void setDictionaryEnabled(boolean enabled) {
        btDictionary.setEnabled(enabled);
    }

    public void setFieldSize(Dimension size) {
        instrumentSel.setPreferredSize(size);
    }

    public void setButtonSize(Dimension size) {
        btDictionary.setPreferredSize(size);
    }

    /** Opens the dictionary on the listener's settings; its OK comes back through applyFilter. */
    public void openDictionary() {
        DictionaryDialog dialog = getDictionaryDialog();
        if (dialog != null) {
            dialog.setVisible(true);
        }
    }

    protected DictionaryDialog getDictionaryDialog() {
        if (dictionary == null && listener != null) {
            ToolDescriptor settings = listener.getDictionarySettings();
            if (settings == null) {
                return null;
            }
            Window owner = SwingUtilities.getWindowAncestor(this);
            if (owner instanceof JDialog) {
                dictionary = createDictionaryDialog((JDialog) owner, settings);
            } else {
                dictionary = createDictionaryDialog(owner instanceof JFrame ? (JFrame) owner : null, settings);
            }
        }
        return dictionary;
    }

    protected DictionaryDialog createDictionaryDialog(JDialog owner, ToolDescriptor settings) {
        return new DictionaryDialog(owner, settings.getToolID(), settings.getService(), settings.isSelected(), this,
                settings.getName(), settings.getExtras(), settings.isShowHeader(), settings.isVisible(),
                settings.isResizable(), settings.getList());
    }

    protected DictionaryDialog createDictionaryDialog(JFrame owner, ToolDescriptor settings) {
        return new DictionaryDialog(owner, settings.getToolID(), settings.getService(), settings.isSelected(), this,
                settings.getName(), settings.getExtras(), settings.isShowHeader(), settings.isVisible(),
                settings.isResizable(), settings.getList());
    }

    /** Releases the dictionary of this selector. */
    public void dispose() {
        if (dictionary != null) {
            dictionary.release();
            dictionary.removeAll();
            dictionary.dispose();
            dictionary = null;
        }
    }
}
