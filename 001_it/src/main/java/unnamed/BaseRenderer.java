package unnamed;

import java.util.Locale;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base of the shared number renderers (YieldCellRenderer, PriceRenderer, FormattedCellRenderer3):
 * a table cell renderer made for a locale.
 */
public class BaseRenderer extends DefaultTableCellRenderer {

    public BaseRenderer(Locale locale) {
        setLocale(locale);
    }
}
