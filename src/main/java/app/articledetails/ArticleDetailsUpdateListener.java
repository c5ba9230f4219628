/*
 * LiveData observer that keeps the follow button of an article details view in step with
 * follow-state events.
 */
package app.articledetails;

import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

import androidx.lifecycle.Observer;

import events.FollowStateChangedEvent;
import follow.FollowInfo;

public final class ArticleDetailsUpdateListener implements Observer<FollowStateChangedEvent> {
    public final ArticleDetailsView view;

    @Override
    public final void onChanged(FollowStateChangedEvent event) {
        FollowInfo followInfo = view.followInfo;
        // Events are dropped while the view has no followInfo yet or when the id differs. A match
        // copies only the following flag, then redraws the button.
        if (followInfo != null && event.id.equals(followInfo.id)) {
            view.followInfo.following = event.state.following;
            view.updateFollowButton();
        }
    }

    public ArticleDetailsUpdateListener(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
