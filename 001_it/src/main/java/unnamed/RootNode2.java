package unnamed;

/** The rule tree's root: the admin tool's panel over the three categories. */
class RootNode2 extends CategoryNode {

    RootNode2(RuleTree tree) {
        super(tree);
    }

    protected SelectionHolder createListPanel() {
        return new AdminToolPanel(tree);
    }

    protected void onDestroy() {
        tree = null;
    }
}
