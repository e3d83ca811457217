/*
 * Lists the users who liked a comment. The comment id comes from the "commentId" intent extra, and
 * onCreate then calls loadLikes. loadLikes sends the session token and that id through CommentApi.
 * On success the list view gets an adapter built from the response data, with one LikeUserHolder
 * per row. The list stays empty until a successful response arrives.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.LikeUserResponse;
import com.selbeza.ui.base.BaseActivity;

import retrofit.client.Response;

import unnamed.CommentApi;
import unnamed.ItemViewHolder;
import unnamed.LikeUserHolder;
import unnamed.RequestCallback;
import unnamed.UserSession;
import unnamed.ViewHolderAdapter;

public class LikesActivity extends BaseActivity{

    private String commentId;
    ListView likesListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        // If the extra is absent, commentId is null and is passed to the request as is.
        commentId=getIntent().getStringExtra("commentId");
        setPageTitle(getString(R.string.like_list));
        likesListView=(ListView) findViewById(R.id.listview_likes);
        loadLikes();
    }

    private void loadLikes(){
        getService(CommentApi.class).listCommentLikers(UserSession.getInstance().getToken(), commentId, new RequestCallback<LikeUserResponse>(this) {
            @Override
            public void handleSuccess(LikeUserResponse responseModel, Response response) {
                // A new adapter replaces any earlier one each time a response succeeds.
                likesListView.setAdapter(new ViewHolderAdapter(responseModel.getModelData()){
                    @Override
                    public ItemViewHolder createHolder() {
                        return new LikeUserHolder();
                    }
                });
            }
        });
    }
}
