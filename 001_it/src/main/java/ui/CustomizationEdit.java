package ui;

import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.InstanceChecker;
import unnamed.MetaTypeNode;

/**
 * A customisation added (action 0) or removed (action 1) in the Customizations pane: undone, the
 * template's customisations and the palette are as before, the former one selected; redone, as
 * after.
 */
class CustomizationEdit extends AbstractUndoableEdit {
    private final CustomizationsPane pane;
    private final String selectedAfter;
    private final MetaTypeNode elementAfter;
    private final MetaTypeInstance[] instancesAfter;
    private final String selectedBefore;
    private final MetaTypeNode elementBefore;
    private final MetaTypeInstance[] instancesBefore;
    private final int action;
    private final MetaTypeInstance instance;
    private final int paletteIndex;

    CustomizationEdit(CustomizationsPane pane, String selectedAfter, MetaTypeNode elementAfter, MetaTypeInstance[] instancesAfter,
            String selectedBefore, MetaTypeNode elementBefore, MetaTypeInstance[] instancesBefore, int action,
            MetaTypeInstance instance, int paletteIndex) {
        this.pane = pane;
        this.selectedAfter = selectedAfter;
        this.elementAfter = elementAfter;
        this.instancesAfter = instancesAfter;
        this.selectedBefore = selectedBefore;
        this.elementBefore = elementBefore;
        this.instancesBefore = instancesBefore;
        this.action = action;
        this.instance = instance;
        this.paletteIndex = paletteIndex;
    }

    @Override
    public void undo() {
        super.undo();
        apply(action == 1, elementBefore, instancesBefore, selectedBefore);
    }

    @Override
    public void redo() {
        super.redo();
        apply(action == 0, elementAfter, instancesAfter, selectedAfter);
    }

    /** the customisation in the palette or not, the template's customisations and selection as given */
    private void apply(boolean present, MetaTypeNode element, MetaTypeInstance[] instances, String selected) {
        ((MetaType) element.getDefinition()).setInstances(instances);
        TypesPanelGroup palette = pane.getMetaUI().getEditor().getPalettePanel();
        if (present) {
            if (palette.findTypeByName(instance.getName()) == null) {
                palette.addType(new InstanceChecker(instance, pane.getMetaUI().getEditor()), paletteIndex);
            }
        } else {
            palette.removeType(instance);
        }
        pane.setMetaTypeElement(element);
        pane.selectInstance(selected);
    }
}
