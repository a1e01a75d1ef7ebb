/*
 * Table cell renderer that formats values with the formatter and alignment of a type from
 * TypeRegistry, using one lazily created shared instance. Non-null values are formatted and
 * aligned by that type. If formatting throws, the raw value is shown left-aligned, and null is
 * shown as empty text.
 */
package unnamed;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;

// if needed, the necessary methods can be overridden to do more
// sophisticated setValue and getValue.

public class YieldCellRenderer extends BaseRenderer {

        /**
         * Shared singleton, created by the first getInstance or getInstanceForLocale call under
         * the class lock.
         */
        private static YieldCellRenderer instance = null;

        private Format m_outputFormatter;
        private int m_align =SwingConstants.RIGHT;

        private YieldCellRenderer() {
                this(Locale.getDefault());
        }

        private YieldCellRenderer(final Locale locale) {
                super(locale);
                // Formatter and alignment are read once here and reused for every cell.
                TypeDefinition tdef =TypeRegistry.getInstance().getType(2, 21);
                m_outputFormatter =tdef.getFormatter();
                m_align =tdef.getAlignment();
        }

        public static synchronized YieldCellRenderer getInstance() {
                if (instance == null) {
                        instance = new YieldCellRenderer();
                }
                return instance;
        }

        public static synchronized YieldCellRenderer getInstanceForLocale(final Locale locale) {
                // The locale is ignored if the instance already exists.
                if (instance == null) {
                        instance = new YieldCellRenderer(locale);
                }
                return instance;
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                        final boolean hasFocus, final int row, final int column) {

                // Runs the superclass setup before this method sets its own alignment and value.
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (value != null) {
                	try {
                		String valueStr =m_outputFormatter.format(value);
                        setHorizontalAlignment(m_align);
                        setValue(valueStr);
                	}catch(Exception e) {
                        setHorizontalAlignment(SwingConstants.LEFT);
                        setValue(value);
                	}
                } else {
                	setValue("");
                }
                
                return this;
        }

}
