/*
 * Shows a read-only summary of a submitted application. On creation it asks ActivityStackManager
 * to close AgStarAskActivity, AgStarBindCardActivity and AgStarCodeActivity, so going back does
 * not reopen the application steps. It then requests the application info from CelebrityApi2 with
 * the session token and fills the views from the returned model. Images go through ImageLoader
 * into the head and cover views. When the result flag is false nothing is filled and the views
 * keep their layout defaults.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarApplyInfoResponse;
import com.selbeza.ui.base.BaseActivity;

import retrofit.client.Response;

import unnamed.ActivityStackManager;
import unnamed.CelebrityApi2;
import unnamed.ImageLoader;
import unnamed.RequestCallback;
import unnamed.UserSession;

public class AgStarApplyingActivity extends BaseActivity {

    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.img_cover)
    ImageView imgCover;
    @Bind(R.id.txt_nickName)
    TextView txtNickName;
    @Bind(R.id.txt_tel)
    TextView txtTel;
    @Bind(R.id.txt_declaration)
    TextView txtDeclaration;
    @Bind(R.id.txt_area)
    TextView txtArea;
    @Bind(R.id.txt_abstract)
    TextView txtAbstract;

    /**
     * Holds the model from the latest successful response; set only inside handleSuccess.
     */
    private AgStarApplyInfoResponse.AgStarApplyInfoModelData applyInfo;
    @Bind(R.id.txt_label)
    TextView txtLabel;

    private String title;

    private String status;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agstar_applying);
        ButterKnife.bind(this);
        setPageTitle("庄主认证");
        // Runs before the network request, so the earlier screens are closed even if loading the
        // info fails.
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AgStarAskActivity.class);
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AgStarBindCardActivity.class);
        ActivityStackManager.getInstance().finishFirstActivityOfClass(AgStarCodeActivity.class);
        // The reply arrives asynchronously in handleSuccess, after the layout has been shown.
        getService(CelebrityApi2.class).getApplyInfo(UserSession.getInstance().getToken(), new RequestCallback<AgStarApplyInfoResponse>(this) {

            @Override
            public void handleSuccess(AgStarApplyInfoResponse agStarApplyInfoResponse, Response response) {
                if (agStarApplyInfoResponse.getResult()) {
                    applyInfo = agStarApplyInfoResponse.getAgStarApplyInfoModelData();
                    // getBaseContext is used for the loader because this code runs inside the
                    // anonymous callback rather than directly on the activity.
                    ImageLoader.with(getBaseContext()).load(applyInfo.getHeadPic()).into(imgHead);
                    ImageLoader.with(getBaseContext()).load(applyInfo.getCoverPic()).into(imgCover);
                    txtNickName.setText(applyInfo.getNickName());
                    txtTel.setText(applyInfo.getMobile());
                    txtArea.setText(applyInfo.getArea());
                    txtDeclaration.setText(applyInfo.getManifesto());
                    txtAbstract.setText(applyInfo.getIntro());
                    // The status string is only stored in the field; nothing on this screen shows
                    // it.
                    status = applyInfo.getStatus();
                    txtLabel.setText(applyInfo.getTags());
                }
            }
        });
    }
}
