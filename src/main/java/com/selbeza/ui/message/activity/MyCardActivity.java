/*
 * Shows the signed-in user's card, with a circular head picture, nickname and tags, loaded once
 * from AccountApi when the screen is created. onCreate must bind the views before loadCardInfo
 * runs, because the callback writes directly to those fields.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CardInfo;
import com.selbeza.network.model.response.CardInfoResponse;
import com.selbeza.ui.base.BaseActivity;

import retrofit.client.Response;

import unnamed.AccountApi;
import unnamed.ImageLoaderHelper;
import unnamed.RequestCallback;

public class MyCardActivity extends BaseActivity{
    @Bind(R.id.head) CircleImageView head;
    @Bind(R.id.name) TextView name;
    @Bind(R.id.tags) TextView tags;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        ButterKnife.bind(this);
        setPageTitle("农红名片");
        // Set before the image loads so that the head picture is drawn with a white circle.
        head.setWhiteCircle(true);
        loadCardInfo();
    }

    /**
     * Requests the card with the token from getToken2. On success the head picture is loaded
     * through ImageLoaderHelper and the name and tags are filled in. When the result is false
     * nothing is shown, and the views keep whatever the layout gives them.
     */
    private void loadCardInfo() {
        AccountApi api = getService(AccountApi.class);
        api.getMyCard(getToken2(), new RequestCallback<CardInfoResponse>(this){

            @Override public void handleSuccess(CardInfoResponse result, Response response) {
                if(result.getResult()){
                    CardInfo card = result.getModelData();
                    ImageLoaderHelper.getInstance().displayImage(card.getHeadPic(),head);
                    name.setText(card.getNickName());
                    tags.setText(card.getTags());
                }

            }
        });
    }
}
