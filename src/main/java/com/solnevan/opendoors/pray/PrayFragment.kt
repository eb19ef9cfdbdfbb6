/*
 * Shows prayer posts in a horizontal pager, with a bottom sheet that holds the text and actions of
 * the selected post, and a side drawer of links and logout. Data flows one way: the view model's
 * LiveData fills the adapter, and pager position events rebuild the sheet content through a
 * ViewSwitcher. Its navigation, share and logout events open other screens or apps. The pager and
 * adapter are built before any observer that touches them is registered. A post id passed in the
 * arguments is applied once, after the first non-empty list of posts arrives.
 */
package com.solnevan.opendoors.pray

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solnevan.opendoors.R
import com.solnevan.opendoors.StatusBarHeightViewModel
import com.solnevan.opendoors.common.AppsFlyerEventLogger
import com.solnevan.opendoors.common.logAppsFlyerEvent
import com.solnevan.opendoors.common.base.BaseFragment
import com.solnevan.opendoors.common.extension.getErrorMessageFromServer
import com.solnevan.opendoors.common.extension.hideKeyboard
import com.solnevan.opendoors.common.extension.snackbarLong
import com.solnevan.opendoors.common.extension.updatePadding
import com.solnevan.opendoors.common.network.vo.Status
import com.solnevan.opendoors.common.ui.OnlyVerticalSwipeRefreshLayout
import com.solnevan.opendoors.common.ui.html.HtmlTextView
import com.solnevan.opendoors.common.ui.html.OnURLSpanClickListener
import com.solnevan.opendoors.common.util.FacebookHelper
import com.solnevan.opendoors.pray.adapter.PrayRequestAdapter
import com.solnevan.opendoors.pray.db.PrayPostEntity
import com.solnevan.opendoors.pray.repository.vo.SharePostInfo
import com.solnevan.opendoors.pray.util.GestureListenerImpl
import com.solnevan.opendoors.pray.util.SwipeDetectionNestedScrollView
import com.solnevan.opendoors.pray.vm.PrayViewModel
import com.solnevan.opendoors.video.YouTubeHelper
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import java.net.HttpURLConnection
import javax.inject.Inject

class PrayFragment : BaseFragment(R.layout.fragment_pray) {

    private lateinit var prayAdapter: PrayRequestAdapter

    /**
     * Post id read from the fragment arguments; it is cleared once it has been applied to a loaded
     * list.
     */
    private var postId: String? = null
    /**
     * Becomes true only when an id arrived in the arguments.
     */
    private var isFromNotification: Boolean = false

    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Assigned in setupPrayViewPager and used by the bottom sheet's onSwipe observer.
     */
    private lateinit var gestureDetector: GestureDetectorCompat

    private val viewModel by getViewModelByFragment<PrayViewModel>()
    private val statusBarHeightViewModel by getViewModelByActivity<StatusBarHeightViewModel>()

    /**
     * Lets the networkConnection observer skip its first emission; it turns false after that first
     * value.
     */
    private var isFirstObservableValue = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle or key leaves postId null, so the screen opens at its default page.
        postId = arguments?.getString(POST_ID)
        postId?.let { isFromNotification = true }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The refresh is requested before the observers below are attached; they receive its
        // results once they subscribe.
        viewModel.onRefresh()
        initListeners()
        initToolbar()
        configureViewSwitcher()
        // Must run before the viewModel block: the prayPostLiveData observer and the onVideoClick
        // observer use the lateinit prayAdapter, and an observer may fire as soon as it is
        // registered.
        setupPrayViewPager()

        // Pads the toolbar and drawer from the top by the reported status bar height, so their
        // content starts below that area.
        observe(statusBarHeightViewModel.statusBarHeight) { height ->
            requireView().findViewById<Toolbar>(R.id.toolbar).updatePadding(top = height)
            requireView().findViewById<NavigationView>(R.id.navigationView)
                .updatePadding(top = height)
        }

        viewModel.apply {

            // While the sheet is fully expanded, pull-to-refresh and pager swiping are switched
            // off, so drags inside the sheet do not refresh the list or change the post behind it.
            // A null state counts as not expanded.
            observe(bottomSheetStateLiveData) { state ->
                requireView().findViewById<OnlyVerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = state == null || state != BottomSheetBehavior.STATE_EXPANDED
                requireView().findViewById<ViewPager2>(R.id.vpPosts).isUserInputEnabled =  state == null || state != BottomSheetBehavior.STATE_EXPANDED
            }

            observe(navigateToCommentsScreen) { postId ->

                val direction: NavDirections = PrayFragmentDirections.actionPrayFragmentToCommentsFragment(postId)
                NavHostFragment.findNavController(this@PrayFragment).navigate(direction)
            }

            observe(navigateToVideoScreen) { videoId ->
                val direction: NavDirections =
                    PrayFragmentDirections.actionPrayFragmentToVideoActivity(videoId)
                NavHostFragment.findNavController(this@PrayFragment).navigate(direction)
            }

            // A logout event removes this screen from the navigation back stack.
            observeNullable(logOutLiveData) {

                findNavController().popBackStack()
            }

            // The first emitted value is the initial state, not a reconnection
            observe(networkConnection) { isConnected ->
                if (isConnected && !isFirstObservableValue) {
                    onRefresh()
                }
                isFirstObservableValue = false
            }

            observe(openLinkInBrowserLiveData) { link ->
                this@PrayFragment.openLinkInBrowser(link)
            }

            observe(shareLiveData) {
                trySharePrayerRequestSocial(it.fileUri, it.content)
            }

            observe(shareToTwitterLiveData) {
                trySharePrayerRequestTwitter(it.fileUri, it.content)
            }

            observe(shareToFacebookLiveData) {
                sharePrayerRequestFacebook(it)
            }

            // Each emitted position rebuilds the sheet for that post and moves the pager to it.
            observe(adapterPositionLiveData) {
                switchContentAccordingToViewPagerPosition(it)
            }

            // A postId from a notification is used once, on the first non-empty posts emission
            // (an empty table has not loaded yet), and then cleared, so later refreshes do not
            // jump back to that post.
            observe(prayPostLiveData) { posts ->
                prayAdapter.updateList(posts)

                // Show the post opened from a notification once the posts are loaded
                if (posts.isNotEmpty()) {
                    this@PrayFragment.postId?.let { onNewIntent(it) }
                    this@PrayFragment.postId = null
                }
                // Re-emits the position (the one just selected, if any) so the sheet shows the
                // post now at it.
                invalidateViewPagerContent()
            }

            observe(networkStateLiveData) { networkState ->
                val isLoad = networkState.status == Status.RUNNING

                // The progress bar is shown only while the request status is RUNNING.
                requireView().findViewById<View>(R.id.prayProgressBar).setVisibility(
                    if (isLoad) View.VISIBLE else View.GONE
                )

                // A failed request shows the server's error text. A 401 answer also clears the
                // session and leaves through clearAndExit.
                if (networkState.status == Status.FAILED) {

                    Snackbar.make(requireView().findViewById<View>(R.id.drawer), requireContext().getErrorMessageFromServer(networkState.error), Snackbar.LENGTH_SHORT).show()
                    if (networkState.error?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {

                        viewModel.clearAndExit()
                    }
                }
            }
        }

        // Video taps inside pager items go through the same view model path as video links tapped
        // in the sheet.
        observe(prayAdapter.onVideoClick) {

            viewModel.onVideoClick(it)
        }

    }

    override fun onResume() {
        // Locks this screen to portrait each time it resumes, and hides any keyboard left open by
        // the previous screen.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        view?.hideKeyboard()
        super.onResume()
    }

    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_menu)
            setNavigationOnClickListener {

                toggleNavigationDrawerOpenCloseState()
            }
        }
    }

    private fun initListeners() {
        // The close icon and the toolbar's menu icon share one toggle, so each flips the drawer's
        // current state.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {

            toggleNavigationDrawerOpenCloseState()
        }

        // Each drawer entry sends a key from the companion object, not a full address. The
        // fragment's openLinkInBrowser validates whatever link comes back.
        requireView().findViewById<TextView>(R.id.tvAbout).setOnClickListener {

            viewModel.openLinkInBrowser(ABOUT_US)
        }

        requireView().findViewById<TextView>(R.id.tvDonate).setOnClickListener {

            viewModel.openLinkInBrowser(DONATE)
        }

        requireView().findViewById<TextView>(R.id.tvVolunteer).setOnClickListener {

            viewModel.openLinkInBrowser(VOLUNTEER)
        }

        requireView().findViewById<TextView>(R.id.tvConnect).setOnClickListener {

            viewModel.openLinkInBrowser(CONNECT_ON_SOCIAL)
        }

        requireView().findViewById<TextView>(R.id.tvLogout).setOnClickListener {

            // Asks the view model to log out and closes the drawer; leaving the screen happens
            // later through logOutLiveData.
            viewModel.logoutUser()
            toggleNavigationDrawerOpenCloseState()
        }

        requireView().findViewById<OnlyVerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {

            // The refresh spinner is hidden at once, because progress is shown by prayProgressBar
            // from networkStateLiveData.
            requireView().findViewById<OnlyVerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            viewModel.onRefresh()
        }

        // One behavior instance is shared by the state callback and by the layout listener that
        // sets its peek height.
        val prayBottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<SwipeDetectionNestedScrollView>(R.id.prayBottomSheet))
        prayBottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            // Each sheet state is stored in the view model and comes back through
            // bottomSheetStateLiveData to lock or unlock the pager and refresh.
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                viewModel.setBottomSheetState(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                animatePostItem(slideOffset)
            }
        })

        // Sizes are set only after the coordinator has been laid out, because its height is zero
        // before that.
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so it runs once. Changing layout params below
                // starts another layout pass, which would call it again.
                requireView().findViewById<CoordinatorLayout>(R.id.coordinator).viewTreeObserver.removeOnGlobalLayoutListener(this)

                // The bottom sheet peeks over the lower third of the screen
                val peekHeight = requireView().findViewById<CoordinatorLayout>(R.id.coordinator).height / 3

                // The pager and indicator stop where the peeking sheet begins. For example, a 1800
                // px coordinator gives a 600 px peek height and a 600 px bottom margin.
                requireView().findViewById<ViewPager2>(R.id.vpPosts).layoutParams =
                    (requireView().findViewById<ViewPager2>(R.id.vpPosts).layoutParams as MarginLayoutParams).apply {
                        bottomMargin = peekHeight
                    }

                // The gray overlay is given the very same params instance as the pager, so it
                // covers exactly the pager's area.
                requireView().findViewById<View>(R.id.vGrayScale).layoutParams =
                    requireView().findViewById<ViewPager2>(R.id.vpPosts).layoutParams

                requireView().findViewById<TabLayout>(R.id.tlPageIndicator).layoutParams =
                    (requireView().findViewById<TabLayout>(R.id.tlPageIndicator).layoutParams as MarginLayoutParams).apply {
                        bottomMargin = peekHeight
                    }

                prayBottomSheetBehavior.peekHeight = peekHeight
            }
        })
    }

    private fun toggleNavigationDrawerOpenCloseState() {

        if (!requireView().findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.START)) {
            requireView().findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START)
        } else {
            requireView().findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Moves the pager up and darkens it in step with the sheet. With slideOffset 0.5 and a
     * bottom_sheet_offset of 100 px, translationY is -50 px and the overlay alpha is 0.5. At
     * offset 0, when the sheet is collapsed, both go back to rest.
     */
    private fun animatePostItem(slideOffset: Float) {
        requireView().findViewById<ViewPager2>(R.id.vpPosts).translationY =
            (-slideOffset * requireContext().resources.getDimension(R.dimen.bottom_sheet_offset))
        requireView().findViewById<View>(R.id.vGrayScale).alpha = slideOffset
    }

    private fun setupPrayViewPager() {
        prayAdapter = PrayRequestAdapter(Glide.with(this))

        requireView().findViewById<ViewPager2>(R.id.vpPosts).adapter = prayAdapter

        // The position is reported only when scrolling settles (IDLE), so pages passed during a
        // fling do not each rebuild the sheet.
        requireView().findViewById<ViewPager2>(R.id.vpPosts).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if(state == ViewPager2.SCROLL_STATE_IDLE) {

                    viewModel.setViewPagerPosition(requireView().findViewById<ViewPager2>(R.id.vpPosts).currentItem)
                }
            }
        })
        // The tab config block is empty, so tabs get no text and serve as page indicators kept in
        // step with the pager.
        val tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tlPageIndicator), requireView().findViewById(R.id.vpPosts)
        ) { _, _ -> }
        tabLayoutMediator.attach()

        // Touch events that the sheet's scroll view reports through onSwipe are passed to a
        // detector whose listener is built around the pager.
        gestureDetector = GestureDetectorCompat(
            requireContext(),
            GestureListenerImpl(requireView().findViewById<ViewPager2>(R.id.vpPosts))
        )

        observe(requireView().findViewById<SwipeDetectionNestedScrollView>(R.id.prayBottomSheet).onSwipe) {

            gestureDetector.onTouchEvent(it)
        }
    }

    /**
     * Reads the current list from the LiveData. It returns early when there is no list or it is
     * empty, and it expects position to be a valid index into that list. A fresh content view is
     * inflated for every change, so the ViewSwitcher can fade from the old view to the new one.
     */
    private fun switchContentAccordingToViewPagerPosition(position: Int) {
        viewModel.prayPostLiveData.value?.let {
            if (it.isEmpty()) return

            val post = it[position]
            val view = inflateBottomSheetContentView()
            fillBottomSheetContentViewWithData(view, post, position)
            switchBottomSheetContentView(view)
            updatePrayButtonState(post)

            // Jumps without animation so the pager matches positions that did not come from a
            // swipe, such as a notification.
            requireView().findViewById<ViewPager2>(R.id.vpPosts).setCurrentItem(position, false)
        }
    }

    /**
     * The new content fades in 400 ms after the switch starts, and the old one fades out over 300
     * ms. The sheet is blank for about 100 ms between the two.
     */
    private fun configureViewSwitcher() {
        val fadeIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in).apply {
            startOffset = ANIMATION_OFFSET
            duration = ANIMATION_DURATION
        }
        val fadeOut =
            AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out).apply {
                duration = ANIMATION_DURATION
            }
        requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).setInAnimation(fadeIn)
        requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).setOutAnimation(fadeOut)
    }

    /**
     * Inflated with the ViewSwitcher as parent only so its layout params resolve; attachToRoot is
     * false because switchBottomSheetContentView adds it.
     */
    private fun inflateBottomSheetContentView(): ConstraintLayout =
        layoutInflater.inflate(
            R.layout.bottom_sheet_content,
            requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher),
            false
        ) as ConstraintLayout

    private fun fillBottomSheetContentViewWithData(
        bottomSheetView: ConstraintLayout,
        post: PrayPostEntity,
        position: Int
    ) {
        bottomSheetView.findViewById<TextView>(R.id.tvCountry).apply {
            // A null or blank country hides the label instead of leaving an empty line.
            visibility = if (post.country.isNullOrBlank()) View.GONE else View.VISIBLE
            text = post.country
        }
        bottomSheetView.findViewById<TextView>(R.id.tvPrayHeader).text = post.title ?: ""
        bottomSheetView.findViewById<HtmlTextView>(R.id.tvPrayContent).apply {
            this.setURLSpanClickListener(object : OnURLSpanClickListener {
                // A link that has the same YouTube id as the post's videoLink opens the in-app
                // video screen, and true marks the click as handled. Any other link, or a post
                // with no videoLink, returns false and is left to the view.
                override fun onLinkClicked(url: String?): Boolean {

                    post.videoLink?.let { link ->
                        url?.let { clickedLink ->

                            val clickedLinkId = YouTubeHelper.getYoutubeId(clickedLink)

                            if (YouTubeHelper.getYoutubeId(link) == clickedLinkId) {

                                viewModel.onVideoClick(clickedLink)
                                return true
                            }
                        }
                    }

                    return false
                }
            })
            this.setHtml(post.story ?: "")
        }

        bottomSheetView.findViewById<TextView>(R.id.btnSubmitPrayer).apply {
            // The comment button and the prayer counter are both shown only when comments are
            // enabled for the post.
            visibility = if (post.isCommentEnable) View.VISIBLE else View.GONE
            setOnClickListener {

                viewModel.onCommentsClick(position)
            }
        }

        bottomSheetView.findViewById<TextView>(R.id.tvPrayersCounter).apply {
            visibility = if (post.isCommentEnable) View.VISIBLE else View.GONE
            // The count picks the plural form and also fills the placeholder; with commentCounter
            // 1 the locale's singular form is used.
            text = context.resources.getQuantityString(
                R.plurals.label_format_prayers_submitted,
                post.commentCounter,
                post.commentCounter
            )
        }

        // Each share button sends only the post id. The view model answers through
        // shareToFacebookLiveData, shareToTwitterLiveData or shareLiveData, whose observers are in
        // onViewCreated.
        bottomSheetView.findViewById<ImageView>(R.id.btnFacebook).setOnClickListener {

            viewModel.onFacebookClick(post.id)
        }

        bottomSheetView.findViewById<ImageView>(R.id.btnTwitter).setOnClickListener {

            viewModel.onTwitterClick(post.id)
        }

        bottomSheetView.findViewById<ImageView>(R.id.btnShare).setOnClickListener {

            viewModel.onShareClick(post.id)
        }
    }

    /**
     * A ViewSwitcher holds at most two children. The new view is added, shown, and the old one at
     * index 0 is removed, so one child stays and the next addView has room. On the first call
     * there is only one child, so it is shown with no switch.
     */
    private fun switchBottomSheetContentView(child: View) {
        requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).addView(child)
        if (requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).childCount > 1) {
            requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).showNext()
            requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).removeViewAt(0)
        }
        // Scrolling back to the top waits ANIMATION_DURATION, so the reset happens after the
        // fade-out rather than during it; by then the view may be gone (another screen opened).
        requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).postDelayed({
            // Looks the view up again through the nullable view, because the delayed task can run
            // after the fragment's view has been destroyed.
            view?.findViewById<SwipeDetectionNestedScrollView>(R.id.prayBottomSheet)?.apply {
                scrollTo(0, 0)
            }
        }, ANIMATION_DURATION)
    }

    private fun updatePrayButtonState(post: PrayPostEntity) {
        requireView().findViewById<CheckedTextView>(R.id.btnPreyed).apply {
            // Once a post is marked prayed, the button is disabled and its label changes.
            isEnabled = !post.isPrayed
            text =
                context.getString(if (post.isPrayed) R.string.i_prayed else R.string.pray)
            setOnClickListener {

                viewModel.onPrayedClick(post.id)
            }
        }
    }

    private fun openLinkInBrowser(link: String) {
        // Links arrive from drawer taps, so the drawer is flipped (closed) first.
        toggleNavigationDrawerOpenCloseState()
        // Text that URLUtil does not accept as a URL, including the bare keys above if they come
        // back unchanged, only shows an error snackbar.
        if (!URLUtil.isValidUrl(link)) {
            requireView().findViewById<DrawerLayout>(R.id.drawer).snackbarLong(getString(R.string.error_invalid_web_link_format))
        } else {
            val browserIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

            try {
                startActivity(browserIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                requireView().findViewById<DrawerLayout>(R.id.drawer).snackbarLong(getString(R.string.error_no_application_to_handle_this_action))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Builds a share chooser that leaves out every app whose package name matches rules. The
     * returned chooser carries the full prototype with its extras. The query matches only action
     * and MIME type, because chooserIntent copies nothing else from the prototype. It returns null
     * when no activity resolves at all.
     */
    private fun generateCustomChooserIntent(prototype: Intent, rules: (String) -> Boolean): Intent? {

        val targetedShareIntents = ArrayList<Intent>()
        val intentMetaInfo = ArrayList<HashMap<String, String>>()
        val chooserIntent = Intent(prototype.action)
        chooserIntent.type = prototype.type

        val resInfo: List<ResolveInfo>? =
            activity?.packageManager?.queryIntentActivities(chooserIntent, 0)
        if (resInfo.isNullOrEmpty()) return null

        val excluded = ArrayList<ComponentName>()
        resInfo.forEach { resolveInfo ->

            if (resolveInfo.activityInfo == null) return@forEach

            val info = HashMap<String, String>()
            info["packageName"] = resolveInfo.activityInfo.packageName
            // Example: for packages containing facebook, twitter and mail, the first two are added
            // to excluded and only the mail app is recorded in intentMetaInfo.
            if (rules.invoke(info["packageName"] ?: "")) {

                excluded.add(
                    ComponentName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name
                    )
                )
            } else {

                info["className"] = resolveInfo.activityInfo.name
                info["simpleName"] =
                    resolveInfo.activityInfo.loadLabel(activity!!.packageManager).toString()
                intentMetaInfo.add(info)
            }
        }

        // On API 24 and above, the platform chooser takes the exclusion list directly, and the
        // collected metadata is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            val share = Intent.createChooser(prototype, getString(R.string.share_via))
            share.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded.toTypedArray())
            return share
        }

        // Below API 24, the chooser is assembled from one cloned prototype per allowed activity.
        // The method returns null when every app was excluded.
        return if (intentMetaInfo.isEmpty()) null
        else {
            intentMetaInfo.forEach { map ->

                val pkgName = map["packageName"]
                val className = map["className"]
                if (pkgName == null || className == null) return@forEach

                val targetedShareIntent = prototype.clone() as Intent
                targetedShareIntent.setPackage(map["packageName"])
                targetedShareIntent.setClassName(pkgName, className)
                targetedShareIntents.add(targetedShareIntent)
            }

            // The first targeted intent is the chooser's own, so the chooser offers the allowed apps alone.
            val intent = Intent.createChooser(targetedShareIntents.removeAt(0), getString(R.string.share_via))
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray())

            intent
        }
    }

    private fun trySharePrayerRequestSocial(uriToShare: Uri?, postTitle: String) {

        if (uriToShare != null) {

            // The post title may contain HTML, so it is turned into styled text before it is put
            // into the message.
            val message = String.format(
                getString(R.string.format_share),
                getString(R.string.message_share),
                HtmlCompat.fromHtml(postTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
            )
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, message)
                putExtra(Intent.EXTRA_STREAM, uriToShare)
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.message_share)
                )
                // Lets the app that receives the share read the image behind the content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                type = "image/*"
            }

            // Facebook and Twitter have their own share buttons, so they are left out of the chooser
            val share = generateCustomChooserIntent(shareIntent) { packageName ->
                packageName.contains(FACEBOOK) || packageName.contains(TWITTER)
            }

            // The broad catch turns any failure to start the chooser into a snackbar and a
            // Crashlytics record. The share event is logged only when the start succeeds.
            try {

                startActivity(share)
                requireContext().applicationContext.logAppsFlyerEvent(AppsFlyerEventLogger.EVENT_COMMON_SHARE)
            } catch (e: Exception) {

                e.printStackTrace()
                val msg = getString(R.string.error_no_application_to_handle_this_action)
                requireView().findViewById<DrawerLayout>(R.id.drawer).snackbarLong(msg)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // The pending share is cleared after both outcomes; with a null URI nothing is cleared
            // and only the error is shown.
            viewModel.clearShareIntent()
        } else {
            val errMsg = getString(R.string.error_no_data_to_share)
            requireView().findViewById<DrawerLayout>(R.id.drawer).snackbarLong(errMsg)
        }
    }

    private fun trySharePrayerRequestTwitter(uriToShare: Uri?, postTitle: String?) {

        if (uriToShare != null) {

            val message =
                String.format(
                    getString(R.string.format_twitter_share),
                    postTitle,
                    getString(R.string.link_share)
                )

            // The Twitter composer gets the formatted text (title and share link) plus the image
            // URI.
            val builder = TweetComposer.Builder(requireContext()).text(message).image(uriToShare)
            try {
                builder.show()
                requireContext().applicationContext.logAppsFlyerEvent(AppsFlyerEventLogger.EVENT_TWITTER_SHARE)
            } catch (e: ActivityNotFoundException) {

                val msg = getString(R.string.error_no_application_to_handle_this_action)
                requireView().findViewById<DrawerLayout>(R.id.drawer).snackbarLong(msg)
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                viewModel.clearShareIntent()
            }

        } else {
            val errMsg = getString(R.string.error_no_data_to_share)
            requireView().findViewById<DrawerLayout>(R.id.drawer).snackbarLong(errMsg)
        }
    }

    private fun sharePrayerRequestFacebook(postInfo: SharePostInfo) {

        // The share is passed on as it is, with no null check on the URI. The event is logged
        // right after the call, whatever the helper does.
        FacebookHelper.shareToFacebook(
            activity,
            postInfo.fileUri,
            postInfo.content
        )
        requireContext().applicationContext.logAppsFlyerEvent(AppsFlyerEventLogger.EVENT_FACEBOOK_SHARE)
    }

    /**
     * Public entry that selects a post by id. An id missing from the adapter shows an error
     * snackbar, skipped if the fragment has no context. A found post's index is sent to the view
     * model, which emits it as a position.
     */
    fun onNewIntent(postId: String) {
        if (prayAdapter.isPostExists(postId)) {
            val indexOfCurrentPostFromList =
                prayAdapter.getIndexOfCurrentPostFromList(postId.toIntOrNull())
            viewModel.setAdapterPositionFromNotification(indexOfCurrentPostFromList)
        } else {
            val message = context?.getString(R.string.error_post_does_not_exist)

            message?.let {
                requireView().findViewById<DrawerLayout>(R.id.drawer).snackbarLong(it)
            }
        }
    }

    /**
     * Back on this screen finishes the host activity instead of going back in the navigation
     * graph.
     */
    override fun allowBackPress(): Boolean {

        activity?.finish()
        return false
    }

    companion object {

        // Open link format options
        private const val ABOUT_US = "about-us"
        private const val DONATE = "donate"
        private const val VOLUNTEER = "volunteer"
        private const val CONNECT_ON_SOCIAL = "connect-on-social"
        private const val FACEBOOK = "facebook"
        private const val TWITTER = "twitter"
        private const val ANIMATION_OFFSET = 400L
        private const val ANIMATION_DURATION = 300L

        /**
         * Argument key read in onCreate to get the post id.
         */
        const val POST_ID = "post id"
        const val POST_DOES_NOT_EXIST = -1
    }


}
