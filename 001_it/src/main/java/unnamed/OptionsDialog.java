/*
 * Base dialog that re-applies display options to its content when they change. It is disposed on
 * close and cannot be resized. As an OptionListener it refreshes formatted text fields after a
 * color change and switches their sizing after a display change.
 */
package unnamed;

import it.brilevik.gatemarket.gui.dock.impl.options.ColorOptionKey;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplayOption;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionChangeEvent;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionListener;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Frame;

import javax.swing.JDialog;

public class OptionsDialog extends JDialog implements OptionListener{

    public OptionsDialog(Frame frame) {
        super(frame);
        init();
    }

    protected void init(){
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        // The window listener gets this dialog, which lets it manage the dialog's lifecycle.
        addWindowListener(new OptionsWindowListener(this));
    }

    /**
     * One event can carry both kinds of option; each matching kind is handled, in this order.
     */
    public void optionChanged(OptionChangeEvent event) {
        if(event.hasOption(ColorOptionKey.class))
            TPFormattedTextField.refreshFormattedFields(getContentPane());
        if(event.hasOption(DisplayOption.class)){
            // The static DisplaySettings flag is read when the event arrives and is applied to
            // every formatted field under the content pane.
            final boolean active = DisplaySettings.useSizeMultiplier;
            TPFormattedTextField.setSizeTypeRecursive(getContentPane(), active);
        }
    }
}
