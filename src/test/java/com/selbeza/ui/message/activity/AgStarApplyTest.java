/*
 * Covers the AgStar application form: the area passed in, head and cover pictures uploaded through
 * the album and crop flow, tags, the manifesto and intro dialogs, and the submit. A photo pick is
 * simulated by answering each activity-for-result with RESULT_OK, first the album with a file Uri,
 * then the crop, whose output file is written beforehand. The user's Db record is kept and read
 * after each step, because uploads and the final submit write into it. The helpers are static and
 * package-visible so AgStarCompleteTest reuses plainUser and picture.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbeza.msg.R;
import com.selbeza.ui.fragment.FixIntroFragment;
import com.selbeza.ui.fragment.FixManifestoFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.ViewText;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class AgStarApplyTest {

    @Test
    public void aUserAppliesWithAnUploadedHeadAndCover() throws IOException {
        // Keeps the user's JsonObject from Db, so the later asserts see the fields the backend
        // writes into it.
        JsonObject user = plainUser();
        // Back from the area chain (AddressInfo3) with the district picked.
        ActivityController<AgStarAskActivity> controller = Robolectric.buildActivity(AgStarAskActivity.class,
                new Intent().putExtra("parentId", "330106").putExtra("info", "浙江省 杭州市 西湖区")
                        .putExtra("tag", 2).putExtra("status", -1)).setup();
        AgStarAskActivity ask = controller.get();
        // The area from the Intent extras shows at once, and parentId 330106 becomes the
        // application's areaId, as checked at the end.
        assertEquals("浙江省 杭州市 西湖区", text(ask, R.id.txt_area));

        ((View) ask.findViewById(R.id.img_head).getParent()).performClick();
        // The head picture's sheet is a dialog, so pickAndCrop finds its entry in the latest one;
        // the upload's path ends up in headPic.
        pickAndCrop(ask, "从相册选择", "shop.jpg");
        Await.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Db.str(user, "headPic").contains("/files/"));
        ((View) ask.findViewById(R.id.img_cover).getParent()).performClick();
        pickAndCrop(ask, "从相册选择", "cover.jpg");
        // Polls until the session's cover path is no longer "1", the value this wait treats as not
        // yet uploaded.
        Await.until(() -> !"1".equals(UserSession.getInstance().getUser().getUserInfo().getCoverPath()));
        String cover = UserSession.getInstance().getUser().getUserInfo().getCoverPath();
        // The uploaded cover is a key in Db.files, the same value the application later holds as
        // coverPicName.
        assertTrue(Db.files.containsKey(cover));

        ask.findViewById(R.id.rl_label).performClick();
        Intent tagsIntent = shadowOf(ask).getNextStartedActivity();
        SelectTagsActivity tags = Robolectric.buildActivity(SelectTagsActivity.class, tagsIntent).setup().get();
        final TagFlowLayout flow = (TagFlowLayout) tags.findViewById(R.id.flowlayout);
        // More than two tags must be laid out before the first and third can be tapped.
        Await.until(() -> flow.getChildCount() > 2);
        // Tags 0 and 2 are chosen; the application stores them comma-separated in that order,
        // "水果,茶叶".
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        tags.findViewById(R.id.selected).performClick();
        assertTrue(tags.isFinishing());
        // Pause and resume refreshes the form with the chosen tags, the first one shown in the
        // first label.
        controller.pause().resume();
        assertEquals("水果", text(ask, R.id.txt_label1));

        ((View) ask.findViewById(R.id.txt_manifesto).getParent()).performClick();
        // The manifesto dialog is a fragment looked up by tag once the click's transaction has
        // settled.
        Await.settle();
        FixManifestoFragment manifesto = (FixManifestoFragment) ask.getSupportFragmentManager().findFragmentByTag("fixManifesto");
        manifesto.commentEditText.setText("种好每一季草莓");
        manifesto.submitButton.performClick();
        ((View) ask.findViewById(R.id.txt_abstract).getParent()).performClick();
        Await.settle();
        FixIntroFragment intro = (FixIntroFragment) ask.getSupportFragmentManager().findFragmentByTag("fixIntro");
        intro.commentEdit.setText("家里三亩草莓地，全部自然生长。");
        intro.submitButton.performClick();

        ask.findViewById(R.id.btn_nextStep).performClick();
        // Without the agreement box ticked, the next step is refused at once.
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) ask.findViewById(R.id.check_ask)).setChecked(true);
        ask.findViewById(R.id.btn_nextStep).performClick();
        // The submit writes an application object into the user record.
        Await.until(() -> user.has("application"));
        JsonObject application = user.getAsJsonObject("application");
        assertEquals(cover, Db.str(application, "coverPicName"));
        assertEquals("水果,茶叶", Db.str(application, "tags"));
        assertEquals("330106", Db.str(application, "areaId"));
        assertEquals("种好每一季草莓", Db.str(application, "manifesto"));
        // After settling, the form starts AgStarCompleteActivity as its next step.
        Await.settle();
        assertEquals(AgStarCompleteActivity.class.getName(),
                shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theApplicationNeedsACover() {
        SignedIn.as(SignedIn.PLAIN);
        // Status -1 and no area extras; ticking the box gets past the agreement check, so the
        // refusal names the missing cover.
        AgStarAskActivity ask = Robolectric.buildActivity(AgStarAskActivity.class,
                new Intent().putExtra("status", -1)).setup().get();
        ((CheckBox) ask.findViewById(R.id.check_ask)).setChecked(true);
        ask.findViewById(R.id.btn_nextStep).performClick();
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast());
    }

    /** The seeded plain user, signed in; the stand-in's record is returned. */
    static JsonObject plainUser() {
        SignedIn.as(SignedIn.PLAIN);
        // The returned JsonObject is the one the backend later writes into, as the apply test's
        // has("application") wait shows.
        return Db.find("users", "id", "1");
    }

    /** Picks the photo sheet's entry, answers the album with a picture and the crop with its output. */
    static void pickAndCrop(Activity screen, String entry, String output) throws IOException {
        ViewText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Taking the album request and answering it with RESULT_OK and a file Uri makes the screen
        // start the crop next.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.png"))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with no data, so its output file is written first under
        // GuangGuang/photo/ with the given name.
        picture("GuangGuang/photo/" + output);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** A small picture file under external storage. */
    static File picture(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing parent folders; the content is "picture " plus the path, so each file
        // differs.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(("picture " + path).getBytes("UTF-8"));
        out.close();
        return file;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
