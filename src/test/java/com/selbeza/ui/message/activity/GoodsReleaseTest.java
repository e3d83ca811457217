/*
 * Tests the seller side of goods. This covers release with its sub-screens for category, labels
 * and areas not delivered to, taking goods off the shelf, editing, form validation, the label cap,
 * area re-marking and preview, a refused release, and the flat category screen. Each test resets
 * Db and signs in as SignedIn.AGSTAR; the refused case switches to PLAIN. Sub-screens are opened
 * for a result. The test takes the IntentForResult the release screen started, builds the
 * sub-screen from it, acts there, and passes the answer back with returnResult, or with
 * receiveResult directly in chooseCategory. fillForm types the text fields and picks pictures, so
 * each test adds only what it checks. Outcomes are verified both on screen and in the goods rows
 * saved in Db.
 */
package com.selbeza.ui.message.activity;

import static com.selbeza.ui.message.activity.GoodsScreens.clickText;
import static com.selbeza.ui.message.activity.GoodsScreens.pick;
import static com.selbeza.ui.message.activity.GoodsScreens.picture;
import static com.selbeza.ui.message.activity.GoodsScreens.returnResult;
import static com.selbeza.ui.message.activity.GoodsScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AddressInfo_medel;
import com.selbeza.network.model.response.GoodCategory;

import java.util.List;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;
import unnamed.GsonUtil;

@RunWith(AppTestRunner.class)
public class GoodsReleaseTest {

    @Before
    public void freshServerAndCelebrity() {
        // Resetting Db makes goods counts and statuses start from the seed in every test.
        Db.reset(BackendServer.url());
        // 13800000002 is celebrity 101 with a bank card bound.
        SignedIn.as(SignedIn.AGSTAR);
    }

    @After
    public void logOutAgain() {
        // The session outlives a test; later tests start logged out.
        SignedIn.out();
    }

    /** Release from my goods with pictures, category, a certified label and areas; it shows in my goods. */
    @Test
    public void releasedGoodsShowsInMyGoods() throws Exception {
        final PersonalGoodsActivity mine = Robolectric.buildActivity(PersonalGoodsActivity.class).setup().get();
        Await.until(() -> shows(mine, "奶油草莓 2斤装"));
        mine.findViewById(R.id.complete).performClick();
        // The release screen is not started at once after the tap, so the test waits for a queued
        // Intent before popping it.
        Await.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
        final ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // settle lets the release screen's startup requests finish before the form is filled.
        Await.settle();
        fillForm(release);
        GridView mainPictures = (GridView) release.findViewById(R.id.rv_image_master);
        // Deletes the second of the two main pictures fillForm picked, leaving one, which the
        // saved mainPics size of 1 later confirms.
        mainPictures.getAdapter().getView(1, null, mainPictures).findViewById(R.id.iv_delete).performClick();

        release.findViewById(R.id.rl_caterory).performClick();
        ShadowActivity.IntentForResult started = shadowOf(release).getNextStartedActivityForResult();
        final GoodClassifyActivity classify = Robolectric.buildActivity(GoodClassifyActivity.class, started.intent).setup().get();
        final ListView types = (ListView) classify.findViewById(R.id.id_listview);
        Await.until(() -> shows(classify, "水果"));
        // The first tap opens 水果's children and the second picks 草莓, which is saved as typeId 11.
        shadowOf(types).performItemClick(0);
        Await.until(() -> shows(classify, "草莓"));
        shadowOf(types).performItemClick(0);
        returnResult(release, started, classify);
        assertTrue(shows(release, "草莓"));

        release.findViewById(R.id.ll_label).performClick();
        started = shadowOf(release).getNextStartedActivityForResult();
        GoodLabelsActvity labels = Robolectric.buildActivity(GoodLabelsActvity.class, started.intent).setup().get();
        // The first label gets one certificate picture, which shows later as a single
        // certificatePics entry.
        shadowOf((GridView) labels.findViewById(R.id.id_gridview)).performItemClick(0);
        pick(labels, labels.findViewById(R.id.iv_add_image), picture("cert.png"));
        labels.findViewById(R.id.save).performClick();
        returnResult(release, started, labels);
        assertTrue(shows(release, "有机"));

        release.findViewById(R.id.ll_not_arrive).performClick();
        started = shadowOf(release).getNextStartedActivityForResult();
        final NotArriveActivity areas = Robolectric.buildActivity(NotArriveActivity.class, started.intent).setup().get();
        Await.until(() -> shows(areas, "浙江省"));
        // Rows 0 and 1 are marked, and their ids are saved in row order as notShipAreaIds.
        shadowOf((ListView) areas.findViewById(R.id.id_listview)).performItemClick(0);
        shadowOf((ListView) areas.findViewById(R.id.id_listview)).performItemClick(1);
        areas.findViewById(R.id.save).performClick();
        returnResult(release, started, areas);
        assertTrue(shows(release, "江苏省"));

        release.findViewById(R.id.confirm_release).performClick();
        // A successful release finishes the screen, which is what the test waits on.
        Await.until(release::isFinishing);
        // The new goods is found in Db by the title fillForm typed.
        JsonObject saved = Db.find("goods", "title", "高山蜜桃 3斤");
        assertEquals("11", Db.str(saved, "typeId"));
        assertEquals(1, saved.getAsJsonArray("mainPics").size());
        assertEquals("330000,320000", Db.str(saved, "notShipAreaIds"));
        assertEquals(1, saved.getAsJsonArray("labels").get(0).getAsJsonObject().getAsJsonArray("certificatePics").size());

        ReleaseSuccessActivity success = Robolectric.buildActivity(ReleaseSuccessActivity.class,
                shadowOf(release).getNextStartedActivity()).setup().get();
        // 查看商品 on the success screen leads back to my goods, which must now list the new title.
        clickText(success, "查看商品");
        final PersonalGoodsActivity mineAgain = Robolectric.buildActivity(PersonalGoodsActivity.class,
                shadowOf(success).getNextStartedActivity()).setup().get();
        Await.until(() -> shows(mineAgain, "高山蜜桃 3斤"));
    }

    /** An item on sale goes off the shelf after the confirm, and the stand-in keeps it so. */
    @Test
    public void goodsTakenOffTheShelf() {
        final PersonalGoodsActivity mine = Robolectric.buildActivity(PersonalGoodsActivity.class).setup().get();
        final ListView list = ((com.selbeza.customctrls.pager.PullToRefreshListView) mine.findViewById(R.id.lv_personalGoods))
                .getRefreshableView();
        Await.until(() -> shows(mine, "奶油草莓 2斤装"));
        // The first data row sits after the header views, so its position is
        // getHeaderViewsCount().
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.btn_personalgood_off).performClick();
        // Confirming in the popup sends the off-shelf request.
        ViewText.tapInPopup("确定");
        Await.until(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-1", Db.str(Db.find("goods", "id", "401"), "status"));
        // The row then shows 已下架 and offers 上架.
        Await.until(() -> shows(mine, "已下架") && shows(mine, "上架"));
    }

    /** Editing loads the item, keeps its pictures and saves the change. */
    @Test
    public void editedGoodsKeepsItsPicturesAndSavesTheChange() {
        // With 402 off the shelf, its row offers 编辑, which the test taps.
        Db.find("goods", "id", "402").addProperty("status", "-1");
        final PersonalGoodsActivity mine = Robolectric.buildActivity(PersonalGoodsActivity.class).setup().get();
        Await.until(() -> shows(mine, "红富士苹果 5斤"));
        clickText(mine, "编辑");
        Intent edit = shadowOf(mine).getNextStartedActivity();
        // Editing passes the goods id as goodId; the new-goods tests pass "0" there.
        assertEquals("402", edit.getStringExtra("goodId"));
        final ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class, edit).setup().get();
        final EditText title = (EditText) release.findViewById(R.id.et_title);
        // The title fills only once the goods load has answered.
        Await.until(() -> "红富士苹果 5斤".equals(title.getText().toString()));
        assertTrue(shows(release, "苹果"));
        title.setText("红富士苹果 10斤");
        release.findViewById(R.id.confirm_release).performClick();
        Await.until(release::isFinishing);
        JsonObject saved = Db.find("goods", "id", "402");
        assertEquals("红富士苹果 10斤", Db.str(saved, "title"));
        assertEquals(1, saved.getAsJsonArray("mainPics").size());
        // Only the title changed; the single main picture and typeId 12 come from the loaded
        // goods.
        assertEquals("12", Db.str(saved, "typeId"));
    }

    /** Rule: each required field left empty stops the submit with the form's message. */
    @Test
    public void emptyRequiredFieldStopsTheRelease() throws Exception {
        // goodId "0" opens an empty form for a new release.
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent().putExtra("goodId", "0")).setup().get();
        Await.settle();
        // assertSubmitSays taps submit and reads the latest toast. Fields are filled in the order
        // the form checks them, so each message names the next empty one.
        assertSubmitSays(release, "请输入标题");
        ((EditText) release.findViewById(R.id.et_title)).setText("高山蜜桃 3斤");
        ((EditText) release.findViewById(R.id.et_desc)).setText("树上熟。");
        assertSubmitSays(release, "请选择主图");
        pick(release, release.findViewById(R.id.iv_addView_master), picture("main.png"));
        assertSubmitSays(release, "请选择详情图");
        pick(release, release.findViewById(R.id.iv_addView), picture("detail.png"));
        assertSubmitSays(release, "请输入正确的价格");
        ((EditText) release.findViewById(R.id.et_price)).setText("49.90");
        assertSubmitSays(release, "请选择分类");
        // chooseCategory answers the category request without building the category screen.
        chooseCategory(release, "11", "草莓");
        assertSubmitSays(release, "请输入正确的重量");
        // No submit got through, so the goods count is still the seed's 6.
        assertEquals(6, Db.all("goods").size());
    }

    /** Rule: at most three labels. */
    @Test
    public void atMostThreeLabels() {
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent().putExtra("goodId", "0")).setup().get();
        Await.settle();
        release.findViewById(R.id.ll_label).performClick();
        GoodLabelsActvity labels = Robolectric.buildActivity(GoodLabelsActvity.class,
                shadowOf(release).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = (GridView) labels.findViewById(R.id.id_gridview);
        for (int i = 0; i < 4; i++) {
            // The fourth tap is refused with a toast, and ll_add keeps three children, one per
            // label chosen.
            shadowOf(grid).performItemClick(i);
        }
        assertEquals("最多选择三个标签", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((android.widget.LinearLayout) labels.findViewById(R.id.ll_add)).getChildCount());
    }

    /** Chosen areas are marked when the area screen opens again, and the preview lists them. */
    @Test
    public void chosenAreasAreMarkedAgainAndPreviewed() throws Exception {
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent().putExtra("goodId", "0")).setup().get();
        Await.settle();
        release.findViewById(R.id.ll_not_arrive).performClick();
        ShadowActivity.IntentForResult started = shadowOf(release).getNextStartedActivityForResult();
        final NotArriveActivity areas = Robolectric.buildActivity(NotArriveActivity.class, started.intent).setup().get();
        Await.until(() -> shows(areas, "四川省"));
        // Only row 1 is marked here.
        shadowOf((ListView) areas.findViewById(R.id.id_listview)).performItemClick(1);
        areas.findViewById(R.id.save).performClick();
        returnResult(release, started, areas);

        release.findViewById(R.id.ll_not_arrive).performClick();
        final NotArriveActivity again = Robolectric.buildActivity(NotArriveActivity.class,
                shadowOf(release).getNextStartedActivityForResult().intent).setup().get();
        final ListView list = (ListView) again.findViewById(R.id.id_listview);
        Await.until(() -> shows(again, "四川省"));
        // The reopened area screen, built from the new Intent, marks row 1 with tag 1 and leaves
        // row 0 at tag 0.
        assertEquals(0, ((AddressInfo_medel) list.getAdapter().getItem(0)).getTag());
        assertEquals(1, ((AddressInfo_medel) list.getAdapter().getItem(1)).getTag());

        fillForm(release);
        chooseCategory(release, "11", "草莓");
        // The preview shows the title, the price, the seller name 青山农庄主 and the areas line.
        release.findViewById(R.id.bt_preview).performClick();
        ReleasePreviewActivity preview = Robolectric.buildActivity(ReleasePreviewActivity.class,
                shadowOf(release).getNextStartedActivity()).setup().get();
        assertTrue(shows(preview, "高山蜜桃 3斤"));
        assertTrue(shows(preview, "¥49.90"));
        assertTrue(shows(preview, "青山农庄主"));
        assertTrue(shows(preview, "不配送的区域: 江苏省"));
    }

    /** A release the stand-in refuses opens the fail screen, which leads back or to my goods. */
    @Test
    public void refusedReleaseShowsTheFailScreen() throws Exception {
        // A PLAIN user replaces the celebrity, and the server refuses the release.
        SignedIn.as(SignedIn.PLAIN);
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent().putExtra("goodId", "0")).setup().get();
        Await.settle();
        fillForm(release);
        chooseCategory(release, "11", "草莓");
        release.findViewById(R.id.confirm_release).performClick();
        Await.until(() -> shadowOf(release).peekNextStartedActivity() != null);
        // The refusal starts the fail screen, and the form stays open.
        assertFalse(release.isFinishing());
        ReleaseFailActivity fail = Robolectric.buildActivity(ReleaseFailActivity.class,
                shadowOf(release).getNextStartedActivity()).setup().get();
        // 查看商品 on the fail screen starts PersonalGoodsActivity and finishes the fail screen.
        clickText(fail, "查看商品");
        assertEquals(PersonalGoodsActivity.class.getName(),
                shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }

    private static void fillForm(ReleaseGoodsActivity release) throws Exception {
        ((EditText) release.findViewById(R.id.et_title)).setText("高山蜜桃 3斤");
        ((EditText) release.findViewById(R.id.et_desc)).setText("树上熟。");
        ((EditText) release.findViewById(R.id.et_price)).setText("49.90");
        ((EditText) release.findViewById(R.id.et_goods_weight)).setText("1.50");
        // Two main pictures are picked in one call and one detail picture after it.
        pick(release, release.findViewById(R.id.iv_addView_master), picture("main.png"), picture("main2.png"));
        pick(release, release.findViewById(R.id.iv_addView), picture("detail.png"));
    }

    /** Answers the category screen as GoodClassifyActivity does for a lowest node. */
    private static void chooseCategory(ReleaseGoodsActivity release, String id, String name) {
        release.findViewById(R.id.rl_caterory).performClick();
        ShadowActivity.IntentForResult started = shadowOf(release).getNextStartedActivityForResult();
        // Result code 4 with parentId and classifyName extras is the answer the release screen
        // reads for a category.
        shadowOf(release).receiveResult(started.intent, 4,
                new Intent().putExtra("parentId", id).putExtra("classifyName", name));
    }

    private static void assertSubmitSays(ReleaseGoodsActivity release, String message) {
        release.findViewById(R.id.confirm_release).performClick();
        // Only the toast shown after this tap is compared, so the form must raise it during the
        // click.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** GoodCategoryActivity, which nothing starts, marks the passed category and returns the one picked. */
    @Test
    public void flatCategoryScreenReturnsThePickedCategory() {
        // The app's Gson builds the passed category with cateId 1 and the name 水果.
        GoodCategory fruit = GsonUtil.createGson().fromJson("{\"cateId\":\"1\",\"name\":\"水果\"}", GoodCategory.class);
        final GoodCategoryActivity screen = Robolectric.buildActivity(GoodCategoryActivity.class,
                new Intent().putExtra("catedata", fruit)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.id_listview);
        Await.until(() -> shows(screen, "茶叶"));
        // The passed category comes back marked, with tag 1, in row 0.
        assertEquals(1, ((GoodCategory) list.getAdapter().getItem(0)).getTag());
        // Tapping row 3 moves the mark: saving returns result code 4, and in backcate row 0 has
        // tag 0 and 茶叶 in row 3 has tag 1.
        shadowOf(list).performItemClick(3);
        screen.findViewById(R.id.save).performClick();
        assertEquals(4, shadowOf(screen).getResultCode());
        List<GoodCategory> back = (List<GoodCategory>) shadowOf(screen).getResultIntent().getSerializableExtra("backcate");
        assertEquals(0, back.get(0).getTag());
        assertEquals("茶叶", back.get(3).getName());
        assertEquals(1, back.get(3).getTag());
    }
}
