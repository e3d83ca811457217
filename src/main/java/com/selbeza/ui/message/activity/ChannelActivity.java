/*
 * Lets the user reorder, add and remove home channels in a full-window editor with two grids: the
 * user's own channels (draggable) and the remaining channels. The user list starts as a shallow
 * copy of HomeActivity.channels, and the other list is loaded asynchronously and filtered against
 * it. A tap on either grid snapshots the tapped cell, animates the bitmap on an overlay layer
 * toward the other grid, and the adapters move the item when the animation ends. When editing
 * finishes, or a channel is added, the joined names are uploaded through ContentRepository, and on
 * success saveChannels renumbers, stores and publishes the list on a background task.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.customctrls.DragGrid;
import com.selbeza.customctrls.OtherGridView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.AppConstants;
import unnamed.ChannelAdapter2;
import unnamed.DataRepository;
import unnamed.Channel;
import unnamed.DataHolder;
import unnamed.ChannelUtils;
import unnamed.ContentRepository;
import unnamed.MainThread;
import unnamed.NetworkUtil;
import unnamed.BackgroundTask;
import unnamed.ToastUtil;
import unnamed.DragAdapter;
import unnamed.ViewInflater;

/***
 *@see  编辑频道列表界面
 */
public class ChannelActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 用户栏目的GRIDVIEW
     */
    private DragGrid userGridView;
    /**
     * 其它栏目的GRIDVIEW
     */
    private OtherGridView otherGridView;
    /**
     * 用户栏目对应的适配器，可以拖动
     */
    private DragAdapter userAdapter;
    /**
     * 其它栏目对应的适配器
     */
    private ChannelAdapter2 otherAdapter;

    /**
     * 编辑地方
     */
    private TextView my_edit;

    /**
     * 返回首页的结果码
     */
    public static int resultCode = 201;
    /**
     * Static, so it outlives an instance; onCreate resets it to false. onItemClick reads it to
     * choose between selecting a channel and moving it, and toggleEditMode flips it.
     */
    public static boolean editMode = false;

    /**
     * 记录所点击的频道
     */
    private String currentChannel = "推荐";
    /**
     * Passed to DragAdapter. When the launching Intent lacks the extra, getStringExtra returns
     * null, which replaces this default and currentChannel's.
     */
    private String categoryId = "";
    /**
     * Today's date in yyyyMMdd form, set once in initViews.
     */
    private String dateStamp;

    /**
     * 放品类频道的集合
     */
    List<Channel> userChannels = new ArrayList<Channel>();
    /**
     * 放频道的集合
     */
    List<Channel> otherChannels = new ArrayList<Channel>();
    /**
     * Arrays.asList gives a fixed-size list backed by the array, so add or remove on it would
     * throw.
     */
    List<String> defaultChannelNames = Arrays.asList(AppConstants.TAB_IDS);
    /**
     * Set true only by saveChannels; closeWithResult uses it to choose between writing
     * HomeActivity's static fields and returning a result.
     */
    boolean channelsChanged = false;
    /**
     * True from animation start to animation end; onItemClick ignores taps while it is set, so two
     * moves don't overlap.
     */
    boolean animating = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_channel_editor:
                // Passes the state before the toggle, so toggleEditMode receives false when
                // entering edit mode and true when leaving it.
                toggleEditMode(editMode);
                break;

            case R.id.fl_close_channel:
                closeWithResult();
                break;

            default:
                break;
        }
    }

    /**
     * The argument is the mode before the switch. Without a network nothing changes and a toast is
     * shown. Example: false gives the label "完成", adapter editing on and the static flag true with
     * no upload; true gives "编辑", editing off, then the upload.
     */
    private void toggleEditMode(boolean editMode) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.show("请检查您的网络连接");
            return;
        }

        my_edit.setText(editMode ? "编辑" : "完成");

        my_edit.setTextColor(ViewInflater.getColor(editMode ?
            R.color.channel_text_color :
            R.color.channel_text_edit));

        userAdapter.setEditMode(!editMode);
        ChannelActivity.editMode = !editMode;

        userAdapter.notifyDataSetChanged();

        // Only leaving edit mode uploads; if the joined names are empty, no dialog is shown and
        // nothing is sent.
        if (editMode) {
            String channelNames = ChannelUtils.joinChannelNames(userChannels);
            if (!TextUtils.isEmpty(channelNames)) {
                // The dialog stays up until saveChannels has finished on the background task;
                // dismissal is posted to the main thread because it touches views.
                final DataHolder dialog = getLoadingDialog();
                dialog.show();
                ContentRepository.updateChannelForCurrentUser(
                    channelNames, new ContentRepository.SimpleCallback() {

                        @Override
                        public void onResult(boolean success, String message) {
                            if (success) {
                                ServiceManager.getInstance().subscribe(
                                        new BackgroundTask<Void>() {

                                            @Override
                                            public Void doInBackground() {
                                                saveChannels();
                                                MainThread
                                                        .post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                dialog.dismiss();
                                                            }

                                                        });
                                                return null;

                                            }

                                        }, null);
                            } else {
                                // On failure the local list is not saved and channelsChanged keeps
                                // its old value.
                                dialog.dismiss();
                            }
                        }

                    });
            }
        }

    }

    /**
     * Same upload-then-save path as leaving edit mode, but without a dialog; called after each add
     * from the other grid.
     */
    private void syncChannels() {
        String channelNames = ChannelUtils.joinChannelNames(userChannels);
        if (!TextUtils.isEmpty(channelNames)) {
            ContentRepository.updateChannelForCurrentUser(
                channelNames, new ContentRepository.SimpleCallback() {

                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            ServiceManager.getInstance().subscribe(new BackgroundTask<Void>() {
                                @Override
                                public Void doInBackground() {
                                    saveChannels();
                                    return null;
                                }
                            }, null);
                        }
                    }

                });
        }
    }

    /**
     * 启动数据载入，UI等
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTranslucentFlags();
        setContentView(R.layout.dialog_fragment_channel);
        // Resets the static flag so a new editor never opens in edit mode left over from an
        // earlier instance.
        editMode = false;
        Intent fromHome = getIntent();
        if (fromHome != null) {
            currentChannel = fromHome.getStringExtra("channel");
            categoryId = fromHome.getStringExtra("categoryId");
        }
        // Runs after the extras are read, because initViews builds DragAdapter with categoryId.
        adjustWindowSize();
        initViews();
    }

    /**
     * 设置窗口大小
     */
    private void adjustWindowSize() {
        // Stretches the window to the display's full width and height in pixels.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display dm = getWindowManager().getDefaultDisplay();
        lp.height = dm.getHeight();
        lp.width = dm.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        my_edit = (TextView) findViewById(R.id.tv_channel_editor);
        my_edit.setOnClickListener(this);
        this.findViewById(R.id.fl_close_channel).setOnClickListener(this);
        // Must follow the findViewById calls, since it sets the adapter on userGridView.
        loadUserChannels();

        userGridView.setMy_edit(my_edit);
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
        dateStamp = new SimpleDateFormat("yyyyMMdd"). format(new Date());
    }


    /**
     * 初始化用户自己拥有的频道
     */
    private void loadUserChannels() {
        // The list is pre-filled with nulls to the cached size because Collections.copy needs a
        // destination at least as long as the source, e.g. 5 cached items give 5 nulls that are
        // then overwritten. The copy is shallow, so the items are shared with
        // HomeActivity.channels and saveChannels renumbers those same objects.
        ArrayList<Channel> channels = new ArrayList<Channel>(
                Arrays.asList(new Channel[HomeActivity.channels.size()])); // 强行规定
                                                                                  // 数组
                                                                                  // 大小
        Collections.copy(channels, HomeActivity.channels);
        // userChannels now refers to the copy, and the adapter below is built on this same list
        // object.
        userChannels = channels;
        userAdapter = new DragAdapter(this, userChannels, categoryId);
        userGridView.setAdapter(userAdapter);
        // Loaded only now because the result is filtered against userChannels.
        loadOtherChannels();
    }

    /**
     * 获取频道列表
     */
    private void loadOtherChannels() {
        // If loading fails or returns null, otherAdapter stays null, which disables removal from
        // the user grid in onItemClick.
        ContentRepository.loadChannels(false, new ContentRepository.ChannelLoadCallback() {

            @Override
            public void onResult(boolean success, List<Channel> allChannels, String message) {
                if (success && allChannels != null) {
                    for(int i=0;i<allChannels.size();i++){
                        Channel item = allChannels.get(i);
                        // Prints each loaded channel's name and type to standard output.
                        System.out.println("wisely"+"---name:"+item.getName()+"----type:"+item.getType());
                    }
                    // Filters the loaded list against userChannels with
                    // ChannelUtils.removeChannels before the other grid's adapter is built.
                    otherChannels = ChannelUtils.removeChannels(allChannels, userChannels);
                    otherAdapter = new ChannelAdapter2(ChannelActivity.this, otherChannels);
                    otherGridView.setAdapter(otherAdapter);
                    // The user grid gets its adapter reference only once the other grid is ready.
                    userGridView.setUserAdapter(userAdapter);
                }
            }
        });
    }

    /**
     * 点击栏目进行添加或删除栏目操作
     *
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (animating) {
            return;
        }

        switch (parent.getId()) {
        case R.id.userGridView:
            // 非编辑模式下点击即选中该频道并返回
            if (!editMode) {
                // Outside edit mode a tap picks that channel and closes the editor.
                currentChannel = userChannels.get(position).getName();
                closeWithResult();
                return;
            }
            // 不允许对 'ALL' 进行删除操作
            if (position != 0 && otherAdapter != null) {
                final ImageView moveImageView = createDragImage(view);
                if (moveImageView!=null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item_draggrid);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final Channel channel = ((DragAdapter) parent.getAdapter()).getChannel(position);
                    // A temporary Channel with MAX_VALUE fields takes the other grid's first cell,
                    // giving the animation a target; replaceFirst swaps in the real channel when
                    // the animation ends.
                    otherAdapter.addFirst(new Channel(Long.MAX_VALUE, String.valueOf(Integer.MAX_VALUE), "", Integer.MAX_VALUE,
                            "", false,"",""));
                    // The 50 ms delay lets the grid lay out the new first cell before its window
                    // position is read.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                otherGridView.getChildAt(otherGridView.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                                animateMoveAndInsert(moveImageView, startLocation, endLocation, channel, userGridView,channel);
                                // Marks the item that removeSelected deletes from the user grid
                                // when the animation ends.
                                userAdapter.setSelectedPosition(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
            }
            break;

        case R.id.otherGridView:
            final Channel channel = ((ChannelAdapter2) parent.getAdapter()).getChannel(position);
            List<String> channelIdStrs = Arrays.asList(channel.getTemplateId()
                    .split(","));
            List<String> orders = Arrays.asList(AppConstants.SORT_ORDER_IDS);

            // Adding goes the other way: the user adapter is set non-editable, and the channel is
            // put first under the userChannels lock that saveChannels also takes on its background
            // thread.
            final ImageView moveImageView = createDragImage(view);
            if(moveImageView!=null){
                TextView textView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                textView.getLocationInWindow(startLocation);
                userAdapter.setEditable(false);
                synchronized (userChannels) {
                    userAdapter.addFirst(channel);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            // The target is the user grid's last visible cell.
                            userGridView.getChildAt(
                                userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            animateMove(moveImageView, startLocation, endLocation, channel, otherGridView);
                            // Marks the item that removeSelected deletes from the other grid at
                            // animation end.
                            otherAdapter.setSelectedPosition(position);
                        } catch (Exception localException) {
                        }
                    }
                }, 50L);
            }

            // Uploads right after the insert, before the animation finishes.
            syncChannels();

            break;

        default:
            break;
        }

    }

    /***
     * 保存更新后的频道排序
     */
    private void saveChannels() {
        // Runs on a background task; the lock keeps UI-thread inserts and removals out while the
        // list is renumbered and written. Order and id become the list index, e.g. the third
        // channel gets 2, and the stored channels are replaced wholesale.
        synchronized (userChannels) {
            for (int i = 0; i < userChannels.size(); i++) {
                userChannels.get(i).setOrderId(i);

                userChannels.get(i).setId(i);
                Log.d("sadss", "updateDbChannels-name-" + userChannels.get(i).getName());
            }

            DataRepository.getInstance().deleteAllChannels();
            DataRepository.getInstance().insertChannels(userChannels);
        }
        channelsChanged = true;

        // Home now shares this list object, not a copy.
        HomeActivity.channels = userChannels;
    }

    /**
     * 点击回首页退出频道编辑界面
     */
    private void closeWithResult() {
        // After a save, HomeActivity's static fields are written and the activity finishes without
        // setResult, so backIntent is not delivered; otherwise setResult returns the selected
        // channel with 201, the same value as the resultCode field.
        Intent backIntent = new Intent(this, HomeActivity.class);
        backIntent.putExtra("channel", currentChannel);
        if (channelsChanged) {
            HomeActivity.channels = userChannels;//缓存
            HomeActivity.isFirstShow = true;
            HomeActivity.recommendTitle = currentChannel;
            finish();
        }else{
            setResult(201, backIntent);
            finish();
        }
        // Applies the exit transition after finish, on both paths.
        overridePendingTransition(R.anim.channel_from_in, R.anim.channel_from_out);
    }

    /**
     * 创建拖动的图像
     * */
    private ImageView createDragImage(View view) {
        // Clearing the old cache first makes the snapshot show the cell's current state; the
        // bitmap is copied so it survives disabling the cache.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap localBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView localImageView = new ImageView(this);
        localImageView.setImageBitmap(localBitmap);
        return localImageView;
    }

    /***
     * 移动改变布局
     */
    private void animateMove(
        View moveView,
        int[] startLocation,
        int[] endLocation,
        final Channel moveChannel,
        final GridView clickGridView) {
        // The snapshot is placed on a fresh overlay and moved by a 300 ms translation between the
        // two window positions; fillAfter is false and the view is removed at the end. In the
        // shown calls the tapped grid is otherGridView, so the else branch runs.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = createOverlayLayer();
        final View mMoveView = attachViewAt(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0],
                startLocation[1], endLocation[1]);

        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);

                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setEditable(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeSelected();
                }
                else {
                    userAdapter.setEditable(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.removeSelected();
                }

                animating = false;
            }
        });
    }


    /***
     * 移动并且插入操作
     */
    private void animateMoveAndInsert(
        View moveView,
        int[] startLocation,
        int[] endLocation,
        final Channel moveChannel,
        GridView clickGridView,
        final Channel insertChannel) {
        final GridView view = clickGridView;
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = createOverlayLayer();
        final View mMoveView = attachViewAt(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0],
                startLocation[1], endLocation[1]);

        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                // Called with userGridView, so this branch runs: the temporary first entry becomes
                // the removed channel, and the user-side removal takes the same lock as
                // saveChannels.
                if (view instanceof DragGrid) {
                    otherAdapter.setEditable(true);
                    otherAdapter.replaceFirst(insertChannel);
                    synchronized (userChannels) {
                        userAdapter.removeSelected();
                    }
                }
                else {
                    userAdapter.setEditable(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.removeSelected();
                }

                animating = false;
            }
        });
    }

    /**
     * 将移动的控件添加到动画层的指定位置
     */
    private View attachViewAt(ViewGroup moveViewGroup, View moveView, int[] location) {
        // The location becomes the left and top margins inside the LinearLayout overlay; the same
        // view is returned.
        int x = location[0];
        int y = location[1];
        moveViewGroup.addView(moveView);
        LinearLayout.LayoutParams mLayoutParams =
            new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        moveView.setLayoutParams(mLayoutParams);
        return moveView;
    }

    /**
     * 在窗口顶层创建动画层
     */
    private ViewGroup createOverlayLayer() {
        // A match-parent layer on the decor view lets the snapshot move across both grids above
        // the content.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        LinearLayout rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        decorView.addView(rootLayout);
        return rootLayout;
    }

    /**
     * 导航上物理 返回键 触发回主页面的方法
     */
    @Override
    public void onBackPressed() {
        // Back goes through closeWithResult, getting the same result handling and transition as
        // the close button.
        closeWithResult();
    }

}
