package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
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

/**
 * Panel with a dictionary button and an editable instrument combo; forwards selection and change
 * events to the listener.
 */
public class InstrumentSelectorPanel2 extends JPanel implements TableFilterListener, SelectionCallback {
    private EditableComboBox instrumentSel;
    JButton btDictionary;
    private InstrumentSelectorListener listener;
    DictionaryDialog dictionary;

    public InstrumentSelectorPanel2(InstrumentSelectorListener listener) {
        this(listener, null);
    }

    public void setEditable(boolean editable) {
        btDictionary.setEnabled(editable);
        instrumentSel.setEditable(editable);

    }

    public void requestInstrumentFocus() {
        this.instrumentSel.requestFocus();

    }

    public void setButtonFocusable(boolean focusable) {
        this.btDictionary.setFocusable(focusable);
    }

    public void setButtonPreferredSize(Dimension preferredSize) {
        this.btDictionary.setPreferredSize(preferredSize);

    }

    public void setInstrumentPreferredSize(Dimension preferredSize) {
        this.instrumentSel.setPreferredSize(preferredSize);

    }

    /**
     * The listener is mandatory because every selection and change is forwarded to it and
     * ensureDictionary reads its config.
     */
    public InstrumentSelectorPanel2(InstrumentSelectorListener listener, List instrumentList) {
        super();

        if (listener == null) {
            throw new IllegalArgumentException("InstrumentSelectorListenerEx can't be null");
        }

        initLayout(listener);

        // A null list leaves the combo with its default model.
        setInstrumentList(instrumentList);
    }

    private void initLayout(InstrumentSelectorListener listener) {

        this.listener = listener;
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);

        setLayout(layout);

        btDictionary = new JButton(Constants.smallDictionaryIcon);

        btDictionary.setBorder(UIManager.getLookAndFeelDefaults().getBorder("Button.border"));

        // The focus listener hands focus on to the next component until the button is first
        // pressed with the mouse; after that the button keeps focus normally.
        btDictionary.addActionListener(new DictionaryButtonListener(this));

        ButtonFocusListener focusListener = new ButtonFocusListener(this);

        btDictionary.addFocusListener(focusListener);
        btDictionary.addMouseListener(new ButtonMouseListener(this, focusListener));

        btDictionary.setPreferredSize(new Dimension(20, 20));

        add(btDictionary);

        JLabel separator = new JLabel();

        separator.setPreferredSize(new Dimension(2, 2));
        add(separator);

        // The combo matches on the property keyed by its pattern match; setInstrumentList sorts by
        // that same key.
        PropertyMatch visibleCodeOptions = new PropertyMatch("VisibleCode");

        instrumentSel = new EditableComboBox(visibleCodeOptions);
        instrumentSel.addListener(this);

        instrumentSel.setOpaque(true);

        instrumentSel.setBorder(UIManager.getLookAndFeelDefaults().getBorder("TextField.border"));
        instrumentSel.setFont(UIManager.getLookAndFeelDefaults().getFont("TextField.font"));

        instrumentSel.setPreferredSize(new Dimension(250, 14));

        add(instrumentSel);
    }

    @Override
    public void applyFilter(Instrument[] mi, Map alParam) {
        if (mi == null) {
            return;
        }
        if (mi.length == 0) {
            return;
        }
        selectAndNotify(mi[0], alParam);

    }

    /**
     * Clears any busy state on the host window before showing the dictionary, then restores the
     * busy state after it closes, also when an exception is thrown.
     */
    final void showDictionary() {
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

            if (frameIsBusy) {
                // Passing false here turns on the glass pane and wait cursor, and passing true
                // clears them, because the flag is inverted inside setFrameBusy and setDialogBusy.
                setFrameBusy((JFrame) w, false);
            } else if (dialogIsBusy) {
                setDialogBusy((JDialog) w, false);
            }

            // When the tool config is null no dialog is created, dictionary stays null, and the
            // resulting exception is caught below.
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
     * Creates the dialog once and caches it, owned by the enclosing frame or dialog if there is
     * one, otherwise with no owner.
     */
    private void ensureDictionary() {
        InstrumentSelectorConfig toolConfig = listener.getToolConfig();

        if (toolConfig == null) {
            return;
        }

        if (dictionary == null) {
            Window w = SwingUtilities.getWindowAncestor(this);

            if (w != null && w instanceof JFrame) {

                JFrame f = (JFrame) w;

                dictionary = new DictionaryDialog(f,
                        toolConfig.getToolName(),
                        toolConfig.getToolId(),
                        toolConfig.getService(),
                        false,
                        this,
                        toolConfig.getAcronym(),
                        toolConfig.isViewOnlyMarketInstrument(),
                        toolConfig.isHideEmptyColumn(),
                        toolConfig.isShowAllRows());

                // Releases the cached dialog when the host window closes, so a later call builds a
                // fresh one.
                f.addWindowListener(new FrameCloseListener(this));
            } else if (w != null && w instanceof JDialog) {

                JDialog f = (JDialog) w;

                dictionary = new DictionaryDialog(f,
                        toolConfig.getToolName(),
                        toolConfig.getToolId(),
                        toolConfig.getService(),
                        false,
                        this,
                        toolConfig.getAcronym(),
                        toolConfig.isViewOnlyMarketInstrument(),
                        toolConfig.isHideEmptyColumn(),
                        toolConfig.isShowAllRows());

                f.addWindowListener(new DialogCloseListener(this));
            } else {

                dictionary = new DictionaryDialog((JFrame) null,
                        toolConfig.getToolName(),
                        toolConfig.getToolId(),
                        toolConfig.getService(),
                        false,
                        this,
                        toolConfig.getAcronym(),
                        toolConfig.isViewOnlyMarketInstrument(),
                        toolConfig.isHideEmptyColumn(),
                        toolConfig.isShowAllRows());
            }
        }
    }

    /**
     * Here true clears the wait cursor and hides the glass pane; false shows both, registering the
     * no-op mouse listeners once so the glass pane swallows clicks.
     */
    private void setDialogBusy(JDialog frame, boolean busy) {
        if (busy) {
            frame.setCursor(Cursor.getDefaultCursor());
            frame.getGlassPane().setVisible(false);
        } else {
            frame.getGlassPane().setVisible(true);
            // Checked so repeated calls do not stack duplicate listeners.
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
     * Frame counterpart of setDialogBusy, with the same inverted flag.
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

    @Override
    public void onSelectionConfirmed(Object item, Map alParam) {
        fireSelection((Instrument) item, alParam);
    }

    @Override
    public void onSelectionChanged(Object item, Map alParam) {
        fireChange((Instrument) instrumentSel.getSelectedItem(), alParam);
    }

    /**
     * Synchronized on the panel so listener callbacks from different threads do not interleave.
     */
    private synchronized void fireSelection(Instrument mi, Map alParam) {
        listener.onSelect(mi, alParam);
    }

    private synchronized void fireChange(Instrument mi, Map alParam) {
        listener.onChange(mi, alParam);
    }

    public Object getSelectedItem() {
        return instrumentSel.getSelectedItem();
    }

    /**
     * Sorts the caller's list in place by the combo's key, so the caller sees the reordered list.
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

    /**
     * Notifies with a null context map; the listener must accept null.
     */
    public void selectInstrument(Instrument instrument) {
        instrumentSel.setSelectedItem(instrument);

        fireChange((Instrument) instrumentSel.getSelectedItem(), null);

    }

    private void selectAndNotify(Instrument instrument, Map alParam) {
        instrumentSel.setSelectedItem(instrument);
        fireChange((Instrument) instrumentSel.getSelectedItem(), alParam);

    }

	/**
	 * When the host dialog closes, frees the cached dictionary and clears it so the next use rebuilds
	 * it.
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
	        owner.dictionary = null;
	    }

	}
}
