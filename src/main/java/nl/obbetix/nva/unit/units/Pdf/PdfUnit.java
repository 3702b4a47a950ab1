package nl.obbetix.nva.unit.units.Pdf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import nl.obbetix.main.KeyHandler;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.nva.unit.UnitPage;
import nl.obbetix.main.xml.unit.PdfsUnit;

/**
 * Unit page listing the unit's PDF documents in a three-column grid. As key handler it leaves
 * fullscreen.
 */
public final class PdfUnit extends UnitPage implements KeyHandler {
	/** the progress dialog */
	ProgressDialog progressDialog = null;
	/** the document list */
	private PdfsUnit documentList = (PdfsUnit) getUnit();
	/** the document items */
	private ArrayList documents;

	/**
	 * Construct a new pdf unit
	 * @param app
	 * @param tabid
	 */
	public PdfUnit(ObbeTix app, int tabid) {
		super(app, tabid, "pdf");

		documents = this.documentList.getPdfs();

		setPadding(0, 0, 0, 0);
	}

	/**
	 * Called when the unit must fill the content
	 */
	@Override
	protected final View createContent() {
		Log.d("oom","parseview");
		// A 720 px screen gives 240 px columns; the stretch mode then adjusts widths to fill the
		// row.
		int screenWidth = app.getWindowManager().getDefaultDisplay().getWidth();
		GridView gridView = new GridView(app);
		gridView.setNumColumns(3);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gridView.setColumnWidth(screenWidth / 3);
		gridView.setHorizontalSpacing(4);
		gridView.setVerticalSpacing(4);
		gridView.setPadding(0, 5, 0, 5);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		// onLoadStart finds this grid again through layoutId.
		gridView.setId(layoutId);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		return gridView;
	}

	/**
	 * Called when load unit has started
	 */
	@Override
	protected final void onLoadStart() {
		
		ProgressHandler progressHandler = new ProgressHandler(this);
			
		PdfGridAdapter gridAdapter = new PdfGridAdapter(app, documents,progressDialog);
		((GridView)app.findViewById(layoutId)).setAdapter(gridAdapter);
		
		// The loader is hidden right away; thumbnails keep loading in the background.
		hideLoader();
	}

	/**
	 * Called when load unit has finished
	 */
	@Override
	public final void onLoadFinished() {
		//add key listener
		app.setKeyHandler(this);
	}

	/**
	 * Called when a unit handles the key press
	 */
	@Override
	public final boolean onKey(int keyCode, KeyEvent event) {
		Log.d("ObbeTix","PDFUnit onKeyDown "+app.isFullscreen());
		// A key press only leaves fullscreen and is consumed. Otherwise false lets the app handle
		// it.
		if(app.isFullscreen()) { //break out of fullscreen
			app.setFullscreen(false);
			
			//break out of on key handler
			return true;
		} else {
			return false;
		}
	}
	
	
}
