/*
 * Tests profile edits on AccountManagerActivity for a seeded, logged-in user: nickname and head
 * picture for an ordinary user, and manifesto, intro, tags and area for a celebrity (status 1).
 * Text edits go through fragments held by the activity. Tags and area go through activities that
 * the test builds from the recorded started intent. Each check compares a screen row with the
 * stored field that stored() reads from Db. @Before closes every screen left on the app's stack,
 * and clickRow and tap drain the main looper so posted UI work has run before the test reads
 * anything.
 */
package com.selbeza.ui.message.activity;

import backend.AppTestRunner;
import backend.Db;

import static com.selbeza.ui.message.activity.AccountLoginTest.logIn;
import static com.selbeza.ui.message.activity.AccountLoginTest.seedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testing.Await;
import testing.ViewText;
import unnamed.ActivityStackManager;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class AccountProfileTest {

    private static String stored(String phone, String key) {
        return Db.str(Db.find("users", "phoneNumber", phone), key);
    }

    /** Taps the area row showing text, once the picker's list has loaded. */
    private static void tap(Activity picker, String text) {
        // The adapter is set only once the area list has loaded; idling afterwards lets the rows
        // be laid out, so the text can be found.
        final ListView list = (ListView) picker.findViewById(R.id.lv_address_info_1);
        Await.until(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewText.find(list, text).performClick();
    }

    @Before
    public void closeScreensLeftOpen() {
        // Screens of earlier tests stay on the app's stack; the area picker closes by class.
        ActivityStackManager.getInstance().finishAllActivities();
    }

    private static void clickRow(Activity activity, int idInRow) {
        ((View) activity.findViewById(idInRow).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeTheNicknameFromTheAccountScreen() {
        seedUser("13512340010");
        logIn("13512340010");
        final AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        final TextView nick = (TextView) account.findViewById(R.id.txt_nick_name);
        assertEquals(stored("13512340010", "nickName"), nick.getText().toString());
        // An ordinary user sees no celebrity rows.
        assertEquals(View.GONE, account.findViewById(R.id.rl_label).getVisibility());

        // One character is rejected and four accepted, so the nickname needs at least two.
        clickRow(account, R.id.txt_nick_name);
        account.nickNameFragment.commentEditText.setText("李");
        account.nickNameFragment.submitButton.performClick();
        assertEquals("昵称不能小于两个字符", ShadowToast.getTextOfLatestToast());
        account.nickNameFragment.commentEditText.setText("果园老李");
        account.nickNameFragment.submitButton.performClick();
        Await.until(() -> "果园老李".equals(nick.getText().toString()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("果园老李", stored("13512340010", "nickName"));
        // A newly created screen must show the stored nickname too, not only the screen that was
        // edited.
        AccountManagerActivity again = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("果园老李", ((TextView) again.findViewById(R.id.txt_nick_name)).getText().toString());
    }

    @Test
    public void celebrityEditsManifestoIntroAndTags() {
        // Status 1 makes a celebrity; the other fields give the manifesto, intro and tags to start
        // from.
        seedUser("13512340012", "status", 1, "manifesto", "好果子自己会说话", "intro", "", "tags", "水果");
        logIn("13512340012");
        ActivityController<AccountManagerActivity> screen = Robolectric.buildActivity(AccountManagerActivity.class).setup();
        final AccountManagerActivity account = screen.get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_declaration).getVisibility());
        assertEquals(stored("13512340012", "manifesto"),
                ((TextView) account.findViewById(R.id.txt_declaration)).getText().toString());

        clickRow(account, R.id.txt_declaration);
        // Three characters are rejected and nine accepted, against a minimum of five.
        account.manifestoFragment.commentEditText.setText("好果子");
        account.manifestoFragment.submitButton.performClick();
        assertEquals("宣言不能小于五个字符", ShadowToast.getTextOfLatestToast());
        account.manifestoFragment.commentEditText.setText("好果子自己会说话啊");
        account.manifestoFragment.submitButton.performClick();
        Await.until(() -> "好果子自己会说话啊".equals(stored("13512340012", "manifesto")));

        clickRow(account, R.id.txt_abstract);
        // Six characters are rejected; the accepted intro has fifteen, against a minimum of ten.
        account.introFragment.commentEdit.setText("种了十年草莓");
        account.introFragment.submitButton.performClick();
        assertEquals("简介不能小于十个字符", ShadowToast.getTextOfLatestToast());
        account.introFragment.commentEdit.setText("在西湖边种了十年草莓和龙井茶。");
        account.introFragment.submitButton.performClick();
        Await.until(() -> "在西湖边种了十年草莓和龙井茶。".equals(
                ((TextView) account.findViewById(R.id.txt_abstract)).getText().toString()));
        assertEquals("在西湖边种了十年草莓和龙井茶。", stored("13512340012", "intro"));

        clickRow(account, R.id.txt_label);
        // The tag screen is built from the intent the account screen started.
        final SelectTagsActivity tags = Robolectric.buildActivity(SelectTagsActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        final TagFlowLayout flow = (TagFlowLayout) tags.findViewById(R.id.flowlayout);
        // Tags load asynchronously, so the test waits until the flow layout has children.
        Await.until(() -> flow.getChildCount() > 0);
        tags.findViewById(R.id.selected).performClick();
        assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());
        // Tags 1 and 2 are selected, and are stored joined by a comma in that order; the earlier
        // tag is not kept.
        flow.getChildAt(1).performClick();
        flow.getChildAt(2).performClick();
        tags.findViewById(R.id.selected).performClick();
        Await.until(tags::isFinishing);
        assertEquals("蔬菜,茶叶", stored("13512340012", "tags"));
        // Pausing and resuming makes the screen read the new tags into its two label rows.
        screen.pause().resume();
        assertEquals("蔬菜", ((TextView) account.findViewById(R.id.txt_label1)).getText().toString());
        assertEquals("茶叶", ((TextView) account.findViewById(R.id.txt_label2)).getText().toString());
    }

    @Test
    public void celebrityPicksTheirAreaThroughTheThreeLevels() {
        seedUser("13512340013", "status", 1, "area", "", "areaId", "");
        logIn("13512340013");
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.findViewById(R.id.rl_area).performClick();
        Intent pick = shadowOf(account).getNextStartedActivity();
        // The area picker is told by the "fixArea" extra that it is editing the profile.
        assertEquals("fixArea", pick.getStringExtra("fixArea"));
        AddressInfo1 provinces = Robolectric.buildActivity(AddressInfo1.class, pick).setup().get();
        // Each level started by a tap is built from the intent the previous level started.
        tap(provinces, "江苏省");
        AddressInfo2 cities = Robolectric.buildActivity(AddressInfo2.class, shadowOf(provinces).getNextStartedActivity()).setup().get();
        tap(cities, "苏州市");
        final AddressInfo3 districts = Robolectric.buildActivity(AddressInfo3.class, shadowOf(cities).getNextStartedActivity()).setup().get();
        tap(districts, "姑苏区");
        // Choosing the district saves the area and finishes every level and the account screen;
        // districts then starts a new account screen.
        Await.until(districts::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(account.isFinishing() && provinces.isFinishing() && cities.isFinishing());
        // The three levels are stored joined by single spaces.
        assertEquals("江苏省 苏州市 姑苏区", stored("13512340013", "area"));
        AccountManagerActivity back = Robolectric.buildActivity(AccountManagerActivity.class,
                shadowOf(districts).getNextStartedActivity()).setup().get();
        assertEquals("江苏省 苏州市 姑苏区", ((TextView) back.findViewById(R.id.txt_area)).getText().toString());
    }

    @Test
    public void uploadAHeadPictureFromTheAlbum() throws Exception {
        seedUser("13512340011");
        logIn("13512340011");
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        clickRow(account, R.id.img_head);
        ViewText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult album = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The album returns a content URI; the activity then starts a crop for it.
        shadowOf(account).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop app writes its square picture where it was told to.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Stands in for the crop app by writing bytes to the EXTRA_OUTPUT path, which the activity
        // reads once the crop returns RESULT_OK.
        FileOutputStream out = new FileOutputStream(cropped);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // After the upload, headPic holds a URL containing "/files/"; the part after it is the key
        // in Db.files.
        Await.until(() -> stored("13512340011", "headPic").contains("/files/"));
        Await.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The session user is updated with the same picture URL.
        assertEquals(stored("13512340011", "headPic"), UserSession.getInstance().getUser().getUserInfo().getHeadPic());
        // replaceAll strips everything up to and including "/files/", which leaves the Db.files
        // key.
        assertTrue(Db.files.containsKey(stored("13512340011", "headPic").replaceAll(".*/files/", "")));
    }
}
