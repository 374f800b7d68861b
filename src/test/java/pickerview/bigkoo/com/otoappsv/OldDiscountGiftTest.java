/*
 * Walks the old UI under Robolectric against the stub server: tests go from the old home screen
 * either to a place's package screen or to the gift catalogue, act on list rows and dialogs, and
 * check toasts, row text and the server's data. openPlace keeps the package screen's controller in
 * places so a test can pause and resume that screen, which makes its fragments reload after an add
 * or edit. Rows are read by asking the adapter for a fresh view at an index, so checks hold even
 * when the list has not laid out.
 */
package pickerview.bigkoo.com.otoappsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pickerview.bigkoo.com.otoappsv.old.activity.AddGiftActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DiscountSettingActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.DiscountSettingTwoActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.GiftListCActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.GiftStatisticsActivity;
import pickerview.bigkoo.com.otoappsv.old.activity.OldMainActivity;
import pickerview.bigkoo.com.otoappsv.old.dialogActivity.RecreationalDialogActivity;
import stubserver.Data;
import stubserver.StubServer;

/** Old UI: discount packages of a place and the gift catalogue. */
public class OldDiscountGiftTest extends AppTest {

    /**
     * Set anew by every openPlace call; tests call pause().resume() on it to make the package
     * lists fetch again after a dialog has changed the data.
     */
    private ActivityController<DiscountSettingTwoActivity> places;

    /** Old home → discount settings → the first place's package screen (its controller in places). */
    private DiscountSettingTwoActivity openPlace() {
        OldMainActivity home = openOldHome();
        click(home, R.id.discount_setting);
        DiscountSettingActivity list = next(home, DiscountSettingActivity.class);
        ListView lv = list.findViewById(R.id.listView);
        // The place list loads asynchronously, so the click waits for all three rows; clicking
        // earlier would find no item at position 0.
        waitFor("places", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // A null view is enough here because the click only has to fire the item listener; the
        // intent it starts is taken from the shadow rather than run.
        lv.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The captured intent is replayed through buildActivity(...).setup(), which takes the
        // screen through create, start and resume and leaves the test holding a controller, not
        // only an activity instance.
        places = Robolectric.buildActivity(DiscountSettingTwoActivity.class, intent).setup();
        return places.get();
    }

    private ListView packages(Activity two, int fragment) {
        // Both package tabs use the same list id, so the list is looked up inside the given
        // fragment's own view; a lookup on the activity would reach only one of them.
        View root = ((android.support.v4.app.FragmentActivity) two).getSupportFragmentManager().findFragmentById(fragment).getView();
        return root.findViewById(R.id.recreational_lv);
    }

    private View row(ListView lv, int i) {
        // No convertView is passed, so each call builds a new row from the adapter's current data.
        return lv.getAdapter().getView(i, null, lv);
    }

    private String rowText(ListView lv, int i) {
        return ((TextView) row(lv, i).findViewById(R.id.yuan)).getText().toString();
    }

    private void waitForRows(ListView lv, int n) {
        waitFor(n + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
    }

    /** Confirms the latest confirm dialog (AlertDialogUtils). */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    private String msg(int index) {
        // Toasts are compared with entries of the app's msgtest array by index, so the checks
        // follow the resource text instead of copying it.
        return app.getResources().getStringArray(R.array.msgtest)[index];
    }

    @Test
    public void pickPlaceShowsItsMachineCount() {
        DiscountSettingTwoActivity two = openPlace();
        assertEquals("万达广场店", text(two, R.id.name));
        assertEquals("人民路88号万达广场三楼", text(two, R.id.address));
        assertEquals("3" + app.getString(R.string.main_tai), text(two, R.id.count));
    }

    @Test
    public void listsGameCouponAndCoinExchangePackagesOnTheirTabs() {
        DiscountSettingTwoActivity two = openPlace();
        ListView coupons = packages(two, R.id.DiscountRecreationalFragment);
        // The stub data gives this place two game-coupon packages; the checkboxes show the first
        // as bound and the second as not.
        waitForRows(coupons, 2);
        assertEquals("10元10张游乐券", rowText(coupons, 0));
        assertTrue(((CheckBox) row(coupons, 0).findViewById(R.id.ch)).isChecked());
        assertFalse(((CheckBox) row(coupons, 1).findViewById(R.id.ch)).isChecked());
        // The R.id.three tab switches to the coin-exchange fragment, whose list is looked up
        // separately below.
        click(two, R.id.three);
        ListView exchange = packages(two, R.id.DiscountExchangemoneyFragment);
        waitForRows(exchange, 1);
        assertEquals("50元兑60币", rowText(exchange, 0));
    }

    @Test
    public void addsAndEditsAPackage() {
        DiscountSettingTwoActivity two = openPlace();
        ListView coupons = packages(two, R.id.DiscountRecreationalFragment);
        waitForRows(coupons, 2);

        two.findViewById(R.id.recreational_add).performClick();
        RecreationalDialogActivity add = next(two, RecreationalDialogActivity.class);
        type(add, R.id.recreational_count, "");
        click(add, R.id.plus);
        click(add, R.id.plus);
        click(add, R.id.minus);
        // Starting from an empty count, two plus clicks and one minus click must leave 2 in the
        // field.
        assertEquals("2", text(add, R.id.recreational_count));
        type(add, R.id.price, "3");
        click(add, R.id.btn_pos);
        waitFor("added", add::isFinishing);
        assertEquals(app.getString(R.string.seccuss2), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The list does not refresh by itself after the dialog closes; pausing and resuming the
        // screen makes it fetch again, so the third row appears.
        places.pause().resume();
        waitForRows(coupons, 3);
        // The new row is built from the typed price 3 and the count 2.
        assertEquals("3元2张游乐券", rowText(coupons, 2));

        row(coupons, 2).findViewById(R.id.edit).performClick();
        RecreationalDialogActivity edit = next(two, RecreationalDialogActivity.class);
        assertEquals("2", text(edit, R.id.recreational_count));
        // The dialog is prefilled from the row; the price comes back as "3.0", so the field holds
        // a decimal form of the stored value.
        assertEquals("3.0", text(edit, R.id.price));
        type(edit, R.id.recreational_count, "2.5");
        // With "2.5" typed and then plus, the saved row reads 3 coupons, so the count ends up
        // whole after the step.
        click(edit, R.id.plus);
        type(edit, R.id.price, "4.5");
        click(edit, R.id.btn_pos);
        waitFor("edited", edit::isFinishing);
        places.pause().resume();
        // The wait is on row text rather than on the count, because an edit replaces the row in
        // place; the next line checks that no row was added.
        waitFor("edited row", () -> rowText(coupons, 2).equals("4.5元3张游乐券"));
        assertEquals(3, coupons.getAdapter().getCount());
    }

    @Test
    public void anEmptyOrZeroPackagePriceIsRefused() {
        DiscountSettingTwoActivity two = openPlace();
        ListView coupons = packages(two, R.id.DiscountRecreationalFragment);
        waitForRows(coupons, 2);
        for (String price : new String[] {"", "0"}) {
            two.findViewById(R.id.recreational_add).performClick();
            RecreationalDialogActivity add = next(two, RecreationalDialogActivity.class);
            type(add, R.id.price, price);
            click(add, R.id.btn_pos);
            waitFor("refused", add::isFinishing);
            // Each refused price closes the dialog with its own message: msgtest[8] for an empty
            // price and msgtest[40] for "0".
            assertEquals(msg(price.isEmpty() ? 8 : 40), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // The server's package array still has its four seeded entries, so neither refused attempt
        // reached it.
        assertEquals(4, Data.array(server.data(), "packages").size());
    }

    @Test
    public void deletesAPackageAndBindsAndUnbindsOne() {
        DiscountSettingTwoActivity two = openPlace();
        ListView coupons = packages(two, R.id.DiscountRecreationalFragment);
        waitForRows(coupons, 2);

        CheckBox box = row(coupons, 1).findViewById(R.id.ch);
        box.performClick();
        // A successful bind reports the number of machines it bound, three for this place.
        waitForToast("绑定成功，共3台");
        assertTrue(box.isChecked());
        box.performClick();
        waitForToast("解绑成功");
        assertFalse(box.isChecked());

        // Deleting needs the confirm dialog; once it is confirmed the former second package is the
        // only row left.
        row(coupons, 0).findViewById(R.id.del).performClick();
        confirm();
        waitForRows(coupons, 1);
        assertEquals("20元25张游乐券", rowText(coupons, 0));

        server.on("PostFastBindPackages", req -> null); // the server fails the request (HTTP 404)
        // The row view is built again after the delete, so this checkbox belongs to the remaining
        // package.
        CheckBox failed = row(coupons, 0).findViewById(R.id.ch);
        failed.performClick();
        waitForToast(app.getString(R.string.http_error));
        // When the bind request fails, the checkbox does not stay checked.
        assertFalse(failed.isChecked());
    }

    @Test
    public void aPackageListWithoutDataShowsNoRows() {
        // A success reply with no data must give empty lists on both tabs, not a failure.
        server.on("PostGetPlacePackageList", req -> StubServer.ok(null));
        DiscountSettingTwoActivity two = openPlace();
        waitForRows(packages(two, R.id.DiscountRecreationalFragment), 0);
        click(two, R.id.three);
        waitForRows(packages(two, R.id.DiscountExchangemoneyFragment), 0);
    }

    @Test
    public void bindingWithoutAMachineOfItsKindIsRefused() {
        DiscountSettingTwoActivity two = openPlace();
        click(two, R.id.three);
        ListView exchange = packages(two, R.id.DiscountExchangemoneyFragment);
        waitForRows(exchange, 1);
        CheckBox box = row(exchange, 0).findViewById(R.id.ch);
        box.performClick();
        // Binding is refused with a toast when the place has no machine of the package's kind, and
        // the box stays unchecked.
        waitForToast("该场所没有可绑定的机台");
        assertFalse(box.isChecked());
    }

    private GiftListCActivity openGifts() {
        OldMainActivity home = openOldHome();
        click(home, R.id.gift_statistics);
        GiftStatisticsActivity stats = next(home, GiftStatisticsActivity.class);
        click(stats, R.id.setting_gift);
        return next(stats, GiftListCActivity.class);
    }

    /** The gift rows (AutoListView adds a header and a footer row). */
    private ListAdapter gifts(Activity list) {
        ListView lv = list.findViewById(R.id.listView);
        // Taking the wrapped adapter makes counts and positions refer to gifts only, without the
        // extra rows.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private String giftRow(ListAdapter adapter, int i) {
        View row = adapter.getView(i, null, null);
        // Name and price are joined with one space, matching the expected strings such as a price
        // formatted to two decimals plus the yuan text.
        return ((TextView) row.findViewById(R.id.tvGiftName)).getText() + " "
                + ((TextView) row.findViewById(R.id.tvGiftPrice)).getText();
    }

    @Test
    public void aGiftListErrorEndsTheRefreshWithTheServersMessage() {
        GiftListCActivity list = openGifts();
        waitFor("gifts", () -> gifts(list).getCount() == 3);
        // The first load of three gifts succeeds; only the refresh that follows gets the login
        // error.
        server.on("PostGetGiftList", req -> StubServer.fail(StubServer.ERR_LOGIN, "用户名或密码错误"));
        pullList(list.findViewById(R.id.listView));
        waitForToast(msg(1));
        // After the error toast the list must not be left in its loading state.
        assertFalse(loading(list.findViewById(R.id.listView)));
    }

    @Test
    public void giftCatalogueListsDeletesEditsAndAdds() {
        GiftListCActivity list = openGifts();
        String yuan = app.getString(R.string.yuan);
        waitFor("gifts", () -> gifts(list).getCount() == 3);
        assertEquals("毛绒公仔 15.00" + yuan, giftRow(gifts(list), 0));

        gifts(list).getView(0, null, null).findViewById(R.id.butDel).performClick();
        confirm();
        waitFor("deleted", () -> gifts(list).getCount() == 2);
        // Deleting the first gift moves the former second gift to position 0.
        assertEquals("蓝牙耳机 59.00" + yuan, giftRow(gifts(list), 0));

        gifts(list).getView(0, null, null).findViewById(R.id.butEdit).performClick();
        AddGiftActivity edit = next(list, AddGiftActivity.class);
        assertEquals("蓝牙耳机", text(edit, R.id.et_name));
        type(edit, R.id.et_prices, "49.5");
        click(edit, R.id.btn_save);
        // Saving starts a new GiftListCActivity instead of returning to the old one, so the test
        // continues on the screen the edit started.
        waitForStart(edit, GiftListCActivity.class);
        GiftListCActivity afterEdit = next(edit, GiftListCActivity.class);
        waitFor("edited", () -> gifts(afterEdit).getCount() == 2);
        // The typed 49.5 is shown with two decimals as 49.50.
        assertEquals("蓝牙耳机 49.50" + yuan, giftRow(gifts(afterEdit), 0));

        click(afterEdit, R.id.btnAddGift);
        AddGiftActivity add = next(afterEdit, AddGiftActivity.class);
        type(add, R.id.et_name, "钥匙扣");
        type(add, R.id.et_prices, "3");
        click(add, R.id.btn_save);
        waitForStart(add, GiftListCActivity.class);
        GiftListCActivity afterAdd = next(add, GiftListCActivity.class);
        waitFor("added", () -> gifts(afterAdd).getCount() == 3);
        // A newly added gift is listed last, at index 2 of the three.
        assertEquals("钥匙扣 3.00" + yuan, giftRow(gifts(afterAdd), 2));
    }
}
