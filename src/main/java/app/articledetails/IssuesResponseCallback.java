/*
 * Purchase-flow callback for an article details view that routes the issues response to one of two
 * screens.
 */
package app.articledetails;

import com.newspaperdirect.pressreader.android.core.GetIssuesResponse;
import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

import purchase.PurchaseFlow;

public final class IssuesResponseCallback implements PurchaseFlow.IssuesCallback {
    public final ArticleDetailsView view;

    @Override
    public final void onPurchaseRequired(GetIssuesResponse getIssuesResponse) {
        // When a purchase is needed, the issue purchase screen opens with the view's own context.
        ArticleDetailsView.getRouter(this.view).showIssuePurchase(this.view.getContext(), getIssuesResponse);
    }

    @Override
    public final void onIssuesReady(GetIssuesResponse getIssuesResponse) {
        // When the issues are ready, purchase options open through the route context, with false
        // as the last argument.
        ArticleDetailsView.getRouter(this.view).showPurchaseOptions(ArticleDetailsView.getRouteContext(this.view), getIssuesResponse, false);
    }

    public IssuesResponseCallback(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
