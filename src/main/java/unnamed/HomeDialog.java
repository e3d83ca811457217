/*
 * Singleton dialog that shows a grid of strings, lets the user toggle items, and hands the
 * selected texts to a listener when the bottom text view is tapped. show first resets any earlier
 * dialog, then inflates the layout through DialogHelper and fills the grid. It then places the
 * window above or below the anchor view, depending on which half of the screen the anchor is in.
 * reset dismisses the dialog and drops the listener, items and selection. It runs on confirm and
 * from the dismiss callback. All state lives in the one shared instance, so only one dialog is
 * tracked at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.msg.R;

import java.util.ArrayList;
import java.util.List;

public class HomeDialog  implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static HomeDialog instance;

    /**
     * Creates the shared instance on first use; every later call returns that same object.
     */
    public static HomeDialog getInstance() {
        if(instance == null) {
            synchronized(HomeDialog.class) {
                if(instance == null) {
                    instance = new HomeDialog();
                }
            }
        }
        return instance;
    }

    DialogHelper.DialogResult dialogHolder;
    SelectListener listener;

    public void show(Context context, View parent, View statusBar,
                                List<String> items,SelectListener listener) {
        // Clears any earlier dialog first, so a second show replaces the first dialog instead of
        // stacking a new one on top.
        reset();
        this.listener = listener;
        // Needs an Activity context and a non-null anchor, status bar and listener; otherwise it
        // throws before anything is shown.
        if ((!(context instanceof Activity)) || parent == null || statusBar == null || listener == null) {
            throw new RuntimeException("不能用HomeDialog类");
        }

        Activity activity = (Activity) context;
        dialogHolder = new DialogHelper(activity).
            showLayoutDialog(R.layout.window_home_activity);
        initViews(dialogHolder.view, activity, items);
        positionDialog(dialogHolder.dialog, parent, statusBar);
        // Android can deliver a dismiss callback after this method has returned. The old dialog's
        // callback may then arrive after a newer show, so it resets only if its dialog is still
        // the current one.
        final CustomDialog shownDialog = dialogHolder.dialog;
        dialogHolder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogHolder != null && dialogHolder.dialog == shownDialog) {
                    reset();
                }
            }
        });

    }

    private void positionDialog(CustomDialog dialog, View parent, View statusBar) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int[] locationParent = new int[2];
        parent.getLocationInWindow(locationParent);
        int[] locationStatus = new int[2];
        statusBar.getLocationInWindow(locationStatus);
        // Anchor in the lower half: the dialog gravitates to the bottom. With a 1920 screen and
        // anchor y 1500, 1500 > 960 and y = 1920 - 1500 + 50 = 470 up from the bottom. Otherwise
        // an anchor at y 300 gives y = 350 from the top.
        if (locationParent[1] > ViewInflater.getScreenHeight() / 2) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;//设置popup显示在上方
            params.y = ViewInflater.getScreenHeight() - locationParent[1] + 50;
        } else {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = locationParent[1] + 50;
        }
        dialog.getWindow().setAttributes(params);
    }


    private void initViews(View view, Activity activity, List<String> strings) {
        confirmButton = (TextView) view.findViewById(R.id.tv_window_home_activity);
        confirmButton.setOnClickListener(this);
        GridView gridView = (GridView) view.findViewById(R.id.gv_window_home_activity);
        // Holds the caller's own list, so the clear in reset also empties the list the caller
        // passed in.
        items = strings;
        gridView.setAdapter(new ViewHolderAdapter(items) {
            @Override
            public ItemViewHolder createHolder() {
                return new HomeActivityGridItem();
            }
        });
        gridView.setOnItemClickListener(this);
    }

    TextView confirmButton;
    List<String>  items ;
    private List<String> selectedItems=new ArrayList<String>();
    @Override
    public void onClick(View v) {
        // Passes the live selection list, which reset clears straight after this call returns.
        listener.onSelected(selectedItems);
        reset();
    }

    /**
     * Returns early when no dialog is held, so repeated calls do nothing.
     */
    public void reset(){
        if(dialogHolder==null||dialogHolder.dialog == null)
            return;
        dialogHolder.dialog.dismiss();
        dialogHolder = null;
        listener = null;
        selectedItems.clear();
        items.clear();
        items = null;
        confirmButton = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Matches items by their displayed text, so two items with equal text share one selected
        // state.
        if(view instanceof LinearLayout ){
            TextView tvGidItem=(TextView)view.findViewById(R.id.tv_item_home_activity_grid);
            String showTxt=tvGidItem.getText().toString();
            if(selectedItems.contains(showTxt)){
                tvGidItem.setBackgroundResource(R.drawable.bg_home_grid_item);
                selectedItems.remove(showTxt);
            }else{
                tvGidItem.setBackgroundResource(R.drawable.bg_home_grid_item_selected);
                selectedItems.add(showTxt);
            }
            // When the selection becomes empty while the button shows the confirm label, it
            // switches to the other label. Otherwise a button showing that other label switches
            // back to the confirm label.
            if(selectedItems.size()==0&&"确定".equals(confirmButton.getText().toString()))
                confirmButton.setText("不感兴趣");
            else if("不感兴趣".equals(confirmButton.getText().toString())){
                confirmButton.setText("确定");
            }
        }
    }

    public interface SelectListener{
        void onSelected(List<String> selectedItems);
    }
}
