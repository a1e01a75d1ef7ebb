package unnamed;

import edit.StgyEditor;

/** In the strategy editor, a function of the strategy's source that event handlers call. */
public class Function extends PaletteItem {

    private final FunctionDef functionDef;

    public Function(FunctionDef functionDef, StgyEditor owner) {
        super(owner);
        this.functionDef = functionDef;
    }

    public FunctionDef getFunctionDef() {
        return functionDef;
    }

    @Override
    public String getName() {
        return functionDef.getName();
    }

    @Override
    public void setName(String name) {
        functionDef.setName(name);
    }

    @Override
    public String getKind() {
        return "Function";
    }
}
