/*
 * Tree selection listener that keeps the tables in step with the selected authorization node. When
 * the lead selection leaves an AuthNode, it sets the frame's first text filter to that node's
 * filter column and stops any open cell edit in UiUtils.TABLES. When the selection lands on an
 * AuthNode, it sets that filter to the new node's column, refilters every table and schedules a
 * tab refresh. A new path also sets the frame title suffix, and a cleared selection is replaced by
 * the old node's parent or the tree root.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.EditableColumnTable;
import unnamed.UiUtils;
import unnamed.AuthNode;

class TreeSelectionHandler implements TreeSelectionListener
{
    final AuthorizationServiceToolFrame frame;
    
    TreeSelectionHandler(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        // stop any cell editing in the tables of the previously selected node
        TreePath value = event.getOldLeadSelectionPath();
        if (value != null)
        {
            Object treeNode = value.getLastPathComponent();
            if (treeNode instanceof AuthNode)
            {
                List tmp = new ArrayList();
                tmp.add(((AuthNode) treeNode).getFilterColumn());
                frame.textValuesFilters[0].setList(tmp);
    
                GTable[] ica = UiUtils.TABLES;
                for(int i = 0; i < ica.length; i++)
                {
                    EditableColumnTable atable = (EditableColumnTable) ica[i];
                    TableCellEditor tce = atable.getCellEditor();
                    if (tce != null)
                    {
                        // Ends any in-progress edit so it is settled before the tables are
                        // refiltered for the new node.
                        tce.stopCellEditing();
                    }
                }
            }
        }

        // filter the tables by the newly selected node
        value = event.getNewLeadSelectionPath();
        if (value != null)
        {
            Object treeNode = value.getLastPathComponent();
            if (treeNode instanceof AuthNode)
            {
                // Only the first filter in the frame's array is replaced, and the whole array is
                // then applied, so the other filters stay in effect.
                List tmp = new ArrayList();
                tmp.add(((AuthNode) treeNode).getFilterColumn());
                frame.textValuesFilters[0].setList(tmp);
    
                GTable[] ica = UiUtils.TABLES;
                for(int i = 0; i < ica.length; i++)
                {
                    GTable atable = ica[i];
                    atable.applyFilter(frame.textValuesFilters);
                }
                // Tab counters depend on which rows pass the filter, so the refresh is scheduled
                // only after every table has been filtered.
                frame.scheduleTabRefresh();
            }
    
            // Every path element is assumed to be a AuthNode. For a path root, A, B the
            // suffix is " - root/A/B".
            Object[] path = value.getPath();
            StringBuilder builder = new StringBuilder();
            builder.append(" - ").append(((AuthNode) path[0]).getValue());
            for (int i = 1; i < path.length; ++i)
            {
                builder.append('/').append(((AuthNode) path[i]).getValue());
            }
    
            frame.setTitleSuffix(builder.toString());
        }
        else
        {
    
            // reset selection
    
            TreePath path = null;
    
            // Reached when the selection is cleared. If the old path was only the root,
            // getParentPath gives null and the root is selected below.
            if (event.getOldLeadSelectionPath() != null)
            {
    
                // select the parent of the previously selected node
    
                path = event.getOldLeadSelectionPath().getParentPath();
            }
    
            if (path == null)
            {
    
                // otherwise make root selected
    
                path = new TreePath(frame.tree.getModel().getRoot());
            }
    
            ((TreeSelectionModel) event.getSource()).setSelectionPath(path);
        }
    }
    
}
