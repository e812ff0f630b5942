/*
 * Drives the app's car screens end to end under Robolectric by clicking views and following the
 * activity each click starts. Each test logs in its own phone number, opens the me tab's card
 * list, and walks the add and edit form with its plate, date and brand and model pickers, the
 * licence upload, and the pay screen's car picker. The helpers run in a fixed order: myCars opens
 * the list, addCar opens the form from it, saveNewCar fills and saves it, and AppRun.result hands
 * each picker's result back to the activity that started it. Saved cars stay on the backend, so
 * each test reopens the card list to check what was stored.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorlenor.o2o.android.ui.home.wash.BusinessNewDetailInfoActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.wash.WashActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarAddOrEditActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarCardActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarCardSelectActivity;
import com.lorlenor.o2o.android.ui.user.car.UserNewCarActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** My cars: the card list with the licence upload; adding, editing and deleting a car with its pickers; the older list. */
public class CarsTest extends AppTestBase {

    /** Me tab, "爱车": the card list as the backend stand-in gives it. */
    static Activity myCars(XMDDHome home) {
        // Tab index 2 is the me tab. AppRun.follow returns the activity the click started, and the
        // assertion pins it to the card list.
        AppRun.tab(home, 2).findViewById(R.id.user_home_car_ll).performClick();
        Activity cars = AppRun.follow();
        assertTrue(cars instanceof UserCarCardActivity);
        // Lets the list's backend request finish before callers read its texts.
        AppRun.settle(1000);
        return cars;
    }

    /** Picks the plate prefix at the position in the plate picker the form opens. */
    private static void plate(Activity form, int position) {
        // The plate picker is a separate activity. Its choice reaches the form only through
        // AppRun.result below, so that call must come after the row click.
        form.findViewById(R.id.user_car_select_plate_tv).performClick();
        Activity plates = AppRun.follow();
        AppRun.settle(200);
        ((RecyclerView) plates.findViewById(R.id.recycler_car_select_plate)).getChildAt(position).performClick();
        AppRun.result(form, plates);
    }

    /** Picks the purchase date in the date dialog (month from 1). */
    private static void buyDate(Activity form, int year, int month, int day) {
        form.findViewById(R.id.user_car_ae_ll_1).performClick();
        // The date row opens a dialog rather than an activity, so the dialog shown last is the one
        // just opened.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0. For example, (2015, 5, 20) becomes updateDate(2015, 4,
        // 20), which the card list later shows as 2015年05月20日.
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the brand's row, then the model's row, in the pickers the form's row opens. */
    static void brandAndModel(Activity form, int row, int brandRow, int modelRow) {
        // The row opens the brand list, and a brand click opens the model list. Results are handed
        // back innermost first, models to brands and then brands to form, the reverse of the order
        // in which the activities started.
        form.findViewById(row).performClick();
        Activity brands = AppRun.follow();
        AppRun.settle(1000);
        // brandRow and modelRow are ListView item positions. The shadow's performItemClick fires
        // the list's item-click listener at that position.
        shadowOf((ListView) brands.findViewById(R.id.list)).performItemClick(brandRow);
        Activity models = AppRun.follow();
        AppRun.settle(1000);
        shadowOf((ListView) models.findViewById(R.id.list)).performItemClick(modelRow);
        AppRun.result(brands, models);
        AppRun.result(form, brands);
    }

    /** Adds 沪 + number, bought 2015-05-20 for 15.8 (10 000 yuan), 大众 高尔夫 from the card list's "添加"; back on the list. */
    static void addCar(Activity cars, String number) {
        // top_other is the card list's add button. The form it opens is filled and saved, then its
        // result is delivered back to the still-open list.
        cars.findViewById(R.id.top_other).performClick();
        Activity form = AppRun.follow();
        saveNewCar(form, number);
        AppRun.result(cars, form);
    }

    /** Fills the new-car form with 沪 + number, bought 2015-05-20, 大众 高尔夫, and saves it. */
    static void saveNewCar(Activity form, String number) {
        // Position 1 gives 沪. The first test types a12345 and expects 沪A12345 on the list, so the
        // plate reaches the list upper-cased.
        plate(form, 1);
        ((EditText) form.findViewById(R.id.user_car_ae_et0)).setText(number);
        ((EditText) form.findViewById(R.id.user_car_ae_et4)).setText("15.8");
        buyDate(form, 2015, 5, 20);
        // brands sorted by letter: 本田 (B), 大众 (D), 丰田 (F); 大众's series: 帕萨特, 高尔夫
        brandAndModel(form, R.id.user_car_ae_ll_2, 1, 1);
        form.findViewById(R.id.top_user_car_ae_save_tv).performClick();
        // Saving waits on the backend's reply. AppRun.until polls until the form finishes, and
        // only then is the success toast checked.
        assertTrue(AppRun.until(form::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarAddedWithThePickersShowsInMyCars() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900080001");
        Activity cars = myCars(home);
        // A fresh account starts with the empty-list text.
        assertTrue(texts(cars).toString(), texts(cars).contains("暂无爱车，快去添加一辆吧"));
        addCar(cars, "a12345");
        // Finishing and reopening the list forces a new load from the backend instead of reading
        // the list the add already refreshed.
        cars.finish();
        // opened again: the list the backend stand-in now holds
        List<String> shown = texts(myCars(home));
        assertTrue(shown.toString(), shown.contains("沪A12345"));
        assertTrue(shown.toString(), shown.contains("大众"));
        assertTrue(shown.toString(), shown.contains("高尔夫"));
        assertTrue(shown.toString(), shown.contains("2015年05月20日"));
        assertTrue(shown.toString(), shown.contains("一键上传"));
        // no insurance expiry was picked: none is shown, nor the form's 2014-01-01 placeholder
        assertFalse(shown.toString(), shown.contains("2014年1月"));
    }

    // licence photo picked and cropped -> /fileupload -> /user/car/update with its URL -> under review
    @Test
    public void anUploadedLicencePutsTheCarUnderReview() throws IOException {
        XMDDHome home = AppRun.login(AppRun.home(), "13900080002");
        Activity cars = myCars(home);
        addCar(cars, "B54321");
        // The upload button opens a PopupWindow, not a dialog, so it is fetched from the
        // application shadow.
        cars.findViewById(R.id.upload_file_btn).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The middle entry takes the gallery path, as the ACTION_PICK check below confirms.
        pop.getContentView().findViewById(R.id.pop_tv_mid).performClick();
        Intent gallery = AppRun.started();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Consuming the gallery intent from the shadow's queue makes the next AppRun.started read
        // return the crop intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the gallery app
        // This URI is handed to the activity through receiveResult as the picked image, as though
        // the gallery had answered.
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(cars).receiveResult(gallery, Activity.RESULT_OK, picked);
        Intent crop = AppRun.started();
        // The crop request carries EXTRA_OUTPUT. No crop app runs here, so the test writes the
        // output file itself.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the crop app
        // the crop app writes the picture where it was asked to
        File out = new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // Creates the missing directories so that FileOutputStream can open the path.
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            // A few bytes, so that the file exists and is not empty.
            f.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
        }
        // The reply carries no data, so the picture can only come from the file written at
        // EXTRA_OUTPUT.
        shadowOf(cars).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload and the following car update finish asynchronously, so the test polls for the
        // update's toast.
        assertTrue(AppRun.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // The still-open list already shows the review state. Reopening it below checks that the
        // backend holds that state as well.
        assertTrue(texts(cars).toString(), texts(cars).contains("审核中"));
        cars.finish();
        List<String> shown = texts(myCars(home));
        assertTrue(shown.toString(), shown.contains("审核中"));
        assertTrue(shown.toString(), shown.contains("行驶证审核中，请耐心等待"));
    }

    // the pay gate: the pay screen's car picker lists the car added
    @Test
    public void thePayScreensCarPickerListsTheAddedCar() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900080003");
        Activity cars = myCars(home);
        addCar(cars, "C77777");
        cars.finish();
        // Tab 0 is the home tab, and its wash tile opens the shop list.
        AppRun.tab(home, 0).findViewById(R.id.home_wash_in_layout).performClick();
        Activity wash = AppRun.follow();
        assertTrue(wash instanceof WashActivity);
        AppRun.settle(1500);
        ListView shops = wash.findViewById(R.id.list);
        // Opens the first shop's detail, then the pay button of that shop's first service.
        shadowOf(shops).performItemClick(0);
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof BusinessNewDetailInfoActivity);
        AppRun.settle(1500);
        ViewGroup services = detail.findViewById(R.id.servier_listview);
        services.getChildAt(0).findViewById(R.id.item_service_pay).performClick();
        Activity pay = AppRun.follow();
        assertTrue(pay instanceof BusinessNewOrderPayActivity);
        AppRun.settle(1500);
        // Before any pick, the pay screen already shows the account's only car.
        assertTrue(texts(pay).toString(), texts(pay).contains("沪C77777"));
        pay.findViewById(R.id.pay_car_select_ll).performClick();
        Activity picker = AppRun.follow();
        assertTrue(picker instanceof UserCarCardSelectActivity);
        AppRun.settle(1000);
        List<String> shown = texts(picker);
        assertTrue(shown.toString(), shown.contains("选择爱车"));
        assertTrue(shown.toString(), shown.contains("沪C77777"));
        picker.findViewById(R.id.ok_btn).performClick();
        // Checked without polling, so the OK button finishes the picker on the click itself.
        assertTrue(picker.isFinishing());
    }

    // the checks the form makes before it saves
    @Test
    public void theFormRefusesAMissingFieldAndABadPlate() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900080004");
        Activity cars = myCars(home);
        cars.findViewById(R.id.top_other).performClick();
        Activity form = AppRun.follow();
        ((EditText) form.findViewById(R.id.user_car_ae_et0)).setText("A12345");
        buyDate(form, 2016, 3, 1);
        // The save is refused because the brand and model are missing, even though the plate and
        // date are set.
        form.findViewById(R.id.top_user_car_ae_save_tv).performClick(); // no brand, no model
        assertEquals("请填写爱车完整信息", ShadowToast.getTextOfLatestToast());
        brandAndModel(form, R.id.user_car_ae_ll_2, 0, 0);
        ((EditText) form.findViewById(R.id.user_car_ae_et0)).setText("12345");
        form.findViewById(R.id.top_user_car_ae_save_tv).performClick();
        assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        // Waits so that a delayed finish would show up. The form must still be open.
        AppRun.settle(500);
        assertFalse(form.isFinishing());
        // nothing was sent: the list the stand-in holds is still empty
        cars.finish();
        assertTrue(texts(myCars(home)).contains("暂无爱车，快去添加一辆吧"));
    }

    // edit a car's model and then delete it
    @Test
    public void aCarEditedKeepsItsChangeAndADeletedCarLeavesTheList() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900080005");
        Activity cars = myCars(home);
        addCar(cars, "D11111");
        // Tapping the card opens the same form in edit mode, as the delete text proves.
        cars.findViewById(R.id.car_card_panel).performClick();
        Activity form = AppRun.follow();
        assertTrue(form instanceof UserCarAddOrEditActivity);
        assertTrue(texts(form).toString(), texts(form).contains("删除爱车"));
        // ll_3 is the model row. Its pickers and the order in which results are handed back match
        // brandAndModel.
        form.findViewById(R.id.user_car_ae_ll_3).performClick(); // no brand picked here: the brand picker first
        Activity brands = AppRun.follow();
        AppRun.settle(1000);
        shadowOf((ListView) brands.findViewById(R.id.list)).performItemClick(0); // 本田
        Activity models = AppRun.follow();
        AppRun.settle(1000);
        shadowOf((ListView) models.findViewById(R.id.list)).performItemClick(0); // 雅阁
        AppRun.result(brands, models);
        AppRun.result(form, brands);
        form.findViewById(R.id.top_user_car_ae_save_tv).performClick();
        assertTrue(AppRun.until(form::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        cars.finish();
        cars = myCars(home);
        assertTrue(texts(cars).toString(), texts(cars).contains("本田"));
        assertTrue(texts(cars).toString(), texts(cars).contains("雅阁"));

        cars.findViewById(R.id.car_card_panel).performClick();
        form = AppRun.follow();
        form.findViewById(R.id.user_car_ae_new_del_tv).performClick();
        // Deleting asks for confirmation in an AlertDialog, and its positive button confirms.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除爱车吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(form::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        cars.finish();
        assertTrue(texts(myCars(home)).contains("暂无爱车，快去添加一辆吧"));
    }

    // the card list, recreated as on a screen rotation, draws the cars it saved
    @Test
    public void theCardListKeepsItsCarsWhenRecreated() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900080007");
        addCar(myCars(home), "F33333");
        // The activity is built through a controller rather than reached by a click, so that
        // recreate can be called on it. setup takes it to the resumed state.
        ActivityController<UserCarCardActivity> cars = Robolectric.buildActivity(UserCarCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCarCardActivity.class)).setup();
        AppRun.settle(1000);
        // Destroys and rebuilds the activity as on a configuration change. The car must still be
        // drawn afterwards.
        cars.recreate();
        AppRun.settle(500);
        List<String> shown = texts(cars.get());
        assertTrue(shown.toString(), shown.contains("沪F33333"));
        assertTrue(shown.toString(), shown.contains("高尔夫"));
    }

    // nothing opens the older list; Android starts it through its manifest entry
    @Test
    public void theOlderCarListShowsTheCarsOfTheBackend() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900080006");
        addCar(myCars(home), "E22222");
        // The older list is built directly from an explicit intent.
        Activity old = Robolectric.buildActivity(UserNewCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserNewCarActivity.class)).setup().get();
        AppRun.settle(1000);
        List<String> shown = texts(old);
        assertTrue(shown.toString(), shown.contains("沪E22222"));
        assertTrue(shown.toString(), shown.contains("大众"));
        assertTrue(shown.toString(), shown.contains("一键上传"));
        View row = ((ListView) old.findViewById(R.id.user_car_home_lv)).getChildAt(0);
        // The account's only car carries the default marker in the first row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_car_default_tv).getVisibility());
    }
}
