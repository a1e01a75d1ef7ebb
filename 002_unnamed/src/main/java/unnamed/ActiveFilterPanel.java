/*
 * Builds a filter panel whose checkbox switches the filter on and off and whose text field feeds
 * typed entries into the inherited multi-select list. A click on the checkbox goes through
 * ActiveToggleListener2 to setActive. setActive also ticks or clears the checkbox when called from
 * code, so both paths leave the box, the text field and the inherited state in agreement. isActive
 * reads the checkbox itself. Adding takes the field's text, and the inherited add-all action is
 * reduced to a plain add because its button is removed.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class ActiveFilterPanel extends MultiSelectPanel  {
    
    JCheckBox activeCheckBox;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JTextField textField;

    public ActiveFilterPanel(ContainerSettings containerSettings, TextSettings textSettings, String columnName,
                              ValueChangeListener listener) {
        super(containerSettings, textSettings, columnName, listener);

        initComponents();
    }
   
    /**
     * Uses the inherited containerSettings, textSettings, multiSelectionPanel and addallButton, so
     * it can only run after super(...). Layout: the checkbox sits in the first row of jPanel15.
     * Below it, at grid cell (0,1), jPanel16 holds the text field on the left and
     * multiSelectionPanel at cell (1,0) to its right.
     */
    private void initComponents() {
        jPanel15 = new JPanel();
        activeCheckBox = new JCheckBox();
        jPanel16 = new JPanel();
        textField = new JTextField();

        //======== this ========
        setLayout(new FlowLayout(FlowLayout.LEFT));

        //======== jPanel15 ========
        {
            jPanel15.setLayout(new GridBagLayout());

            //---- activeCheckBox ----
            activeCheckBox.setFont(containerSettings.getFont() );
            activeCheckBox.setText(textSettings.getActive() );
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.anchor = GridBagConstraints.WEST ;
            jPanel15.add(activeCheckBox, gridBagConstraints2);

            //======== jPanel16 ========
            {
                jPanel16.setLayout(new GridBagLayout());
                jPanel16.setBorder(new EtchedBorder());

                //---- textField ----
                textField.setPreferredSize(new Dimension(200, 20));
                textField.setFont(containerSettings.getFont() );
                GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
                gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST ;
                jPanel16.add(textField, gridBagConstraints3);

                //---- multiSelectionPanel ----
                GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
                gridBagConstraints4.gridx = 1;
                gridBagConstraints4.gridy = 0;
                gridBagConstraints4.anchor = GridBagConstraints.WEST ;
                jPanel16.add(multiSelectionPanel, gridBagConstraints4);
            }
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.anchor = GridBagConstraints.WEST ;
            jPanel15.add(jPanel16, gridBagConstraints1);
        }
        add(jPanel15);

        activeCheckBox.addActionListener(new ActiveToggleListener2(this));
        // The panel starts switched off, so the text field stays disabled until the checkbox is
        // ticked.
        setActive(false);
        activeCheckBox.setSelected(false);
        
        // The add-all button is taken out of the inherited list panel; onAddAll below only adds
        // the typed text anyway.
        multiSelectionPanel.remove( addallButton );
    }
    
    public void setActive(boolean active) {
        super.setActive(active);
        textField.setEnabled(active);
        // setSelected does not fire an ActionEvent, so syncing the box here does not re-enter
        // ActiveToggleListener2. The check skips the call when the box already shows the requested
        // state.
        if (activeCheckBox.isSelected() != active) activeCheckBox.setSelected(active);
    } 
    
    public boolean isActive() {
       return activeCheckBox.isSelected();
    } 


    protected void onAdd() {
        // The text goes in exactly as typed, with no trimming and no check for an empty field.
        listModel.addItem(textField.getText());
    }

  
    protected void onAddAll() {
        onAdd();
    }
    

    
}
