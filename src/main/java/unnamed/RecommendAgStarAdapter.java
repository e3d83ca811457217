/*
 * ListView adapter for recommended items. Each row shows a title, a cover image, a comment count,
 * a relative time, a source and a type label. A row is inflated only when no recycled view is
 * offered, and its view lookups are kept in a ViewHolder stored in the view's tag. The type field
 * picks the variant: 1 shows the video size parsed from the media info, and 0 hides that block.
 * The divider is hidden only under the last row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.RecommentAgStar;
import com.selbeza.network.model.response.VideoSize;

import java.util.Date;
import java.util.List;

public class RecommendAgStarAdapter extends BaseAdapter {

  /**
   * One option set is shared by every row. It caches in memory and on disk, shows the same
   * placeholder while loading and for an empty URI or a failure, and decodes to RGB_565, which
   * uses two bytes per pixel instead of four.
   */
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .showImageOnLoading(R.mipmap.bg_topagstar)
      .showImageForEmptyUri(R.mipmap.bg_topagstar)
      .showImageOnFail(R.mipmap.bg_topagstar)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .build();

  private List<RecommentAgStar.AgStarInofs> items;
  private Context context;

  public RecommendAgStarAdapter(List<RecommentAgStar.AgStarInofs> items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      // Inflating without a parent means the layout parameters on the item layout's root are not
      // applied.
      convertView = LayoutInflater.from(context).inflate(R.layout.item_home_recommend, null);
      holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_titlename);
      holder.picImage = (ImageView) convertView.findViewById(R.id.iv_item_pic);
      holder.typeText = (TextView) convertView.findViewById(R.id.tv_item_type);
      holder.sourceText = (TextView) convertView.findViewById(R.id.tv_item_source);
      holder.feedbackText = (TextView) convertView.findViewById(R.id.tv_item_feedbacknumber);
      holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_beforetime);
      holder.divider = convertView.findViewById(R.id.view_devider);
      holder.videoSizeLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_videosize);
      holder.videoSizeText = (TextView) convertView.findViewById(R.id.tv_item_videosize);
      convertView.setTag(holder);
    } else {
      // A recycled view already carries its holder, so the findViewById calls run once per
      // inflated row.
      holder = (ViewHolder) convertView.getTag();
    }

    RecommentAgStar.AgStarInofs model = items.get(position);
    holder.titleText.setText(model.getTitle());
    ServiceManager.getInstance().getImageLoader().displayImageWithOptions(model.getImgPath(), holder.picImage, imageOptions);
    holder.feedbackText.setText(model.getCommentNum());
    // setAlpha takes 0 to 255, so 51 is exactly 20% opacity.
    holder.timeText.getBackground().setAlpha(51);
    // The fetch time is read as a string of epoch milliseconds. Long.parseLong throws
    // NumberFormatException if it is not a number.
    holder.timeText.setText(DateUtils
            .formatTimeAgo(new Date(Long.parseLong(model.getFetchtime()))));
    holder.sourceText.setText(model.getSource());

    // Any type other than 0 or 1 leaves the type label and the video block as the reused row last
    // set them.
    if (model.getType() == 1) {
      // video
      VideoSize videoSize = MediaParser.parseVideoSize(model.getMediaInfo());
      holder.videoSizeLayout.setVisibility(View.VISIBLE);
      holder.videoSizeText.setText(videoSize.getVideoSize());
      holder.typeText.setText("视频");
    } else if (model.getType() == 0) {
      // graphic
      holder.videoSizeLayout.setVisibility(View.INVISIBLE);
      holder.typeText.setText("图文");
    }

    // For example, with 5 items only position 4 hides the divider. The else branch restores it,
    // because a row reused from the end of the list would otherwise stay hidden.
    if (position + 1 == items.size())
      holder.divider.setVisibility(View.GONE);
    else
      holder.divider.setVisibility(View.VISIBLE);

    return convertView;
  }

  static class ViewHolder {
    TextView titleText;
    ImageView picImage;
    TextView typeText;
    TextView sourceText;
    TextView feedbackText;
    TextView timeText;
    TextView videoSizeText;
    LinearLayout videoSizeLayout;
    View divider;
  }
}
