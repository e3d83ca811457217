/*
 * Exercises the address book: adding an address through the three-level area picker, setting the
 * default, editing, deleting, and the form's field checks. Screens are chained by taking each
 * Intent the previous screen started and building the named activity from it, so the order of
 * clicks and next calls follows the app's navigation. Address rows are seeded straight into the Db
 * addresses list under Db.LOCK, tied to the user's id looked up by phone. List rows are read only
 * after idling the main looper, and the manage screen reloads when its controller is paused and
 * resumed.
 */
package com.selbeza.ui.message.activity;

import backend.AppTestRunner;
import backend.Db;

import static com.selbeza.ui.message.activity.AccountLoginTest.logIn;
import static com.selbeza.ui.message.activity.AccountLoginTest.seedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testing.Await;
import testing.ViewText;
import unnamed.ActivityStackManager;

@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void closeScreensLeftOpen() {
        // Screens of earlier tests stay on the app's stack; the picked form closes older ones by class.
        ActivityStackManager.getInstance().finishAllActivities();
    }

    /** Starts the screen the last one asked for, with that Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // started screen can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong navigation fail here, showing both names,
        // instead of building the wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the row of a list that shows text, once the list has loaded. */
    private static void tap(final Activity screen, int listId, final String text) {
        final ListView list = (ListView) screen.findViewById(listId);
        // The adapter is set only when the list's data has loaded, so the tap waits for it; idling
        // the looper then lays out the rows before ViewText searches them for the text.
        Await.until(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewText.find(list, text).performClick();
    }

    private static ListView rows(AddressManageActivity manage) {
        // The manage screen's rows live in the refreshable view inside the pull-to-refresh
        // wrapper; idling makes the child rows match the latest adapter data.
        ListView list = (ListView) ((PullToRefreshListView) manage.findViewById(R.id.lv_address)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void seedAddress(String userPhone, String id, String name, String isDefault) {
        // Writes to the shared tables are made under Db.LOCK, as every direct Db change in these
        // tests is.
        synchronized (Db.LOCK) {
            // userId is the id of the user found by phone, so seedUser must run first; isDefault
            // is the string "1" or "0".
            Db.list("addresses").add(Db.obj("id", id, "userId", Db.str(Db.find("users", "phoneNumber", userPhone), "id"),
                    "name", name, "mobile", "13912345678", "areaId", "320102", "detail", "中山路1号",
                    "zipCode", "210000", "isDefault", isDefault));
        }
    }

    @Test
    public void addAnAddressThroughTheAreaPickerAndSeeItListed() {
        seedUser("13512340020");
        logIn("13512340020");
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ViewText.find(account.getWindow().getDecorView(), account.getString(R.string.address_manage)).performClick();
        Intent toManage = shadowOf(account).getNextStartedActivity();
        // The controller is kept so the screen can later be paused and resumed to reload its list.
        ActivityController<AddressManageActivity> manageScreen = Robolectric.buildActivity(AddressManageActivity.class, toManage).setup();
        final AddressManageActivity manage = manageScreen.get();
        // A new user has no addresses, so the no-data view shows once the first load returns.
        Await.until(() -> manage.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        manage.findViewById(R.id.tv_add).performClick();
        AddaddressActivity form = next(manage, AddaddressActivity.class);
        ((TextView) form.findViewById(R.id.edt_name)).setText("李四");
        ((TextView) form.findViewById(R.id.edt_phone)).setText("13912345678");
        ((TextView) form.findViewById(R.id.edt_address_street)).setText("文三路 90 号");
        ((TextView) form.findViewById(R.id.edt_postalcode)).setText("310000");
        // Clicking the area field opens the first picker level; the area is never typed.
        form.findViewById(R.id.edt_address_city).performClick();

        // Each picker level is its own screen started by the previous level's row tap, all three
        // using the same list id.
        AddressInfo1 provinces = next(form, AddressInfo1.class);
        tap(provinces, R.id.lv_address_info_1, "浙江省");
        AddressInfo2 cities = next(provinces, AddressInfo2.class);
        tap(cities, R.id.lv_address_info_1, "杭州市");
        AddressInfo3 districts = next(cities, AddressInfo3.class);
        tap(districts, R.id.lv_address_info_1, "西湖区");
        // The district tap starts a fresh form screen that carries both the typed fields and the
        // picked area, as the asserts below show.
        final AddaddressActivity picked = next(districts, AddaddressActivity.class);
        // The picked form replaces the first one and the picker screens.
        assertTrue(form.isFinishing() && provinces.isFinishing() && cities.isFinishing() && districts.isFinishing());
        // The area text is province, city and district joined by single spaces.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) picked.findViewById(R.id.edt_address_city)).getText().toString());
        assertEquals("李四", ((TextView) picked.findViewById(R.id.edt_name)).getText().toString());

        picked.findViewById(R.id.btn_submit).performClick();
        // The form finishes only after the save succeeds, so the toast is checked after that.
        Await.until(picked::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Pause then resume makes the manage screen reload, after which the new row appears.
        manageScreen.pause().resume();
        Await.until(() -> rows(manage).getChildAt(0) != null);
        ListView list = rows(manage);
        // A row shows name, three spaces, then phone; its address line is the area text, a space,
        // then the street.
        assertEquals("李四   13912345678", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("浙江省 杭州市 西湖区 文三路 90 号",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void setTheDefaultAddressEditOneAndDeleteOne() {
        seedUser("13512340021");
        // 8102 is seeded as default after 8101, yet it must be listed first.
        seedAddress("13512340021", "8101", "张三", "0");
        seedAddress("13512340021", "8102", "王五", "1");
        logIn("13512340021");
        ActivityController<AddressManageActivity> manageScreen = Robolectric.buildActivity(AddressManageActivity.class).setup();
        final AddressManageActivity manage = manageScreen.get();
        // Waiting for the second row means both seeded addresses are shown.
        Await.until(() -> rows(manage).getChildAt(1) != null);
        ListView list = rows(manage);
        // The default address is listed first, its box locked.
        CheckBox first = (CheckBox) list.getChildAt(0).findViewById(R.id.cb_default);
        CheckBox second = (CheckBox) list.getChildAt(1).findViewById(R.id.cb_default);
        assertEquals("王五   13912345678", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(first.isChecked());
        // The default's box is disabled, so it can't be unticked directly.
        assertFalse(first.isEnabled());

        // Tapping the second row's box touches that row only until the list reloads.
        second.performClick();
        // The boxes follow the data rather than the click: neither changes until the backend
        // answers and the list reloads.
        assertFalse(second.isChecked());
        assertTrue(first.isChecked());
        Await.until(() -> "默认地址设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the backend marks 8101 as default, the settled reload lists it first and ticked,
        // and 8102 second and unticked.
        Await.until(() -> "1".equals(Db.str(Db.find("addresses", "id", "8101"), "isDefault")));
        Await.settle();
        list = rows(manage);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_default)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_default)).isChecked());

        // Row 0 is now 8101, so this edits the new default.
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        final AddaddressActivity edit = next(manage, AddaddressActivity.class);
        assertEquals("编辑地址", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        final TextView area = (TextView) edit.findViewById(R.id.edt_address_city);
        // The area field fills in after the form opens, from the address's areaId, so it is
        // polled.
        Await.until(() -> "江苏省 南京市 玄武区".equals(area.getText().toString()));
        ((TextView) edit.findViewById(R.id.edt_address_street)).setText("中山路 2 号");
        edit.findViewById(R.id.btn_submit).performClick();
        Await.until(edit::isFinishing);
        // Only the street changed, and the backend stored it under the same id.
        assertEquals("中山路 2 号", Db.str(Db.find("addresses", "id", "8101"), "detail"));

        manageScreen.pause().resume();
        // Waiting for the reloaded first row to show the new street means the row positions used
        // next come from fresh data.
        Await.until(() -> ((TextView) rows(manage).getChildAt(0).findViewById(R.id.tv_address)).getText().toString().endsWith("中山路 2 号"));
        // Row 1 is now 8102; its delete asks for confirmation in a popup.
        rows(manage).getChildAt(1).findViewById(R.id.delete).performClick();
        ViewText.tapInPopup("确定");
        Await.until(() -> Db.find("addresses", "id", "8102") == null);
        Await.settle();
        // Only 张三, address 8101, remains.
        assertEquals(1, rows(manage).getAdapter().getCount());
        assertEquals("张三   13912345678", ((TextView) rows(manage).getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void anEmptyOrWrongRequiredFieldStopsTheSubmit() {
        seedUser("13512340022");
        logIn("13512340022");
        // The form is opened directly with the extra tag set to 1, without going through the
        // manage screen.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddaddressActivity.class).putExtra("tag", 1);
        AddaddressActivity form = Robolectric.buildActivity(AddaddressActivity.class, add).setup().get();
        View submit = form.findViewById(R.id.btn_submit);
        // The checks run name, phone, area and stop at the first failure, each answering at once
        // with its own toast.
        submit.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.edt_name)).setText("李四");
        ((TextView) form.findViewById(R.id.edt_phone)).setText("1391234567");
        submit.performClick();
        // A ten-digit number is refused; the eleven-digit one set next passes.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.edt_phone)).setText("13912345678");
        submit.performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // After settling, the form is still open and the user has no address rows, so a refused
        // submit saves nothing.
        Await.settle();
        assertFalse(form.isFinishing());
        assertTrue(Db.where("addresses", "userId", Db.str(Db.find("users", "phoneNumber", "13512340022"), "id")).isEmpty());
    }
}
