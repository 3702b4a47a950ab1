/*
 * Opens one grid item's PDF. On click it prepares the adapter's shared progress dialog, builds the
 * PDF address from the app's url string resources and the item's file name, and starts the PDF
 * viewer activity with that address as the "linktovisit" extra.
 */
package nl.obbetix.nva.unit.units.Pdf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import nl.obbetix.main.R;
import nl.obbetix.nva.xml.unit.item.PdfDocumentItem;

final class PdfClickListener implements View.OnClickListener {
    
	final PdfGridAdapter adapter;
    private final int position;
    
    /**
     * Creates a new pdf click listener
     * @param adapter
     * @param position
     */
    PdfClickListener(final PdfGridAdapter adapter, final int position) {
    	super();
    	this.adapter = adapter;
    	this.position = position;
    }
    
	/**
	 * Called when pdf is pressed
	 * @param v
	 */
	@Override
	public final void onClick(View v) {
		adapter.progressDialog = new ProgressDialog(adapter.activity);
		adapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		adapter.progressDialog.setCancelable(true);
		adapter.progressDialog.setTitle("Downloading PDF file...");
		
		//start pdf viewer activity
		Intent intent = new Intent(adapter.activity, PDFViewerActivityGV.class);
		
		String baseUrl = adapter.activity.getString(R.string.base_url)+
							adapter.activity.getString(R.string.application_url)+
							adapter.activity.getString(R.string.application_url_name)+
							"/pdfs/";
		
		// position indexes adapter.items as bound in getView; a file name "guide" gives
		// <base_url><application_url><application_url_name>/pdfs/guide.pdf, the folder whose
		// thumbs subfolder holds the grid's .jpg previews.
		String pdfLink = baseUrl+
							((PdfDocumentItem) adapter.items.get(position)).getFileName()+".pdf";
		
		intent.putExtra("linktovisit", pdfLink);
		adapter.activity.startActivity(intent);
	}
}
