/*
 * Click handler for the follow button of an article details view: it sends a follow or unfollow
 * request for the article id and flips the local follow state at once.
 */
package app.articledetails;

import android.view.View;

import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

import errors.ErrorLogger;
import follow.FollowInfo;
import services.FollowRequests;
import services.FollowResultConsumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

public final class FollowClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final String articleId;

    @Override
    public final void onClick(View clickedView) {
        FollowInfo followInfo = view.followInfo;
        if (followInfo != null) {
            // The request type comes from the state before the flip. An unfollow sends errors to
            // ErrorLogger, while a follow ignores its result and hands errors to
            // FollowErrorConsumer.
            if (followInfo.following) {
                FollowRequests.send(view.followClient, articleId, "unfollow").subscribe(new ConsumerSingleObserver<>(FollowResultConsumer.INSTANCE, ErrorLogger.INSTANCE));
            } else {
                FollowRequests.send(view.followClient, articleId, "follow").subscribe(new ConsumerSingleObserver<>(Functions.emptyConsumer(), FollowErrorConsumer.INSTANCE));
            }
            // The flag flips and the button redraws without waiting for the server reply. With no
            // followInfo the click does nothing.
            followInfo.following = !followInfo.following;
            view.updateFollowButton();
        }
    }

    public FollowClickListener(ArticleDetailsView articleDetailsView, String articleId) {
        this.view = articleDetailsView;
        this.articleId = articleId;
    }
}
