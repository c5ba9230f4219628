/*
 * Builds and shows a popup of actions for an article, a page or selected text, and can replace its
 * content with a comments thread. showPageMenu, showArticleMenu and showTextMenu all pass into
 * showMenu. showMenu builds PopupMenuItem entries from the PopupConfig show flags and the caller's
 * allow flags, then displays them in either a CreatePageSetContextView or a plain ListView.
 * Actions that need a signed-in user, such as share and showOptionsDialog, put a retry into
 * pendingActions and route to login. Collection, social and comment loads run through RxJava, and
 * several of their observers are kept in disposables.
 */
package app.articledetails

import catalog.cache.FunctionConsumer
import actions.SettingsClickListener
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.AppContainer
import app.ComponentHolder
import articles.Article
import articles.Publication
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap
import io.reactivex.rxjava3.internal.operators.single.SingleMap
import io.reactivex.rxjava3.internal.operators.single.SingleDoOnSuccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import asyncui.ActivityScope
import bookmarks.BookmarkHelper
import bookmarks.Comment
import bookmarks.PageSet
import bookmarks.UserCollection
import content.PageSetLoader
import callbacks.PayloadMapper
import callbacks.ViewCallback
import collectionsave.PageSetSaveHandler
import collectionsdialog.SaveToCollectionDialog
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.ActivityResults
import com.newspaperdirect.pressreader.android.core.RouterFragment
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import errors.ErrorLogger
import com.newspaperdirect.pressreader.android.newspaperview.ScreenInfo
import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.newspaperdirect.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.newspaperdirect.pressreader.android.view.CreatePageSetContextView
import commentsui.CommentsLoadedConsumer
import bus.AppEventBus
import eventhandlers.PopupEventConsumer
import events.AuthorizationEvent
import features.FeatureFlags
import menu.ArticleAction
import menu.PopupMenuAdapter
import menu.PopupMenuItem
import menu.SaveMenuItem
import navigation.RouterHelper
import pending.PendingActions
import popup.BasePopupWindow
import readingtools.FontSizeClickListener
import readingtools.UserState
import user.UserSession
import sharing.ArticleShareHandler
import sharing.ForwardingFunction
import sharing.ShareErrorHandler
import sharing.ShareMapper
import sharing.ShareResultHandler
import smartmenu.PopupConfig
import smartmenu.SmartPopupPresenter
import smartmenu.SmartPopupView
import androidx.appcompat.view.ContextThemeWrapper
import usercollections.CollectionsRepository
import votes.VoteClickListener
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromSingle

/**
 * Popup window with the actions available for an article or a page.
 */
class ArticleActionsPopup(
    context: Context,
    host: PopupOwner?,
    @JvmField var fallbackSource: Publication?,
    @JvmField var service: Service?,
    config: PopupConfig?
) : BasePopupWindow(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)), SmartPopupView,
    ActivityResults.Listener {

    /**
     * Read by showMenu and showOptionsDialog to switch page-set and collection features on or off.
     * Being lateinit, it throws if it is read before it has been assigned.
     */
    lateinit var featureFlags: FeatureFlags

    /**
     * Set by attachPresenter and cleared by detachPresenter. The settings shortcut in showMenu and
     * the open-article callback in showComments both dereference it with !!, so those paths need a
     * presenter attached.
     */
    @JvmField var presenter: SmartPopupPresenter? = null

    /**
     * Holds work that waits for login. share queues a lambda that retries itself,
     * showOptionsDialog queues an ArticleLoadTask, and onActivityResult removes the
     * AuthorizationEvent entry when the login screen is cancelled.
     */
    val pendingActions = PendingActions()

    /**
     * The save-to-collection item from the latest article menu. It stays null until showMenu
     * builds a menu with an article and showSaveToCollection set.
     */
    var saveAction: SaveMenuItem? = null

    /**
     * Built once in init from a localized pattern string and the default locale.
     */
    var dateFormat: SimpleDateFormat

    /**
     * The user's collections as rebuilt by fillItems, which clears and refills this same list
     * instead of replacing it. showOptionsDialog takes its ids from here when the page set has no
     * collections of its own.
     */
    @JvmField var collectionItems: ArrayList<UserCollection>? = null

    /**
     * Source of the two collection loads that showMenu starts; like featureFlags, it must be
     * assigned before use.
     */
    lateinit var collectionsRepo: CollectionsRepository

    /**
     * The constructor's config, or a default PopupConfig built from service when none was passed.
     * Every menu section in showMenu checks one of its show flags.
     */
    var popupConfig: PopupConfig

    /**
     * Collects the subscriptions started by showMenu and by the bookmark call in
     * showOptionsDialog.
     */
    @JvmField var disposables: CompositeDisposable

    var host: PopupOwner?

    var anchorView: View? = null

    /**
     * Handed unchanged to SaveToCollectionDialog and PageSetSaveHandler when the save dialog
     * opens; it may be null.
     */
    @JvmField var collectionsJson: JsonElement? = null

    /**
     * Themed wrapper around the constructor's context. Resource lookups, views and dialogs here
     * use it, so they get the day/night style; the superclass gets its own wrapper with the same
     * style.
     */
    @JvmField val context: ContextThemeWrapper

    /**
     * Runs injection first, then fixes the config, the themed context and the date format. After
     * that it turns on touch, focus and outside-touch handling for the window.
     */
    init {
        ComponentHolder.component.inject(this)
        if (config != null) popupConfig = config else popupConfig = PopupConfig(
            service
        )
        this.context = ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
        dateFormat = SimpleDateFormat(
            this.context.getString(R.string.date_format_2),
            Locale.getDefault()
        )
        this.host = host
        disposables = CompositeDisposable()
        setOutsideTouchable(true)
        setTouchable(true)
        setFocusable(true)

        // Attaches a PopupDismissListener bound to this popup, so dismissal of the window reaches
        // that listener.
        setOnDismissListener(PopupDismissListener(this))
        // AuthorizationEvent notifications from the app bus are observed on the main thread and
        // passed to a PopupEventConsumer bound to this popup.
        AppEventBus
            .listen(AuthorizationEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                PopupEventConsumer(
                    this, 1
                )
            )
    }

    /**
     * Shares through one of two paths. If the event has a page set whose service allows guests,
     * the page set is loaded and shared with no login check. Otherwise a signed-in user shares the
     * article, or the fallback publication, with the event's ids. A signed-out user has the call
     * queued and is sent to login. Example: a guest-enabled page set takes the first path even
     * when the user is signed out.
     */
    fun share(event: ArticleAction) {
        val pageSet = event.pageSet
        val article = event.article
        val ids = event.ids
        if (pageSet != null) {
            val pageSetService = pageSet.service
            if (pageSetService != null && pageSetService.allowsGuests()) {
                val shareManager = AppContainer.get().shareManager
                val activity = RouterHelper.activityOf(context)
                // ActivityScope ties the page-set load to the activity returned for this context.
                val loading = PageSetLoader.load(pageSet.id, pageSet.service).compose(ActivityScope(activity))
                val mapper = ForwardingFunction(ShareMapper(shareManager, activity, pageSet), 0)
                // The flat map turns the loaded page set into a share Single through ShareMapper.
                // observeOn then makes both the result handler and the error handler run on the
                // main thread.
                val shareResult = SingleFlatMap(loading, mapper).observeOn(AndroidSchedulers.mainThread())
                val observer = ConsumerSingleObserver(
                    FunctionConsumer(
                        ShareResultHandler(shareManager, activity), 2
                    ), FunctionConsumer(
                        ShareErrorHandler.INSTANCE, 2
                    )
                )
                shareResult.subscribe(observer)
                // Returning here keeps the article path below from sharing a second time.
                return
            }
        }
        if (UserState.isAuthenticated(service)) {
            // With no article, the publication given to the constructor is shared instead.
            val source = if (article != null) article.publication else fallbackSource

            val shareManager = AppContainer.get().shareManager
            val activity = RouterHelper.activityOf(context)
            val shareResult = shareManager.share(
                activity,
                service,
                article,
                source,
                null,
                ids
            )
            val observer = ConsumerSingleObserver(
                FunctionConsumer(
                    ArticleShareHandler(
                        shareManager,
                        activity,
                        article,
                        source
                    ), 1
                ), FunctionConsumer(
                    ShareErrorHandler.INSTANCE, 2
                )
            )
            shareResult.subscribe(observer)
        } else {
            // The queued lambda calls share again with the same event, so every check runs again
            // after login.
            pendingActions.enqueue { this.share(event) }
            AppContainer.get().router().openLogin(context)
        }
    }

    /**
     * Maps collections to their ids in a set sized to the input count. Duplicate ids collapse into
     * one entry, and empty input gives an empty set.
     */
    fun idsOf(collectionItems: Collection<UserCollection>): Set<String> {
        return collectionItems.mapTo(HashSet(collectionItems.size)) { it.id }
    }

    /**
     * items must be a JSON array of objects that each have "id" and "name"; otherwise asJsonArray
     * or asString throws. An id-to-name map is built first, then collectionItems is rebuilt from
     * collections and each entry is named by lookup. Example: items [{id:"a",name:"Work"}] and
     * collections with ids a and b give the names "Work" and null.
     */
    fun fillItems(collections: JsonArray, items: JsonElement) {
        val itemsArray = items.asJsonArray
        val collectionIds = HashMap<String, String>()
        for (i in 0 until itemsArray.size()) {
            val collectionItem: JsonObject = itemsArray[i].asJsonObject
            // When an id repeats, the later name overwrites the earlier one.
            collectionIds[collectionItem["id"].asString] = collectionItem["name"].asString
        }
        if (collectionItems == null) {
            collectionItems = arrayListOf()
        } else {
            collectionItems!!.clear()
        }
        for (i in 0 until collections.size()) {
            val item: UserCollection = UserCollection(
                collections[i].asJsonObject
            )
            item.name = collectionIds[item.id]
            collectionItems!!.add(item)
        }
    }

    /**
     * Builds and shows the menu in stages. First a guard, then the async collection loads. Next
     * come items in a fixed order, which is the order they are listed: page view, text view,
     * translate, comments, save, listen, share, copy, font, votes, settings. Then the window is
     * shown, and a social data request runs for signed-in users with an article.
     */
    fun showMenu(
        article: Article?,
        pageSet: PageSet?,
        allowListen: Boolean,
        allowSettings: Boolean,
        allowShare: Boolean,
        anchorX: Int,
        anchorY: Int,
        currIndex: Int,
        allowCreatePageSet: Boolean,
        allowFontSize: Boolean,
        allowTranslate: Boolean,
    ) {
        // Stops at once when there is no activity for this context or the activity is finishing.
        if (RouterHelper.activityOf(context)?.isFinishing?.not() != true) {
            return
        }
        val res: Resources = context.resources
        val menuItems: ArrayList<PopupMenuItem> = ArrayList()
        if (article != null) {
            if (UserSession.isSignedIn()) {
                // The article's collections and all user collections are loaded together and
                // combined by CollectionsLoadFunction. CollectionsLoadedAction then receives the
                // same menuItems list that the rest of this method fills, and it runs on the main
                // thread after completion.
                val loading = Single.zip(
                    collectionsRepo.loadArticleCollections(service, article.getId()),
                    collectionsRepo.loadCollections(service),
                    CollectionsLoadFunction(this)
                )
                val completion = CompletableFromSingle(loading).observeOn(AndroidSchedulers.mainThread())
                val observer = CallbackCompletableObserver(ErrorLogger.INSTANCE, CollectionsLoadedAction(this, article, menuItems, res))
                completion.subscribe(observer)
                disposables.add(observer)
            } else if (CollectionsRepository.isCached("collections_cache", 0L)) {
                val loading = collectionsRepo.loadCollections(service)
                val observer = ConsumerSingleObserver(ViewCallback(this, 1), ErrorLogger.INSTANCE)
                loading.subscribe(observer)
                disposables.add(observer)
            }
        }

        // Page view
        if (popupConfig.showPageView && article != null) {
            val item: PopupMenuItem = PopupMenuItem(
                0, R.drawable.ic_pageview, res.getString(R.string.page_view), null,
                PageViewClickListener(
                    this, article
                )
            )
            // Page view is enabled for signed-in users, or when the article's publication is found
            // in the library.
            item.enabled = (UserSession.isSignedIn()
                    || AppContainer.get().library()
                .find(article.publication.getKey(), null) != null)
            menuItems.add(item)
        }

        // Text view
        if (popupConfig.showTextView && article != null) {
            menuItems.add(
                PopupMenuItem(
                    0, R.drawable.ic_textview, res.getString(R.string.text_view), null,
                    TextViewClickListener(
                        this, article
                    )
                )
            )
        }

        //translate txt
        Log.v(
            "SmartPopupWindow", "Translate config: " + popupConfig.showTranslate + ", allow translate:"
                    + allowTranslate
        )
        // Translate does not need an article, so the text menu can offer it with article null.
        if (popupConfig.showTranslate && allowTranslate) {
            val item: PopupMenuItem = PopupMenuItem(
                0,
                R.drawable.ic_translate_black_24dp,
                context.getString(R.string.translate),
                null,
                TranslateClickListener(this, article)
            )
            item.requiresAccount = true
            item.enabled = UserSession.isSignedIn()
            menuItems.add(item)
        }

        // Comment
        if (popupConfig.showComments && article != null) {
            val item: PopupMenuItem = PopupMenuItem(
                0, R.drawable.ic_comment, res.getString(R.string.comments), null,
                CommentsClickListener(
                    this, article
                )
            )
            item.requiresAccount = true
            // Comments need both comments turned on for the article and a signed-in user.
            item.enabled = (article.isCommentsEnabled()
                    && UserSession.isSignedIn())
            menuItems.add(item)
        }

        // Save (to collections)
        if (popupConfig.showSaveToCollection && article != null) {
            val saveItem = SaveMenuItem(
                res.getString(R.string.save_to_collection), "",
                object : ArticleAction(article, pageSet, SaveIdSet(currIndex)) {
                    override fun perform() {
                        this@ArticleActionsPopup.dismiss()
                        showSaveDialog(
                            this.article, this.ids, this.pageSet
                        )
                    }
                })
            saveAction = saveItem
            saveItem.setChecked(article.isInCollection())
            saveItem.requiresAccount = true
            saveItem.enabled = UserSession.isSignedIn()
            menuItems.add(saveItem)
        }

        // Listen
        if (popupConfig.showListen && allowListen) {
            val item: PopupMenuItem = PopupMenuItem(
                0,
                R.drawable.ic_volume_up_black_24dp,
                res.getString(R.string.btn_listen),
                null,
                ListenClickListener(this, article)
            )
            // While speech is playing, the item no longer requires an account and stays enabled.
            // Example: signed out and speaking gives enabled true and requiresAccount false.
            item.requiresAccount = !AppContainer.get().textToSpeech().isSpeaking()
            item.enabled = (UserSession.isSignedIn()
                    || AppContainer.get().textToSpeech().isSpeaking())
            menuItems.add(item)
        }

        // Share
        if (popupConfig.showShare && allowShare && (article != null || featureFlags.collections.pageSetsEnabled)) {
            val item: PopupMenuItem = PopupMenuItem(
                R.drawable.ic_share_black_24dp,
                res.getString(R.string.btn_share),
                object : ArticleAction(article, pageSet, ShareIdSet(currIndex)) {
                    override fun perform() {
                        this@ArticleActionsPopup.dismiss()
                        share(this)
                    }
                })
            item.requiresAccount = true
            item.enabled = UserSession.isSignedIn()
            menuItems.add(item)
        }

        // Copy
        if (popupConfig.showCopy && article != null) {
            menuItems.add(
                PopupMenuItem(
                    0, R.drawable.ic_copy, res.getString(R.string.menu_copy), null,
                    CopyClickListener(
                        this, article
                    )
                )
            )
        }
        // Font
        if (popupConfig.showFontSize && allowFontSize) {
            menuItems.add(
                PopupMenuItem(
                    0,
                    R.drawable.am_font,
                    res.getString(R.string.btn_font_size),
                    null,
                    FontSizeClickListener(this)
                )
            )
        }

        // Vote Area
        if (article != null && popupConfig.showVotes) {
            // The vote control needs only an article and the showVotes flag.
            menuItems.add(ArticleVoteItem(article))
        }

        // Settings
        if (allowSettings) {
            menuItems.add(
                PopupMenuItem(
                    0,
                    R.drawable.ic_settings_black_24dp,
                    res.getString(R.string.main_settings),
                    null,
                    SettingsClickListener(
                        this,
                        2
                    )
                )
            )
        }

        val ownerActivity = RouterHelper.activityOf(context)
        // The window is shown only for a live activity. It also needs at least one item, or the
        // page-set view, which can appear with an empty item list.
        if (ownerActivity != null && !ownerActivity.isFinishing
            && (menuItems.isNotEmpty() || popupConfig.showSaveToCollection && featureFlags.collections.pageSetsEnabled)
        ) {
            if (menuItems.size == 1 && menuItems[0].iconRes == R.drawable.ic_settings_black_24dp) {
                // If there is only one action in the menu and that action is
                // to navigate to settings, then just navigate to settings directly
                presenter!!.openSettings()
            } else {
                var contentView: View
                // The page-set view gets the items plus a create-page-set option. That option is
                // on only when the caller allows it and collections are enabled.
                if (popupConfig.showSaveToCollection && featureFlags.collections.pageSetsEnabled) {
                    contentView = CreatePageSetContextView(
                        context,
                        menuItems,
                        fallbackSource,
                        currIndex,
                        pageSet,
                        CreatePageSetCallback(this),
                        service,
                        allowCreatePageSet && featureFlags.collections.collectionsEnabled
                    )
                    setContentView(contentView)
                } else {
                    contentView = ListView(context)
                    contentView.setContentDescription(
                        context.getString(R.string.text_view_feed_tools_more_list_view_content_description)
                    )
                    contentView.adapter = PopupMenuAdapter(context, menuItems)
                    setContentView(contentView)
                }

                // 320 density-independent pixels turned into pixels; at density 2.0 that is 640.
                val width = (320 * ScreenInfo.density).toInt()
                setWidth(width)
                // The height follows the content.
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                val anchor = anchorView
                // With an anchor, the popup's top-start corner sits at the anchor's screen
                // position. Without one it is centred on anchorX: anchorX 500 and width 640 give x
                // = 180.
                if (anchor != null) {
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    showAtLocation(anchorView, Gravity.TOP or Gravity.START, location[0], location[1])
                } else {
                    showAtLocation(
                        RouterHelper.activityOf(context).findViewById<View>(android.R.id.content),
                        Gravity.NO_GRAVITY,
                        anchorX - width / 2,
                        anchorY
                    )
                }
            }
        }
        // Asks the service for social data on the article whether or not a menu was shown. The
        // mapped payload goes to a ViewCallback keyed by the article id before the final handlers
        // run.
        if (article != null && UserSession.isSignedIn()) {
            val articleId = article.getId()
            val request = ServiceRequest(service, "social/get")
            request.addParam("id", articleId)
            val response = request.asResult()
            val mapped = SingleMap(response, PayloadMapper.INSTANCE)
            val peeked = SingleDoOnSuccess(mapped, ViewCallback(articleId, 0))
            val observer = ConsumerSingleObserver(SocialSuccessHandler.INSTANCE, SocialErrorHandler.INSTANCE)
            peeked.subscribe(observer)
            disposables.add(observer)
        }
    }

    override fun refresh() {}

    /**
     * This popup does not take HTML content, so this call always throws.
     */
    override fun showHtml(html: String) {
        throw RuntimeException("User Html based SmartPopup implementation")
    }

    /**
     * 20004 is the request code that showOptionsDialog passes to openLoginForResult; if that login
     * is cancelled, the queued AuthorizationEvent action is dropped. 30001 with a returned URI
     * attaches the image to the comment editor, but only while the comments thread is the content.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 20004) {
            if (resultCode == Activity.RESULT_CANCELED) {
                pendingActions.actions.remove(AuthorizationEvent::class.java)
            }
        } else if (requestCode == 30001 && data != null
            && data.data != null && getContentView() is CommentsThreadView
        ) {
            val contentView: BaseCommentsThreadView = getContentView() as CommentsThreadView
            val uri: Uri? = data.data
            contentView.editor.attachImage(uri)
        }
    }

    /**
     * Replaces the popup content with a comments thread in a light theme and shows it centred over
     * the activity content. On a tablet the width is min(700dp, smaller screen side); at density 2
     * on 1600x2560 that is min(1400, 1600) = 1400. Phones get the full screen. Comments load after
     * the window is shown; success goes to CommentsLoadedConsumer with the comment to focus,
     * errors to a ViewCallback.
     */
    override fun showComments(article: Article?, comment: Comment?) {
        val commentsThreadView: CommentsThreadView = CommentsThreadView(
            ContextThemeWrapper(
                context,
                R.style.Theme_Pressreader_Light_DarkActionBar
            ),
            null
        )
        setContentView(commentsThreadView)
        commentsThreadView.setListener(object : CommentsThreadView.Listener() {
            override fun onLoginRequired() {
                AppContainer.get().router().openLogin(
                    this@ArticleActionsPopup.context
                )
            }

            override fun onOpenArticle(article: Article) {
                presenter!!.openArticle(article.getId(), article.issueKey)
            }

            override fun dismiss() {
                this@ArticleActionsPopup.dismiss()
            }
        })
        if (ScreenInfo.isTablet()) {
            val screenSize: Point = ScreenInfo.screenSize(context)
            val minDimension: Int = min(screenSize.x, screenSize.y)
            setWidth(min(
                (700 * ScreenInfo.density).toInt(),
                minDimension
            ))
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }
        showAtLocation(
            RouterHelper.activityOf(context).findViewById<View>(android.R.id.content),
            Gravity.CENTER, 0, 0
        )
        commentsThreadView.service = service
        // The service is read back from the view after it is assigned, and that value is used for
        // the load.
        val threadService = commentsThreadView.service
        commentsThreadView.article = article
        commentsThreadView.editor.callback = commentsThreadView.editorCallback
        val loading = commentsThreadView.repository.loadComments(threadService, article)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = ConsumerSingleObserver(
            CommentsLoadedConsumer(
                commentsThreadView,
                comment
            ), ViewCallback(
                commentsThreadView, 2
            )
        )
        loading.subscribe(observer)
        // Keeping the subscription in the view's own disposables ties it to the thread view
        // instead of to this popup.
        commentsThreadView.disposables.add(observer)
    }

    override fun getConfig(): PopupConfig {
        return popupConfig
    }

    override fun attachPresenter(presenter: SmartPopupPresenter?) {
        this.presenter = presenter
    }

    override fun detachPresenter() {
        presenter = null
    }

    /**
     * The page menu has no article. It allows listen, turns font size and translate off, and
     * passes the caller's settings, share and create-page-set flags through.
     */
    override fun showPageMenu(
        anchorX: Int,
        anchorY: Int,
        currIndex: Int,
        allowSettings: Boolean,
        allowShare: Boolean,
        allowCreatePageSet: Boolean,
    ) {
        showMenu(
            null,
            null,
            true,
            allowSettings,
            allowShare,
            anchorX,
            anchorY,
            currIndex,
            allowCreatePageSet,
            false,
            false
        )
    }

    override fun attachAnchor(anchorView: View?) {
        this.anchorView = anchorView
    }

    /**
     * The article menu allows listen, share and page-set creation, but not settings. Font size
     * needs an article, and translate also needs the article's publication.
     */
    override fun showArticleMenu(
        article: Article?,
        pageSet: PageSet?,
        anchorX: Int,
        anchorY: Int,
        currIndex: Int,
    ) {
        showMenu(
            article,
            pageSet,
            true,
            false,
            true,
            anchorX,
            anchorY,
            currIndex,
            true,
            article != null,
            article != null && article.publication != null
        )
    }

    /**
     * With no article and listen, share and settings off, this menu can hold only font size and,
     * if allowed, translate.
     */
    override fun showTextMenu(allowTranslate: Boolean) {
        showMenu(null, null, false, false, false, 0, 0, 0, false, true, allowTranslate)
    }

    override fun accept(list: List<*>) {
    }

    /**
     * A menu entry drawn from the vote control layout; its click listener receives this item and
     * the article.
     */
    inner class ArticleVoteItem(article: Article) : PopupMenuItem() {
        init {
            itemType = 0
            this.layoutRes = R.layout.article_vote_control
            this.colorRes = R.color.colorSecondary
            this.clickListener = VoteClickListener(
                this, article
            )
        }
    }

    /**
     * Always lets the options dialog open the login screen when login is needed.
     */
    fun showSaveDialog(
        article: Article?,
        ids: Set<Int>,
        pageSet: PageSet?,
    ) {
        showOptionsDialog(article, ids, pageSet, java.lang.Boolean.TRUE)
    }

    /**
     * Blocks when there is no guest-allowed page-set service and the user can neither save nor is
     * authenticated. In that case the request is queued and, if showLogin is true, login opens for
     * a result; a null showLogin throws. With collections enabled, ids come from the page set's
     * collections, else from collectionItems, else stay null. Without collections, an article is
     * bookmarked directly and a call with no article does nothing.
     */
    fun showOptionsDialog(
        article: Article?,
        ids: Set<Int>,
        pageSet: PageSet?,
        showLogin: Boolean?,
    ) {
        var collectionIds: Set<String>? = null
        val pageSetService = pageSet?.service
        if ((pageSet == null || pageSetService == null || !pageSetService.allowsGuests())
            && (!BookmarkHelper.canSave(service) && !UserState.isAuthenticated(service))
        ) {
            // Not signed in: keep the request and ask the user to log in
            pendingActions.enqueue(ArticleLoadTask(this, article, ids, pageSet))
            if (showLogin!!) {
                val router = AppContainer.get().router()
                val routerHost = RouterHelper.hosts.findHost(context)
                val fragment: RouterFragment? = routerHost?.rootFragment()
                router.openLoginForResult(
                    fragment,
                    20004
                )
            }
            return
        }
        if (featureFlags.collections.collectionsEnabled) {
            val pageSetCollections = pageSet?.collections
            if (pageSet != null && pageSetCollections != null) {
                collectionIds = idsOf(pageSetCollections)
            } else {
                val items = collectionItems
                if (items != null) {
                    collectionIds = idsOf(items)
                }
            }
            if (context != null) {
                val dialog: Dialog
                if (article != null) {
                    // For an article, the dialog gets the article's own collection ids instead of
                    // the ids computed above.
                    dialog = SaveToCollectionDialog(
                        context, service,
                        collectionsJson, article.collectionIds, article
                    )
                } else {
                    val newDialog = SaveToCollectionDialog(context, service, collectionIds)
                    // A page-set save gets a copy of ids, so the handler keeps its own set apart
                    // from the caller's.
                    newDialog.saveHandler = PageSetSaveHandler(
                        service, fallbackSource, HashSet(
                            ids
                        ), pageSet, collectionsJson, collectionIds
                    )
                    dialog = newDialog
                }
                dialog.show()
            }
        } else if (article != null) {
            // After bookmarking, PostArticleEventAction runs for the article; success does nothing
            // more, and failures are logged.
            disposables.add(BookmarkHelper.bookmark(
                service,
                article, PostArticleEventAction(
                    article
                )
            ).subscribe(NoOpAction.INSTANCE, ErrorLogger.INSTANCE))
        }
    }

    companion object {
        @JvmField
        val DEFAULT_MODE = 0
    }
}
