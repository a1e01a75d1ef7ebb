/*
 * Renders price cells in a JTable: it formats the value with the formatter and alignment of
 * registry type (2, 19) and adds an icon chosen from the value's type and direction. One renderer
 * is kept in a static field and shared. getInstance is synchronized, while getInstanceFor is not.
 * Whichever of the two creates the renderer first fixes its locale, and later locale arguments are
 * ignored.
 */
package unnamed;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JTable;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

/**
 * Price renderer with up/down/stable icons
 */
public class PriceRenderer extends BaseRenderer {

    /** Renderer utilizzabile da tutti */
    private static PriceRenderer instance = null;

    /** Image icona rossa verso il basso */
    ImageIcon iconDownRed;
    /** Image icona rossa verso l'alto */
    ImageIcon iconUpRed;
    /** Image icona verde verso il basso */
    ImageIcon iconDownGreen;
    /** Image icona verde verso l'alto */
    ImageIcon iconUpGreen;
    /** Image icona stabile */
    ImageIcon iconStable;
    /** Image icona senza valori */
    ImageIcon iconNoPrice;
    /** formatta i dati in uscita */
    private Format m_outputFormatter;
    /**
     * Align is flushed right
     */
    private int m_align = RIGHT;

    /**
     * Uses the JVM's default locale.
     */
    private PriceRenderer() {
        this(Locale.getDefault());
    }

    private PriceRenderer(Locale l) {
        super(l);
        // All six icons are loaded once per construction and reused for every cell painted.
        iconDownRed = Constants.loadIcon("res/down-red.gif");
        iconUpRed = Constants.loadIcon("res/up-red.gif");
        iconStable = Constants.loadIcon("res/stable.gif");
        iconUpGreen = Constants.loadIcon("res/up-green.gif");
        iconDownGreen = Constants.loadIcon("res/down-green.gif");
        iconNoPrice = Constants.loadIcon("res/noprice.gif");
        // The registry's formatter and alignment replace the RIGHT default set on the field.
        TypeDefinition pd = TypeRegistry.getInstance().getType(2, 19);
        m_outputFormatter = pd.getFormat();
        m_align = pd.getAlignment();
    }

    public synchronized static PriceRenderer getInstance() {
        if (instance == null) {
            instance = new PriceRenderer();
        }
        return instance;
    }

    /**
     * Returns the existing renderer whatever l is, so l matters only when no renderer exists yet.
     */
    public static PriceRenderer getInstanceFor(Locale l) {
        if (instance == null) {
            instance = new PriceRenderer(l);
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        // The cast runs before any null check. A null value casts without error, but a value that
        // is not a PriceVariation throws ClassCastException here.
        PriceVariation priceData = (PriceVariation) value;
        // The single component is reused for every cell, so the gap is reset on each call.
        setIconTextGap(0);
        // The base call runs first so that the text and alignment set below override what it sets.
        super.getTableCellRendererComponent(
                table, value, selected, focused, row, column);
        if (value != null) {
            // If the formatter rejects the value, the raw value is shown left-aligned instead.
            try {
                String formatValue = m_outputFormatter.format(value);
                this.setHorizontalAlignment(m_align);
                this.setValue(formatValue);
            } catch (Exception e) {
                this.setHorizontalAlignment(LEFT);
                this.setValue(value);
            }
        } else {
            this.setValue("");
        }

        if (priceData != null) {
            // Type 1 shows up as green and down as red, and type -1 reverses the colours.
            // Direction 0 gives the stable icon under either type, and any other direction gives
            // the no-price icon. Any other type shows no icon, and a null value shows the no-price
            // icon.
            if (priceData.getType() == 1) {
                if (priceData.getDirection() == 1) {
                    this.setIcon(iconUpGreen);
                } else if (priceData.getDirection() == 0) {
                    this.setIcon(iconStable);
                } else if (priceData.getDirection() == -1) {
                    this.setIcon(iconDownRed);
                } else {
                    this.setIcon(iconNoPrice);
                }

            } else if (priceData.getType() == -1) {
                if (priceData.getDirection() == 1) {
                    this.setIcon(iconUpRed);
                } else if (priceData.getDirection() == 0) {
                    this.setIcon(iconStable);
                } else if (priceData.getDirection() == -1) {
                    this.setIcon(iconDownGreen);
                } else {
                    this.setIcon(iconNoPrice);
                }
            } else {
                this.setIcon(null);
            }
        } else {
            this.setIcon(iconNoPrice);
        }
        // Places the text to the left of the icon.
        setHorizontalTextPosition(LEFT);
        return this;
    }
}
