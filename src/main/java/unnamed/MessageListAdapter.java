/*
 * RecyclerView adapter for a grid of message cards with an optional header view at adapter
 * position 0. When a header is present, the item count, the view types and the insert
 * notifications all shift by one, and getRealPosition turns a holder's layout position back into a
 * messages index. Binding sizes the cover to half the screen width less two 5dp margins at the
 * source aspect ratio, and loads both images through the shared helper. Card clicks open
 * AgStarHomeActivity; like clicks go to toggleLike. updateLikes and the like callback both write
 * to the same MessageShowDetail objects that the rows read.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.MessageShowDetail;
import com.selbeza.ui.message.activity.AgStarHomeActivity;

import java.util.List;
import java.util.Map;

public class MessageListAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private View headerView;
    private ItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference. clearMessages and addMessages edit it in place.
     */
    private List<MessageShowDetail> messages;
    private Context context;

    /**
     * Setting a header shifts every message row down by one adapter position; clearing it with
     * null shifts them back, and replacing it changes position 0 only.
     */
    public void setHeaderView(View headerView) {
        View oldHeader = this.headerView;
        this.headerView = headerView;
        // Going from null to null matches none of the branches and sends no notification.
        if (oldHeader == null && headerView != null) {
            notifyItemInserted(0);
        } else if (oldHeader != null && headerView == null) {
            notifyItemRemoved(0);
        } else if (oldHeader != null) {
            notifyItemChanged(0);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a message row. With one, only position 0 is the
        // header.
        if (headerView == null) return TYPE_ITEM;
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    public void clearMessages() {
        // No notification is sent here, so the caller has to refresh the view after clearing.
        if (messages != null && messages.size() > 0)
            messages.clear();
    }

    public void updateLikes(Map<String, String> likes) {
        if (messages == null || likes == null) return;
        // Likes apply only when the map has exactly one entry per message. A size mismatch leaves
        // every row unchanged. Each value is split on commas: "true,12" sets isLike to true and
        // likeNum to 12. Boolean.valueOf yields false for anything other than "true", ignoring
        // case.
        if (messages.size() != likes.size()) return;
        for (int i = 0; i < messages.size(); i++) {
            MessageShowDetail detail = messages.get(i);
            if (detail == null)
                continue;
            String items = likes.get(detail.getMessageId());
            String[] split = items.split(",");
            String like = split[0];
            String num = split[1];
            detail.setIsLike(Boolean.valueOf(like));
            detail.setLikeNum(Integer.valueOf(num));
        }
        this.notifyDataSetChanged();
    }

    /**
     * Joins the ids with commas and no trailing separator: ids 7, 9 and 12 give "7,9,12". An empty
     * list gives an empty string.
     */
    public String getMessageIds() {
        String s = "";
        for (int i = 0; i < messages.size(); i++) {
            MessageShowDetail detail = messages.get(i);
            if (i == messages.size() - 1) {
                s += detail.getMessageId();
            } else {
                s += detail.getMessageId() + ",";
            }
        }
        return s;
    }

    public void addMessages(List<MessageShowDetail> models) {
        if (messages == null) return;
        messages.addAll(models);
        // start is the index of the first new message. With 10 messages and 4 added, 14 - 4 = 10,
        // notified at adapter position 11 when a header is shown.
        int start = messages.size() - models.size();
        this.notifyItemRangeInserted((headerView == null ? 0 : 1) + start, models.size());
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MessageListAdapter(Context context, List<MessageShowDetail> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MessageViewHolder viewHolder;
        // The header holder wraps the single headerView instance rather than inflating anything.
        // Every other type inflates a new card.
        if (headerView != null && viewType == TYPE_HEADER) {
            viewHolder = new MessageViewHolder(headerView);
            return viewHolder;
        }
        View view = inflater.inflate(R.layout.nonghong_wf_item_2, parent, false);
        viewHolder = new MessageViewHolder(view);
        return viewHolder;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, not the bind argument. With a header, layout position 1 maps
        // to messages index 0.
        int position = holder.getLayoutPosition();
        return headerView != null
                ? position - 1
                : position;
    }

    @Override
    public int getItemCount() {
        return headerView == null ? messages.size() : messages.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER)
            return;

        position = getRealPosition(holder);
        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        final MessageShowDetail detail = messages.get(position);
        if (detail == null) return;

        // Half the screen width less two 5dp gaps. For example, at 1080px wide with dpToPx(5)
        // returning 15, the result is 540 - 30 = 510.
        int contentLayoutWidth = ViewInflater.getScreenWidth() / 2 - ViewInflater.dpToPx(5) * 2;
        int width = contentLayoutWidth;
        // The double cast keeps the ratio fractional. For an 800 by 600 source at width 510, 800 /
        // 600 * 510 gives 680, whereas integer division would give 510.
        int height = (int) ((double) detail.getBigImgHeight() / detail.getBigImgWidth() * width);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(width, height);
        viewHolder.contentImage.setLayoutParams(lp);
        // Resetting to the placeholder first keeps a reused card from showing the previous
        // message's image while the new one is requested.
        viewHolder.contentImage.setImageResource(R.mipmap.empty_photo);
        ServiceManager.getSharedImageHelper().displayImageWithOptions(
                detail.getImgPath(),
                viewHolder.contentImage,
                DisplayOptions.getImageOptions());
        ServiceManager.getSharedImageHelper().displayImageWithOptions(
                detail.getHeadPic(),
                viewHolder.headerImage,
                DisplayOptions.getHeadOptions());
        viewHolder.briefText.setText(detail.getContent());
        viewHolder.nameText.setText(detail.getNickName());
        // Appending "" makes this setText(CharSequence). Passing an int would select setText(int),
        // which treats the number as a resource id.
        viewHolder.likeCountText.setText(detail.getLikeNum() + "");
        viewHolder.likeIcon.setBackgroundResource(
                detail.isLike()
                        ? R.mipmap.agstar_liked
                        : R.mipmap.agstar_like);
        // Listeners are replaced on every bind and capture this bind's detail and views, so a
        // click acts on the message currently shown.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgStarHomeActivity.start(context, detail.getCelebrityId() + "");
            }
        });

        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(detail,
                        viewHolder.likeIcon,
                        viewHolder.likeCountText,
                        viewHolder.oneText);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // the header spans all columns of a staggered grid; a recycled holder of a message row
        // goes back to one column
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getItemViewType() == TYPE_HEADER);
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView contentImage;
        TextView briefText;
        ImageView headerImage;
        TextView nameText;
        ImageView likeIcon;
        TextView likeCountText;
        LinearLayout itemLayout;
        TextView oneText;
        LinearLayout likeLayout;

        public MessageViewHolder(View view) {
            super(view);
            // The header view does no lookups, so all of its fields stay null; only message cards
            // fill them.
            if (view == headerView) return;
            contentImage = (ImageView) view.findViewById(R.id.iv_nh_image);
            briefText = (TextView) view.findViewById(R.id.tv_nv_brief);
            headerImage = (ImageView) view.findViewById(R.id.iv_wfheader);
            nameText = (TextView) view.findViewById(R.id.tv_wfname);
            likeIcon = (ImageView) view.findViewById(R.id.iv_wfzan);
            likeCountText = (TextView) view.findViewById(R.id.tv_wfzannum);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            oneText = (TextView) view.findViewById(R.id.tv_one);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_wf2);
        }
    }

    private void toggleLike(final MessageShowDetail detail,
                            final ImageView likeIcon,
                            final TextView likeCountText,
                            final TextView oneText) {
        // The request carries the state from before the toggle. The local state flips only when
        // the callback reports success.
        ContentRepository.toggleLike(detail.isLike(), detail.getMessageId(),
                new ContentRepository.SimpleCallback() {
                    @Override
                    public void onResult(boolean success, String content) {
                        // A failed request changes nothing, either in the model or on screen.
                        if (!success) {
                            return;
                        }
                        // Example: a liked message with 5 likes flips to not liked, the count
                        // becomes 4, the icon switches, and oneText shows -1 before
                        // AnimationHelper runs.
                        detail.setIsLike(!detail.isLike());
                        int likeCount = detail.isLike()
                                ? detail.getLikeNum() + 1
                                : detail.getLikeNum() - 1;
                        detail.setLikeNum(likeCount);
                        boolean like = detail.isLike();
                        likeCount = detail.getLikeNum();
                        likeIcon.setBackgroundResource(like
                                ? R.mipmap.agstar_liked
                                : R.mipmap.agstar_like);
                        likeCountText.setText(likeCount + "");
                        oneText.setText(like ? "+1" : "-1");
                        AnimationHelper.showThenHide(context, likeIcon, oneText);
                    }
                });
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    @Override
    public long getItemId(int position) {
        // Delegates to RecyclerView.Adapter, which returns NO_ID unless stable ids are set up
        // elsewhere.
        return super.getItemId(position);
    }
}
