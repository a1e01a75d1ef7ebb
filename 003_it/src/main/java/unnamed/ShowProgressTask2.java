/*
 * Builds a progress dialog whose title and message come from the tool's resource strings, stores
 * it in the dialog's progView and shows it; HideProgressTask2 later hides and disposes that field.
 */
package unnamed;

class ShowProgressTask2 implements Runnable
{
    final SplitContractsDialog dialog;

    ShowProgressTask2(SplitContractsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.progView = new ProgressDialog(dialog, ResourceBundleRegistry.getString(dialog.owner.getContext().getToolUnit().getToolId(),
              "PROGRESS_VIEW_TITLE"), ResourceBundleRegistry.getString(dialog.owner.getContext().getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));

        dialog.progView.setVisible(true);
    }
}
