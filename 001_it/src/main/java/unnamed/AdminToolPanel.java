/*
 * Selection holder built on a rule tree whose only addition is a title taken from the admin tool
 * constants.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;

class AdminToolPanel  extends  SelectionHolder  {
       
        
        public AdminToolPanel(RuleTree rt) {
                super(rt);
            
                
        }
        

        @Override
        protected String getTitle()
        {
            return AdminConstants.ADMIN_TOOL_TITLE;
        }
}
