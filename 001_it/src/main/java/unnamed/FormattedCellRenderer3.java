package unnamed;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

/**
 * Renderer that formats cell values with the output formatter and alignment of a type definition.
 * <p/>
 */
public class FormattedCellRenderer3 extends BaseRenderer {
    /**
     * Singleton instance
     */
    private static FormattedCellRenderer3 instance = null;

    /**
     * Align of cells
     */
    private int m_align = SwingConstants.RIGHT;

    /**
     * Output formatter
     */
    private Format m_outputFormatter;

    /**
     * Private constructor
     */
    private FormattedCellRenderer3() {
        // The default locale is read only when the first instance is built.
        this(Locale.getDefault());
    }

    /**
     * Private constructor that take a Locale in input.
     *
     * @param locale locale
     */
    private FormattedCellRenderer3(Locale locale) {
        super(locale);

        // Get the type definition used for formatting
        TypeDefinition typeDef = TypeRegistry.getInstance().getType(2, 24);
        // The formatter and alignment are fixed at construction, so later registry changes do not
        // reach the shared instance.
        m_outputFormatter = typeDef.getFormatter();
        m_align = typeDef.getAlignment();
    }

    /**
     * Returns the singleton instance
     *
     * @return the singleton instance
     */
    public synchronized static FormattedCellRenderer3 getInstance() {
        if (instance == null) {
            instance = new FormattedCellRenderer3();
        }
        return instance;
    }

    /**
     * Returns the singleton instance. If the renderer isn't yet created it's created with the input locale
     *
     * @param locale locale
     * @return the singleton instance
     */
    public synchronized static FormattedCellRenderer3 getInstanceForLocale(Locale locale) {
        // The locale is ignored once an instance exists, so the first caller's locale wins.
        if (instance == null) {
            instance = new FormattedCellRenderer3(locale);
        }
        return instance;
    }

    /**
     * Overriden method
     *
     * @see TableCellRenderer
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The base renderer runs first so the alignment and value set below take precedence.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            try {
                // A value the formatter rejects falls back to its raw form, left aligned, instead
                // of failing the paint.
                String formatted = m_outputFormatter.format(value);
                setHorizontalAlignment(m_align);
                setValue(formatted);
            } catch (Exception e) {
                setHorizontalAlignment(SwingConstants.LEFT);
                setValue(value);
            }
        } else {
            // Null renders as an empty cell rather than the text "null".
            setValue("");
        }
        return this;
    }
}
