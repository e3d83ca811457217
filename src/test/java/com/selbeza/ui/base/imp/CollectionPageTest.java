/*
 * Shows the article favourites page inside CollectionActivity as the plain signed-in user and
 * waits for state 4 with the favourite listed. It then long-presses the first data row and
 * confirms in the popup. Finally it checks that the Db mark for user 1 and article 602 is gone and
 * that the no_news_collection text shows.
 */
package com.selbeza.ui.base.imp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.ui.message.activity.CollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

/** The article favourites page: nothing opens it, so it is shown in the screen it was written for. */
@RunWith(AppTestRunner.class)
public class CollectionPageTest {

    @Test
    public void favouriteArticlesShowAndOneIsRemovedByLongPress() {
        SignedIn.as(SignedIn.PLAIN);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final CollectionPage page = new CollectionPage(activity);
        activity.setContentView(page);
        page.showView();
        Await.until(() -> page.getmState() == 4);
        ListView list = page.getListView();
        Await.settle();
        assertTrue(ViewText.shown(page, "家庭农场如何做好品牌"));

        // Header views come before the favourites, so the first favourite sits at position
        // getHeaderViewsCount(). With one header, that is position 1.
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        ViewText.tapInPopup("确定");
        // After the removal the page moves to state 3 and shows no_news_collection. The Db and
        // text checks run only once that state is reached.
        Await.until(() -> page.getmState() == 3);
        assertFalse(Db.marked("favArticle", "1", "602"));
        assertTrue(ViewText.shown(page, page.getContext().getString(com.selbeza.msg.R.string.no_news_collection)));
    }
}
