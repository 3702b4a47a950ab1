/*
 * Hosts a ReportView form inside a page unit. The constructor takes the unit data as a
 * ContentXmlHandler. createOverlay builds an empty full-size LinearLayout with the page's layout
 * id, and creates the form from the data's content, the app name, a boolean resource flag and the
 * step-4 hour and minute bounds from resources. onLoadStart depends on createOverlay having run:
 * it finds that layout by id, adds the form, loads the report data and shows the type screen.
 * onLoadFinished then registers the unit as the app's key handler.
 */
package nl.obbetix.custom.planit;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.listeners.ReportView;
import nl.obbetix.custom.branch.ContentXmlHandler;
import nl.obbetix.main.KeyHandler;
import nl.obbetix.main.R;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.nva.unit.UnitPage;

public final class PlanitPlanUnit extends UnitPage implements KeyHandler {
	private ContentXmlHandler planitData;
	private ReportView form;
	private String planitCode;

	public PlanitPlanUnit(ObbeTix app, int pageIndex) {
		super(app, pageIndex, "planitplan");
		this.planitData = (ContentXmlHandler) this.getUnit();
		this.setPadding(0, 0, 0, 0);
	}

	@Override
	protected final View createContent() {
		return null;
	}

	@Override
	public final boolean onKey(int keyCode, KeyEvent event) {
		// Reports every key event as not handled.
		return false;
	}

	@Override
	protected final View createOverlay() {
		LinearLayout layout = new LinearLayout(this.app);
		layout.setId(this.layoutId);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.setPadding(0, 0, 0, 0);

		this.planitCode = this.planitData.getContent();

		this.form = new ReportView(this.app, this.planitCode, this.app
				.getResources().getString(R.string.app_full_name), this.app
				.getResources().getBoolean(R.bool.planit_skodaversion),
				this.app.getResources().getInteger(
						R.integer.planit_step4_minhour), this.app
						.getResources().getInteger(
								R.integer.planit_step4_minminute), this.app
						.getResources().getInteger(
								R.integer.planit_step4_maxhour), this.app
						.getResources().getInteger(
								R.integer.planit_step4_maxminutes));

		return layout;
	}

	@Override
	protected final void onLoadStart() {
		this.hideLoader();
		((LinearLayout) this.app.findViewById(this.layoutId)).addView(this.form);
		this.form.loadReportData();
		this.form.showTypeScreen();
	}

	@Override
	public final void onLoadFinished() {
		this.app.setKeyHandler(this);
	}
}
