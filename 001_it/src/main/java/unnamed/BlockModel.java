package unnamed;

import edit.StgyEditor;

/** In the strategy editor, an event handler of the strategy (its conditions and the functions it calls). */
public class BlockModel extends PaletteItem {

    private final ComponentDef component;

    public BlockModel(ComponentDef component, StgyEditor owner) {
        super(owner);
        this.component = component;
    }

    public ComponentDef getComponent() {
        return component;
    }

    @Override
    public String getName() {
        return component.getName();
    }

    @Override
    public void setName(String name) {
        component.setName(name);
    }

    @Override
    public String getKind() {
        return "Event Handler";
    }
}
