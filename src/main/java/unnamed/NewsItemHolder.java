package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one news row; it has no behaviour of its own.
 */
public class NewsItemHolder {
    RelativeLayout container;
    TextView titleText;
    TextView subtitleText;
    ImageView avatarImage;
    TextView tagText;
    TextView priceText;
    TextView originalPriceText;
    ImageView badgeImage;
    TextView stockText;
    TextView salesText;
    ImageView coverImage;
    ImageView iconImage;
}
