package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Font;
import java.util.Comparator;

/**
 * One part of a split table with settings of its own; the watcher sets how long (ms) a changed
 * cell of the part stays marked. Set on a column as its drawing algorithm, it flashes a changed
 * cell: in its background and foreground colours when the value rises, in its selected ones when
 * it falls.
 */
public class SubTable extends CellFlashManager {

    private int timeout;

    /** The part's own delays, colours and fonts, kept with its settings. */
    private int minDelay;
    private int maxDelay;
    private Color baseColor;
    private Color hoverColor;
    private Color selectedColor;
    private Color focusColor;
    private Font font;
    private Font altFont;

    public SubTable() {
        this(null);
    }

    public SubTable(TableRenderContext settings) {
        super(settings);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** How long (ms) a flash lasts. */
    public void setDelay(int delay) {
        setDuration(delay);
    }

    /** The number of colour steps of a flash. */
    public void setBlinkMode(int mode) {
        setSteps(mode);
    }

    /** Tells a rise from a fall. */
    public void setComparator(Comparator comparator) {
        setDefaultSorter(comparator);
    }

    public void setBackgroundColor(Color color) {
        setIncreaseStart(color);
    }

    public void setForegroundColor(Color color) {
        setIncreaseEnd(color);
    }

    public void setSelectedBackground(Color color) {
        setDecreaseStart(color);
    }

    public void setSelectedForeground(Color color) {
        setDecreaseEnd(color);
    }

    public void setMinDelay(int minDelay) {
        this.minDelay = minDelay;
    }

    public void setMaxDelay(int maxDelay) {
        this.maxDelay = maxDelay;
    }

    public void setBaseColor(Color baseColor) {
        this.baseColor = baseColor;
    }

    public void setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
    }

    public void setSelectedColor(Color selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setFocusColor(Color focusColor) {
        this.focusColor = focusColor;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setAltFont(Font altFont) {
        this.altFont = altFont;
    }

    /** Released with its pane; its marks are dropped. */
    @Override
    public void destroy() {
        this.timeout = 0;
        super.destroy();
    }
}
