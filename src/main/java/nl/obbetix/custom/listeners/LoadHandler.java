/*
 * Runs on the handler's thread when a background load reports completion. It takes the result of
 * ReportView's shared loadTask and updates ReportView's static fields and views. Message code 1
 * means the task produced a branch list, which fills the category spinner and preselects the first
 * entry; code 2 means it produced a plan, which is handed to the calendar. For both codes, loading
 * ends and the no-data layout is shown or hidden by whether a result arrived. Messages with any
 * other code are ignored.
 */
package nl.obbetix.custom.listeners;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.concurrent.ExecutionException;

import nl.obbetix.custom.branch.BranchXmlHandler;
import nl.obbetix.custom.planit2.PlanItHandler;

final class LoadHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) 
    { 
        // Code 1 expects loadTask to yield a BranchXmlHandler; any other result throws
        // ClassCastException, which the last catch logs.
        if(msg.what == 1) {
            try
            {
                // get() blocks until the task finishes. If it throws, the assignment is skipped
                // and branchHandler keeps its previous value.
                ReportView.branchHandler = (BranchXmlHandler)ReportView.loadTask.get();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            catch(ExecutionException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            if(ReportView.branchHandler != null)
            {
                ReportView.reportStore = ReportView.branchHandler.getBranches();
                // A new adapter is built on every load, replacing any list set by an earlier load.
                ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(ReportView.context, android.R.layout.simple_spinner_dropdown_item, ReportView.reportStore.getItems());
                ReportView.categorySpinner.setAdapter(spinnerArrayAdapter);
                // With an empty list nothing is preselected, and the next button keeps its
                // previous state.
                if(ReportView.reportStore.getItems().size() > 0)
                {
                    ReportView.reportStore.setSelected((ItemEntry)ReportView.reportStore.getItems().get(0));
                    ReportView.nextButton.setEnabled(true);
                    ReportView.nextButton.setClickable(true);
                }
                // A retry that loads hides the no-data layout, and loading ends.
                ReportView.noDataLayout.setVisibility(View.GONE);
                ReportView.setLoading(false);
                Log.d("Loading data", "loading list");
            } else
            {
                ReportView.setLoading(false);
                // The no-data layout is shown when loading failed.
                ReportView.noDataLayout.setVisibility(View.VISIBLE);
                Log.d("Loading data", "unable load list");
            }
        } else
        if(msg.what == 2)
        {
            try
            {
                // As above, an exception here leaves planHandler at its previous value.
                ReportView.planHandler = (PlanItHandler)ReportView.loadTask.get();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            catch(ExecutionException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            if(ReportView.planHandler != null)
            {
                ReportView.plan = ReportView.planHandler.getPlan();
                // Confirm stays disabled until a day is picked on the newly loaded plan.
                ReportView.confirmButton.setEnabled(false);
                ReportView.confirmButton.setClickable(false);
                ReportView.calendarView.setPlan(ReportView.plan);
                ReportView.calendarView.refresh();
                Log.d("Loading data", "loading list");
                // Hides the no-data layout once a plan is loaded.
                ReportView.noDataLayout.setVisibility(View.GONE);
                ReportView.setLoading(false);
            } else
            {
                ReportView.setLoading(false);
                ReportView.noDataLayout.setVisibility(View.VISIBLE);
                Log.d("Loading data", "unable load list");
            }
        }
    }

}
