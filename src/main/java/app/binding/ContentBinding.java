/*
 * Collects twenty required views from one content layout into public final fields, so callers
 * reach each widget without repeated lookups. The static bind method is the only way to build an
 * instance. It looks up each child by its ViewIds constant in a fixed order, casts it to its
 * expected widget class, and passes them all to the private constructor. If any lookup returns
 * null, binding stops with a NullPointerException naming the missing ID, so a returned binding
 * never holds a null widget. DrawerBinding calls bind on the content child of its drawer layout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.robinhood.ticker.TickerView;

import app.chatting.ViewIds;

import kr.pelvara.common.ad.banner.AdView;
import kr.pelvara.common.widget.AttachView;

/**
 * Every field is final and set once in the constructor. Each widget field is non-null on any
 * instance, since the only constructor call follows the last successful lookup in bind.
 */
public final class ContentBinding {
    /**
     * Fields are declared in the same order that bind searches for them. The exception is root,
     * which comes from the view passed to bind rather than from a lookup.
     */
    public final AdView adView;
    public final AttachView attachView;
    public final Button submitButton;
    public final ImageButton backButton;
    /**
     * Declared as plain View, so the layout may use any view class for this ID; it is the only
     * lookup in bind with no cast.
     */
    public final View divider;
    /**
     * Must be an AppCompatEditText or a subclass of it; another class with this ID makes bind
     * throw ClassCastException instead of the missing-view exception.
     */
    public final AppCompatEditText searchInput;
    public final ImageButton clearButton;
    public final AppCompatImageView emptyIcon;
    public final ImageView thumbnail;
    /**
     * loadingPanel, emptyPanel, errorPanel and contentPanel are separate RelativeLayouts, each
     * with its own required ID, so the layout has to provide all four.
     */
    public final RelativeLayout loadingPanel;
    public final LinearLayoutCompat filterBar;
    public final RelativeLayout emptyPanel;
    public final RelativeLayout errorPanel;
    public final RelativeLayout contentPanel;
    public final LinearLayout tabBar;
    public final LinearLayout footer;
    public final ListView list;
    public final LottieAnimationView animation;
    public final LinearProgressIndicator progress;
    public final TickerView ticker;
    /**
     * Set from the view given to bind, cast to RelativeLayout. That cast is made last, so a root
     * of another class is detected only after all twenty children have been found.
     */
    private final RelativeLayout root;

    /**
     * Private, so bind is the only path to an instance. Parameters follow the lookup order with
     * root first, and several share a type (RelativeLayout, ImageButton, LinearLayout), so swapped
     * arguments would still compile.
     */
    private ContentBinding(
            final RelativeLayout root,
            final AdView adView,
            final AttachView attachView,
            final Button submitButton,
            final ImageButton backButton,
            final View divider,
            final AppCompatEditText searchInput,
            final ImageButton clearButton,
            final AppCompatImageView emptyIcon,
            final ImageView thumbnail,
            final RelativeLayout loadingPanel,
            final LinearLayoutCompat filterBar,
            final RelativeLayout emptyPanel,
            final RelativeLayout errorPanel,
            final RelativeLayout contentPanel,
            final LinearLayout tabBar,
            final LinearLayout footer,
            final ListView list,
            final LottieAnimationView animation,
            final LinearProgressIndicator progress,
            final TickerView ticker) {
        this.root = root;
        this.adView = adView;
        this.attachView = attachView;
        this.submitButton = submitButton;
        this.backButton = backButton;
        this.divider = divider;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.emptyIcon = emptyIcon;
        this.thumbnail = thumbnail;
        this.loadingPanel = loadingPanel;
        this.filterBar = filterBar;
        this.emptyPanel = emptyPanel;
        this.errorPanel = errorPanel;
        this.contentPanel = contentPanel;
        this.tabBar = tabBar;
        this.footer = footer;
        this.list = list;
        this.animation = animation;
        this.progress = progress;
        this.ticker = ticker;
    }

    /**
     * Searches below view for each required ID with ViewBindings.findChildViewById, which looks
     * through the children of a ViewGroup and not at view itself, so every ID must sit on a
     * descendant. Each lookup runs only inside the success branch of the previous one. The first
     * null result therefore skips all later lookups and falls through to the exception.
     */
    public static ContentBinding bind(View view) {
        // id is reassigned just before each lookup and left alone after a failed one. Once control
        // leaves the nested block, it holds exactly the ID that returned null, which is what the
        // error message reports.
        int id;
        id = ViewIds.adView;
        // The cast comes before the null check. Casting null is allowed, so a missing view falls
        // to the null branch. A present view of the wrong class instead throws ClassCastException
        // here and never reaches the message below.
        final AdView adView = (AdView) ViewBindings.findChildViewById(view, id);
        if (adView != null) {
            id = ViewIds.attachView;
            final AttachView attachView = (AttachView) ViewBindings.findChildViewById(view, id);
            if (attachView != null) {
                id = ViewIds.submitButton;
                final Button submitButton = (Button) ViewBindings.findChildViewById(view, id);
                if (submitButton != null) {
                    id = ViewIds.backButton;
                    final ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, id);
                    if (backButton != null) {
                        id = ViewIds.divider;
                        final View divider = ViewBindings.findChildViewById(view, id);
                        if (divider != null) {
                            id = ViewIds.searchInput;
                            final AppCompatEditText searchInput = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
                            if (searchInput != null) {
                                id = ViewIds.clearButton;
                                final ImageButton clearButton = (ImageButton) ViewBindings.findChildViewById(view, id);
                                if (clearButton != null) {
                                    id = ViewIds.emptyIcon;
                                    final AppCompatImageView emptyIcon =
                                            (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                    if (emptyIcon != null) {
                                        id = ViewIds.thumbnail;
                                        final ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (thumbnail != null) {
                                            // Lookups run strictly in this order. For example, if
                                            // thumbnail is present but loadingPanel is missing,
                                            // the nine views already found are discarded and
                                            // filterBar through ticker are never searched.
                                            id = ViewIds.loadingPanel;
                                            final RelativeLayout loadingPanel =
                                                    (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                            if (loadingPanel != null) {
                                                id = ViewIds.filterBar;
                                                final LinearLayoutCompat filterBar =
                                                        (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                                                if (filterBar != null) {
                                                    id = ViewIds.emptyPanel;
                                                    final RelativeLayout emptyPanel =
                                                            (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                    if (emptyPanel != null) {
                                                        id = ViewIds.errorPanel;
                                                        final RelativeLayout errorPanel =
                                                                (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                        if (errorPanel != null) {
                                                            id = ViewIds.contentPanel;
                                                            final RelativeLayout contentPanel =
                                                                    (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                            if (contentPanel != null) {
                                                                id = ViewIds.tabBar;
                                                                final LinearLayout tabBar =
                                                                        (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                if (tabBar != null) {
                                                                    id = ViewIds.footer;
                                                                    final LinearLayout footer =
                                                                            (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (footer != null) {
                                                                        id = ViewIds.list;
                                                                        final ListView list =
                                                                                (ListView) ViewBindings.findChildViewById(view, id);
                                                                        if (list != null) {
                                                                            id = ViewIds.animation;
                                                                            // The animation, progress and ticker casts require
                                                                            // the layout to declare exactly these library widget
                                                                            // classes or subclasses of them, or bind throws
                                                                            // ClassCastException.
                                                                            final LottieAnimationView animation =
                                                                                    (LottieAnimationView)
                                                                                            ViewBindings.findChildViewById(view, id);
                                                                            if (animation != null) {
                                                                                id = ViewIds.progress;
                                                                                final LinearProgressIndicator progress =
                                                                                        (LinearProgressIndicator)
                                                                                                ViewBindings.findChildViewById(
                                                                                                        view, id);
                                                                                if (progress != null) {
                                                                                    id = ViewIds.ticker;
                                                                                    final TickerView ticker =
                                                                                            (TickerView)
                                                                                                    ViewBindings.findChildViewById(
                                                                                                            view, id);
                                                                                    // Reaching this branch means all twenty lookups
                                                                                    // returned non-null views. It is the only return in
                                                                                    // bind, so every other path ends at the throw.
                                                                                    if (ticker != null) {
                                                                                        return new ContentBinding(
                                                                                                (RelativeLayout) view,
                                                                                                adView,
                                                                                                attachView,
                                                                                                submitButton,
                                                                                                backButton,
                                                                                                divider,
                                                                                                searchInput,
                                                                                                clearButton,
                                                                                                emptyIcon,
                                                                                                thumbnail,
                                                                                                loadingPanel,
                                                                                                filterBar,
                                                                                                emptyPanel,
                                                                                                errorPanel,
                                                                                                contentPanel,
                                                                                                tabBar,
                                                                                                footer,
                                                                                                list,
                                                                                                animation,
                                                                                                progress,
                                                                                                ticker);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if the first nineteen views
        // exist but ticker is missing, id still equals ViewIds.ticker. The message is then
        // "Missing required view with ID: " followed by that ID's full resource name from
        // getResourceName, in package:type/entry form.
        final String resourceName = view.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding;
        // views found before the failure are simply dropped.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
