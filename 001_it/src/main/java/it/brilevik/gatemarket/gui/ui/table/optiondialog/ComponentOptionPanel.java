/*
 * Hosts a DataComponent's Swing component in a BorderLayout panel and drives it from the option
 * dialog. Preview, apply and ok read the component's current data map and pass it on, while cancel
 * pushes a saved snapshot back. setObject must run before any of these, since it sets
 * dataComponent and takes the first snapshot.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTablePanel;

import unnamed.TextSettings;

/**
 * Option panel that hosts a DataComponent and holds a snapshot of its data map for cancel.
 */
public class ComponentOptionPanel extends SplitTablePanel
{

    public ComponentOptionPanel(String s, TableContext t, ContainerSettings cs, TextSettings ts)
    {
        super(s, t, cs, ts);
        // The host panel is created here because setObject adds the component to it.
        init();
    }

    public ContainerSettings getContainerSettings()
    {
        return containerSettings;
    }

    public TextSettings getTextSettings()
    {
        return textSettings;
    }

    private void init()
    {
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
    }

    public void apply()
    {
        Map map = dataComponent.getData();
        // putAll merges into the snapshot rather than replacing it, so a key the component no
        // longer returns keeps its last saved value for a later cancel.
        savedData.putAll(map);
        applyValue(map);
        super.apply();
    }

    public void cancel()
    {
        dataComponent.getData();
        // Restores the component to the snapshot taken at setObject or at the last apply or ok.
        dataComponent.setData(savedData);
        cancelValue(savedData);
        super.cancel();
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public void ok()
    {
        Map map = dataComponent.getData();
        savedData.putAll(map);
        okValue(map);
        super.ok();
    }

    public void setObject(Object obj)
    {
        dataComponent = (DataComponent)obj;
        // Copied into a new HashMap so that later changes to the component's map do not alter the
        // snapshot.
        savedData = new HashMap(dataComponent.getData());
        JComponent jcomponent = dataComponent.getComponent();
        panel.add(jcomponent, "Center");
        jcomponent.invalidate();
    }

	public void reload() {
		
	}

	public void setObjects(Object[] objects) {
		
	}

	public void preview() {
		Map map = dataComponent.getData();
		previewValue(map);
		super.preview();		
	}

    protected JPanel panel;
    protected Map savedData;
    protected DataComponent dataComponent;
}
