/*
 * Row holder for a top-user ranking item. It shows the avatar, tag, nickname and like count, opens
 * the user's profile page, and toggles follow through ContentRepository. The button is redrawn
 * from the entity's flag, and the new state is passed to ChannelUtils. It also has helpers to show
 * and dismiss a login popup, whose field is cleared on dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.TopData;
import com.selbeza.ui.fragment.HomeFragment;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.LoginActivity;

public class TopUserHolder extends ItemViewHolder<TopData> {
    CircleImageView avatarView;
    TextView tagView;
    TextView nameView;
    TextView likeView;
    Button followButton;
    private Context context;
    private HomeFragment fragment;
    /**
     * Held so that dismissLoginPopup can close the popup it opened.
     */
    PopupWindow loginPopup;

    public TopUserHolder(Context context, HomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public View createView() {
        View view = ViewInflater.inflate(R.layout.nonghong_item);
        avatarView = (CircleImageView) view.findViewById(R.id.nh_portrait);
        tagView = (TextView) view.findViewById(R.id.tv_nhpart);
        nameView = (TextView) view.findViewById(R.id.tv_nhname);
        likeView = (TextView) view.findViewById(R.id.tv_zan);
        followButton = (Button) view.findViewById(R.id.btn_nh_follow);
        return view;
    }

    @Override
    public void refresh() {
        // Final so the click listeners below can capture the entity bound at this refresh.
        final TopData entity = getData();
        if (entity != null) {
            ServiceManager.getInstance().getImageHelper().displayRawImage(entity.getHeadPic(), avatarView);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profile screen receives the user id under the extra "key".
                    Intent intent = new Intent(context, AgStarHomeActivity.class);
                    intent.putExtra("key", entity.getId());
                    context.startActivity(intent);
                }
            });
            tagView.setText(entity.getTag());
            nameView.setText(entity.getNickName());
            likeView.setText(entity.getLikeNum());
            Logger.logText("taylor", entity.getNickName() + "/" + entity.isFollow());
            updateFollowButton(entity.isFollow());
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for the opposite of the current flag; the flag itself changes only in
                    // the success callback.
                    ContentRepository.followUser((Activity) context,
                            !entity.isFollow(), entity.getId(), new ContentRepository.SimpleCallback() {
                                @Override
                                public void onResult(boolean success, String message) {
                                    if (success) {
                                        // The button is drawn for the new state first, then the
                                        // flag is flipped and the button drawn again from it, so
                                        // both calls end in the same state.
                                        updateFollowButton(!entity.isFollow());
                                        entity.setIsFollow(!entity.isFollow());
                                        updateFollowButton(entity.isFollow());
                                        // The new state is passed to ChannelUtils under the user
                                        // id.
                                        ChannelUtils.setFollowState(entity.getId(), entity.isFollow());
                                    }
                                }
                            });
                }
            });
        }
    }

    private void showLoginPopup() {
        // Of the three listeners, the first does nothing, the second opens the login screen and
        // then dismisses, and the third only dismisses.
        loginPopup = DialogUtil.showPopup((Activity) context, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginActivity.class));
                dismissLoginPopup();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoginPopup();


            }
        });
    }

    /**
     * Clearing the field makes a repeated dismiss a no-op.
     */
    private void dismissLoginPopup() {
        if (loginPopup != null) {
            loginPopup.dismiss();
            loginPopup = null;
        }
    }

    private void updateFollowButton(boolean followed) {
        // Followed uses the follow_false drawable with grey text; unfollowed uses follow_true with
        // red text, matching HotManCardHolder.
        if (followed) {
            followButton.setBackgroundResource(R.mipmap.follow_false);
            followButton.setText(R.string.follow_false);
            followButton.setTextColor(0xff777777);
        } else {
            followButton.setBackgroundResource(R.mipmap.follow_true);
            followButton.setText(R.string.follow_true);
            followButton.setTextColor(0xffe22222);
        }
    }

}
