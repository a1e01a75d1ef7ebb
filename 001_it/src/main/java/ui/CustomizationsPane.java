/*
 * A tabbed pane with one tab per customization instance of the metatype behind the node given to
 * setMetaTypeElement, which must be called before add or remove because every operation reads
 * metaTypeElement's definition. Each tab's editor panel class is chosen by the metatype's kind:
 * combo, radio group or spinner. doAdd asks for a new name and doRemove drops the selected tab.
 * Both go through applyChange, which records the selection, element and instance list before and
 * after the change and posts them as one MetaTypeEdit inside an undo group. New and removed
 * instances are also added to or taken out of the editor's palette, and the editor is notified.
 */
package ui;

import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.MetaCombo;
import it.brilevik.gatemarket.typedef.defaults.metatype.MetaRadioGroup;
import it.brilevik.gatemarket.typedef.defaults.metatype.MetaSpinner;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaComboInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaRadioGroupInstance;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaSpinnerInstance;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import unnamed.InstanceChecker;
import unnamed.MetaTypeInstanceNode;
import unnamed.MetaTypeNode;
import unnamed.ParamUiFactory;
import unnamed.TransferPayload;

public class CustomizationsPane extends JTabbedPane implements AddRemoveListener {
    protected PropsPanel metaUI;
    protected MetaTypeNode metaTypeElement;
    private Insets insetsZeroinstances;
    private Insets insetsNonZeroinstances;
    protected boolean editable;

    public CustomizationsPane(PropsPanel metaUI)
    {
        this.metaUI = metaUI;
        // With no tabs the titled border needs more top space (15) than once tab headers are shown
        // (11).
        insetsZeroinstances = new Insets(15, 4, 4, 4);
        insetsNonZeroinstances = new Insets(11, 4, 4, 4);
        setBorder(new TitledBorder(null, "Customizations", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11), null));
        setOpaque(true);
        addChangeListener(new ComponentSyncListener(this));
    }

    /**
     * Chosen by tab count on each call, so the insets change as soon as the first tab is added or
     * the last one removed.
     */
    public Insets getInsets()
    {
        if(getComponentCount() != 0)
            return insetsNonZeroinstances;
        else
            return insetsZeroinstances;
    }

    /**
     * Accepts either a type node or one of its instance nodes. For an instance node the tabs are
     * built from its template type and the matching instance's tab is selected. All existing tabs
     * are discarded first.
     */
    public void setMetaTypeElement(TransferPayload instance)
    {
        removeAll();
        if(instance instanceof MetaTypeNode)
            metaTypeElement = (MetaTypeNode)instance;
        else
        	metaTypeElement = ((MetaTypeInstanceNode)instance).getTemplateNode();
        MetaTypeInstance metaTypeInstances[] = ((MetaType)metaTypeElement.getDefinition()).getInstances(true);
        for(int i = 0; i < metaTypeInstances.length; i++)            
        {
        	// Each instance's palette entry supplies the checker that the tab panel is built
        	// around; the cast requires the palette to hold an instance node for it.
        	MetaTypeInstanceNode node=(MetaTypeInstanceNode)metaUI.getEditor().getPalettePanel().findComponent(metaTypeInstances[i]);
        	InstanceChecker checker=node.getTypeEntry();

        	addInstanceTab(checker);
        }
              
        // A type node selects the first tab when there is one; an instance node selects the tab
        // whose name equals that instance's name.
        if(instance instanceof MetaTypeNode)
        {
            if(getComponentCount() != 0)
                setSelectedIndex(0);
        } else
        {
            selectInstance(((MetaTypeInstance)instance.getDefinition()).getName());
        }
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    @Override
    public void doAdd()
    {
        String s = null;
        boolean accepted;
        // Keeps asking until the name is usable. Cancel, a blank name, or cancelling or
        // closing the error dialog ends without a change.
        for(accepted = false; !accepted;)
        {
            // The prompt starts with the type name plus a slash, e.g. a type named "Color"
            // prefills "Color/".
            s = (String)JOptionPane.showInputDialog(metaUI.getEditor().getEditFrame(), "Please enter a name for the customized type.", "Customize Metatype", JOptionPane.QUESTION_MESSAGE, null, null, ((MetaType)metaTypeElement.getDefinition()).getName() + "/");
            if(s == null || s.trim().length() == 0)
                return;
            // An exact, case-sensitive match with the template name is rejected.
            if(s.equals(((MetaType)metaTypeElement.getDefinition()).getName()))
            {
                int i = JOptionPane.showOptionDialog(metaUI.getEditor().getEditFrame(), "Invalid name: '" + s + "' can't be equal to the name of the Type Template.\nPlease choose another name.", "Edit", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
                if(i == JOptionPane.CANCEL_OPTION || i == JOptionPane.CLOSED_OPTION)
                    return;
                continue;
            }
            // Uniqueness is checked against the editor as a whole, not just this type's instances.
            if(metaUI.getEditor().containsMetaInstanceNamed(s))
            {
                int j = JOptionPane.showOptionDialog(metaUI.getEditor().getEditFrame(), "A customization of the MetaType '" + ((MetaType)metaTypeElement.getDefinition()).getName() + "' with name='" + s + "' already exists in the global scope.", "Edit", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
                if(j == JOptionPane.CANCEL_OPTION || j == JOptionPane.CLOSED_OPTION)
                    return;
                continue;
            }
            accepted = true;
        }

        // Operation 0 adds an instance named s and records it for undo.
        applyChange(0, s, true);
    }

    @Override
    public void doRemove()
    {
        // Operation 1 removes the selected instance and records it for undo.
        applyChange(1, null, true);
    }

    private InstanceChecker addInstance(String s)
    {
        InstanceChecker checker = createInstance(s);
        // Selecting the last index works because createInstance appends the new tab at the end.
        setSelectedIndex(getComponentCount() - 1);
        metaUI.getEditor().notifyCheckerAdded(checker);
        return checker;
    }

    private InstanceChecker createInstance(String s)
    {
        MetaTypeInstance instance;
        // The instance class follows the metatype kind. Any other kind returns null before a tab
        // or palette entry is created.
        if((MetaType)metaTypeElement.getDefinition() instanceof MetaCombo)
            instance = new MetaComboInstance((MetaType)metaTypeElement.getDefinition(), s);
        else
        if((MetaType)metaTypeElement.getDefinition() instanceof MetaRadioGroup)
            instance = new MetaRadioGroupInstance((MetaType)metaTypeElement.getDefinition(), s);
        else
        if((MetaType)metaTypeElement.getDefinition() instanceof MetaSpinner)
            instance = new MetaSpinnerInstance((MetaType)metaTypeElement.getDefinition(), s);
        else
            return null;        
        InstanceChecker checker = new InstanceChecker(instance, metaUI.getEditor());        
        addInstanceTab(checker);
        
        // The checker is registered in the palette as well as shown as a tab; applyChange later
        // finds it there by name.
        metaUI.getEditor().getPalettePanel().addType(checker, -1);

        return checker;
    }

    private void addInstanceTab(InstanceChecker checker)
    {
        MetaTypePanel metaTypePanel;
        // The panel class mirrors the instance class chosen in createInstance, and the casts rely
        // on that pairing. Other kinds add no tab.
        if((MetaType)metaTypeElement.getDefinition() instanceof MetaCombo)
            metaTypePanel = new DockingContainer((MetaComboInstance)checker.getInstance(), this, checker);
        else
        if((MetaType)metaTypeElement.getDefinition() instanceof MetaRadioGroup)
            metaTypePanel = new RadioGroupInstanceEditor((MetaRadioGroupInstance)checker.getInstance(), this, checker);
        else
        if((MetaType)metaTypeElement.getDefinition() instanceof MetaSpinner)
            metaTypePanel = new SpinnerInstancePanel((MetaSpinnerInstance)checker.getInstance(), this, checker);
        else
            return;
        
        // The tab title is the instance name and the icon is looked up from the instance's class.
        addTab(checker.getInstance().getName(), ParamUiFactory.iconFor(checker.getInstance().getClass()), metaTypePanel);
    }

    /**
     * Returns null and changes nothing when no tab is selected. Otherwise it clears the panel,
     * removes the instance from the palette, removes the tab, clears the instance, selects the new
     * last tab if any remain, and notifies the editor.
     */
    private InstanceChecker removeSelectedInstance()
    {
        MetaTypePanel metaTypePanel = (MetaTypePanel)getSelectedComponent();
        if(metaTypePanel == null)
            return null;
        InstanceChecker checker = metaTypePanel.getMetaTypeInstanceChecker();
        metaTypePanel.clear();
        MetaTypeInstance instance = metaTypePanel.getMetaTypeInstance();
        metaUI.getEditor().getPalettePanel().removeType(instance);
        remove(metaTypePanel);
        instance.clear();
        if(getComponentCount() != 0)
            setSelectedIndex(getComponentCount() - 1);
        metaUI.getEditor().notifyCheckerRemoved(checker);
        return checker;
    }

    protected MetaTypeInstance getSelectedInstance()
    {
        Component metapane = getSelectedComponent();
        if(metapane == null)
            return null;
        return ((MetaTypePanel)metapane).getMetaTypeInstance();
    }

    protected String getSelectedInstanceName()
    {
        MetaTypeInstance metaTypeInstance = getSelectedInstance();
        if(metaTypeInstance == null)
            return null;
        else
            return metaTypeInstance.getName();
    }

    /**
     * Selects the first tab whose instance name equals s exactly. A null or unmatched name leaves
     * the selection unchanged.
     */
    protected void selectInstance(String s)
    {
        if(s == null)
            return;
        for(int i = 0; i < getComponentCount(); i++)
            if(((MetaTypePanel)getComponent(i)).getMetaTypeInstance().getName().equals(s))
            {
                setSelectedIndex(i);
                break;
            }

    }

    /**
     * Matches by equals on the instance and returns null when no tab holds it.
     */
    protected MetaTypePanel findTab(MetaTypeInstance metaTypeInstance)
    {
        for(int i = 0; i < getComponentCount(); i++)
            if(((MetaTypePanel)getComponent(i)).getMetaTypeInstance().equals(metaTypeInstance))
                return (MetaTypePanel)getComponent(i);

        return null;
    }

    public PropsPanel getMetaUI()
    {
        return metaUI;
    }

    /**
     * The value i selects the operation: 0 adds an instance named s, 1 removes the selected one,
     * and any other value returns before changing anything.
     */
    private void applyChange(int i, String s, boolean recordUndo)
    {
        if(recordUndo)
            metaUI.beginUndoGroup();
        String previousSelection = getSelectedInstanceName();
        MetaTypeNode previousElement = metaTypeElement;
        // The state before the change is captured first so the edit can restore it.
        MetaTypeInstance previousInstances[] = ((MetaType)metaTypeElement.getDefinition()).getInstances(false);
        MetaTypeInstance instance;
        int j;
        if(i == 0)
        {
            addInstance(s);
            // After adding, the new instance and its palette index j are read back from the
            // palette by name.
            instance = (MetaTypeInstance)metaUI.getEditor().getPalettePanel().findTypeByName(s).getDefinition();
            j = metaUI.getEditor().getPalettePanel().indexOfType(s);
        } else
        if(i == 1)
        {
            // For removal, the instance and its palette index must be looked up before
            // removeSelectedInstance takes them out of the palette, or the lookups by name would
            // find nothing.
            instance = ((MetaType)previousElement.getDefinition()).findInstance(previousSelection);
            j = metaUI.getEditor().getPalettePanel().indexOfType(previousSelection);
            removeSelectedInstance();
        } else
        {
            return;
        }
        String currentSelection = getSelectedInstanceName();
        MetaTypeNode currentElement = metaTypeElement;
        // The state after the change, paired with the earlier snapshot and with the operation,
        // instance and palette index so undo and redo can replay it.
        MetaTypeInstance currentInstances[] = ((MetaType)currentElement.getDefinition()).getInstances(false);
        if(recordUndo)
        {
            MetaTypeEdit edit = new MetaTypeEdit(this, currentSelection, currentElement, currentInstances, previousSelection, previousElement, previousInstances, i, instance, j);
            metaUI.postUndoableEdit(edit);
            Object obj = null;
        }
        if(recordUndo)
            metaUI.endUndoGroup();
    }
}
