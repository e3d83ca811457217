/*
 * Card holder that shows three hot people, each with an avatar, a nickname, a slogan and a follow
 * button. refresh wires the click listeners and then binds the first three entries of a News2
 * whose payload is a list. The ids and follow flags are copied into fields that onClick,
 * toggleFollow and refreshFollowState share. Follow toggles go to ContentRepository and are
 * applied to both the flags and the HotMan objects. refreshFollowState queries all three states
 * again and binds the stored item anew.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.HomeActivity;

import java.util.List;
import java.util.Map;

public class HotManCardHolder extends ItemViewHolder implements View.OnClickListener {
    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    TextView nickname1;
    TextView nickname2;
    TextView nickname3;
    TextView manifesto1;
    TextView manifesto2;
    TextView manifesto3;
    TextView careButton1;
    TextView careButton2;
    TextView careButton3;
    /**
     * Ids and follow flags mirror the three HotMan objects so click handlers need no list lookup.
     */
    String hotManId1;
    String hotManId2;
    String hotManId3;
    boolean followed1;
    boolean followed2;
    boolean followed3;
    /**
     * Kept so refreshFollowState can hand the same item back through setData.
     */
    News2 hotManItem;
    private ArticleResponse.HotMan hotMan1;
    private ArticleResponse.HotMan hotMan2;
    private ArticleResponse.HotMan hotMan3;
    protected Context context;

    public HotManCardHolder(Context context){
        this.context=context;
    }

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.item_hot_man);
        avatar1 = (ImageView) view.findViewById(R.id.iv_hot_man_1);
        avatar2 = (ImageView) view.findViewById(R.id.iv_hot_man_2);
        avatar3 = (ImageView) view.findViewById(R.id.iv_hot_man_3);
        nickname1 = (TextView) view.findViewById(R.id.tv_hot_man_nickname_1);
        nickname2 = (TextView) view.findViewById(R.id.tv_hot_man_nickname_2);
        nickname3 = (TextView) view.findViewById(R.id.tv_hot_man_nickname_3);
        manifesto1 = (TextView) view.findViewById(R.id.tv_hot_man_promotion_1);
        manifesto2 = (TextView) view.findViewById(R.id.tv_hot_man_promotion_2);
        manifesto3 = (TextView) view.findViewById(R.id.tv_hot_man_promotion_3);
        careButton1 = (TextView) view.findViewById(R.id.tv_care_1);
        careButton2 = (TextView) view.findViewById(R.id.tv_care_2);
        careButton3 = (TextView) view.findViewById(R.id.tv_care_3);

        return view;
    }

    @Override
    public void refresh() {
        // Listeners are attached before the data checks, so the "more" links and buttons respond
        // even when binding returns early.
        getView().findViewById(R.id.rl_hot_man_more).setOnClickListener(this);
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);
        careButton1.setOnClickListener(this);
        careButton2.setOnClickListener(this);
        careButton3.setOnClickListener(this);
        getView().findViewById(R.id.tv_hot_man_more).setOnClickListener(this);
        getView().findViewById(R.id.iv_hot_man_more).setOnClickListener(this);
        // Binding stops unless the data is a News2 whose payload is a List.
        if (getData() == null || !(getData() instanceof News2) || !(((News2) getData()).getData() instanceof List)) {
            return;
        }
        hotManItem = (News2) getData();
        List<ArticleResponse.HotMan> hotMen = (List) hotManItem.getData();
        // With fewer than three people nothing is bound, and the views keep whatever they showed
        // before.
        if (hotMen.size() < 3) {
            return;
        }

        hotMan1 = hotMen.get(0);
        // Nickname and slogan are cut to 6 characters; a null result is shown as empty text.
        String nickName1 = TextUtil.truncate(hotMan1.getNickName(), 6);
        String manifesto1 = TextUtil.truncate(hotMan1.getManifesto(), 6);
        nickname1.setText(nickName1 == null ? "" : nickName1);
        this.manifesto1.setText(manifesto1 == null ? "" : manifesto1);
        // The avatar is loaded with circle display options.
        ServiceManager.getSharedImageHelper().displayImageWithOptions(
                hotMan1.getHeadPic(), avatar1, DisplayOptions.circleOptions());
        this.followed1 = hotMan1.isFollow();
        updateFollowButton(this.followed1, careButton1);
        this.hotManId1 = hotMan1.getId();

        hotMan2 = hotMen.get(1);
        String nickName2 = TextUtil.truncate(hotMan2.getNickName(), 6);
        String manifesto2 = TextUtil.truncate(hotMan2.getManifesto(), 6);
        nickname2.setText(nickName2 == null ? "" : nickName2);
        this.manifesto2.setText(manifesto2 == null ? "" : manifesto2);
        ServiceManager.getSharedImageHelper().displayImageWithOptions(
                hotMan2.getHeadPic(), avatar2, DisplayOptions.circleOptions());
        this.followed2 = hotMan2.isFollow();
        updateFollowButton(this.followed2, careButton2);
        this.hotManId2 = hotMan2.getId();

        hotMan3 = hotMen.get(2);
        String nickName3 = TextUtil.truncate(hotMan3.getNickName(), 6);
        String manifesto3 = TextUtil.truncate(hotMan3.getManifesto(), 6);
        nickname3.setText(nickName3 == null ? "" : nickName3);
        this.manifesto3.setText(manifesto3 == null ? "" : manifesto3);
        ServiceManager.getSharedImageHelper().displayImageWithOptions(
                hotMan3.getHeadPic(), avatar3, DisplayOptions.circleOptions());
        this.followed3 = hotMan3.isFollow();
        updateFollowButton(this.followed3, careButton3);
        this.hotManId3 = hotMan3.getId();
        // Publishes the three ids and follow flags in static arrays, where index 0 to 2 matches
        // card 1 to 3.
        AppConstants.PERMISSIONS = new String[]{hotManId1, hotManId2, hotManId3};
        AppConstants.checkedStates = new boolean[]{followed1, followed2, followed3};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hot_man_more:
            case R.id.tv_hot_man_more:
            case R.id.iv_hot_man_more:
                // The "more" targets switch to tab 0 only when hosted in HomeActivity; elsewhere
                // the click does nothing.
                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).selectTab(0);
                }
                break;

            case R.id.iv_hot_man_1:
                AgStarHomeActivity.start(context, this.hotManId1);
                break;

            case R.id.tv_care_1:
                // Requests the opposite of the current flag: follow when unfollowed, unfollow when
                // followed.
                toggleFollow(0, !this.followed1, hotManId1, careButton1);
                break;

            case R.id.iv_hot_man_2:
                AgStarHomeActivity.start(context, this.hotManId2);
                break;

            case R.id.tv_care_2:
                toggleFollow(1, !this.followed2, hotManId2, careButton2);
                break;

            case R.id.iv_hot_man_3:
                AgStarHomeActivity.start(context, this.hotManId3);
                break;

            case R.id.tv_care_3:
                toggleFollow(2, !this.followed3, hotManId3, careButton3);
                break;

            // Any other clicked id is treated like the "more" links.
            default:
                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).selectTab(0);
                }
        }
    }

    private void toggleFollow(int index, boolean follow, String hotManId, final TextView careButton) {
        if (UserSession.getInstance().isLoggedIn()) {
            // The button is disabled only for a logged-in user, and the callback enables it again
            // on success or failure.
            careButton.setEnabled(false);
        }
        ContentRepository.followUser((Activity) context, follow, hotManId, new ContentRepository.SimpleCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    // The index picks which person's flag and object are flipped; the button is
                    // redrawn from the requested state.
                    if (index == 0) {
                        hotMan1.setFollow(follow);
                        followed1 = !followed1;
                    } else if (index == 1) {
                        followed2 = !followed2;
                        hotMan2.setFollow(follow);
                    } else if (index == 2) {
                        followed3 = !followed3;
                        hotMan3.setFollow(follow);
                    }
                    updateFollowButton(follow, careButton);
                } else {
                    // On failure the server message is shown and the state is left unchanged.
                    ToastUtil.showToast(message);
                }
                careButton.setEnabled(true);
            }
        });
    }

    private void updateFollowButton(boolean followed, TextView button) {
        // Followed shows "已关注" in grey on the follow_false drawable; unfollowed shows "关注" in red
        // on follow_true.
        button.setBackgroundResource(followed ? R.mipmap.follow_false : R.mipmap.follow_true);
        button.setText(followed ? "已关注" : "关注");
        button.setTextColor(followed ? 0xff777777 : 0xffe22222);
    }

    public void refreshFollowState() {
        // Queries all three ids in one call; a failed result, a null map or fewer than three
        // entries leaves the card as it is.
        ContentRepository.checkFollowStatus(hotManId1, hotManId2, hotManId3, new ContentRepository.FollowStatusCallback() {
            @Override
            public void onResult(boolean success, String message, Map<String, Boolean> map) {
                if (!success || map == null || map.size() < 3) {
                    return;
                }
                Boolean follow1 = map.get(hotManId1);
                Boolean follow2 = map.get(hotManId2);
                Boolean follow3 = map.get(hotManId3);
                // Each HotMan gets its server state; setData with the stored item then binds the
                // card again from those objects.
                hotMan1.setFollow(follow1);
                hotMan2.setFollow(follow2);
                hotMan3.setFollow(follow3);
                setData(hotManItem);
            }
        });
    }
}
