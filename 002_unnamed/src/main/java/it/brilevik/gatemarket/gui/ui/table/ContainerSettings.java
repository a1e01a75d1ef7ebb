package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Font;
import java.util.Locale;

/**
 * This interface is used to allow other containers to inform the table about its
 * locale for i18n and its font, for drawing and calculation purposes
 */
public interface ContainerSettings {
    /**
     * Allows the containing object of the {@link BaseCellRenderer2 BaseCellRenderer2}
     * to specify to the table the locale it's using.
     * 
     * @return The locale to be used by the table in order to format and draw
     *         different localized objects.
     */
    public Locale getLocale();
    
    /**
     * Font the table draws with and measures text against, so sizes match the container.
     */
    public Font getFont();
}
