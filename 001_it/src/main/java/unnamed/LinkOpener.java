package unnamed;

/**
 * Opens the link a {@link ParentPanel}'s hyperlink names (LinkHyperlinkListener).
 */
interface LinkOpener {

    void openLink(String url);
}
