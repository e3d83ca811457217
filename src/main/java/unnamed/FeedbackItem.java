/*
 * Shows one feedback entry as a list row: createView caches the content and time views, and
 * refresh writes the entry's text and its time as relative text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.FeedbackResponse;

import java.util.Date;

public class FeedbackItem extends ItemViewHolder<FeedbackResponse.Feedback> {
    TextView contentView;
    private TextView timeView;

    @Override
    public View createView() {
        View res = ViewInflater.inflate(R.layout.item_feedback);
        contentView = (TextView) res.findViewById(R.id.tv_item_feedback);
        timeView = (TextView) res.findViewById(R.id.tv_item_feedbacktime);
        return res;
    }

    @Override
    public void refresh() {
        FeedbackResponse.Feedback data = getData();
        contentView.setText(data.getContent());
        // getFeedbackTime is taken as milliseconds since the epoch.
        String timeText = DateUtils.formatTimeAgo(new Date(data.getFeedbackTime()));
        timeView.setText(timeText);
    }
}
