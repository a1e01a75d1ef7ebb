package unnamed;

/** The tree's PSR category: its rules under it, listed in its panel. */
class PsrCategoryNode extends CategoryNode {

    PsrCategoryNode(RuleTree tree) {
        super(tree);
    }

    protected SelectionHolder createListPanel() {
        return new SelectionHolder(tree) {
            protected String getTitle() {
                return "PSRs";
            }
        };
    }

    protected void onDestroy() {
        tree = null;
    }
}
