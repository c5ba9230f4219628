/*
 * An article view built from a layout. setArticle splits the article's items into one header and
 * the body, fills the publication, title and body views, and asks the backend whether the article
 * is followed. The follow button stays disabled until that answer arrives, and an
 * ArticleDetailsUpdateListener observes FollowRequests.states while the view is attached.
 * translate marks the translation as loading, keeps a copy of the body in originalItems and hands
 * the answer to separate handlers; openIssue starts a rights-checked purchase flow. Requests
 * started here are cleared on detach, so their answers no longer reach a detached view.
 */
package com.newspaperdirect.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.newspaperdirect.manilatimes.R;
import com.newspaperdirect.pressreader.android.core.DialogHelper;
import com.newspaperdirect.pressreader.android.core.RouterFragment;
import com.newspaperdirect.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.AppContainer;
import app.articledetails.ArticleDetailsUpdateListener;
import app.articledetails.ArticleIconTarget;
import app.articledetails.ArticleTitleImageTarget;
import app.articledetails.ConnectionErrorHandler;
import app.articledetails.FollowClickListener;
import app.articledetails.IssuesResponseCallback;
import app.articledetails.TranslationResultHandler;
import articles.Article;
import articles.Publication;
import follow.FollowInfo;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import kotlin.Pair;
import model.ArticleItem;
import navigation.RouterHelper;
import purchase.PurchaseFlow;
import services.FollowRequests;
import translation.TranslationRepository;
import common.Resource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Shows one article: its publication (with a follow button), title and text. The text can be
 * translated, and the article's issue opened or bought.
 */
public class ArticleDetailsView extends LinearLayout {
    /**
     * One shared light-grey placeholder, used for both the publication icon and the title image
     * while they load.
     */
    public static final ColorDrawable PLACEHOLDER_DRAWABLE = new ColorDrawable(Color.LTGRAY);

    public Article article;
    public Service followClient;
    public FollowInfo followInfo;
    public TextView publicationLabelView;
    public TextView publicationView;
    public TextView titleView;
    public ArticleItem headerItem;
    /**
     * Null until the first translate call.
     */
    public ArrayList<ArticleItem> originalItems;
    public ArrayList<ArticleItem> items = new ArrayList<>();
    public int displayMode;
    public final Map<Pair<String, String>, Resource> translationStates = new HashMap<>();
    public final TranslationAdapter translationAdapter = new TranslationAdapter();
    public final ContentAdapter contentAdapter;
    public final TranslationRepository translationRepository = new TranslationRepository();
    private final TextView headerView;
    private final Button followButton;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created once, so the same observer instance is added on attach and removed on detach.
     */
    private final ArticleDetailsUpdateListener followListener = new ArticleDetailsUpdateListener(this);

    public ArticleDetailsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflation must come first, since every findViewById below looks inside the inflated
        // layout.
        inflate(context, R.layout.article_details_view, this);
        publicationLabelView = findViewById(R.id.publication_label);
        publicationView = findViewById(R.id.publication);
        titleView = findViewById(R.id.title);
        headerView = findViewById(R.id.header);
        followButton = findViewById(R.id.follow);
        contentAdapter = new ContentAdapter(findViewById(R.id.content));
    }

    public static RouterHelper getRouter(ArticleDetailsView view) {
        return AppContainer.get().router();
    }

    public static RouterFragment getRouteContext(ArticleDetailsView view) {
        // Finds the router fragment of the activity that hosts this view's context.
        return RouterHelper.getRouterFragment(RouterHelper.activityOf(view.getContext()));
    }

    public static void onTitleImageLoaded(ArticleDetailsView view) {
        // Called once the title image arrives, so the view is measured and drawn again with it.
        view.refreshLayout();
    }

    /** Shows the article from the service; its first "header" item heads the text. The follow state is asked of the backend. */
    public void setArticle(Article article, Service service) {
        this.article = article;
        followClient = service;
        // Reset so the button is disabled until the new article's follow answer comes, instead of
        // showing the previous article's state.
        followInfo = null;
        headerItem = null;
        items = new ArrayList<>();
        for (ArticleItem item : article.getItems()) {
            // Only the first item whose role is header, in any case, becomes the header; later
            // header items stay in the body. E.g. roles [text, HEADER, header] make the second
            // item the header, and the first and third the body.
            if (headerItem == null && "header".equalsIgnoreCase(item.getRole())) headerItem = item;
            else items.add(item);
        }
        Publication publication = article.getPublication();
        publicationLabelView.setText(R.string.article_from);
        publicationView.setText(publication != null ? publication.getTitle() : null);
        if (publication != null && publication.getIcon() != null) {
            Glide.with(getContext()).asBitmap().load(publication.getIcon()).placeholder(PLACEHOLDER_DRAWABLE).into(new ArticleIconTarget(this));
        }
        updateFollowButton();
        followButton.setOnClickListener(new FollowClickListener(this, article.getId()));
        // On failure followInfo stays null, so the button is redrawn disabled.
        disposables.add(FollowRequests.send(service, article.getId(), null).observeOn(AndroidSchedulers.mainThread()).subscribe(answer -> {
            followInfo = new FollowInfo(article.getId(), answer.getAsJsonObject().get("following").getAsBoolean());
            updateFollowButton();
        }, error -> updateFollowButton()));
        // Before the first layout the width is not known yet, so getImageMaxWidth falls back to
        // the screen width.
        bindHeader(getImageMaxWidth());
        bindTitle();
        bindBody();
    }

    /** Asks the backend for the article in the language; the handlers apply the answer or report the failure. */
    public void translate(String languageCode) {
        TranslationRepository.Request request = new TranslationRepository.Request(languageCode, article);
        // Starts as loading with no data, which hides the translated label until a successful
        // result says otherwise.
        translationAdapter.update(new Resource.Loading<>(null), article);
        // Keeps a copy of the body as it was before the request. Remove then drops the header, and
        // does nothing when headerItem is null or not in the list.
        originalItems = new ArrayList<>(items);
        originalItems.remove(headerItem);
        // Added to disposables, so detaching the view drops the answer.
        disposables.add(translationRepository.load(followClient, request).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TranslationResultHandler(this, request), new ConnectionErrorHandler(this, request)));
    }

    /** Orders the article's issue; one the account may not have goes to the purchase screens. */
    public void openIssue() {
        PurchaseFlow flow = new PurchaseFlow();
        // Requires the article to have a publication, whose key names the issue's publication.
        flow.request.publicationId = article.getPublication().getKey();
        flow.request.service = followClient;
        flow.checkRights = true;
        flow.issuesCallback = new IssuesResponseCallback(this);
        flow.start();
    }

    public void updateFollowButton() {
        // Enabled only once followInfo is known; the text shows unfollow only while following.
        followButton.setEnabled(followInfo != null);
        followButton.setText(followInfo != null && followInfo.following ? R.string.unfollow : R.string.follow);
    }

    public void bindHeader(int maxWidth) {
        // A null headerItem clears the header text.
        headerView.setText(headerItem != null ? headerItem.styledText : null);
        headerView.setMaxWidth(maxWidth);
    }

    public void bindTitle() {
        titleView.setText(article.getTitle());
        if (article.getTitleImage() != null) {
            Glide.with(getContext()).asBitmap().load(article.getTitleImage()).placeholder(PLACEHOLDER_DRAWABLE).into(new ArticleTitleImageTarget(this));
        }
    }

    public void bindBody() {
        // Gets the current width, so calling it again after layout applies the real width.
        contentAdapter.setItems(items, headerItem, displayMode, getImageMaxWidth());
    }

    public int getImageMaxWidth() {
        // Content width inside the padding. Before layout this is 0 or less, so the full screen
        // width in pixels is used, e.g. 1080 on a screen 1080 pixels wide.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    public void refreshLayout() {
        // requestLayout re-measures for the new content size, and invalidate redraws even when the
        // size is unchanged.
        requestLayout();
        invalidate();
    }

    public DialogHelper getUserNotification() {
        // A new helper on each call; it holds no state.
        return new DialogHelper();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so only the removeObserver on detach stops
        // the updates.
        FollowRequests.states.observeForever(followListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        FollowRequests.states.removeObserver(followListener);
        // clear disposes running requests but keeps the container usable, so a reattached view can
        // start new ones.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /** The translation label: shown while the article is in another language. */
    public final class TranslationAdapter {
        public Resource state;

        public void update(Resource state, Article article) {
            this.state = state;
            // Only a successful state whose data is Boolean TRUE counts as translated; loading,
            // failure or any other data hide the label.
            boolean translated = state instanceof Resource.Success && Boolean.TRUE.equals(state.getData());
            findViewById(R.id.tv_translated_into).setVisibility(translated ? VISIBLE : GONE);
        }
    }

    /** The article's text: one line of text per item, the header left out. */
    public static final class ContentAdapter {
        private final LinearLayout content;

        ContentAdapter(LinearLayout content) {
            this.content = content;
        }

        public void setItems(ArrayList<ArticleItem> items, ArticleItem header, int displayMode, int maxWidth) {
            // Cleared first, so each call replaces the previous text instead of adding to it.
            content.removeAllViews();
            for (ArticleItem item : items) {
                // Compared by identity, so a header still present in items is not drawn twice.
                if (item == header) continue;
                TextView text = new TextView(content.getContext());
                text.setText(item.styledText);
                text.setMaxWidth(maxWidth);
                content.addView(text);
            }
        }
    }
}
