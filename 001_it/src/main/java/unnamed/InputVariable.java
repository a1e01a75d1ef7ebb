package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.typedef.TypeDefinition;

/** In the strategy editor, an input variable of the strategy (a parameter set when an instance starts). */
public class InputVariable extends PaletteItem {

    private final StgyParam param;

    public InputVariable(StgyParam param, StgyEditor owner) {
        super(owner);
        this.param = param;
    }

    public StgyParam getParam() {
        return param;
    }

    @Override
    public String getName() {
        return param.getName();
    }

    @Override
    public void setName(String name) {
        param.setName(name);
    }

    /**
     * The value a parameter of the type takes from the parameter it listens to: the value that
     * parameter publishes (its field's text, else its default) when the type takes it, else the
     * fallback.
     */
    public static String resolveValue(StgyParam ref, TypeDefinition type, String fallback, ValueChangeEvent change, StgyEditor editor) {
        String value = change != null && change.getText() != null ? change.getText() : ref.getDefaultValue();
        if (value == null || value.trim().length() == 0) {
            return fallback;
        }
        java.text.Format format = type.getFormatter();
        if (format != null) {
            try {
                format.parseObject(value);
            } catch (java.text.ParseException e) {
                return fallback;
            }
        }
        return value;
    }

    @Override
    public String getKind() {
        return "Input Variable";
    }
}
