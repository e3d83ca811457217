/*
 * Exercises the AgStar completion screens: the personal identity tab with its three photos, a
 * camera photo whose upload fails, the check on the ID number, the company tab with a bank choice
 * and a licence photo, and the applying-status screen. Most tests start from
 * AgStarApplyTest.plainUser(), whose JsonObject is the user record held by Db, so assertions read
 * what the screens sent straight from it. Photos come from fromAlbum, which answers the photo
 * popup's album choice with a picture file. Each upload is awaited by watching Db.files grow by
 * exactly one.
 */
package com.selbeza.ui.message.activity;

import static com.selbeza.ui.message.activity.AgStarApplyTest.plainUser;
import static com.selbeza.ui.message.activity.AgStarApplyTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbeza.msg.R;
import com.selbeza.ui.fragment.CompanyBindFragment;
import com.selbeza.ui.fragment.PersonalIdentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;
import testing.SignedIn;

@RunWith(AppTestRunner.class)
public class AgStarCompleteTest {

    @Test
    public void thePersonalTabSendsTheIdWithItsThreePhotos() throws IOException {
        JsonObject user = plainUser();
        AgStarCompleteActivity complete = Robolectric.buildActivity(AgStarCompleteActivity.class).setup().get();
        // The personal identity fragment is the one shown first in the frame.
        assertTrue(complete.getSupportFragmentManager().findFragmentById(R.id.frame_apply) instanceof PersonalIdentFragment);
        ((EditText) complete.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) complete.findViewById(R.id.et_idnumber)).setText("11010519491231002X");
        int[] photos = {R.id.iv_handcrad, R.id.iv_card_front, R.id.iv_card_back};
        for (int i = 0; i < photos.length; i++) {
            // The target is taken before the click, so if Db.files held n entries this round waits
            // for n+1 and no earlier upload can satisfy it.
            final int uploaded = Db.files.size() + 1;
            complete.findViewById(photos[i]).performClick();
            fromAlbum(complete, "id" + i + ".jpg");
            Await.until(() -> Db.files.size() == uploaded);
            // Settling lets the screen finish handling the upload before the next click, because
            // fromAlbum reads whichever popup was opened last.
            Await.settle();
        }
        complete.findViewById(R.id.bt_next).performClick();
        // Submitting is asynchronous; a non-empty idCard on the user record shows the backend has
        // stored the submission.
        Await.until(() -> Db.str(user, "idCard").length() > 0);
        assertEquals("王小明", Db.str(user, "realName"));
        assertEquals(3, user.getAsJsonArray("idPhotos").size());
        Await.settle();
        Intent next = shadowOf(complete).getNextStartedActivity();
        assertEquals(AgStarBindCardActivity.class.getName(), next.getComponent().getClassName());
        // The next screen receives the code value "100" as an extra.
        assertEquals("100", next.getStringExtra("code"));
    }

    @Test
    public void aCameraPhotoOfTheIdStaysInTheAppsOwnFilesAndGoesWhenItsUploadFails() throws IOException {
        plainUser();
        AgStarCompleteActivity complete = Robolectric.buildActivity(AgStarCompleteActivity.class).setup().get();
        complete.findViewById(R.id.iv_card_back).performClick();
        // The photo popup is attached to the application, so the latest popup window is read from
        // the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.txt_take_picture).performClick();
        ShadowActivity shadow = shadowOf(complete);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // The camera intent's EXTRA_OUTPUT Uri is where the camera would write, and the assertion
        // requires it to be under the app's external files directory.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.getPath().startsWith(complete.getExternalFilesDir(null).getPath()));
        // The camera writes the photo; then the upload fails.
        Files.copy(picture("back.jpg").toPath(), photo.toPath());
        // Answering the next upload-token request with null makes it fail after the photo file
        // already exists.
        Db.answerNext("/mcelebrity/cdnUploadToken.json", null);
        // Robolectric does not return activity results on its own, so the camera's OK result is
        // delivered by hand.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Await.until(() -> "有文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload must delete the camera's file.
        assertFalse(photo.exists());
    }

    @Test
    public void theIdNumberMustCarryItsCheckCharacter() {
        SignedIn.as(SignedIn.PLAIN);
        AgStarCompleteActivity complete = Robolectric.buildActivity(AgStarCompleteActivity.class).setup().get();
        ((EditText) complete.findViewById(R.id.et_name)).setText("王小明");
        EditText id = (EditText) complete.findViewById(R.id.et_idnumber);
        id.setText("110105194912310021");
        // Both malformed numbers get the same refusal toast, which shows that the number check
        // runs before any photo check.
        complete.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        id.setText("110105194913310029");
        complete.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        id.setText("11010519491231002x");
        // The number ending in a lowercase x passes, so the next check is reported, the missing
        // hand-held ID photo.
        complete.findViewById(R.id.bt_next).performClick();
        assertEquals("请上传手持身份证照", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCompanyTabBindsTheCompanyAccount() throws IOException {
        JsonObject user = plainUser();
        AgStarCompleteActivity complete = Robolectric.buildActivity(AgStarCompleteActivity.class).setup().get();
        complete.findViewById(R.id.txt_company).performClick();
        // Switching tabs replaces the fragment, and the settle lets that finish before the
        // instanceof check.
        Await.settle();
        assertTrue(complete.getSupportFragmentManager().findFragmentById(R.id.frame_apply) instanceof CompanyBindFragment);
        ((EditText) complete.findViewById(R.id.et_nameCom)).setText("青山农业");
        ((EditText) complete.findViewById(R.id.et_bankBrunch)).setText("西湖支行");
        ((EditText) complete.findViewById(R.id.et_bankAcc)).setText("6222000011112222");

        complete.findViewById(R.id.rl_chooseBank).performClick();
        ShadowActivity shadow = shadowOf(complete);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // BankListActivity is built from the same request intent, and its result is passed back by
        // hand below with receiveResult.
        BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, pick).setup().get();
        final ListView list = (ListView) banks.findViewById(R.id.id_listview);
        // The wait requires more than one item so that the row at position 1 exists before it is
        // clicked.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        banks.findViewById(R.id.save).performClick();
        // The chosen bank's name only reaches the company form through this result.
        shadow.receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国农业银行", ((TextView) complete.findViewById(R.id.tv_choseBank)).getText().toString());

        final int uploaded = Db.files.size() + 1;
        complete.findViewById(R.id.img_confirm).performClick();
        fromAlbum(complete, "licence.jpg");
        Await.until(() -> Db.files.size() == uploaded);
        Await.settle();
        complete.findViewById(R.id.btn_commit).performClick();
        Await.until(() -> "申请已经提交，请耐心等候结果".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject card = user.getAsJsonObject("bankCard");
        assertEquals("青山农业", Db.str(card, "realName"));
        assertEquals("中国农业银行", Db.str(card, "bankName"));
        // The credentials value holds a path under the backend's /files/, which shows the licence
        // was uploaded before the commit.
        assertTrue(Db.str(card, "credentials").contains("/files/"));
        // After the commit toast, the screen starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theApplicationStatusScreenShowsWhatWasApplied() {
        JsonObject user = plainUser();
        // The user record is shared with the backend, so it is changed under Db.LOCK so that no
        // request reads it halfway through.
        synchronized (Db.LOCK) {
            user.add("application", Db.obj("nickName", "湖畔果园", "coverPic", "", "intro", "湖边的果园",
                    "manifesto", "只卖当季果", "tags", "水果", "areaId", "330110", "areaName", "浙江省 杭州市 余杭区", "remark", ""));
            user.addProperty("status", 0);
        }
        AgStarApplyingActivity applying = Robolectric.buildActivity(AgStarApplyingActivity.class).setup().get();
        final TextView nick = (TextView) applying.findViewById(R.id.txt_nickName);
        // The status screen loads what was applied asynchronously, so the nickname is polled
        // before any field is read.
        Await.until(() -> nick.getText().length() > 0);
        assertEquals("湖畔果园", nick.getText().toString());
        assertEquals("浙江省 杭州市 余杭区", ((TextView) applying.findViewById(R.id.txt_area)).getText().toString());
        assertEquals("只卖当季果", ((TextView) applying.findViewById(R.id.txt_declaration)).getText().toString());
        // The phone number is not set here; it comes from the record plainUser() set up.
        assertEquals("13800000001", ((TextView) applying.findViewById(R.id.txt_tel)).getText().toString());
    }

    /** Picks "from album" in the open photo popup and answers the album with a picture. */
    private static void fromAlbum(Activity screen, String name) throws IOException {
        // This helper reads the latest popup, so it has to be called right after the click that
        // opened that photo popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.txt_from_album).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
    }
}
