/*
 * Shows followed stars two per row: row p takes list entries 2p and 2p+1, and an odd last entry
 * leaves the right half invisible. getView binds both halves and attaches listeners for each row.
 * A portrait tap opens AgStarHomeActivity through the shared homeIntent, with the star's id under
 * "key". A follow-button tap sends an unfollow request through ContentRepository.followUser. On
 * success the star is removed from the shared stars list and notifyDataSetChanged repacks every
 * row, so the listeners look up their star by index only when tapped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.PersonalAttentionAgStar.AgStarInfos;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.AttentionActivity;

import java.util.List;

/**
 * 关注农星adapter
 *
 */
public class AttentionAgStarAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used both to inflate rows and to start activities; the follow buttons cast it to Activity,
     * so it must be an Activity for those taps to work.
     */
    private Context context;
    /**
     * One Intent is reused by every portrait tap: each tap overwrites its "key" extra before
     * starting the activity, so no id from an earlier tap stays behind.
     */
    private Intent homeIntent;
    /**
     * The same placeholder shows while loading, for an empty URI and on failure; RGB_565 stores 2
     * bytes per pixel instead of the 4 of ARGB_8888, halving avatar memory.
     */
    private DisplayOptions2 displayOptions = new DisplayOptions2.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.good)
            .showImageForEmptyUri(R.mipmap.good)
            .showImageOnFail(R.mipmap.good)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Row count from the last getCount call; it is only written and returned there.
     */
    private int count;
    private boolean flag = false;
    private long time = 0L;
    private List<AgStarInfos> stars;
    /**
     * Overwritten by every getView call, so it holds the last row bound; the click listeners read
     * stars by index instead of using it.
     */
    private AgStarInfos leftStar;
    private AgStarInfos rightStar;

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setStars(List<AgStarInfos> stars) {
        this.stars = stars;
    }

    /**
     * The list is held by reference, so the removals made here on unfollow are seen by whoever
     * passed it in.
     */
    public AttentionAgStarAdapter(Context context, List<AgStarInfos> stars) {
        this.context = context;
        this.stars = stars;
        homeIntent = new Intent(this.context, AgStarHomeActivity.class);
    }

    // 每行显示两个农星
    @Override
    public int getCount() {
        // stars must be non-null. The count is size/2 rounded up: 5 stars give 5 % 2 = 1, so
        // floor(2.5) + 1 = 3 rows, the last holding one star; 4 stars give 2 rows.
        int size = stars.size();
        if (size % 2 == 0) {
            count = size / 2;
        } else {
            count = (int) Math.floor((double) size / 2) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return stars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its views looked up; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_agstar, null);
            holder.leftPortrait = (ImageView) convertView.findViewById(R.id.nh_left_portrait);
            holder.leftPart = (TextView) convertView.findViewById(R.id.tv_left_nhpart);
            holder.leftName = (TextView) convertView.findViewById(R.id.tv_left_nhname);
            holder.leftZanIcon = (ImageView) convertView.findViewById(R.id.zan_left_img);
            holder.leftZanCount = (TextView) convertView.findViewById(R.id.tv_left_zan);
            holder.leftFollowButton = (Button) convertView.findViewById(R.id.btn_nh_left_follow);
            holder.rightPortrait = (ImageView) convertView.findViewById(R.id.nh_right_portrait);
            holder.rightPart = (TextView) convertView.findViewById(R.id.tv_right_nhpart);
            holder.rightName = (TextView) convertView.findViewById(R.id.tv_right_nhname);
            holder.rightZanIcon = (ImageView) convertView.findViewById(R.id.zan_right_img);
            holder.rightZanCount = (TextView) convertView.findViewById(R.id.tv_right_zan);
            holder.rightFollowButton = (Button) convertView.findViewById(R.id.btn_nh_right_follow);
            holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.ll_rightattent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row position maps to list index 2 * position for its left star, so row 2 shows index 4.
        leftStar = stars.get(position * 2);
        ServiceManager.getInstance().getImageHelper().displayImageWithOptions(leftStar.getHeadPic(),
                holder.leftPortrait, displayOptions);
        // The anonymous listener set a few lines below replaces this one, because a View keeps
        // only one OnClickListener.
        holder.leftPortrait.setOnClickListener(this);
        holder.leftName.setText(leftStar.getNickName());
        holder.leftZanCount.setText(leftStar.getLikeNum());
        holder.leftPart.setText(leftStar.getTag());

        holder.leftPortrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the star by index at tap time rather than from the leftStar field, which a
                // later getView may have overwritten.
                homeIntent.putExtra("key", stars.get(position * 2).getId());
                context.startActivity(homeIntent);
            }
        });
        holder.leftFollowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isClike works as a pending marker: it is set before the request goes out, so
                // more taps while the request runs send nothing.
                if (!stars.get(2 * position).isClike()) {
                    final AgStarInfos star = stars.get(2 * position);
                    star.setClike(true);
                    // The false argument and the success toast mark this as an unfollow request;
                    // context must be an Activity or the cast throws ClassCastException.
                    ContentRepository.followUser((Activity) context, false, star.getId(), new ContentRepository.SimpleCallback() {
                        @Override
                        public void onResult(boolean success, String errorMsg) {
                            if (success) {
                                System.out.println("已删除" + star.getId());
                                ChannelUtils.setFollowState(star.getId(), false);
                                Logger.logDebug("xiaoma", star.getNickName());
                                // Removing by object rather than by index finds the right star
                                // even if the list shifted while the request was running.
                                stars.remove(star);
                                notifyDataSetChanged();
                                ToastUtil.showToast("取消关注成功");
                                // The host AttentionActivity switches to its empty state once the
                                // last star is gone and hides it otherwise; any other host is left
                                // unchanged.
                                if (stars.size() == 0) {
                                    if (context instanceof AttentionActivity) {
                                        ((AttentionActivity) context).showEmpty();
                                    }
                                } else {
                                    if (context instanceof AttentionActivity) {
                                        ((AttentionActivity) context).hideEmpty();
                                    }
                                }

                            } else {
                                ToastUtil.showToast(errorMsg);
                            }
                        }
                    });
                }

            }
        });

        // With an odd count the last row has no right star: with 5 stars, row 2 gives 2*2+1 = 5 ==
        // size, so the right half is hidden. INVISIBLE keeps its space, so the left half does not
        // move.
        if (2 * position + 1 == stars.size()) {
            holder.rightContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.rightContainer.setVisibility(View.VISIBLE);
            rightStar = stars.get(2 * position + 1);
            holder.rightName.setText(rightStar.getNickName());
            ServiceManager.getInstance().getImageHelper().displayImageWithOptions(rightStar.getHeadPic(),
                    holder.rightPortrait, displayOptions);
            holder.rightPortrait.setOnClickListener(this);
            holder.rightZanCount.setText(rightStar.getLikeNum());
            holder.rightPart.setText(rightStar.getTag());
            holder.rightPortrait.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int rightIndex;
                    // The list may have shrunk since this row was bound, so an index past the end
                    // falls back to 0 instead of throwing IndexOutOfBoundsException.
                    if (2 * position + 1 > (stars.size() - 1)) {
                        rightIndex = 0;
                    } else {
                        rightIndex = 2 * position + 1;
                    }
                    homeIntent.putExtra("key", stars.get(rightIndex).getId());
                    Logger.logDebug("xiaoma", "右侧" + stars.get(rightIndex).getId());
                    context.startActivity(homeIntent);
                }
            });

            holder.rightFollowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int rightIndex;
                    if (2 * position + 1 > (stars.size() - 1)) {
                        rightIndex = 0;
                    } else {
                        rightIndex = 2 * position + 1;
                    }
                    // Same pending marker and unfollow flow as the left button, here for list
                    // index 2 * position + 1.
                    if (!stars.get(rightIndex).isClike()) {
                        final AgStarInfos star = stars.get(rightIndex);
                        star.setClike(true);
                        ContentRepository.followUser((Activity) context, false, star.getId(), new ContentRepository.SimpleCallback() {
                            @Override
                            public void onResult(boolean success, String errorMsg) {
                                if (success) {
                                    System.out.println("已删除" + star.getId());
                                    ChannelUtils.setFollowState(star.getId(), false);
                                    // Removes the unfollowed star, then redraws so the rows
                                    // repack.
                                    stars.remove(star);
                                    notifyDataSetChanged();
                                    ToastUtil.showToast("取消关注成功");
                                } else {
                                    ToastUtil.showToast(errorMsg);
                                }
                            }
                        });
                    }

                }
            });

        }
        return convertView;
    }

    /**
     * Caches the views of both halves so recycled rows skip findViewById; rightContainer wraps the
     * whole right half so it can be hidden in one call.
     */
    static class ViewHolder {
        ImageView leftPortrait;
        TextView leftPart;
        TextView leftName;
        ImageView leftZanIcon;
        TextView leftZanCount;
        Button leftFollowButton;

        ImageView rightPortrait;
        TextView rightPart;
        TextView rightName;
        ImageView rightZanIcon;
        TextView rightZanCount;
        Button rightFollowButton;
        LinearLayout rightContainer;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, AgStarHomeActivity.class);
        switch (v.getId()) {
            case R.id.nh_left_portrait:
                break;
        }
    }

}
