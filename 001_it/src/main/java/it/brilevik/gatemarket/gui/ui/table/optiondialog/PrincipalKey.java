package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.FormatSettingsPanel;
import unnamed.TypedValue;

class PrincipalKey implements TreeSelectionListener 
{
    /**
     * The handler reads and replaces the panel's active panel and node directly.
     */
    final OptionTreePanel optionTreePanel_;

    
    PrincipalKey( OptionTreePanel optionTreePanel) 
    {
        super(); 
        this.optionTreePanel_ = optionTreePanel;
    }


    
    @Override
    public void valueChanged(final TreeSelectionEvent e) 
    {
        // Every node below the hidden root is either a FrameDeleteListener leaf or a group node whose
        // children are all FrameDeleteListener leaves.
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
        //
        TypedValue formatter = null;
        // Stays true for a single column or a group of one; it is false only when two columns in a
        // group have formatters that do not match.
        boolean uniform = true;
        String internalName = null;
        // se è la colonna
        if (treeNode.getUserObject() instanceof FrameDeleteListener ) 
        {
            // prendo il nome interno di questa
            FrameDeleteListener columnEntry = (FrameDeleteListener) treeNode.getUserObject();
            internalName = columnEntry.getInternalName();
        }
        // altrimenti si tratta di un gruppo di colonne
        else 
        {
        	// controllo se tutti gli elementi di quel gruppo hanno lo stesso formatter
            uniform = true;
            // prendo il comulo di colonne
            int groupChildCount = treeNode.getChildCount();
            // prendo il primo formatter
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeNode.getChildAt(0);
            // A group with no children throws here.
            FrameDeleteListener columnEntry = (FrameDeleteListener) child.getUserObject();
            String intName = columnEntry.getInternalName();
            // se ho più di una colonna
            if (groupChildCount > 1) 
            {
                formatter = this.optionTreePanel_.treeModel.getFormatter(intName);
                // loop sulle altre colonne
                for ( int index = 1; index < groupChildCount; index ++ ) 
                {
                    child = (DefaultMutableTreeNode)treeNode.getChildAt(index);
                    columnEntry = (FrameDeleteListener)child.getUserObject();
                    intName = columnEntry.getInternalName();
                    //		verificare sia uguale a primo formatter trovato
                    uniform = formatter.matches( this.optionTreePanel_.treeModel.getFormatter(intName) );
                    // se anche solo uno è diverso il ciclo può essete interrotto
                    if( uniform == false )
                    {
                    	// The first mismatch is enough to mark the group as mixed.
                    	break;
                    }
                }
            }
            // recupero il nome della colonna
            child = (DefaultMutableTreeNode)treeNode.getChildAt(0);
            columnEntry = (FrameDeleteListener)child.getUserObject();
            internalName = columnEntry.getInternalName();
        }
        // salvo ciò che era impostato sul pannello precedentemente
        if (this.optionTreePanel_.actPanel != null)
        {
        	// The previous node's edits must be committed before actNode is reassigned below, or
        	// they would be written to the new node.
        	this.optionTreePanel_.applyActivePanel();
        }
        // 
        formatter = this.optionTreePanel_.treeModel.getFormatter(internalName);
        // Assumes a panel is registered for every formatter type; a missing type leaves
        // formatPanel null.
        FormatSettingsPanel formatPanel = (FormatSettingsPanel) this.optionTreePanel_.panels.get(formatter.getType());
        formatPanel.setFormatter(formatter, uniform);
        // se cambiato il pannello
        if (this.optionTreePanel_.actPanel != formatPanel) 
        {
        	// quello vecchio finisce
            if( this.optionTreePanel_.actPanel != null )
            {
                // Only one format panel sits in CENTER at a time; the old one is removed before
                // the new one is added.
                this.optionTreePanel_.remove(this.optionTreePanel_.actPanel);
            }
            // inizializzo il nuovo e lo centro
            this.optionTreePanel_.add(formatPanel, BorderLayout.CENTER);
            formatPanel.setVisible(true);
            this.optionTreePanel_.actPanel = formatPanel;
            // Revalidate and repaint are needed because the component tree changed after the panel
            // was shown.
            this.optionTreePanel_.revalidate();
            this.optionTreePanel_.repaint();
        }
        //
        this.optionTreePanel_.actNode = treeNode;
    } // --- FINE METODO ---

}
