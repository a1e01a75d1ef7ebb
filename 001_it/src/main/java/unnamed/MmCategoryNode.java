package unnamed;

/** The tree's MM category: its rules under it, listed in its panel. */
class MmCategoryNode extends CategoryNode {

    MmCategoryNode(RuleTree tree) {
        super(tree);
    }

    protected SelectionHolder createListPanel() {
        return new SelectionHolder(tree) {
            protected String getTitle() {
                return "MMs";
            }
        };
    }

    protected void onDestroy() {
        tree = null;
    }
}
