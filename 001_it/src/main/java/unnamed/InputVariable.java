package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;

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

    @Override
    public String getKind() {
        return "Input Variable";
    }
}
