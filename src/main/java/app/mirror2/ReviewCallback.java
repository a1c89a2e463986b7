/*
 * Completion listener for a Play review-info request. On success it logs the ReviewInfo and,
 * unless the info needs no dialog, starts PlayCoreDialogWrapperActivity. It passes that activity
 * the confirmation intent, the host window's system UI visibility flags and a ReviewResultReceiver
 * bound to the manager's handler. On failure it logs the task's exception.
 */
package app.mirror2;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewResultReceiver;

public final class ReviewCallback implements OnCompleteListener<ReviewInfo>
{
    public final ReviewManager manager;
    public final Activity activity;

    public ReviewCallback(ReviewManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> taskResult) {
        if (taskResult.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = taskResult.getResult();
            FileLogger.log("GoogleAppstoreReview", reviewInfo.toString());

            // When needsNoDialog() is true, no dialog activity is started.
            if (reviewInfo.needsNoDialog()) {
                // The completed task is not kept, so this branch only skips the dialog.
                Tasks.forResult(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
                // Passing the current system UI visibility lets the dialog activity match the host
                // window's flags.
                int windowFlags = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
                intent.putExtra("window_flags", windowFlags);
                // The source's task is handed to the receiver only; nothing here waits on it.
                TaskCompletionSource<Void> responseTask = new TaskCompletionSource<>();
                intent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, responseTask));
                activity.startActivity(intent);
            }
        } else {
            // There was some problem, log the error.
            FileLogger.log("GoogleAppstoreReview", "review error " + taskResult.getException().toString());
        }
    }
}
