/*
 * Builds a two-list chooser: a visible JList whose order matters and a hidden JList, each backed
 * by an OrderedListModel that stores internal identifiers and shows their external labels. setData
 * registers label pairs in a sorted map, loads the visible identifiers in the caller's order and
 * puts every other registered identifier into the hidden list. The button listener classes read
 * the current selections, call transferItems or moveSelected to edit the models directly, then
 * call select to keep a row selected within range. A column chooser reads the visible order back
 * through getVisibleItems and mirrors table column drags through onColumnMoved.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class DualListPanel extends JPanel{

    /**
     * Built by its field initializer, which runs before the constructor body, so initComponents
     * can already lay components out into it.
     */
    private JPanel tabPanel=new JPanel();
    private JButton addAllButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton removeAllButton;
    private JButton upButton;
    private JButton downButton;
    /**
     * Package-visible, like the two models, so the listener classes can read selections and edit
     * the models directly.
     */
    JList visibleList;
    JList hiddenList;
    private JPanel visibleListPanel;
    private JPanel hiddenListPanel;
    private JPanel addRemoveButtonPanel;
    private JPanel upDownButtonPanel;
    private JScrollPane visibleListScrollPane;
    private JScrollPane hiddenListScrollPane;
    
    /**
     * A TreeMap, so keys must be mutually comparable and the hidden list comes out in ascending
     * key order; entries are only added, never removed, until destroy.
     */
    private Map intNameToExtName; //[key]=internalName, [value]=externalName
    /**
     * Scratch list reused by each setData call to collect the identifiers that are not visible.
     */
    private List tempHiddenList;
    
    OrderedListModel visibleListModel;
    OrderedListModel hiddenListModel;

    /**
     * Sentinel for every row, kept apart from -1, which JList.getSelectedIndex returns when
     * nothing is selected.
     */
    private static final int ALL_ROWS=-2;
    
    /** Creates new form DualListPanel */
    public DualListPanel( ContainerSettings cs, TextSource ts) {
        initComponents(cs, ts);
        setLayout( new FlowLayout( FlowLayout.LEFT) );
        
        
        TitledBorder tb = new TitledBorder( ts.getColumnsPanelTitle() );
        tabPanel.setBorder( tb );

        // Equal maximum, preferred and minimum sizes keep the bordered panel at a fixed 550x320
        // inside the FlowLayout.
        Dimension dim=new Dimension(550,320);
        tabPanel.setMaximumSize(dim);
        tabPanel.setPreferredSize(dim);
        tabPanel.setMinimumSize(dim);
        
        add( tabPanel );
        
        intNameToExtName=new TreeMap(); 
        tempHiddenList=new LinkedList();

    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents(ContainerSettings cs, TextSource ts) {
        // The models are created before the JLists so each list is built on its own model.
        visibleListModel=new OrderedListModel();
        hiddenListModel=new OrderedListModel();
        
        visibleListPanel = new JPanel();
        visibleListScrollPane = new JScrollPane();
        visibleList= new JList( visibleListModel );
        visibleList.setFont( cs.getFont() );
        // Single selection matches the listeners, which act on the one index from
        // getSelectedIndex.
        visibleList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        upButton = new JButton();
        downButton = new JButton();
        
        hiddenListPanel = new JPanel();
        hiddenListScrollPane = new JScrollPane();
        hiddenList= new JList( hiddenListModel );
        hiddenList.setFont( cs.getFont() );
        hiddenList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        
        addRemoveButtonPanel = new JPanel();
        removeButton = new JButton();
        addAllButton = new JButton();
        addButton = new JButton();
        removeAllButton = new JButton();
        upDownButtonPanel = new JPanel();

        tabPanel.setLayout(new BorderLayout());

        visibleListPanel.setLayout(new GridBagLayout());

        visibleListScrollPane.setFont( cs.getFont() );
        // Font style 2 is Font.ITALIC, so the list title is drawn in 11-point italic Dialog.
        TitledBorder tb = new TitledBorder(null, ts.getVisibleListTitle(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 2, 11));
        visibleListScrollPane.setBorder( tb );
        visibleListScrollPane.setMaximumSize(new Dimension(200, 250));
        visibleListScrollPane.setMinimumSize(new Dimension(200, 250));
        visibleListScrollPane.setPreferredSize(new Dimension(200, 250));
        
        visibleListScrollPane.setViewportView(visibleList);

        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        // Spans both grid columns so the list sits above the up and down buttons placed in columns
        // 0 and 1 of row 1.
        gridBagConstraints.gridwidth = 2;
        visibleListPanel.add(visibleListScrollPane, gridBagConstraints);

        upButton.setFont( cs.getFont() );
       upButton.setText(ts.getMoveUpText());
       upButton.addActionListener(new MoveUpListener( this ));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 13;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        visibleListPanel.add(upButton, gridBagConstraints);

        downButton.setFont( cs.getFont() );
        downButton.setText( ts.getMoveDownText());
        downButton.addActionListener(new MoveDownListener( this ));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        visibleListPanel.add(downButton, gridBagConstraints);

        tabPanel.add(visibleListPanel, BorderLayout.WEST);

        hiddenListScrollPane.setBorder(new  TitledBorder(null, ts.getHiddenListTitle(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 2, 11)));
        hiddenListScrollPane.setFont(  cs.getFont() );
        hiddenListScrollPane.setMaximumSize(new Dimension(200, 250));
        hiddenListScrollPane.setMinimumSize(new Dimension(200, 250));
        hiddenListScrollPane.setPreferredSize(new Dimension(200, 250));
        
            
        hiddenListScrollPane.setViewportView(hiddenList);

        hiddenListPanel.add(hiddenListScrollPane);

        tabPanel.add(hiddenListPanel, BorderLayout.EAST);

        // Buttons stack in grid rows 0 to 3 as add-all, add, remove, remove-all; the 15-pixel
        // insets set the two all-buttons apart from the single-item ones.
        addRemoveButtonPanel.setLayout(new GridBagLayout());

        removeButton.setFont( cs.getFont() );
        removeButton.setText( ts.getRemoveText());
        // RemoveSelectedListener moves the selected visible item into the hidden list.
        removeButton.addActionListener(new RemoveSelectedListener( this ));
        
        removeButton.setMaximumSize(new Dimension(90, 25));
        removeButton.setMinimumSize(new Dimension(90, 25));
        removeButton.setPreferredSize(new Dimension(90, 25));
            
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 14, 0, 14);
        addRemoveButtonPanel.add(removeButton, gridBagConstraints);

        addAllButton.setFont( cs.getFont() );
        addAllButton.setText(  ts.getAddAllText() );
        // The add-all button is handled by RemoveAllListener, which moves every hidden item into
        // the visible list.
        addAllButton.addActionListener(new RemoveAllListener( this ));
        
        addAllButton.setMaximumSize(new Dimension(90, 25));
        addAllButton.setMinimumSize(new Dimension(90, 25));
        addAllButton.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 14, 15, 14);
        addRemoveButtonPanel.add(addAllButton, gridBagConstraints);

        addButton.setFont( cs.getFont() );
        addButton.setText( ts.getAddText() );
        // AddSelectedListener moves the selected hidden item into the visible list.
        addButton.addActionListener(new AddSelectedListener( this ));
        
        addButton.setMaximumSize(new Dimension(90, 25));
        addButton.setMinimumSize(new Dimension(90, 25));
        addButton.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 14, 0, 14);
        addRemoveButtonPanel.add(addButton, gridBagConstraints);

        removeAllButton.setFont( cs.getFont() );
        removeAllButton.setText( ts.getRemoveAllText() );
        // The remove-all button is handled by AddAllListener2, which moves every visible item into
        // the hidden list.
        removeAllButton.addActionListener(new AddAllListener2( this ));
            
        removeAllButton.setMaximumSize(new Dimension(90, 25));
        removeAllButton.setMinimumSize(new Dimension(90, 25));
        removeAllButton.setPreferredSize(new Dimension(90, 25));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(15, 14, 0, 14);
        addRemoveButtonPanel.add(removeAllButton, gridBagConstraints);

        tabPanel.add(addRemoveButtonPanel, BorderLayout.CENTER);

        upDownButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        tabPanel.add(upDownButtonPanel, BorderLayout.SOUTH);
    }
    
 
    /**
     * Select the specified row in the given lists, if they have contents.
     * We make sure to select within the range of available rows if possible;
     * an index of -1 or past the end selects the first row.
     * Empty lists and lists whose index is ALL_ROWS are left untouched.
     * 
     * @param visibleIndex: visible items list.
     * @param hiddenIndex: hidden items list.
     */
    final void select(int visibleIndex, int hiddenIndex){
        // Example: removing the last of five visible rows at index 4 leaves rowCount 4; index 4
        // equals rowCount, so row 3 is selected, while index -1 selects row 0.
        if(visibleIndex!=ALL_ROWS){
            int rowCount=visibleListModel.getSize();
            if(rowCount!=0){//lista "vista" esiste, posso fare la selezione.
                if(visibleIndex==-1 || visibleIndex>rowCount)
                    visibleList.setSelectedIndex(0);
                else
                    if(visibleIndex==rowCount)
                        visibleList.setSelectedIndex(rowCount-1);
                    else
                        visibleList.setSelectedIndex(visibleIndex);
            }
        }
        
        if(hiddenIndex!=ALL_ROWS){
            int rowCount=hiddenListModel.getSize();
            if(rowCount!=0){//lista "nascoste" esiste, posso fare la selezione.
                if(hiddenIndex==-1 || hiddenIndex>rowCount)
                    hiddenList.setSelectedIndex(0);
                else
                    if(hiddenIndex==rowCount)
                        hiddenList.setSelectedIndex(rowCount-1);
                    else
                        hiddenList.setSelectedIndex(hiddenIndex);
            }
        }
    }
    
    
    /**
     * Pairs the lists by position; the loop runs over externalNames, so internalNames must be at
     * least as long. A repeated internal name keeps its last label, and names from earlier calls
     * stay registered.
     */
    private void registerNames(List externalNames, List internalNames){
        // prima settiamo le mappe [key]=internalName, [value]=externalName
        if(externalNames!=null && internalNames!=null){
            for(int i=0;i<externalNames.size();i++)
                intNameToExtName.put(internalNames.get(i),externalNames.get(i));
        }
        
    }
    
    /**
     * Assumiamo che le chiavi in identifiersOfVisibleItems esistano in availableItems.
     * @param externalNames: etichette degli elementi.
     * @param availableItems: identifier di tutti gli elementi.
     * @param identifiersOfVisibleItems: identifier degli elementi che devono risultare visibili.
     */
    public void setData(List externalNames, List availableItems, List identifiersOfVisibleItems){

        // With null lists, as from setVisibleItems, nothing is registered and the names from
        // earlier calls are reused; a visible identifier missing from the map is still listed but
        // its label from getElementAt is null.
        registerNames(externalNames, availableItems);

        //ora carico la lista dei visibili.
        visibleListModel.load(intNameToExtName, identifiersOfVisibleItems);

        // Every registered identifier not in the visible list becomes hidden, taken in the
        // TreeMap's ascending key order; identifiersOfVisibleItems must not be null.
        tempHiddenList.clear();
        Set keys=intNameToExtName.keySet();
        
        for(Object oo:keys){
            if(!identifiersOfVisibleItems.contains(oo)) {
                tempHiddenList.add(oo);
            }
        }
        // Each model copies the map with putAll, so names registered later do not show until that
        // model is loaded again.
        hiddenListModel.load(intNameToExtName, tempHiddenList);// la mappa permette di sapere i nomi esterni.       
    }

    
    /**
     * Setta la lista delle colonne visibili, e di conseguenza distingue quelle nascoste.
     *
     * @param visibleListItems: la lista dei nomi interni delle colonne visibili, in ORDINE!
     */
    public void setVisibleItems(List visibleListItems) {
        // Before any call that registers names the map is empty, so the hidden list stays empty.
        setData( null, null, visibleListItems);
    }

    /**
     * Returns the visible model's own list, not a copy: later moves and transfers change it, and
     * passing it back to setVisibleItems would empty it, because load clears before its addAll.
     */
    public List getVisibleItems(){
        return visibleListModel.getItems();
    }


    final void moveSelected(int delta){
        // -1 means no row is selected, so there is nothing to move.
        int visibleIndex=visibleList.getSelectedIndex();
        if(visibleIndex==-1)
            return;

        // Example: the top row with delta -1 gives index -1, which moveItem rejects, so neither
        // the list nor the selection changes; the last row with +1 is rejected the same way.
        boolean ok=visibleListModel.moveItem(visibleIndex,delta);
        if(!ok)
            return;

        int newIndex=visibleIndex+delta;
        visibleList.setSelectedIndex(newIndex);
        //ensure the selected item stays visible
        visibleList.scrollRectToVisible( visibleList.getCellBounds( newIndex, newIndex ) );
    }
    
    /**
     * It could transfer 1 row or all rows from a list to another.
     * @param sourceModel
     * @param targetModel
     * @param sourceIndex
     * @param targetIndex
     */
    final void transferItems(OrderedListModel sourceModel, OrderedListModel targetModel, int sourceIndex, int targetIndex){
        // -1 means nothing is selected in the source list, so nothing moves; ALL_ROWS passes this
        // check.
        if(sourceIndex==-1 || sourceIndex>sourceModel.getSize())
            return;
        
        int numItems=1;
        
        //if it is necessary to transfer ALL elements:
        if(sourceIndex==ALL_ROWS){
            // ALL_ROWS becomes a run of every row starting at 0; an empty source gives zero
            // iterations.
            numItems=sourceModel.getSize();
            sourceIndex=0;
        }
            
        // With no selection in the target, items go to the front; an index past the end is clamped
        // so they are appended.
        if(targetIndex==-1)
            targetIndex=0;
        else
            if(targetIndex>targetModel.getSize())
                targetIndex=targetModel.getSize();
        
        // removed from the end, so every item is inserted before the previous one and the order is kept
        Object obj;
        for(int i=0;i<numItems;i++){
            // Example: source [A,B,C] with ALL_ROWS into [X,Y] at index 1 inserts C, then B, then
            // A at 1, giving [X,A,B,C,Y]; a single row has numItems 1 and removes sourceIndex
            // itself.
            obj=sourceModel.remove(numItems+sourceIndex-1-i);
            targetModel.insertItem( obj, targetIndex );
        }
       
    }
    
    
    /**
     * moveItem takes an offset, so to-from turns the target index into a delta; e.g. from 3 to 1
     * gives -2 and the item lands at 1, while a target outside the list leaves it unchanged.
     */
    public void onColumnMoved(int from, int to){
        visibleListModel.moveItem(from,to-from);
    }

    /**
     * Releases the data held by the panel; the buttons keep their listeners.
     */
    public void destroy(){
        // The lists are nulled first; each model is cleared below if it exists.
        visibleList=null;
        hiddenList=null;
        // Each model holds its own copy of the names from load, so the map and both models are
        // cleared separately.
        if(intNameToExtName!=null)
            intNameToExtName.clear();
        if(tempHiddenList!=null)
            tempHiddenList.clear();
        if(visibleListModel!=null)
            visibleListModel.clear();
        if(hiddenListModel!=null)
            hiddenListModel.clear();
    }

    
}
