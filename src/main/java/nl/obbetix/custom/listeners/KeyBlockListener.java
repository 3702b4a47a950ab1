/*
 * Key listener that reports every key event as handled, so the time field it is attached to
 * ignores typed keys.
 */
package nl.obbetix.custom.listeners;

import android.view.KeyEvent;
import android.view.View;

final class KeyBlockListener
implements View.OnKeyListener
{
  private final ReportView owner;

  KeyBlockListener(ReportView owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    return true;
  }
}
