/*
 * Drives the account screens reached from ActHome's menu against the backend that AppTestCase
 * starts: favourites, notifications, and the lines of a past order. Each test logs in with home(),
 * opens a screen with open(), and then waits for rows with row() or waitFor(), because answers
 * arrive from another thread. While a test holds the backend's monitor, no answers come back. A
 * screen recreated inside that block must therefore draw from the state it saved, not from a new
 * reply.
 */
package com.jalrefen.baracchina;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.fragment.FragFavouriteList;
import com.jalrefen.baracchina.fragment.FragNotification;
import com.jalrefen.baracchina.fragment.FragOrderDetail;
import com.jalrefen.baracchina.fragment.FragOrderList;
import com.jalrefen.baracchina.helpers.PreferenceConnector;

import org.junit.Test;

public class AccountJobsTest extends AppTestCase {

    /**
     * Sends one horizontal swipe as eleven touch events, 10 ms apart, at height 10. Step 0 is
     * DOWN, step 10 is UP and steps 1 to 9 are MOVE. X moves in equal steps, so drag(view, 300,
     * 20) puts step 5 at 300 + (20 - 300) * 5 / 10 = 160.
     */
    private static void drag(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, action, fromX + (toX - fromX) * step / 10, 10, 0));
        }
    }

    /**
     * Returns the colour the row's TextView currently draws with, so a test can tell the read
     * style from the unread one.
     */
    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void favouritesShowPricesRemoveByHeartAndOpenTheProduct() throws Exception {
        ActHome home = home();
        RecyclerView list = open(home, R.id.menuFavourites, FragFavouriteList.class).getView().findViewById(R.id.recyclerViewList);
        assertEquals("6.00 €", text(row(list, 0), R.id.favouriteList_txtPrice));
        assertEquals("1.50 € / l", text(row(list, 1), R.id.favouriteList_txtPrice));

        // The heart asks the backend to remove the favourite, and the row goes only after the
        // answer comes back, hence the wait.
        click(row(list, 0).findViewById(R.id.imgFavouriteItem));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The backend edits the same data object the test holds, so its favourites array shrinking
        // to one proves the removal reached the server.
        assertEquals(1, data.getAsJsonArray("favourites").size());
        assertEquals("Sparkling water", text(row(list, 0), R.id.favouriteList_txtTitle));
        // Tapping the body of the row, not the heart, opens the product detail. The favourite's id
        // travels there as the PRODUCT_ID argument.
        click(row(list, 0).findViewById(R.id.root_favourite_list));
        assertEquals("201", productShown(home).requireArguments().getString("PRODUCT_ID"));

        home.onBackPressed();
        View favourites = showing(home, FragFavouriteList.class).getView();
        click(row(list, 0).findViewById(R.id.imgFavouriteItem));
        waitFor(() -> favourites.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteStaysWhenTheServerFailsToRemoveIt() throws Exception {
        RecyclerView list = open(home(), R.id.menuFavourites, FragFavouriteList.class).getView().findViewById(R.id.recyclerViewList);
        // From here every request gets HTTP 500. answered() waits for the loader to close, and
        // afterwards both rows must still be listed, so a failed removal leaves the list as it
        // was.
        serverFails(500);
        click(row(list, 0).findViewById(R.id.imgFavouriteItem));
        answered();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void notificationsDeleteBySwipeAndMarkReadByTap() throws Exception {
        ActHome home = home();
        RecyclerView list = open(home, R.id.menuNotifications, FragNotification.class).getView().findViewById(R.id.recyclerViewList);
        // Three notifications are seeded. The first is drawn in the read colour; the second is
        // drawn in the primary colour, which the later tap turns into the read colour.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        int readColor = ContextCompat.getColor(home, R.color.colorCircleBanner);
        assertEquals(readColor, color(row(list, 0), R.id.txtTitleNotification));
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimaryText), color(row(list, 1), R.id.txtTitleNotification));

        // Dragging from x 300 to x 20 swipes the third row to the left. The wait ends only when
        // the front frame has slid by the full width of the delete action, that is, when the
        // action is fully revealed.
        View swipe = row(list, 2).findViewById(R.id.swipe_layout_notification);
        drag(swipe, 300, 20);
        View main = swipe.findViewById(R.id.frameNotificationItem);
        waitFor(() -> main.getTranslationX() == -swipe.findViewById(R.id.linearActionDelete).getWidth());
        click(swipe.findViewById(R.id.linearActionDelete));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // After the delete, the stored unread count and the menu title both read 1.
        assertEquals("1", PreferenceConnector.readString(home, "USER_NOTIFICATION_COUNT", ""));
        assertEquals(str(R.string.notifications) + " (1)", menuTitle(home, R.id.menuNotifications));

        // Tapping the remaining unread row marks it read: the count drops to "0" and its title
        // takes the read colour. Each check looks the holder up again because the row may be
        // rebound when it changes.
        click(row(list, 1).findViewById(R.id.frameNotificationItem));
        waitFor(() -> "0".equals(PreferenceConnector.readString(home, "USER_NOTIFICATION_COUNT", "")));
        waitFor(() -> color(list.findViewHolderForAdapterPosition(1).itemView, R.id.txtTitleNotification) == readColor);
    }

    @Test
    public void ordersOpenTheirLinesWithEveryAddOn() throws Exception {
        ActHome home = home();
        ListView orders = open(home, R.id.menuOrders, FragOrderList.class).getView().findViewById(R.id.listView);
        waitFor(() -> orders.getCount() == 1);
        // performItemClick with a null view reaches the list's click listener for position 0
        // without needing a drawn row.
        orders.performItemClick(null, 0, 0);
        ListView lines = showing(home, FragOrderDetail.class).getView().findViewById(R.id.listView);
        // Calling getView with no recycled view builds the row straight from the adapter, so its
        // texts can be read without laying out the list.
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Margherita (Maxi)", text(line, R.id.txtOrderItemName));
        // The expected text uses the same %.02f format in the default locale, so 9.5 becomes "9.50
        // €" in an English locale and matches the decimal separator the app writes.
        assertEquals(String.format("%.02f", 9.5f) + " €", text(line, R.id.txtOrderItemPrice));
        assertEquals("Well done, please", text(line, R.id.txtNotesItemData));
        ListView addOns = line.findViewById(R.id.listviewOrderListItem);
        // The expected add-on rows are: removed defaults joined by commas under one minus sign,
        // then each added item under a plus sign. The last row puts an ingredient and its count
        // under its group name, on indented lines.
        String[] expected = {"-Basil,Oregano", "+Garlic", "+Whole wheat crust", "+Burrata", "+Sauces\n\n\t\tPesto (2)"};
        assertEquals(expected.length, addOns.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(addOns.getAdapter().getView(i, null, addOns), R.id.txtItemListName));
        }
        // The second line has no note, so its note view is hidden rather than left blank.
        assertEquals(View.GONE, lines.getAdapter().getView(1, null, lines).findViewById(R.id.txtNotesItemData).getVisibility());

        // While the test holds the backend, no request is answered, so the rotated screen must
        // rebuild the first line from saved state. After the block, answered() waits for the
        // loader of the held request to close.
        synchronized (backend) {
            ListView turnedLines = showing(turned(), FragOrderDetail.class).getView().findViewById(R.id.listView);
            assertEquals("Margherita (Maxi)", text(turnedLines.getAdapter().getView(0, null, turnedLines), R.id.txtOrderItemName));
        }
        answered();
    }
}
