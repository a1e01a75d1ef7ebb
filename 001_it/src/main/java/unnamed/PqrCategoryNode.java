package unnamed;

/** The tree's PQR category: its rules under it, listed in its panel. */
class PqrCategoryNode extends CategoryNode {

    PqrCategoryNode(RuleTree tree) {
        super(tree);
    }

    protected SelectionHolder createListPanel() {
        return new SelectionHolder(tree) {
            protected String getTitle() {
                return "PQRs";
            }
        };
    }

    protected void onDestroy() {
        tree = null;
    }
}
