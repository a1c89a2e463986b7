package app.mirror2;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

/**
 * Handles the review-info task: either launches PlayCoreDialogWrapperActivity with the review
 * intent, or starts nothing.
 */
public final class ReviewCallback implements ya.c_2<gc.a_2>
{
    public final gc.e_2 manager;
    public final Activity activity;

    public ReviewCallback(gc.e_2 manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(ya.g_2<gc.a_2> taskResult) {
        gc.e_2 manager = this.manager;
        Activity activity = this.activity;

        if (taskResult.p()) {
            // We can get the ReviewInfo object
            gc.a_2 reviewInfo = taskResult.l();
            FileLogger.log("GoogleAppstoreReview", reviewInfo.toString());

            // When b() is true, no dialog activity is started.
            if (reviewInfo.b()) {
                ya.j_2.e(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // Hands the caller's system UI visibility flags to the dialog activity.
                int windowFlags = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
                intent.putExtra("window_flags", windowFlags);
                ya.h_2<Void> responseTask = new ya.h_2<>();
                intent.putExtra("result_receiver", new gc.d_2(manager.b, responseTask));
                activity.startActivity(intent);
            }
        } else {
            // There was some problem, log the error.
            FileLogger.log("GoogleAppstoreReview", "review error " + taskResult.k().toString());
        }
    }
}
