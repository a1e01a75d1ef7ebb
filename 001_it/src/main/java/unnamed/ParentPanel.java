package unnamed;

/**
 * A panel whose hyperlinks its owner opens.
 */
class ParentPanel {

    final LinkOpener owner;

    ParentPanel(LinkOpener owner) {
        this.owner = owner;
    }
}
