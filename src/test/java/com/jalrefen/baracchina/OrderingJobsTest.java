/*
 * Robolectric tests of ordering from ActHome: menu to category, chips and product, format and
 * quantity, adding to the cart, and editing and deleting cart lines. Most tests reach the product
 * through openSpecialPizza. They then check both the screens and the cart that data holds under
 * carts, key "1", which serverCart reads.
 */
package com.jalrefen.baracchina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.app.MyAndroidApp;
import com.jalrefen.baracchina.fragment.FragMenu;
import com.jalrefen.baracchina.fragment.FragOrderSummary;
import com.jalrefen.baracchina.fragment.FragProductDetail;
import com.jalrefen.baracchina.fragment.FragProductList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderingJobsTest extends AppTestCase {

    /**
     * Looked up on every call, so each assert sees the cart as it stands at that moment.
     */
    private JsonArray serverCart() {
        return data.getAsJsonObject("carts").getAsJsonArray("1");
    }

    /** Menu, Pizza, the Special chip, its product, once it has loaded. */
    private static FragProductDetail openSpecialPizza(ActHome home) throws InterruptedException {
        FragMenu menu = open(home, R.id.menuMenu, FragMenu.class);
        click(row(menu.getView().findViewById(R.id.recyclerViewList), 0).findViewById(R.id.root_menu));
        FragProductList products = showing(home, FragProductList.class);
        RecyclerView chips = products.getView().findViewById(R.id.recyclerViewChips);
        ListView list = products.getView().findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        // Index 1 is the Special chip; waiting for the list to drop from 2 to 1 first makes
        // position 0 the Special product rather than the other one.
        click(row(chips, 1).findViewById(R.id.txtChips));
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        FragProductDetail detail = productShown(home);
        assertEquals("103", detail.requireArguments().getString("PRODUCT_ID"));
        assertEquals("12", detail.requireArguments().getString("CATEGORY_ID"));
        return detail;
    }

    @Test
    public void menuOpensACategoryWithItsColourChipsAndProducts() throws Exception {
        ActHome home = home();
        openSpecialPizza(home);
        assertEquals("#B71C1C", MyAndroidApp.getInstance().categoryColor);
        home.onBackPressed();
        FragProductList products = showing(home, FragProductList.class);
        // Two spaces separate the name and the price in the row text, so the expected string must
        // match them.
        assertEquals("Baracchina  11.00 €", ((ListView) products.getView().findViewById(R.id.listView)).getItemAtPosition(0));
    }

    /**
     * Format row 1 raises the shown price from 11.00 € to 15.00 €. The badge goes from 1 to 2 even
     * with plus pressed, so it counts cart lines, and the new line is the second in the server
     * cart.
     */
    @Test
    public void productDetailAddsTheChosenFormatAndQuantity() throws Exception {
        ActHome home = home();
        View detail = openSpecialPizza(home).getView();
        assertEquals("11.00 €", text(detail, R.id.txtProductPrice));
        assertEquals("Baracchina", text(detail, R.id.txtProductName));
        click(row(detail.findViewById(R.id.recyclerViewFormat), 1).findViewById(R.id.linearChipsFormat));
        assertEquals("15.00 €", text(detail, R.id.txtProductPrice));
        click(detail.findViewById(R.id.btnPlus));
        click(detail.findViewById(R.id.btnAddToCart));
        waitFor(() -> home.getCartBadgesCount() == 2);
        assertEquals(str(R.string.cart) + " (2)", menuTitle(home, R.id.menuCart));
        assertEquals("37.00", serverCart().get(1).getAsJsonObject().get("total_price").getAsString());
        assertEquals("Maxi", serverCart().get(1).getAsJsonObject().getAsJsonArray("format_array").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * The totals fit a first line of 19.00 and the new line at 14.50: 19.00 + 14.50 = 33.50,
     * doubling the edited line gives 19.00 + 29.00 = 48.00, and deleting the first line leaves
     * 29.00.
     */
    @Test
    public void cartShowsLinesAndTotalEditsAndDeletesLines() throws Exception {
        ActHome home = home();
        View detail = openSpecialPizza(home).getView();
        click(detail.findViewById(R.id.btnAddToCart));
        waitFor(() -> home.getCartBadgesCount() == 2);

        View cart = open(home, R.id.menuCart, FragOrderSummary.class).getView();
        ListView lines = cart.findViewById(R.id.listView);
        assertEquals("Total 33.50 €", text(cart, R.id.txtTotalPrice));
        View line = lines.getAdapter().getView(1, null, lines);
        assertEquals("Baracchina (Normal)", text(line, R.id.txtItemName));
        ListView addOns = line.findViewById(R.id.listview_cartListItemContainer);
        assertEquals(3, addOns.getCount());
        View crust = addOns.getAdapter().getView(0, null, addOns);
        assertEquals("+Whole wheat crust", text(crust, R.id.txtItemListName));
        // Formatted with the default locale, so the expected text does not fix the decimal
        // separator to a point.
        assertEquals(String.format("%.02f", 1f) + " €", text(crust, R.id.txtItemListPrice));

        click(line.findViewById(R.id.linearEditCartItem));
        View edit = showing(home, FragProductDetail.class).getView();
        waitFor(() -> text(edit, R.id.txtQuantity).equals("1"));
        click(edit.findViewById(R.id.btnPlus));
        click(edit.findViewById(R.id.btnAddToCart));
        cart = showing(home, FragOrderSummary.class).getView();
        // A final copy for the lambdas below, since cart is reassigned and cannot be captured
        // itself.
        View shownCart = cart;
        waitFor(() -> text(shownCart, R.id.txtTotalPrice).equals("Total 48.00 €"));
        // Saving an edit must replace the line, not add one, so the server cart stays at 2 lines.
        assertEquals(2, serverCart().size());

        lines = cart.findViewById(R.id.listView);
        click(lines.getAdapter().getView(0, null, lines).findViewById(R.id.linearDeleteCartItem));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.you_want_to_remove_item_from_cart), shadowOf(ask).getMessage().toString());
        // Cancelling must leave both lines on the server.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, serverCart().size());
        click(lines.getAdapter().getView(0, null, lines).findViewById(R.id.linearDeleteCartItem));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> text(shownCart, R.id.txtTotalPrice).equals("Total 29.00 €"));
        assertEquals(1, serverCart().size());

        // The adapter builds a fresh row for position 0, so after a deletion its delete button
        // targets the line that is now first.
        click(lines.getAdapter().getView(0, null, lines).findViewById(R.id.linearDeleteCartItem));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting the last line shows txtNoRecord and clears the badge.
        waitFor(() -> shownCart.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(0, home.getCartBadgesCount());
    }

    /**
     * With serverFails(500) set, a confirmed delete of the one starting line must leave the
     * adapter still holding it after answered().
     */
    @Test
    public void cartKeepsALineThatTheServerDidNotDelete() throws Exception {
        ListView lines = open(home(), R.id.menuCart, FragOrderSummary.class).getView().findViewById(R.id.listView);
        serverFails(500);
        click(lines.getAdapter().getView(0, null, lines).findViewById(R.id.linearDeleteCartItem));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        answered();
        assertEquals(1, lines.getAdapter().getCount());
    }
}
