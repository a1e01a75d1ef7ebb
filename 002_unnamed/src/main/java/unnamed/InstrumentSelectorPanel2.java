/*
 * A Swing panel that pairs a dictionary button with an editable instrument combo. Instruments come
 * either from a list passed in directly or, after configure, from a MarketService. In the second
 * case the panel takes each of the tool's markets, keeps the instruments that pass the optional
 * filter and secondary filter, and sorts them by the combo's match property. Through
 * SelectionCallback the combo reports confirmed and changed selections, which the panel passes on
 * as itemsCommitted and itemPreselected calls to its ItemSelectionListener2. The quiet flag mutes
 * change notices while the panel sets the selection itself. The button opens a DictionaryDialog,
 * which is created lazily, owned by the panel's window, and released when that window closes.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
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
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentListModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PropertyMatch;
import it.brilevik.gatemarket.util.Market;

public class InstrumentSelectorPanel2 extends JPanel implements TableFilterListener, SelectionCallback {
    public EditableComboBox instrumentSel;
    /**
     * ButtonFocusListener and ButtonMouseListener read this field directly to detach themselves
     * from the button.
     */
    public JButton btDictionary;
    /**
     * Receives committed and preselected instruments and supplies the dictionary settings. The
     * constructors reject null, but setListener can clear it, and both fire methods then skip the
     * call.
     */
    private ItemSelectionListener2 listener;
    /**
     * Package-visible so the close listeners can release it. It is null until ensureDictionary
     * creates it and becomes null again after a window close or dispose.
     */
    DictionaryDialog dictionary;
    /** The host window that already carries this selector's close listener. */
    private Window closeListenerHost;
    /**
     * Set by configure. While it is null the panel shows only lists passed to setInstrumentList,
     * and the filter setters just store their value.
     */
    private MarketService service;
    private int toolId;
    /**
     * A filter keeps an instrument when it returns 0 from compareTo. Each filter is wrapped in an
     * InstrumentKeyComparable for this panel before use.
     */
    private Comparable filter;
    private Comparable secondaryFilter;
    /** Set while the selection is changed on the caller's behalf with no notification asked. */
    private boolean quiet;

    /**
     * Every constructor ends up in the (listener, list) constructor, which builds the components
     * and rejects a null listener.
     */
    public InstrumentSelectorPanel2(ItemSelectionListener2 listener) {
        this(listener, null);
    }

    public InstrumentSelectorPanel2(ItemSelectionListener2 listener, boolean readOnly) {
        this(listener, null, readOnly);
    }

    /**
     * readOnly turns off both the dictionary button and editing in the combo.
     */
    public InstrumentSelectorPanel2(ItemSelectionListener2 listener, List instrumentList, boolean readOnly) {
        this(listener, instrumentList);
        setEditable(!readOnly);
    }

    /**
     * Runs configure after the editable state is set, so the combo is already loaded from the
     * service when the constructor returns.
     */
    public InstrumentSelectorPanel2(ItemSelectionListener2 listener, MarketService service, int toolId, boolean readOnly) {
        this(listener, null, readOnly);
        configure(service, toolId);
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

    /**
     * Rebuilds the whole list on each call. For every market of toolId it keeps the instruments
     * that both filters accept (a null filter accepts all), then passes them to setInstrumentList,
     * which sorts them and installs a new model. Markets with a null instrument list are skipped,
     * and a null market list gives an empty model. The service must be non-null, since it is
     * called directly.
     */
    private void loadInstruments() {
        List instruments = new ArrayList();
        Comparable accept = filter == null ? null : new InstrumentKeyComparable(this, filter);
        Comparable second = secondaryFilter == null ? null : new InstrumentKeyComparable(this, secondaryFilter);
        List markets = service.getMarkets(toolId);
        if (markets != null) {
            for (Iterator it = markets.iterator(); it.hasNext();) {
                List marketInstruments = service.getInstruments((Market) it.next());
                if (marketInstruments == null) {
                    continue;
                }
                // Iterates while holding the list's own lock, so code that changes the list under
                // the same lock cannot do so mid-scan.
                synchronized (marketInstruments) {
                    for (Iterator i = marketInstruments.iterator(); i.hasNext();) {
                        Object instrument = i.next();
                        if ((accept == null || accept.compareTo(instrument) == 0)
                                && (second == null || second.compareTo(instrument) == 0)) {
                            instruments.add(instrument);
                        }
                    }
                }
            }
        }
        setInstrumentList(instruments);
    }

    /** The markets the tool may use, as a new list (empty while the selector is not configured). */
    public List getMarkets() {
        List markets = service == null ? null : service.getMarkets(toolId);
        // Returns a new list each time, so callers can change it without touching the service's
        // list.
        return markets == null ? new ArrayList() : new ArrayList(markets);
    }

    /** Keeps only the instruments the filter (and the secondary filter) accept; null keeps all. */
    public void setFilter(Comparable filter) {
        // Without a service the filter is only stored. configure also overwrites it with its own
        // filter argument, which is null in the two-argument form.
        this.filter = filter;
        if (service != null) {
            loadInstruments();
        }
    }

    public void setSecondaryFilter(Comparable secondaryFilter) {
        // Unlike filter, this survives configure calls; each load applies it together with filter.
        this.secondaryFilter = secondaryFilter;
        if (service != null) {
            loadInstruments();
        }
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
        // Loads only while the local model is empty, so later focus gains do not rebuild the list.
        if (service != null && instrumentSel.getLocalModel().getSize() == 0) {
            loadInstruments();
        }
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

    public void setDictionaryEnabled(boolean enabled) {
        btDictionary.setEnabled(enabled);
    }

    public void setEditable(boolean editable) {
        // Controls the button and the combo together, whereas setDictionaryEnabled changes only
        // the button.
        btDictionary.setEnabled(editable);
        instrumentSel.setEditable(editable);

    }

    public void requestInstrumentFocus() {
        this.instrumentSel.requestFocus();

    }

    public void setButtonFocusable(boolean focusable) {
        this.btDictionary.setFocusable(focusable);
    }

    /** In extended mode the dictionary button shows its name beside its icon. */
    public void setExtendedMode(boolean extended) {
        this.btDictionary.setText(extended ? "Dictionary" : null);
    }

    public void setButtonPreferredSize(Dimension preferredSize) {
        this.btDictionary.setPreferredSize(preferredSize);

    }

    public void setInstrumentPreferredSize(Dimension preferredSize) {
        this.instrumentSel.setPreferredSize(preferredSize);

    }

    public InstrumentSelectorPanel2(ItemSelectionListener2 listener, List instrumentList) {
        super();

        // Rejecting null here makes every constructor path fail before any component is built.
        if (listener == null) {
            throw new IllegalArgumentException("InstrumentSelectorListenerEx can't be null");
        }

        initLayout(listener);

        setInstrumentList(instrumentList);
    }

    /**
     * Lays out the button, a 2-pixel spacer label and the combo from left to right with no gaps.
     * The button gets a pair of self-removing focus and mouse listeners, so focus that arrives
     * without a press is passed on once, while a mouse press removes both listeners. The combo
     * matches on the "VisibleCode" property and calls back this panel on selection events.
     */
    private void initLayout(ItemSelectionListener2 listener) {

        this.listener = listener;
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);

        setLayout(layout);

        btDictionary = new JButton(Constants.smallDictionaryIcon);

        btDictionary.setBorder(UIManager.getLookAndFeelDefaults().getBorder("Button.border"));

        btDictionary.addActionListener(new DictionaryButtonListener(this));

        ButtonFocusListener focusListener = new ButtonFocusListener(this);

        btDictionary.addFocusListener(focusListener);
        btDictionary.addMouseListener(new ButtonMouseListener(this, focusListener));

        btDictionary.setPreferredSize(new Dimension(20, 20));

        add(btDictionary);

        JLabel separator = new JLabel();

        separator.setPreferredSize(new Dimension(2, 2));
        add(separator);

        PropertyMatch visibleCodeOptions = new PropertyMatch("VisibleCode");

        instrumentSel = new EditableComboBox(visibleCodeOptions);
        instrumentSel.addListener(this);

        instrumentSel.setOpaque(true);

        instrumentSel.setBorder(UIManager.getLookAndFeelDefaults().getBorder("TextField.border"));
        instrumentSel.setFont(UIManager.getLookAndFeelDefaults().getFont("TextField.font"));

        instrumentSel.setPreferredSize(new Dimension(250, 14));
        instrumentSel.getEditor().getEditorComponent().addFocusListener(new DictionaryFocusRefresh(this));

        add(instrumentSel);
    }

    /**
     * A TableFilterListener callback. A null or empty array is ignored; otherwise the first
     * instrument is shown and the whole array is committed to the listener.
     */
    @Override
    public void applyFilter(Instrument[] mi, Map alParam) {
        if (mi == null) {
            return;
        }
        if (mi.length == 0) {
            return;
        }
        setSelectedItems(mi, alParam, true);

    }

    /**
     * Puts the host window in a wait state (glass pane shown, wait cursor) while the dictionary is
     * prepared and shown, then restores it. A JFrame is checked first and a JDialog second; any
     * other window, or none, is left alone.
     */
    public final void showDictionary() {
        boolean frameIsBusy = false;
        boolean dialogIsBusy = false;
        Window w = null;

        try {
            w = SwingUtilities.getWindowAncestor(this);
            if (w != null && w instanceof JFrame) {
                frameIsBusy = true;
            }
            if (!frameIsBusy) {
                if (w != null && w instanceof JDialog) {
                    dialogIsBusy = true;
                }
            }

            // The flag is inverted here: false shows the glass pane and wait cursor, and true
            // restores the window.
            if (frameIsBusy) {
                setFrameBusy((JFrame) w, false);
            } else if (dialogIsBusy) {
                setDialogBusy((JDialog) w, false);
            }

            // If the listener gives no settings and no dialog exists yet, dictionary stays null,
            // setVisible throws, and the catch restores the window.
            ensureDictionary();

            dictionary.setVisible(true);

            if (frameIsBusy) {
                setFrameBusy((JFrame) w, true);
            } else if (dialogIsBusy) {
                setDialogBusy((JDialog) w, true);
            }

        } catch (Exception e) {

            if (frameIsBusy) {
                setFrameBusy((JFrame) w, true);
            } else if (dialogIsBusy) {
                setDialogBusy((JDialog) w, true);
            }
        }
    }

    /**
     * Creates the dialog once, owned by the panel's frame or dialog, and does nothing when the
     * listener gives no settings. closeListenerHost stores the window that last got a close
     * listener, so a dialog re-created in the same window does not add a second listener. With no
     * window ancestor the dialog has no owner and no close listener.
     */
    private void ensureDictionary() {
        ToolDescriptor toolConfig = listener == null ? null : listener.getDictionarySettings();

        if (toolConfig == null) {
            return;
        }

        if (dictionary == null) {
            Window w = SwingUtilities.getWindowAncestor(this);

            if (w != null && w instanceof JFrame) {

                JFrame f = (JFrame) w;

                dictionary = createDictionaryDialog(f, toolConfig);

                if (closeListenerHost != f) {
                    f.addWindowListener(new FrameCloseListener(this));
                    closeListenerHost = f;
                }
            } else if (w != null && w instanceof JDialog) {

                JDialog f = (JDialog) w;

                dictionary = createDictionaryDialog(f, toolConfig);

                if (closeListenerHost != f) {
                    f.addWindowListener(new DialogCloseListener(this));
                    closeListenerHost = f;
                }
            } else {

                // The cast to JFrame picks the JFrame overload for a null owner.
                dictionary = createDictionaryDialog((JFrame) null, toolConfig);
            }
        }
    }

    /** The selector's dictionary dialog, created on first use. */
    protected DictionaryDialog getDictionaryDialog() {
        ensureDictionary();
        return dictionary;
    }

    /**
     * Overridable factories; the two overloads pass the same settings and differ only in the owner
     * type.
     */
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

    /**
     * busy=false turns the wait state on: it shows the glass pane, adds the no-op listeners only
     * when none are present so repeated calls do not stack them, and sets a wait cursor. With
     * those listeners the visible glass pane catches mouse events meant for the dialog. busy=true
     * restores the default cursor and hides the pane.
     */
    private void setDialogBusy(JDialog frame, boolean busy) {
        if (busy) {
            frame.setCursor(Cursor.getDefaultCursor());
            frame.getGlassPane().setVisible(false);
        } else {
            frame.getGlassPane().setVisible(true);
            if (frame.getGlassPane().getMouseListeners().length == 0) {
                frame.getGlassPane().addMouseListener(new DialogGlassPaneMouseListener(this));
            }
            if (frame.getGlassPane().getMouseMotionListeners().length == 0) {
                frame.getGlassPane().addMouseMotionListener(new DialogGlassPaneMotionListener(this));
            }
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * The JFrame version of setDialogBusy, with the same inverted flag and the same guard that
     * adds listeners only when none are present.
     */
    private void setFrameBusy(JFrame frame, boolean busy) {
        if (busy) {
            frame.setCursor(Cursor.getDefaultCursor());
            frame.getGlassPane().setVisible(false);
        } else {
            frame.getGlassPane().setVisible(true);
            if (frame.getGlassPane().getMouseListeners().length == 0) {
                frame.getGlassPane().addMouseListener(new FrameGlassPaneMouseListener(this));
            }
            if (frame.getGlassPane().getMouseMotionListeners().length == 0) {
                frame.getGlassPane().addMouseMotionListener(new FrameGlassPaneMotionListener(this));
            }
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * Commits only Instrument items, as a one-element array; quiet does not mute this path.
     */
    @Override
    public void onSelectionConfirmed(Object item, Map alParam) {
        if (item instanceof Instrument) {
            fireSelection(new Instrument[] { (Instrument) item }, alParam);
        }
    }

    /**
     * Reports getSelectedItem rather than the item passed in, and stays silent while
     * setSelectedItems holds quiet.
     */
    @Override
    public void onSelectionChanged(Object item, Map alParam) {
        if (!quiet) {
            fireChange(getSelectedItem(), alParam);
        }
    }

    /**
     * The extra map is converted by InstrumentFieldFormatter.durations before it reaches the
     * listener. Both fire methods lock the panel, so they never run at the same time.
     */
    private synchronized void fireSelection(Instrument[] mi, Map alParam) {
        if (listener != null) {
            listener.itemsCommitted(mi, InstrumentFieldFormatter.durations(alParam));
        }
    }

    private synchronized void fireChange(Instrument mi, Map alParam) {
        if (listener != null) {
            listener.itemPreselected(mi, alParam);
        }
    }

    public Instrument getSelectedItem() {
        Object item = instrumentSel.getSelectedItem();
        // Null when nothing is selected or the combo holds something other than an Instrument.
        return item instanceof Instrument ? (Instrument) item : null;
    }

    /**
     * Sorts the caller's list in place by the combo's pattern-match key, with instruments lacking
     * the property first, then installs it in a new model. A null list is ignored and the current
     * model stays.
     */
    public void setInstrumentList(List instrumentList) {
        if (instrumentList == null) {
            return;
        }

        String key = instrumentSel.getPatternMatch().getKey();

        Collections.sort(instrumentList, new PropertyComparator(this, key));

        InstrumentListModel model = new InstrumentListModel(instrumentList);

        instrumentSel.setModel(model);
    }

    public void selectInstrument(Instrument instrument) {
        instrumentSel.setSelectedItem(instrument);

        // Reports the change even when the selection did not actually change.
        fireChange(getSelectedItem(), null);

    }

    public void selectInstrument(Instrument instrument, boolean notify) {
        // With notify the instrument is committed, not just preselected; null clears the field.
        setSelectedItems(instrument == null ? null : new Instrument[] { instrument }, null, notify);
    }

    /**
     * Shows the first of the instruments in the field (none clears it); with notify the listener gets
     * them as committed.
     */
    public void setSelectedItems(Instrument[] instruments, Map extraInfo, boolean notify) {
        Instrument first = instruments == null || instruments.length == 0 ? null : instruments[0];
        // quiet mutes onSelectionChanged during the combo update, and the finally resets it even
        // if the update throws.
        quiet = !notify;
        try {
            instrumentSel.setSelectedItem(first);
            if (first == null) {
                // When nothing is selected, the editor text is emptied too.
                instrumentSel.getEditor().setItem("");
            }
        } finally {
            quiet = false;
        }
        // The listener gets the full array, although only the first instrument is shown.
        if (notify) {
            fireSelection(instruments, extraInfo);
        }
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

	/**
	 * When the host dialog closes, releases and disposes the owner's dictionary and clears the
	 * reference.
	 */
	static class DialogCloseListener extends WindowAdapter {

	    final InstrumentSelectorPanel2 owner;

	    DialogCloseListener(InstrumentSelectorPanel2 owner) {
	        this.owner = owner;
	    }

	    @Override
	    public void windowClosed(WindowEvent event) {
	        if (owner.dictionary != null) {
	            owner.dictionary.release();
	            owner.dictionary.removeAll();
	            owner.dictionary.dispose();
	        }
	        // Cleared in every case, so the next showDictionary builds a fresh dialog.
	        owner.dictionary = null;
	    }

	}
}
