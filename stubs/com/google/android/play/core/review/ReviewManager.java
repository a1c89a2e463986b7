package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play in-app review's manager: not the real library; there is no Play Store here.
 * requestReviewFlow answers with the review info a run or test set with {@link #setReviewInfo}
 * (one with a confirmation intent needs the review dialog, one without needs none), and fails
 * while none is set, as it would with no store to ask. Only the members the app calls.
 */
public class ReviewManager {
    private static volatile ReviewInfo reviewInfo;

    /** Where the review dialog's end is reported (ReviewResultReceiver). */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Stand-in only: what the next review-flow requests answer; null makes them fail. */
    public static void setReviewInfo(ReviewInfo info) {
        reviewInfo = info;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        ReviewInfo info = reviewInfo;
        return info != null ? Tasks.forResult(info) : Tasks.forException(new IllegalStateException("no store to ask for a review"));
    }
}
