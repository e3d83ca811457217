/*
 * Singleton PopupWindow that shows a fixed list of four strings in a grid, anchored above or below
 * a given view. show dismisses any popup still showing and inflates the layout. It fills the grid
 * through GridAdapter and places the window by comparing the anchor's vertical position with half
 * the screen height. Finally it plays a short scale-and-fade entrance on the content view. Tapping
 * the bottom text view shows a toast.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbeza.msg.R;

import java.util.ArrayList;
import java.util.List;

public class HomePopup   implements View.OnClickListener {
    private static HomePopup instance;

    public static HomePopup getInstance() {
        if(instance == null) {
            synchronized(HomePopup.class) {
                if(instance == null) {
                    instance = new HomePopup();
                }
            }
        }
        return instance;
    }

    PopupWindow popup;
    public void show(Context context, View parent) {
        this.dismiss();
        View v = View.inflate(context, R.layout.window_home_activity, null);
        // Spans the full width, with its height sized to the content.
        popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.GREEN));
        v.findViewById(R.id.tv_window_home_activity).setOnClickListener(this);
        GridView gridView = (GridView) v.findViewById(R.id.gv_window_home_activity);


        List<String> items = buildItems();
        gridView.setAdapter(new GridAdapter(items, context));

        int[] locationParent = new int[2];
        parent.getLocationInWindow(locationParent);
        ToastUtil.show("x:" + locationParent[0] + "--y:" + locationParent[1]);
        System.out.println("demo----parent:" + parent);
        // An anchor at y 1500 on a 1920 screen is past 960, so the popup goes above it. The offset
        // uses the root view's height rather than the screen height.
        if (locationParent[1] > ViewInflater.getScreenHeight() / 2) {
            // Places the popup above the parent, its bottom edge at the parent's top edge,
            // measured from the window's bottom-left.
            popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0,
                    parent.getRootView().getHeight() - locationParent[1]);
        } else {
            // Upper half: the top edge sits 50 px below the anchor's top, so an anchor at y 300
            // gives y = 350.
            popup.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, locationParent[1] + 50);
        }
        playEnterAnimation(v);
    }

    private void playEnterAnimation(View v) {
        // Grows from half to full size around a pivot at the view's left edge and vertical middle
        // (x 0, y 0.5 of its own size).
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(100);

        // true makes the scale and fade share the set's interpolator, so both run in step over 100
        // ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        v.startAnimation(animationSet);
    }

    private List<String> buildItems() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("重复、旧闻");
        items.add("内容质量差");
        items.add("来源：CCTV");
        items.add("这是关键词");
        return items;
    }

    /**
     * Clears the field only while the popup is showing. A popup closed some other way stays
     * referenced until the next show replaces it.
     */
    public void dismiss(){
        if(popup!=null&&popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    class GridAdapter extends ListDataAdapter<String> {
        Context context;

        public GridAdapter(List<String> list, Context context) {
            super(list);
            this.context = context;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Inflates a fresh view for every position and ignores the passed-in contentView.
            contentView = View.inflate(context, R.layout.item_home_activity_grid, null);
            TextView tvGidItem = (TextView) contentView.findViewById(R.id.tv_item_home_activity_grid);
            tvGidItem.setText(getItem(position));

            return contentView;
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the bottom text view's id; any other view's click does nothing.
        if(v.getId()==R.id.tv_window_home_activity)
            ToastUtil.show("不感兴趣");
    }
}
