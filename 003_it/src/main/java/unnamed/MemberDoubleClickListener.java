/*
 * On a double click in the enabled member list, adds the selected entry to the owner, then enables
 * abiCode only while no member row exists and portfolioName is enabled.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MemberDoubleClickListener extends MouseAdapter {
	final PortfolioEditPanel owner;

	MemberDoubleClickListener(PortfolioEditPanel owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && owner.memberList.isEnabled()) {
			owner.addSelectedMember();
			owner.abiCode.setEnabled(owner.customMemberList.isEmpty() && owner.portfolioName.isEnabled());
		}
	}
}
