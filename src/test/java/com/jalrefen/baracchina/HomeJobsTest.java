/*
 * Checks the screens reached from ActHome's store page: the banner slider with its dots, the store
 * texts, timetable and contact links, the paged and refreshable tips list, the loyalty card, the
 * coupons and the maintenance answer. Tests that need different seed data edit it before home(),
 * because the backend reads it on each request. The maintenance test edits it after login, so only
 * later requests see the change. Holding the backend's monitor keeps answers back, which lets a
 * test leave or rotate a screen while its request is still pending and then check what a late
 * answer or failure does.
 */
package com.jalrefen.baracchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.activity.ActLoginSignup;
import com.jalrefen.baracchina.fragment.FragApp;
import com.jalrefen.baracchina.fragment.FragArticle;
import com.jalrefen.baracchina.fragment.FragArticleDetail;
import com.jalrefen.baracchina.fragment.FragCoupon;
import com.jalrefen.baracchina.fragment.FragCouponDetail;
import com.jalrefen.baracchina.fragment.FragLoyaltyCard;
import com.jalrefen.baracchina.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

public class HomeJobsTest extends AppTestCase {

    /**
     * Returns the index of the first dot drawn from grey_circle_image, which is how the slider
     * marks its current page, or -1 when no dot is marked.
     */
    private static int markedDot(ViewGroup dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.grey_circle_image) {
                return i;
            }
        }
        return -1;
    }

    /** Pulls the list down to refresh it and waits until the refresh ends. */
    private static void refresh(FragArticle tips) throws Exception {
        SwipeRefreshLayout refresh = tips.getView().findViewById(R.id.swipeRefreshArticleList);
        refresh.setRefreshing(true);
        // Fires the layout's private listener through reflection, as a pull-down would, because
        // the test has no public way to trigger it; this depends on the field being named
        // mListener. Setting the spinner on first mirrors a real pull. The wait ends only once the
        // screen turns the spinner off after its request.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    /** Opens the loyalty card and goes back to the store before the backend answers it. */
    private void leaveLoyaltyCardBeforeItsAnswer(ActHome home) throws Exception {
        // Inside the lock the loyalty request is sent but not answered, so going back leaves it
        // pending. answered() runs after the lock so that the late answer, or failure, lands while
        // the store is shown.
        synchronized (backend) {
            open(home, R.id.menuLoyaltyCard, FragLoyaltyCard.class);
            home.onBackPressed();
            showing(home, FragApp.class);
        }
        answered();
    }

    @Test
    public void storeShowsSliderTextsTimetableAndLinks() throws Exception {
        ActHome home = home();
        ViewGroup dots = home.findViewById(R.id.linearDotsAppBanner);
        ViewPager slider = home.findViewById(R.id.vpSliderAppBanner);
        assertEquals(3, dots.getChildCount());
        assertEquals(0, markedDot(dots));
        // 6.1 s of main-thread clock is enough for one automatic page step but not for two, and
        // the marked dot follows the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertEquals(1, slider.getCurrentItem());
        assertEquals(1, markedDot(dots));

        // android.R.id.content is only the root to search from; the description itself comes from
        // the seeded store data.
        assertEquals("Pizza, fried food and desserts by the sea since 1987.", text(home.findViewById(android.R.id.content), R.id.txtTimetableDecription));
        assertEquals(3, ((ListView) home.findViewById(R.id.listview_app_timetable)).getAdapter().getCount());
        // The phone row opens the dialer with the number already filled in rather than placing a
        // call.
        click(home.findViewById(R.id.txtPhoneApp));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+39 0586 000000", dial.getDataString());
        click(home.findViewById(R.id.txtLocationApp));
        // The address goes into the maps URL percent-encoded: each space becomes %20 and the comma
        // becomes %2C.
        assertEquals("http://maps.google.com/maps?daddr=Via%20del%20Porto%2012%2C%20Livorno", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeHidesEmptyRows() throws Exception {
        // The first manager's phone and description are blanked before login. Each empty row must
        // then be hidden, while the location row stays visible.
        JsonObject manager = data.getAsJsonArray("managers").get(0).getAsJsonObject();
        manager.addProperty("phone", "");
        manager.addProperty("store_description", "");
        ActHome home = home();
        assertEquals(View.GONE, home.findViewById(R.id.linearAppPhone).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txtTimetableDecription).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearAppLocation).getVisibility());
    }

    @Test
    public void tipsPageByOffsetRefreshFromStartAndOpenDetail() throws Exception {
        ActHome home = home();
        FragArticle tips = open(home, R.id.menuTips, FragArticle.class);
        RecyclerView list = tips.getView().findViewById(R.id.recyclerViewArticle);
        // The first page holds 12 tips. Scrolling far past the end asks for the next page by
        // offset, and the total of 14 means that page brought 2 more.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 14);

        // A refresh starts again from the first page and replaces the rows, so the count goes back
        // to 12 instead of growing to 26.
        refresh(tips);
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        click(row(list, 0));
        FragArticleDetail detail = showing(home, FragArticleDetail.class);
        assertEquals("How we choose our flour", text(detail.getView(), R.id.txtTitleArticle));
        // With answers held, the rotated activity must show the article title from the state the
        // detail saved. answered() then lets the held request finish.
        synchronized (backend) {
            assertEquals("How we choose our flour", text(showing(turned(), FragArticleDetail.class).getView(), R.id.txtTitleArticle));
        }
        answered();
    }

    @Test
    public void tipsPageAgainAfterAFailedOrOfflinePageAndAFailedRefreshShowsNoRows() throws Exception {
        ActHome home = home();
        FragArticle tips = open(home, R.id.menuTips, FragArticle.class);
        RecyclerView list = tips.getView().findViewById(R.id.recyclerViewArticle);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The connection is now dropped, so the next-page request fails and the list ends at its
        // 12 rows again.
        serverFails(0);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With the network taken away, a page attempt adds its loading row at once (13 rows), then
        // removes it and shows the no-network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        // Scrolling up and then back down makes the list reach its end again, which is what asks
        // for another page.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        assertEquals(13, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(str(R.string.no_network_error), toast());
        // Back online but with the server still dropping connections, the loading row appears and
        // goes again. So an earlier failure does not stop later paging attempts.
        shadowOf(network).setActiveNetworkInfo(online);
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        assertEquals(13, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // A refresh that gets HTTP 500 leaves no rows drawn at all.
        serverFails(500);
        refresh(tips);
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void noTipsShowTheEmptyState() throws Exception {
        // An empty articles array must bring up the empty-state view instead of an empty list.
        data.add("articles", new JsonArray());
        FragArticle tips = open(home(), R.id.menuTips, FragArticle.class);
        waitFor(() -> tips.getView().findViewById(R.id.linearNoRecordArticle).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loyaltyCardShowsPointsProgressRewardAndCards() throws Exception {
        FragLoyaltyCard card = open(home(), R.id.menuLoyaltyCard, FragLoyaltyCard.class);
        ListView cards = card.getView().findViewById(R.id.listviewLoyaltyCard);
        // Waiting on child views, not just the adapter count, ensures both card rows are laid out
        // before anything is checked.
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals(2, cards.getAdapter().getCount());
        // 4 points out of 10: the text, the bar's maximum and the bar's progress must all agree.
        assertEquals("4/10", text(card.getView(), R.id.txtUserBalancePoints));
        ProgressBar bar = card.getView().findViewById(R.id.quest_progress_bar);
        assertEquals(10, bar.getMax());
        assertEquals(4, bar.getProgress());
        // The screen must still be scrolled to the top once the card list has filled in.
        assertEquals(0, card.getView().getScrollY());
        // Formatted in the default locale as the app does, so 2.5 reads "2.50 €" in an English
        // locale.
        assertEquals(String.format("%.02f", 2.5f) + " €", text(card.getView(), R.id.txtUserLoyaltyRewardData));
    }

    @Test
    public void loyaltyCardLeftBeforeItsAnswerOrFailureLeavesTheStoreShown() throws Exception {
        ActHome home = home();
        // Leaves the card twice: once with a normal answer, once with a dropped connection. A late
        // answer must not replace the store, and a late failure only shows the default error
        // toast.
        leaveLoyaltyCardBeforeItsAnswer(home);
        serverFails(0);
        leaveLoyaltyCardBeforeItsAnswer(home);
        assertEquals(str(R.string.default_error), toast());
        assertTrue(shown(home) instanceof FragApp);
    }

    @Test
    public void userWithoutLoyaltyKeepsTheStoresRule() throws Exception {
        // A user with no loyalty record still sees the store's rule: 0 of 10 points, a rule text
        // that names 10 and 5.00, and a zero reward.
        data.add("loyalty", new JsonArray());
        FragLoyaltyCard card = open(home(), R.id.menuLoyaltyCard, FragLoyaltyCard.class);
        answered();
        assertEquals("0/10", text(card.getView(), R.id.txtUserBalancePoints));
        assertTrue(text(card.getView(), R.id.txtLoyalityData).contains(" 10 ") && text(card.getView(), R.id.txtLoyalityData).contains(" 5.00 "));
        assertEquals("0.00 €", text(card.getView(), R.id.txtUserLoyaltyRewardData));
    }

    @Test
    public void couponsListAndOpenTheTappedOne() throws Exception {
        ActHome home = home();
        FragCoupon coupons = open(home, R.id.menuCoupons, FragCoupon.class);
        RecyclerView list = coupons.getView().findViewById(R.id.recyclerViewList);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the second coupon must open the detail for that coupon, not the first one.
        click(row(list, 1).findViewById(R.id.linearCouponItem));
        FragCouponDetail detail = showing(home, FragCouponDetail.class);
        assertEquals("Free dessert", text(detail.getView(), R.id.txtTitleArticle));
    }

    @Test
    public void noCouponsShowTheEmptyState() throws Exception {
        // An empty coupons array must show the no-record text.
        data.add("coupons", new JsonArray());
        FragCoupon coupons = open(home(), R.id.menuCoupons, FragCoupon.class);
        waitFor(() -> coupons.getView().findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
    }

    @Test
    public void maintenanceLeadsBackToTheLoginScreen() throws Exception {
        ActHome home = home();
        // Set after login, so only the coupon request meets the maintenance flag.
        data.addProperty("system_update", "2");
        open(home, R.id.menuCoupons, FragCoupon.class);
        waitFor(() -> str(R.string.maintenance).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The stored user id is already cleared while the alert is showing, before its button is
        // pressed.
        assertEquals("", PreferenceConnector.readString(home, "KEY_USER_ID", ""));
        // The positive button finishes ActHome and starts the login screen.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
        assertTrue(started(home, ActLoginSignup.class) != null);
    }
}
