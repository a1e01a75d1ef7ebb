/*
 * Builds a non-modal settings dialog for the horizontal ticker. It holds display-by, speed and
 * colour choices, one TickerRowPanel per requested row, and OK, Apply and Cancel buttons. The
 * radio actions write visibleCode and colorType straight into package-private fields, while each
 * row panel keeps its own combo selection and instrument table. Nothing reaches outside code until
 * applyChanges walks the rows and then sends colour and delay to every registered
 * TickerSettingsListener. OK applies and then hides, Apply only applies, and Cancel only hides.
 * The public setters load given values into both the fields and the matching widgets.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.ui.ticker.TickerTheme;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * Dialog for settings of the horizontal ticker tool
 */
public class HorizontalTickerSettingsDialog extends JDialog {
    /** special Instruments symbol in the combobox */
    private static final String ITEM_SELECT_INSTRUMENTS = "Instruments";
    private JButton btOK;
    private JButton btApply;
    private JButton btCancel;
    /**
     * Row panels in row order, so each index equals that panel's row number. Every entry is a
     * TickerRowPanel, which applyChanges and setRowContent rely on when they cast.
     */
    private java.util.List listOfPanel = new ArrayList();

    /**
     * Registered TickerSettingsListeners in the order they were added. Duplicates are kept, so a
     * listener added twice is notified twice.
     */
    private java.util.List listOfListeners = new ArrayList();
    /**
     * setDelay shows a delay on the speed slider as MAX_DELAY minus the delay, so a longer delay
     * gives a lower slider value. For example, a delay of 18 puts the slider at 50.
     */
    static final int MAX_DELAY = 86 - 18;

    private static final int FPS_MIN = 0;
    private static final int FPS_MAX = 62;
    /**
     * The slider runs from 0 to 62 and starts at TickerTheme.defaultDelay, taken as is.
     */
    private static final int FPS_INIT = TickerTheme.defaultDelay;    //initial frames per second

    /**
     * setVisibleCode stores any string given to it, while the display radio actions only ever
     * write "Symbol" or "Description".
     */
    String visibleCode = "Description";
    /** interval between updates */
    int delay = TickerTheme.defaultDelay;
    /** 0 light 1 dark */
    int colorType = 0;
    private JRadioButton rdSymbol;
    private JRadioButton rdDesc;
    private JSlider speedComp;
    private JRadioButton light;
    private JRadioButton dark;
    private String toolName;
    /**
     * Read by each TickerRowPanel: toolID configures its descriptor and instrument selector, and
     * iToolFrame supplies instrument lists and comparators.
     */
    int toolID;
    BookTableUtils iToolFrame;

    /**
     * Constructor
     *
     * @param f JFrame
     * @param rows int
     * @param name String
     * @param group BookTableUtils
     * @param toolIDNo int
     */
    public HorizontalTickerSettingsDialog(JFrame f, int rows, String name,
                                          int toolIDNo, BookTableUtils group) {
        super(f);
        // iToolFrame and toolID are assigned before createRowPanels runs, because every
        // TickerRowPanel reads them from this dialog while it is being built.
        iToolFrame = group;
        toolName = name;
        toolID = toolIDNo;
        setTitle("Horizontal Ticker Settings");
        // Because the dialog is non-modal, the owner frame stays usable, and the buttons only hide
        // the dialog rather than dispose it.
        setModal(false);
        setResizable(false);
        //Create widgets

        JPanel pan = new JPanel();
        pan.add(createOptionsPanel());
        pan.add(Box.createVerticalStrut(5));
        JPanel rowpanels = createRowPanels(rows);
        pan.add(rowpanels);
        //make dialog

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(pan, BorderLayout.CENTER);
        cp.add(createButtonPanel(), BorderLayout.SOUTH);

        // pack sizes the dialog from its children first, so setLocationRelativeTo positions it
        // using its final size.
        pack();
        setLocationRelativeTo(f);

    }

    private JPanel createOptionsPanel() {
        JPanel pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        JPanel disPan = createDisplayPanel();
        JPanel speedPan = createSpeedPanel();
        JPanel colPan = createColourPanel();
        // A component has only one parent, so each gap gets its own strut instance.
        Component hs = Box.createVerticalStrut(10);

        pan.add(disPan);
        pan.add(hs);
        pan.add(speedPan);
        pan.add(Box.createVerticalStrut(10));
        pan.add(colPan);
        pan.add(Box.createVerticalStrut(10));
        return pan;
    }

    private JPanel createSpeedPanel() {
        JPanel pan = new JPanel();
        pan.setBorder(BorderFactory.createTitledBorder("Speed"));

        // setDelay writes to speedComp, so the slider must already exist by then; slider changes
        // go to a DataSourceSelectionListener holding this dialog.
        speedComp = new JSlider(SwingConstants.HORIZONTAL, FPS_MIN, FPS_MAX, FPS_INIT);
        speedComp.addChangeListener(new DataSourceSelectionListener(this));
        speedComp.setMajorTickSpacing(10);
        speedComp.setPaintTicks(true);
        //Create the label table
        Hashtable labelTable = new Hashtable();
        // Only the two ends carry text labels. Tick marks are still painted every 10 units.
        labelTable.put(new Integer(FPS_MIN), new JLabel("Min"));
        labelTable.put(new Integer(FPS_MAX), new JLabel("Max"));
        speedComp.setLabelTable(labelTable);
        speedComp.setPaintLabels(true);

        pan.add(speedComp);

        return pan;
    }

    private JPanel createDisplayPanel() {
        ShowSymbolAction actSymbol = new ShowSymbolAction(this, "Symbol");
        ShowDescriptionAction actDesc = new ShowDescriptionAction(this, "Description");

        JPanel pan = new JPanel();
        pan.setBorder(BorderFactory.createTitledBorder("Display by"));

        rdSymbol = new JRadioButton(actSymbol);
        rdDesc = new JRadioButton(actDesc);
        ButtonGroup bg = new ButtonGroup();
        bg.add(rdSymbol);
        bg.add(rdDesc);
        pan.add(rdSymbol);
        pan.add(rdDesc);
        // Description is preselected to match visibleCode's starting value. Calling setSelected
        // does not run the radio's action, so the field is not written here.
        rdDesc.setSelected(true);

        return pan;
    }

    private JPanel createColourPanel() {
        LightColourAction actLight = new LightColourAction(this, "Light");
        DarkColourAction actDark = new DarkColourAction(this, "Dark");

        JPanel pan = new JPanel();
        pan.setBorder(BorderFactory.createTitledBorder("Colours"));

        light = new JRadioButton(actLight);
        dark = new JRadioButton(actDark);
        ButtonGroup bg = new ButtonGroup();
        bg.add(light);
        bg.add(dark);
        pan.add(light);
        pan.add(dark);
        // Light is preselected to match colorType's starting value of 0. As with the display
        // radios, the action does not run here.
        light.setSelected(true);

        return pan;
    }

    /**
     * Sends the stored delay field, not the slider's current position, to each listener.
     */
    private void notifyDelayChanged() {
        int sz = listOfListeners.size();
        for (int i = 0; i < sz; i++) {
            TickerSettingsListener lr = (TickerSettingsListener) listOfListeners.get(i);
            lr.onDelayChanged(delay);
        }
    }

    private JPanel createRowPanels(int rows) {
        JPanel pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        // Rows are numbered from 0, and a 5-pixel strut follows each one. With rows equal to 0 no
        // panel exists, and applyChanges sends only colour and delay.
        for (int row = 0; row < rows; row++) {
            JPanel rowPan = createRowPanel(row);
            listOfPanel.add(rowPan);
            pan.add(rowPan);
            pan.add(Box.createHorizontalStrut(5));
        }
        return pan;
    }

    private JPanel createButtonPanel() {
        JPanel pan = new JPanel();
        btOK = new JButton("OK");
        btOK.addActionListener(new OkButtonListener(this));
        btApply = new JButton("Apply");
        btApply.addActionListener(new ApplyButtonListener(this));
        btCancel = new JButton("Cancel");
        btCancel.addActionListener(new CancelButtonListener(this));

        pan.add(btOK);
        pan.add(btApply);
        pan.add(btCancel);
        return pan;
    }

    /**
     * Pushes the current settings to all listeners
     */
    final void applyChanges() {
        // Each row's instruments go out before its visible code, and colour and delay follow once
        // for the whole dialog. With two rows and one listener, that listener gets up to two
        // instrument calls, two visible-code calls, one colour call and one delay call.
        int sz = listOfPanel.size();
        for (int i = 0; i < sz; i++) {
            TickerRowPanel trp = (TickerRowPanel) listOfPanel.get(i);
            notifyRowInstrumentsChanged(trp);
            notifyRowVisibleCode(trp);
        }
        notifyColourTypeChanged();
        notifyDelayChanged();
    }

    private void notifyColourTypeChanged() {
        int sz = listOfListeners.size();
        for (int i = 0; i < sz; i++) {
            TickerSettingsListener lr = (TickerSettingsListener) listOfListeners.get(i);
            lr.onColourTypeChanged(colorType);
        }
    }

    /**
     * Only hides, so the dialog and all of its field and widget state remain for the next time it
     * is shown.
     */
    final void hideDialog() {
        setVisible(false);
    }

    /**
     * Sent for every row on every apply, whether or not anything changed, and it always carries
     * the dialog-wide visibleCode.
     */
    private void notifyRowVisibleCode(TickerRowPanel trp) {
        int sz = listOfListeners.size();
        for (int i = 0; i < sz; i++) {
            TickerSettingsListener lr = (TickerSettingsListener) listOfListeners.get(i);
            lr.onVisibleCodeChanged(trp.getRow(), visibleCode);
        }

    }

    /**
     * Only rows flagged as changed are sent, and the flag is cleared after the listener loop.
     * Every listener receives the instruments. Each call
     * gets its own copy of the list.
     */
    private void notifyRowInstrumentsChanged(TickerRowPanel trp) {
        int sz = listOfListeners.size();
        for (int i = 0; i < sz; i++) {
            TickerSettingsListener lr = (TickerSettingsListener) listOfListeners.get(i);
            Object selectedContent = trp.getSelectedContent();
            if (trp.instrumentsChanged == true) {
                java.util.List lc = new ArrayList();
                lc.addAll(trp.getInstruments());
                String vCode = visibleCode;
                // The combo's current item goes along with the copied list. It may be a tool name,
                // an algorithm entry or "Instruments".
                lr.onInstrumentsChanged(trp.getRow(), selectedContent, lc, vCode);
            }
        }
        // With no listeners registered the flag is still cleared, so this row's change is not sent
        // on a later apply either.
        trp.instrumentsChanged = false;

    }

    private JPanel createRowPanel(int row) {
        return new TickerRowPanel(this, row);
    }

    /**
     * No null check is made: a null listener is stored and then throws a NullPointerException on
     * the next apply.
     */
    public void addListener(TickerSettingsListener lr) {
        listOfListeners.add(lr);
    }

    public void setVisibleCode(String visibleCode) {
        // The field is written directly because selecting a radio in code does not run its action.
        // Any value other than exactly "Symbol" selects Description, and null throws a
        // NullPointerException.
        this.visibleCode = visibleCode;
        if (this.visibleCode.equals("Symbol")) {
            rdSymbol.setSelected(true);
        } else {
            rdDesc.setSelected(true);
        }
    }

    public void setDelay(int delay) {
        this.delay = delay;
        // JSlider clamps out-of-range values: setDelay(30) gives 38, delay 0 gives 68 which shows
        // as 62, and delay 80 gives -12 which shows as 0.
        this.speedComp.setValue(MAX_DELAY - delay);
    }

    public void setColourType(int colourType) {
        this.colorType = colourType;
        // 0 selects Light and any other value selects Dark, while the raw value is stored and
        // later sent as given.
        if (colourType == 0) {
            light.setSelected(true);
        } else {
            dark.setSelected(true);

        }
    }

    public void setRowContent(int row, Object contentObj) {
        // row indexes listOfPanel, so it must be below the row count passed to the constructor.
        // The panel ignores content equal to its current selection.
        TickerRowPanel trp = (TickerRowPanel) listOfPanel.get(row);
        trp.setSelectedContent(contentObj);
    }

}
