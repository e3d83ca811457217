/*
 * Abstract base for article row holders. It stores the adapter view the row belongs to and the row
 * position. Its helpers delete a favourite, mark an article "not interested" with reasons picked
 * from a menu, and update the comment count. After a successful delete, and after every dislike,
 * refreshAfterChange removes the row from whichever adapter type backs the list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.google.gson.Gson;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.ui.base.imp.CollectionPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文章条目的基类。提供工具方法：删除收藏、不感兴趣、更新评论数
 */

public abstract class BaseArticleHolder extends ItemViewHolder {
    public String articleId;
    AdapterView adapterView;
    /**
     * Set through setPosition; refreshAfterChange passes it to removeItem.
     */
    private int position2;

    protected Context context;

    public BaseArticleHolder(Context context,AdapterView adapterView){
        this.context=context;
        this.adapterView=adapterView;
    }


    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void setPosition(int position) {
        position2 = position;
    }

    @Override
    public int getPosition() {
        return position2;
    }

    public AdapterView getAdapterView() {
        return adapterView;
    }


    /**
     * “不感兴趣”或删除收藏成功后执行的操作：从列表中移除当前数据
     */
    protected void refreshAfterChange() {
        //如果是基础的列表Adapter，则移除该位置的数据
        if (getAdapterView().getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) getAdapterView().getAdapter()).removeItem(getPosition());
            //同时从本地数据中删除
            DataRepository.getInstance().deleteNews((News2) getData());
        } else if (getAdapterView().getAdapter() instanceof HeaderViewListAdapter) {
            // A list with header views wraps its real adapter, so the wrapped adapter is unwrapped
            // and the favourites adapter is checked first.
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) getAdapterView().getAdapter();

            if (adapter.getWrappedAdapter() instanceof CollectionPage.CollectionAdapter) {//收藏列表的删除
                ((CollectionPage.CollectionAdapter) adapter.getWrappedAdapter()).removeItem(getPosition());
            } else if (adapter.getWrappedAdapter() instanceof BaseRecyclerAdapter) {
                ((BaseRecyclerAdapter) adapter.getWrappedAdapter()).removeItem(getPosition());
            }
        } else {
            // Any other adapter type is treated as a hard error.
            throw new RuntimeException("DefaultHolder adapter转换异常");
        }
    }

    //子类可重写的回调
    public void onItemBound(int position) {
    }

    public void onItemSelected(int position) {
    }

    public void onDetach() {
    }

    /**
     * 删除收藏
     */
    protected void deleteFavorite() {
        // The article id comes from the item nested inside the News2 data; the row is removed only
        // on success.
        ContentRepository.removeCollection(((ArticleResponse.Item)((News2) getData()).getData()).getId(), new ContentRepository.SimpleCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    refreshAfterChange();
                } else {
                    ToastUtil.showToast("删除收藏失败");
                }
            }
        });
    }

    public Map<String, String> getKeywordMap() {
        // A LinkedHashMap keeps the keywords in server order, so the menu lists them in that
        // order.
        Map<String, String> businessSet = new LinkedHashMap<>();
        Object dataObject = getData();
        if (dataObject instanceof News2) {
            News2 item = (News2) dataObject;
            // Expected as comma-separated "id-keyword" pairs: "12-sports,15-music" gives
            // {sports=12, music=15}.
            String keywords = ContentRepository.joinRemoveReasons((ArticleResponse.Item)item.getData());
            System.out.println("alden----keywords:" + keywords);
            if (keywords != null) {
                String[] keywordsSplit = keywords.split(",");
                for (int i = 0; i < keywordsSplit.length; i++) {
                    String[] keySplit = keywordsSplit[i].split("-");
                    // A repeated keyword keeps the id of its last occurrence.
                    businessSet.put(keySplit[1], keySplit[0]);//键是关键词，值是关键词ID
                    System.out.println("alden--key:" + keySplit[0] + "---value:" + keySplit[1]);
                }
            }
        }
        return businessSet;
    }

    /**
     * 调出“不感兴趣”子菜单来选择不感兴趣的理由
     */
    public void chooseDislikeReason(View anchorView, final String id) {
        Set<String> keywordSet = this.getKeywordMap().keySet();
        // The menu titles are the keywords, in map order.
        ArrayList<String> titleList = new ArrayList<>(keywordSet);
        HomeDialog.getInstance().show(context, anchorView, getView(), titleList, new HomeDialog.SelectListener() {
            @Override
            public void onSelected(List<String> keywordList) {
                //把选择的文字转为对应的keyId
                String reasonId = "";
                // The map is rebuilt when the user confirms; a keyword missing from it would add
                // the text "null".
                Map<String, String> map = getKeywordMap();
                for (String keyword : keywordList) {
                    // Ids are joined with commas and no leading comma: picking sports and then
                    // music gives "12,15".
                    reasonId = TextUtils.isEmpty(reasonId) ? reasonId + map.get(keyword) : reasonId + "," + map.get(keyword);
                }
                dislikeArticle(id, reasonId);
            }
        });
    }

    /**
     * 对当前文章表示“不感兴趣”
     *
     * @param msgId  当前文章的id
     * @param reason 关键词ID，有多个时逗号相连
     */
    public void dislikeArticle(String msgId, String reason) {
        // The callback removes the row and shows the toast whatever success reports.
        ContentRepository.removeArticle(msgId, reason, new ContentRepository.SimpleCallback() {
            @Override
            public void onResult(boolean success, String message) {
                refreshAfterChange();
                ToastUtil.showToast("将减少类似推荐内容");
            }
        });
    }


    public void setCommentCount(String commentNum) {
        if (getData() instanceof News2) {
            News2 item = (News2) getData();
            ArticleResponse.Item data = (ArticleResponse.Item) item.getData();
            // Integer.valueOf parses the text, so a non-numeric count throws
            // NumberFormatException; the JSON is then rewritten to match.
            data.setCommentNum(Integer.valueOf(commentNum));
            item.setJson(new Gson().toJson(data));
        }
    }

}
