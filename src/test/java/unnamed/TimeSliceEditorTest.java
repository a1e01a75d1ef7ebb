package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import org.junit.Test;

import it.brilevik.gatemarket.gui.ui.formatter.out.SlicerParamsFormatter;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetSlice;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A strategy parameter of time slices is given in the slices' editor (ParamUiFactory): from start
 * and end time and the step it makes one row a step, a last shorter step its own row, and its value
 * holds the rows' levels and sizes.
 */
public class TimeSliceEditorTest {

    private static final TypeDefinition SLICES = TypeRegistry.getInstance().getType(SubSetSlice.class.getName());

    private static String slice(String start, String end, String range, String[] levels, String[] sizes) {
        SlicerParamsFormatter format = (SlicerParamsFormatter) SLICES.getFormatter();
        return format.joinComponents(new Object[] { start, end, range, format.joinInnerSet(levels),
                format.joinInnerSet(sizes) });
    }

    private static ParamComponent editor() {
        ToolIdentifier stgy = new ToolIdentifier();
        stgy.setToolId("stgy");
        return ParamUiFactory.create(SLICES, false, true, false, null, stgy, 0, null);
    }

    @Test
    public void aStoredSliceComesBackWithItsRows() {
        // 09:00 to 09:40 by 15 minutes: two whole steps and a last one of 10 minutes, three rows
        String value = slice("09:00:00.00", "09:40:00.00", "15", new String[] { "1", "3", "2" },
                new String[] { "100", "250", "50" });
        ParamComponent editor = editor();
        editor.setText(value);
        assertEquals(value, editor.getValues()[0]);
        JTable rows = table(editor.getEditorComponent());
        assertEquals(3, rows.getRowCount());
        assertEquals("50", rows.getValueAt(2, 2));
    }

    /** The slices' table among the editor's components. */
    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            JTable found = child instanceof JTable ? (JTable) child
                    : child instanceof Container ? table((Container) child) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}
