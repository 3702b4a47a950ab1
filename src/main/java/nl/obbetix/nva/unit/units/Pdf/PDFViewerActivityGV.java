/*
 * Shows a PDF in a WebView through an embedded online document viewer, taking the PDF address from
 * the "linktovisit" extra, and finishes when no link arrives. The zoom listener and the web view
 * client read this activity's fields.
 */
package nl.obbetix.nva.unit.units.Pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import nl.obbetix.main.R;

public class PDFViewerActivityGV extends Activity {
 WebView webView;
 String linkToVisit = null;
 String pendingLink = null;
 private String viewerUrl = "";
 private String viewerBaseUrl = "https://docs.google.com/viewer?embedded=true&url=";

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.base_pdf_viewergrlayout);
  
  //get intent
  Intent intent = getIntent();
  linkToVisit = intent.getStringExtra("linktovisit");
  // Uri.encode escapes the whole link, so its own slashes and query characters stay inside the
  // viewer's url parameter.
  viewerUrl = viewerBaseUrl+Uri.encode(linkToVisit);
  
  webView = (WebView) findViewById(R.id.webview);
  webView.getSettings().setJavaScriptEnabled(true);
  
  webView.setOnTouchListener(new ZoomTouchListener(this));
  webView.setWebViewClient(new PdfWebViewClient(this));
  
  if(linkToVisit != null) {
   //load google view
   webView.loadUrl(viewerUrl);
  } else {
   finish();
  }
 }
}
