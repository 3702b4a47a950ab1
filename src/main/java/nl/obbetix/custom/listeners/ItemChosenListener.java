/*
 * Stores the category picked in the category list as the shared report's category.
 */
package nl.obbetix.custom.listeners;

final class ItemChosenListener
implements ValueCallback
{
  private final ReportView owner;

  ItemChosenListener(ReportView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onValue(String value)
  {
    ReportView.reportStore.setCategory(value);
  }
}
