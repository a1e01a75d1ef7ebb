/*
 * Renders functionality level entries with localized text: the parent renderer builds the label,
 * then its text, when it equals one of the level codes in DeskAdminToolConstants, is replaced by
 * the matching resource string for the tool id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.SelectionListCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

import unnamed.ResourceBundleRegistry;

public class FunctionalityLevelRenderer extends SelectionListCellRenderer
{
    /**
     * Resource scope used to look up every localized level label.
     */
    private String toolId;
    
    public FunctionalityLevelRenderer(String toolId)
    {
        this.toolId = toolId;
    }
    
    @Override
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        // let's the parent perform basic things
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        //set text on JLabel according to functionality level value and according to the logged toolId
        String funcLevelString = label.getText();
        // The codes are tested in order and the first match wins; an unknown code keeps the
        // parent's text, and a null text would throw NullPointerException here.
        if(funcLevelString.equals(DeskAdminToolConstants.USER_LEVEL)) {
                label.setText(ResourceBundleRegistry.getString(toolId,
                "CONN_USER_FUNCTIONALITY_LEVEL"));
            } else if(funcLevelString.equals(DeskAdminToolConstants.MEMBER_LEVEL)) {
                label.setText(ResourceBundleRegistry.getString(toolId,
                "CONN_MEMBER_FUNCTIONALITY_LEVEL"));
            } else if(funcLevelString.equals(DeskAdminToolConstants.ALL_LEVEL)) {
                // The ALL level is shown with the TP functionality level text.
                label.setText(ResourceBundleRegistry.getString(toolId,
                "CONN_TP_FUNCTIONALITY_LEVEL"));
            }
            else if(funcLevelString.equals(DeskAdminToolConstants.APPROVAL_LEVEL)){
            	 label.setText(ResourceBundleRegistry.getString(toolId,
            			 "CONN_ETF_APPROVAL_FUNCTIONALITY"));
            }
            else if(funcLevelString.equals(DeskAdminToolConstants.SYSTEM_OBOM_LEVEL)){
           	 label.setText(ResourceBundleRegistry.getString(toolId,
           			 "CONN_SYSTEM_OBOM_FUNCTIONALITY_LEVEL"));
           }
            // bitop functionality levels
            else if(funcLevelString.equals(DeskAdminToolConstants.BITOP_BOTH_LEVEL)){
               	 label.setText(ResourceBundleRegistry.getString(toolId,
               			 "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_BOTH"));
               }  else if(funcLevelString.equals(DeskAdminToolConstants.BITOP_MM_SUPERVISION_LEVEL)){
                 	 label.setText(ResourceBundleRegistry.getString(toolId,
                 			 "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_MM_SUPERVISION"));
                 }  	 else if(funcLevelString.equals(DeskAdminToolConstants.BITOP_PDDC_LEVEL)){
                       	 label.setText(ResourceBundleRegistry.getString(toolId,
                       			 "CONN_SYSTEM_FUNCTIONALITY_LEVEL_BITOP_PDDC"));
                       }	 
  // Returns the parent's label instance, changed at most in its text.
  return label;
    }
}
