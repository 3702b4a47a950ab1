package nl.obbetix.nva.unit.units.Pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import nl.obbetix.main.R;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.nva.xml.unit.item.PdfDocumentItem;

/**
 * Grid of PDF documents with title and thumbnail. Thumbnails start as a placeholder and are filled
 * in by ThumbnailLoadTask.
 */
public final class PdfGridAdapter extends BaseAdapter {
	/** the items to show */
	ArrayList items;
	/** current activity */
	ObbeTix activity;
	/** the progress dialog */
	ProgressDialog progressDialog;
	/** thumbnail cache  */
	private HashMap thumbnailCache = new HashMap();
	/** layout inflater for current context */
	private LayoutInflater inflater;
	/** the base url to document files */
	private final String thumbnailBaseUrl;
	/** the async loader */
	private ThumbnailLoadTask loadTask;

	/**
	 * creates a new pdf image grid adapter
	 * @param context the context of this adapter
	 * @param items the items to display
	 * @param progressDialog the progress dialog
	 */
	public PdfGridAdapter(ObbeTix context, ArrayList items, ProgressDialog progressDialog) {
			
			this.items = items;
			activity = context;
			this.progressDialog = progressDialog;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// For file name "report" the thumbnail url becomes base_url + application_url +
			// application_url_name + "/pdfs/thumbs/report.jpg".
			thumbnailBaseUrl = context.getString(R.string.base_url)+
							context.getString(R.string.application_url)+
							context.getString(R.string.application_url_name)+
							"/pdfs/";
			
			//load all thumbnails
			for(int i=0; i< items.size(); i++) {
				if(items != null) {
					//put all files to map
					String thumbnailUrl = thumbnailBaseUrl+"thumbs/"+((PdfDocumentItem)items.get(i)).getFileName()+".jpg";
					// Keys are full thumbnail urls and values stay null until loaded. Items
					// sharing a file name share one entry and are fetched once.
					thumbnailCache.put(thumbnailUrl,null);
				} 
			}
			
			RefreshHandler refreshHandler = new RefreshHandler(this);
			
			// No task is started for an empty list.
			if(items.size() != 0) {
				loadTask = new ThumbnailLoadTask(refreshHandler, thumbnailCache);
				// The map is written on the task's thread and read in getView on the UI thread.
				loadTask.execute(new String[0]);
			}
	}

	/**
	 * get count of items in the adapter
	 */
	@Override
	public final int getCount() {
			return items.size();
	}
	
	/**
	 * gets the item at a position
	 */
	@Override
	public final Object getItem(int position) {
			return items.get(position);
	}
	
	/**
	 * gets item id from position
	 */
	@Override
	public final long getItemId(int position) {
			return position;
	}
	
	/**
	 * gets the view of an item
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		View vi = convertView;
		
		if (convertView == null) {
			vi = inflater.inflate(R.layout.base_pdf_grid, parent, false);

			holder = new ViewHolder();

			holder.titleView = (TextView) vi.findViewById(R.id.pdfTitle);
			holder.previewView = (ImageView) vi.findViewById(R.id.pdfPreview);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// load title
		holder.titleView.setText(((PdfDocumentItem) items.get(position))
				.getTitle());
	

		((PdfDocumentItem) items.get(position)).getDescription();
		
		// Must be built exactly as in the constructor, or the lookup always misses and the
		// placeholder stays.
		String thumbnailUrl = thumbnailBaseUrl+"thumbs/"+((PdfDocumentItem)items.get(position)).getFileName()+".jpg";
		
		
		//get bitmap from cache
		Bitmap bmp = (Bitmap) thumbnailCache.get(thumbnailUrl);
	
		//placeholder until the thumbnail is loaded
		if(bmp == null) {
			// Also reset on recycled views, so an earlier cell's thumbnail does not remain.
			holder.previewView.setImageResource(R.drawable.nullimage);
		} else {
			holder.previewView.setImageBitmap(bmp);
		}
		
		//show the file on click
		vi.setOnClickListener(new PdfClickListener(this,position));

		return vi;
	}
}
