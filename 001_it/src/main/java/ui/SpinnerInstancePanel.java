/*
 * Lets the user view and check a spinner instance in a four-row table: row 0 holds the listened
 * event subject, row 1 the default, row 2 the minimum and row 3 the maximum, all as strings in
 * column 1. updateInstanceTable copies the instance into the table. selectRow checks the row just
 * changed against the others and clears whichever values conflict, in both the instance and the
 * table. One TableSelectionSync listener is attached to this table and to the meta UI table, so
 * selecting in one clears the other.
 */
package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaSpinnerInstance;

import java.awt.BorderLayout;

import javax.swing.event.ListSelectionListener;

import unnamed.InstanceChecker;

public class SpinnerInstancePanel extends MetaTypePanel {
    public SpinnerInstancePanel(MetaSpinnerInstance instance,CustomizationsPane pane,InstanceChecker checker) {
        super(instance,pane,checker);
        // The same listener instance goes on both selection models; its guard flag depends on
        // being shared.
        instanceTable.getSelectionModel().addListSelectionListener(crossSelectionListener);
        metaTypeUI.getMetaUI().getTable().getSelectionModel().addListSelectionListener(crossSelectionListener);
        add(instanceTable,BorderLayout.CENTER);
        updateInstanceTable();
    }

    protected void updateInstanceTable() {
        // An open editor is cancelled first so it cannot overwrite the values written below.
        if(instanceTable.getEditingRow()!=-1) {
            instanceTable.getCellEditor().cancelCellEditing();
        }
        // A blank or null listened event subject is shown as a single space rather than left empty.
        String v=(metaTypeInstance.getListenedEventSubject()==null||metaTypeInstance.getListenedEventSubject().trim().length()==0)? " ":metaTypeInstance.getListenedEventSubject();
        instanceTable.setValueAt(v,0,1);
        // Null numbers become null cells, not the text "null", which is what the blank checks
        // elsewhere rely on.
        Integer defaultValue=(Integer)((MetaSpinnerInstance)(metaTypeInstance)).getDefaultValue();
        instanceTable.setValueAt(defaultValue==null? null:defaultValue.toString(),1,1);
        Integer minimum=((MetaSpinnerInstance)(metaTypeInstance)).getMinimum();
        instanceTable.setValueAt(minimum==null? null:minimum.toString(),2,1);
        Integer maximum=((MetaSpinnerInstance)(metaTypeInstance)).getMaximum();
        instanceTable.setValueAt(maximum==null? null:maximum.toString(),3,1);
    }

    public Integer[] getRange() {
        // The cells hold strings written by updateInstanceTable, so they are parsed here; a blank
        // cell gives null.
        return new Integer[]{cellInteger(2),cellInteger(3)};
    }

    private Integer cellInteger(int row) {
        String text=(String)(instanceTable.getValueAt(row,1));
        // Non-numeric text makes Integer.valueOf throw NumberFormatException.
        return (text==null||text.length()==0)? null:Integer.valueOf(text);
    }

    @Override
    public void clear() {
        // Only the meta UI table's listener is removed; the one on this panel's own table stays
        // attached.
        metaTypeUI.getMetaUI().getTable().getSelectionModel().removeListSelectionListener(crossSelectionListener);
    }

    @Override
    public void refreshValues() {
        if(instanceTable.getEditingRow()!=-1) {
            instanceTable.getCellEditor().cancelCellEditing();
        }
    }

    @Override
    public void commitEdits() {
        // Committing only clears this table's selection; values are written as they are validated
        // in selectRow.
        instanceTable.getSelectionModel().clearSelection();
    }

    @Override
    public void selectRow(int row) {
        // A default outside the minimum or maximum is cleared. For example, with minimum 5,
        // maximum 10 and default 3, the default is set to null in the instance and the cell. Blank
        // limits are not checked.
        if(row==1) {
            String defaultText=(String)(instanceTable.getValueAt(1,1));
            if(defaultText==null||defaultText.length()==0) return;
            int defaultValue=Integer.valueOf(defaultText);
            String limitText=(String)(instanceTable.getValueAt(2,1));
            if(limitText!=null&&limitText.length()!=0&&defaultValue<Integer.valueOf(limitText)) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setDefaultValue(null);
                instanceTable.setValueAt(null,1,1);
                return;
            }
            limitText=(String)(instanceTable.getValueAt(3,1));
            if(limitText!=null&&limitText.length()!=0&&defaultValue>Integer.valueOf(limitText)) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setDefaultValue(null);
                instanceTable.setValueAt(null,1,1);
                return;
            }
        } else if(row==2) {
            // A minimum above the maximum clears the maximum. The default is then checked against
            // the new minimum and against maxText, which still holds the maximum read before it
            // was cleared.
            String minText=(String)(instanceTable.getValueAt(2,1));
            if(minText==null||minText.length()==0) return;
            int min=Integer.valueOf(minText);
            String maxText=(String)(instanceTable.getValueAt(3,1));
            if(maxText!=null&&maxText.length()!=0&&min>Integer.valueOf(maxText)) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setMaximum(null);
                instanceTable.setValueAt(null,3,1);
            }
            String defaultText=(String)(instanceTable.getValueAt(1,1));
            if(defaultText==null||defaultText.length()==0) return;
            int defaultValue=Integer.valueOf(defaultText);
            // Example: minimum 20, maximum 10, default 15 clears the maximum, then clears the
            // default because 15 is below 20.
            if(defaultValue<min) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setDefaultValue(null);
                instanceTable.setValueAt(null,1,1);
                return;
            }

            if(maxText!=null&&maxText.length()!=0&&defaultValue>Integer.valueOf(maxText)) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setDefaultValue(null);
                instanceTable.setValueAt(null,1,1);
                return;
            }

        } else if(row==3) {
            // Mirrors the minimum case: a maximum below the minimum clears the minimum. The
            // default is then checked against minText, read before that clear, and against the new
            // maximum.
            String maxText=(String)(instanceTable.getValueAt(3,1));
            if(maxText==null||maxText.length()==0) return;
            int max=Integer.valueOf(maxText);
            String minText=(String)(instanceTable.getValueAt(2,1));
            if(minText!=null&&minText.length()!=0&&max<Integer.valueOf(minText)) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setMinimum(null);
                instanceTable.setValueAt(null,2,1);
            }
            String defaultText=(String)(instanceTable.getValueAt(1,1));
            if(defaultText==null||defaultText.length()==0) return;
            int defaultValue=Integer.valueOf(defaultText);
            if(minText!=null&&minText.length()!=0&&defaultValue<Integer.valueOf(minText)) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setDefaultValue(null);
                instanceTable.setValueAt(null,1,1);
                return;
            }

            // Example: minimum 1, maximum 8, default 9 leaves the minimum as it is and clears the
            // default because 9 is above 8.
            if(defaultValue>max) {
                ((MetaSpinnerInstance)(metaTypeInstance)).setDefaultValue(null);
                instanceTable.setValueAt(null,1,1);
                return;
            }
        }
    }

    protected PropsTableModel instanceTable=new PropsTableModel(this);
    /**
     * Created once per panel, so the same instance can be added and later removed by identity.
     */
    protected ListSelectionListener crossSelectionListener=new TableSelectionSync(this);
}
