package unnamed;

/**
 * Opens the available servers popup over the table's row under the cursor, selecting that row.
 */
class AvailServersPopupListener extends ConnectionsTableMouseListener {

	AvailServersPopupListener(MemberConnectionsPanel owner) {
		super(owner.availServersTable, owner.availSvrsPopup);
	}
}
