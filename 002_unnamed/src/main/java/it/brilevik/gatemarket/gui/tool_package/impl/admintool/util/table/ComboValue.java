/*
 * Holds a combo cell's choices, its current name and its starting name, along with the model and
 * list renderer the editor shows. setName and setData keep the name and the model's selected item
 * in step. isModified compares the current name with originalName.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListCellRenderer;

public class ComboValue {
    private List data;
    private String name;
    private String originalName;
    private DefaultComboBoxModel model;
    private ListCellRenderer renderer;

    /**
     * This constructor uses a SelectionListCellRenderer; the other one takes the renderer from the
     * caller.
     */
    public ComboValue(List data, String name) {
        this.data = data;
        this.name = name;
        this.originalName = name;
        // The model is copied from the list; setData builds a new one from the new list.
        this.model = new DefaultComboBoxModel(data.toArray());
        this.renderer = new SelectionListCellRenderer();

    }

    public ComboValue(List data, String name,ListCellRenderer renderer) {
        this.data = data;
        this.name = name;
        this.renderer = renderer;
        this.originalName = name;
        this.model = new DefaultComboBoxModel(data.toArray());
    }


    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
        this.model = new DefaultComboBoxModel(data.toArray());
        // The new model starts with the current name selected. DefaultComboBoxModel accepts a
        // selected item that is not in its list, so the name is kept even when the new list lacks
        // it.
        this.model.setSelectedItem(name);
    }

    public String getName() {
        return name;
    }

    public String getOriginalName(){
          return originalName;
    }

    public void setOriginalName(String originalName){
       this.originalName=originalName;
    }

    public boolean isModified(){
       // A null name counts as modified only when the original name is not null.
       return this.name == null ? this.originalName != null : !this.name.equals(this.originalName);
    }

    public void setName(String name) {
        this.name = name;
        this.model.setSelectedItem(name);
    }


    @Override
    public String toString() {
        if (name != null) {
            return name;
        } else {
            return "";
        }
    }

    public DefaultComboBoxModel getModel() {
        return model;
    }

    public ListCellRenderer getRenderer() {
        return renderer;
    }
}
