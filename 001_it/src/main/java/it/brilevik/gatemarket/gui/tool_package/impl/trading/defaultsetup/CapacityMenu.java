/*
 * Binds each of the five inherited account controls of StgyParam to its own action object, built
 * with this menu, a one-letter code and the editor panel, and exposes the inherited selected
 * account.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import unnamed.StgyParam;

public class CapacityMenu extends StgyParam {
	final EditorPanel host;

	public CapacityMenu(EditorPanel host_p) 
     {super();
     this.host = host_p;
             OwnAccountAction own_a = new OwnAccountAction(this,"O",host);       
             ThirdAccountAction third_a = new ThirdAccountAction(this,"T",host); 
             RisklessAccountAction riskless_a = new RisklessAccountAction(this,"R",host); 
             GiveUpAccountAction giveup_a = new GiveUpAccountAction(this,"G",host);
             ProprietaryAccountAction propr_a = new ProprietaryAccountAction(this,"P",host);
           this.own.setAction(own_a);
           this.third.setAction(third_a);
           this.riskless.setAction(riskless_a);
           this.giveUp.setAction(giveup_a);
           this.proprietary.setAction(propr_a);
     } 
	@Override
	public String getSelectedAccount() {
		return selectedAccount;
	}
 }
