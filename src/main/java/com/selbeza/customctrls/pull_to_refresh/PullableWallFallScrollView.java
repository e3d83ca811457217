/*
 * Shows message cards in a two-column waterfall inside a scroll view, loading each card's image on
 * a background task and asking the service for more pages when scrolling stops at the bottom.
 * initData stores the activity and the message list and starts the first batch, and loadMoreImages
 * starts one ImageLoadTask for each of the next PAGE_SIZE entries. Each task takes the bitmap from
 * the memory cache, or else from a file named by the URL's MD5, downloading that file first if it
 * is missing. It then scales the bitmap to the column width and adds a card to the shorter column.
 * Lifting a finger starts a 5 ms polling loop on a static handler that waits for the scroll offset
 * to settle. The handler, the message list, the pending-task set and the scroll bookkeeping are
 * static, so every instance shares them.
 */
package com.selbeza.customctrls.pull_to_refresh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.MessageShowDetail;
import com.selbeza.network.model.response.MessageShowResponse;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AnimationHelper;
import unnamed.CelebrityApi2;
import unnamed.ImageCache;
import unnamed.Logger;
import unnamed.Pullable;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Both constructors register the view as its own touch listener, so onTouch sees each finger lift
 * before ScrollView's own onTouchEvent handles it.
 */
public class PullableWallFallScrollView extends ScrollView implements
        View.OnTouchListener, Pullable {
    /**
     * Number of messages that loadMoreImages turns into cards per call; the page size sent to the
     * server is the separate static pageSize.
     */
    public static final int PAGE_SIZE = 2;
    // ---------- Pull down refresh ---------------

    private boolean pullDownEnabled = true; // 是否支持下拉
    private boolean visiablePull = true;
    private boolean visiablePullUp = true;

    /**
     * These hold the running bottom edges of the two columns, advanced by pickColumn. Both start
     * equal, so ties send the first card to the first column, and the border tags on image views
     * are measured from this same start.
     */
    private int firstColumnHeight=2600;

    private int secondColumnHeight=2600;
    /**
     * 是否已加载过一次layout，这里onLayout中的初始化只需加载一次
     */
    private boolean layoutInitialized;
    /**
     * 第一列的布局
     */
    private LinearLayout firstColumn;
    /**
     * 第二列的布局
     */
    private LinearLayout secondColumn;

    /**
     * 每列的宽度
     */
    private int columnWidth;
    /**
     * 记录上次触发加载图片操作时Y坐标
     */
    private static int lastScrollY = -1;
    /**
     * ScrollView的高度
     */
    private static int scrollViewHeight;

    /**
     * 当前请求的页码
     */
    private int pageNumber = 1 ;

    /**
     * 每页请求的条数
     */
    private static int pageSize = 2;

    /**
     * 用于下载图片的任务集合
     */
    private static Set<ImageLoadTask> loadingTasks;
    /**
     * 将第一列第二列中的所有imageView都存到数组里，方便判断图片是否加载。
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * 已加载图片的页数
     */
    private int loadedPages;
    /**
     * View容器中的子View，及ScrollView中的唯一子View。
     */
    private View contentView;

    /**
     * Set only by initData; inflating cards, opening the home page, the page-request callback and
     * the like animation all need it.
     */
    private Activity activity;

    /**
     * ScrollView的滚动侦听器
     */
    private ScrollListener scrollListener;
    private ImageCache imageCache = ImageCache.getInstance();
    /**
     * Handler异步机制更新UI。
     */
    private static Handler scrollHandler = new Handler() {
        // Each message carries the scroll view in obj. If two reads 5 ms apart give the same
        // scrollY, scrolling has settled; otherwise the new value goes into lastScrollY and the
        // check repeats. During a fling the offset changes every tick, so the loop keeps going
        // until the view stops. The handler is created in the static initializer with no looper
        // argument, so it uses the looper of the thread that first loads the class.
        @Override
        public void handleMessage(Message msg) {
            final PullableWallFallScrollView scrollView = (PullableWallFallScrollView) msg.obj;
            int scrollY = scrollView.getScrollY();
            if (scrollY == lastScrollY) {
                // Bottom test: with scrollViewHeight 1000 and content height 3000, scrollY 2000
                // gives 3000 >= 3000. A page is asked for only while no task started by
                // loadMoreImages is still pending.
                if (scrollY + scrollViewHeight >= scrollView.contentView.getHeight()
                        && loadingTasks.isEmpty()) {
                    // The next page is requested, and pageNumber advances only once that request
                    // succeeds. A failed request leaves it, so the same page is asked for again; a
                    // second answer for a page already added is dropped.
                    final int page = scrollView.pageNumber + 1;
                    // Sends the session token, the requested page and the static pageSize.
                    ServiceManager.getInstance().getServiceRegistry().getService(CelebrityApi2.class).getMessageShow(UserSession.getInstance().getToken(),page,pageSize,new RequestCallback<MessageShowResponse>(scrollView.activity) {
                        @Override
                        public void handleSuccess(MessageShowResponse response, Response response2) {
                            if(response != null && response.getResult() && page > scrollView.pageNumber){
                                scrollView.pageNumber = page;
                                // The cast requires the response list to be an ArrayList; any
                                // other List type throws ClassCastException.
                                ArrayList<MessageShowDetail> list = (ArrayList<MessageShowDetail>) response.getMsgShowModelData().getMsgShowDetailList();
                                appendMessages(list);
                                // This passes the whole accumulated list. loadMoreImages then uses
                                // loadedPages to choose the next PAGE_SIZE entries, and these need
                                // not be the ones just appended.
                                scrollView.loadMoreImages(messages);
                            }
                        }
                    });
                }
                // This runs on every settle, whether or not the view is at the bottom, so cards
                // whose bitmaps left the cache get refilled.
                scrollView.checkVisibility();
            } else {
                lastScrollY = scrollY;
                Message message = new Message();
                message.obj = scrollView;
                scrollHandler.sendMessageDelayed(message, 5);
            }
        }
    };
    /**
     * Static list shared by all instances. initData stores the caller's list here, appendMessages
     * grows it, and each card reads its data at its own position index.
     */
    private static  ArrayList<MessageShowDetail> messages;
    /**
     * Appends in order; messages must have been set by initData first, or add throws
     * NullPointerException.
     */
    private static void appendMessages(ArrayList<MessageShowDetail> list) {
         for(int i= 0 ;i< list.size() ;i++){
             messages.add(list.get(i));
         }
    }


    public PullableWallFallScrollView(Context context) {
        super(context);
        // Each construction replaces the static task set, so tasks started by an earlier instance
        // no longer count in the page-request check.
        loadingTasks = new HashSet<ImageLoadTask>();
        setOnTouchListener(this);
    }

    public PullableWallFallScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingTasks = new HashSet<ImageLoadTask>();
        setOnTouchListener(this);
    }


    public boolean isVisiablePull() {
        return visiablePull;
    }

    public boolean isVisiablePullUp() {
        return visiablePullUp;
    }

    @Override
    public void setVisiablePull(boolean visiablePull) {
        this.visiablePull = visiablePull;
    }

    @Override
    public void setVisiablePullUp(boolean visiablePullUp) {
        this.visiablePullUp = visiablePullUp;
    }

    /**
     * Setup runs once, on the first changed layout, because column width is only known after
     * children are laid out. The layout must contain LinearLayouts with ids first_column and
     * second_column. The first column's width is used for both columns.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !layoutInitialized) {
            // Static, so the most recently initialized instance sets the viewport height used by
            // the handler's bottom test.
            scrollViewHeight = getHeight();
            contentView = getChildAt(0);
            firstColumn = (LinearLayout) findViewById(R.id.first_column);
            secondColumn = (LinearLayout) findViewById(R.id.second_column);
            columnWidth = firstColumn.getWidth();
            layoutInitialized = true;
        }
    }

    /**
     * Sets the activity and the static message list that the handler, the item views and the like
     * calls all read. It must run before any scroll-triggered load.
     */
    public void initData(Activity activity, ArrayList<MessageShowDetail>  messages){
        this.activity = activity;
        // messages is static, so although this is written through this, it replaces the list seen
        // by every instance and by the handler.
        this.messages = messages;
        // With loadedPages still 0, this starts tasks for entries 0 and 1 only. Later batches
        // start when scrolling settles.
        loadMoreImages(messages);

    }


    @Override
    public boolean canPullDown() {
        // Pull-down is offered only at the top and while onInterceptTouchEvent has not classed the
        // gesture as horizontal.
        return getScrollY() == 0 && pullDownEnabled;
    }

    @Override
    public boolean canPullUp() {
        // True once the offset reaches child height minus viewport height: with a child of 3000
        // and a viewport of 1000, this is true from scrollY 2000. Content shorter than the
        // viewport gives a negative limit, so the result is then always true.
        if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
            return true;
        else
            return false;
    }


    /**
     * Last pointer position, and the absolute distance moved on each axis since ACTION_DOWN.
     */
    float lastX;
    float lastY;

    float totalDeltaX;
    float totalDeltaY;

    /**
     * Sums absolute moves on each axis. Once horizontal travel exceeds both vertical travel and
     * the touch slop, pullDownEnabled is cleared and the event is not intercepted, which leaves
     * the drag to child views. For example, moves of (10,2) then (10,3) with a slop of 8 give
     * totals of 20 and 5, so the gesture is horizontal. Otherwise ScrollView decides as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                float deltaX = Math.abs(curX - lastX);
                float deltaY = Math.abs(curY - lastY);
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                lastX = curX;
                lastY = curY;
                if (totalDeltaX > totalDeltaY
                        && totalDeltaX > ViewConfiguration.get(getContext())
                        .getScaledTouchSlop()) {
                    Log.d("dasdasda", "1");
                    pullDownEnabled = false;
                } else {
                    Log.d("dasdasda", "2");
                    pullDownEnabled = true;

                }
                break;
        }
        System.out.println("wisely----super.onInterceptTouchEvent(ev):" + super.onInterceptTouchEvent(ev) + "--------isPullDown:"
                + pullDownEnabled);
        return pullDownEnabled ? super.onInterceptTouchEvent(ev) : pullDownEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A fresh touch re-enables pull-down after a horizontal gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pullDownEnabled = true;
            Log.d("dasdasda", "ACTION_DOWN");
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            Log.d("dasdasda", "ACTION_UP");
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Log.d("dasdasda", "ACTION_MOVE");
        }

        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 用于监听滚动事件的接口
     */
    public interface ScrollListener {
        /**
         * 回调方法，返回滚动的Y方向距离。
         */
        void onScrolled(int scrollY);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrolled(y);
        }
    }

    /**
     * Each finger lift starts the polling loop 5 ms later. Returning false lets ScrollView still
     * handle the event, including starting a fling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message message = new Message();
            message.obj = this;
            scrollHandler.sendMessageDelayed(message, 5);
        }
        return false;
    }
    /**
     * 异步下载图片的任务。
     *
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Index into messages for a new card. For tasks started by checkVisibility it is the
         * view's index in imageViews instead, and only imageView is used.
         */
        private int position ;
        /**
         * 图片的URL地址
         */
        private String imageUrl;
        private ImageView imageView;

        public ImageLoadTask() {
        }

        public ImageLoadTask(int position) {
            this.position = position;
        }

        public ImageLoadTask(ImageView imageView, int position) {
            this.imageView = imageView;
            this.position = position;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        /**
         * Runs on the background thread. The URL is kept in imageUrl so the new card can tag its
         * view with it.
         */
        protected Bitmap fetchBitmap(String... params) {
            imageUrl = params[0];
            Bitmap bitmap = imageCache.get(imageUrl);
            if (bitmap == null) {
                bitmap = loadLocalBitmap(imageUrl);
            }
            return bitmap;
        }
        protected void showBitmap(Bitmap bitmap) {
            if (bitmap != null) {
                // Keeps the aspect ratio at column width: a 600x900 bitmap with columnWidth 300
                // gives a ratio of 2.0 and a height of 450.
                double ratio =  bitmap.getWidth() / (columnWidth * 1.0);
                int scaledHeight = (int) (bitmap.getHeight() / ratio);
                addItemView(bitmap, columnWidth, scaledHeight);
            }
            // The task is removed even when no bitmap came back, so a failed image does not block
            // later page requests.
            loadingTasks.remove(this);
        }

        private Bitmap loadLocalBitmap(String url) {
            final String path = getCachePath(url);
            final File file = new File(path);
            // A failed download leaves no file, so a later load of the same URL tries the download
            // again.
            if (!file.exists()) {
                downloadImage(url);
            }
            if (url != null) {
                // Decoded at column width and cached in memory, so later loads and checkVisibility
                // skip the disk.
                final Bitmap bitmap = ImageCache.decodeScaledBitmap(file.getPath(), columnWidth);

                if (bitmap != null) {
                    imageCache.put(url, bitmap);
                    return bitmap;
                }
            }
            return null;
        }

        /**
         * 向ImageView中添加一张图片
         *
         * @param bitmap
         *            待添加的图片
         */
        private void addItemView(Bitmap bitmap, int width, int scaledHeight) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,scaledHeight);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
            if (this.imageView != null) {
                this.imageView.setImageBitmap(bitmap);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.nonghong_wf_item, null);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the entry at click time through the captured position, so it
                        // follows any later replacement of that entry.
                        openHomePage(messages.get(position).getCelebrityId()+"");
                    }
                });
                final ImageView imageView = (ImageView) view.findViewById(R.id.iv_nh_image);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0, 0, 0, 0);
                // The URL tag lets checkVisibility find or reload this bitmap.
                imageView.setTag(R.string.image_url, imageUrl);
                TextView brief = (TextView) view.findViewById(R.id.tv_nv_brief);
                brief.setText(messages.get(position).getContent());//简介

                ImageView header = (ImageView) view.findViewById(R.id.iv_wfheader);
                ServiceManager.getInstance().getImageHelper().displayImage(messages.get(position).getHeadPic(),header);
                TextView userName = (TextView) view.findViewById(R.id.tv_wfname);
                userName.setText(messages.get(position).getNickName());
                final TextView numView = (TextView) view.findViewById(R.id.tv_wfzannum);
                numView.setText(messages.get(position).getLikeNum() + "");
                final ImageView  likeIcon= (ImageView) view.findViewById(R.id.iv_wfzan);
                final TextView oneView = (TextView)view.findViewById(R.id.tv_one);
                if(messages.get(position).isLike()){
                    likeIcon.setBackgroundResource(R.mipmap.zan_true);
                }else {
                    likeIcon.setBackgroundResource(R.mipmap.zan_false);
                }

                likeIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike(messages.get(position), likeIcon,oneView,position,numView);
                    }
                });

                // The chosen column grows by the image height plus a fixed 275, and the view's
                // border tags come from it.
                LinearLayout column = pickColumn(imageView, 275+ scaledHeight);
                column.addView(view);
                // Only cards built here join imageViews; refilling an existing view adds no entry.
                imageViews.add(imageView);
            }

        }
        private void openHomePage(String  aid) {
            AgStarHomeActivity.start(activity,aid);
        }

        /**
         * The text view gets +1 or -1, and the like animation then shows it.
         */
        private void updateLikeViews(MessageShowDetail msg ,ImageView zanIcon ,TextView one ,TextView zanNum) {
            if(msg.isLike() == true){//点赞则加1
                zanNum.setText(msg.getLikeNum()+"");
                zanIcon.setBackgroundResource(R.mipmap.zan_true);
                one.setText("+1");
            }else {
                zanNum.setText(msg.getLikeNum()+"");
                zanIcon.setBackgroundResource(R.mipmap.zan_false);
                one.setText("-1");
            }

        }

        /**
         * Sends 0 to undo a like and 1 to add one; nothing changes locally until the server
         * confirms. Example: an unliked message with 5 likes sends 1, and on success it becomes
         * liked with 6 and shows +1.
         */
        private void toggleLike(final MessageShowDetail msg, final ImageView like, final TextView one,final int index ,final TextView zanNum) {
             ServiceManager.getInstance().getServiceRegistry().getService(CelebrityApi2.class).likeMessage(UserSession.getInstance().getToken(), msg.isLike() ? 0 : 1, msg.getMessageId(), new Callback() {
                 @Override
                 public void success(Object o, Response response) {
                     handleLikeResponse((FollowResponse) o, response);
                 }

                 public void handleLikeResponse(FollowResponse response, Response response2) {
                     if (response != null && response.getResult()) {
                         // The state flips first, so the count moves in the direction of the new
                         // state.
                         msg.setIsLike(msg.isLike() ? false : true);
                         msg.setLikeNum( msg.isLike() ? msg.getLikeNum() + 1 : msg.getLikeNum() -1);
                         // Puts msg back at its index, keeping the list's size and order.
                         messages.remove(index);
                         messages.add(index , msg);
                         updateLikeViews(msg, like,one,zanNum);
                         AnimationHelper.showThenHide(activity, like, one);
                     }
                 }

                 // On failure the message and the views are left unchanged.
                 @Override
                 public void failure(RetrofitError error) {
                 }
             });

        }


        /**
         * 找到此时应该添加图片的一列。原则就是对前两列的高度进行判断，如果第一列高度低于第二列，则将图片添加到第一列，反之则添加到第二列。
         *
         * @param imageView
         * @return 返回需要添加图片的一列
         */
        private LinearLayout pickColumn(ImageView imageView, int scaleheight) {

            // Ties go to the first column. The column's height before and after adding scaleheight
            // becomes the view's top and bottom border. With heights 2600 and 2900 and a
            // scaleheight of 725, the first column gets the card with borders 2600 and 3325.
            int col ;
            if(firstColumnHeight <= secondColumnHeight){
                col = 0;
                imageView.setTag(R.string.border_top, firstColumnHeight);
                firstColumnHeight = firstColumnHeight + scaleheight ;
                imageView.setTag(R.string.border_bottom, firstColumnHeight);

            }else{
                col = 1;
                imageView.setTag(R.string.border_top, secondColumnHeight);
                secondColumnHeight = secondColumnHeight + scaleheight;
                imageView.setTag(R.string.border_bottom, secondColumnHeight);

            }
            return col == 0 ? firstColumn : secondColumn;
        }
        /**
         * 获取存储图片的缓存路径
         *
         * @param imageUrl
         *            图片的URL地址
         * @return 图片的本地存储路径
         */
        private String getCachePath(String imageUrl) {
            // The cache file name is the MD5 of the whole URL, so each URL has its own file.
            String endString;
            // If MD5 or UTF-8 is unavailable, the name falls back to the hex form of the URL's
            // hashCode.
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(imageUrl.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                endString = sb.toString();
            } catch (Exception e) {
                endString = Integer.toHexString(imageUrl.hashCode());
            }
            // The cache directory sits under the external storage root and is created on first
            // use.
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/PhotoWallFalls/";
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return dirPath + endString;
        }
        private void downloadImage(String imageUrl) {
            // The storage state is only logged; the download is attempted either way.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)){
                Logger.logText("TAG", "monted sdcard");
            }else{
                Logger.logText("TAG", "has no sdcard");
            }
            // 下载图片并将其存储在本地
            File file = new File(getCachePath(imageUrl));// 一个新的文件

            downloadToFile(file,imageUrl);



            if (file != null) {
                Bitmap bitmap = ImageCache.decodeScaledBitmap(file.getPath(), columnWidth);
                if (bitmap != null) {
                    imageCache.put(imageUrl, bitmap);
                }
            }
        }
        public void downloadToFile(File file, String url) {

            URLConnection conn;
            try {
                // A malformed URL prints the URL and returns without creating the file.
                conn = new URL(url).openConnection();
            } catch (Exception e) {
                System.out.println("ERR:"+url);
                return;
            }
            // The read timeout is in milliseconds; the connect timeout keeps the connection's
            // default.
            conn.setReadTimeout(100000);
            InputStream servletIn =null;
            FileOutputStream localOut = null;
            try {
                // Copies in 8 KB chunks until read returns -1. Any failure deletes the partial
                // file, so later loads download the image again.
                file.createNewFile();
                servletIn = conn.getInputStream();
                localOut = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n = 0;
                while ((n = servletIn.read(buf)) != -1) {
                    localOut.write(buf, 0, n);
                }
            } catch (Exception e) {
                file.delete();
            } finally {
                if (localOut != null) {
                    try {
                        localOut.close();
                    } catch (IOException e) {
                    }
                }
                if (servletIn != null) {
                    try {
                        servletIn.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

    /**
     * Returning 0 stops ScrollView from scrolling by itself to bring a focused child on screen, so
     * adding cards does not move the view.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
    /**
     * 遍历所有图片，缓存中有则直接显示，否则重新加载。
     */
    public void checkVisibility() {
        // Every card is refilled: a cached bitmap is shown directly, and otherwise a placeholder
        // is shown and a task bound to that view reloads it. These tasks are not put in
        // loadingTasks, so they never hold back page requests.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            // pickColumn sets these tags on every view in the list; here they are only logged.
            int borderTop = (Integer) imageView.getTag(R.string.border_top);
            int borderBottom = (Integer) imageView.getTag(R.string.border_bottom);

            LogUtil.d("tgh", "borderBottom=" + borderBottom + "  borderTop=" + borderTop + "  scrollViewHeight=" + scrollViewHeight);
                String imageUrl = (String) imageView
                        .getTag(R.string.image_url);
                Bitmap bitmap = imageCache.get(imageUrl);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.mipmap.empty_photo);
                    new ImageLoadTask(imageView, i).execute(imageUrl);
                }
        }
    }
    /**
     * 加载下一页图片。
     */
    public void loadMoreImages(ArrayList<MessageShowDetail> list) {
        // Empty lists show the no-more toast and start no downloads.
        if (!list.isEmpty()) {
            // Without mounted storage, loadedPages does not advance, so the next call tries the
            // same batch again.
            if (!isSdCardMounted()) {
                Toast.makeText(getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bounds come from the number of batches already started. With loadedPages 1 and 3
            // items, start is 2 and end is 4, clamped to 3, so one task starts and loadedPages
            // becomes 2. The next call gets start 4 >= 3 and shows the no-more-data toast.
            int startIndex = PAGE_SIZE * loadedPages;
            int endIndex = PAGE_SIZE * loadedPages + PAGE_SIZE;
            if (startIndex < list.size()) {
                Toast.makeText(getContext(), "正在加载...", Toast.LENGTH_SHORT)
                        .show();
                if (endIndex > list.size()) {
                    endIndex = list.size();
                }
                for (int i = startIndex; i < endIndex; i++) {
                    ImageLoadTask task = new ImageLoadTask(i);
                    // Added before execute so the handler sees the batch as pending at once.
                    loadingTasks.add(task);
                    task.execute(list.get(i).getImgPath());

                }
                loadedPages++;
            } else {
                Toast.makeText(getContext(), "已没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }else {
            ToastUtil.show("没有更多了...");
        }
    }


    /**
     * 判断手机是否有SD卡。
     *
     * @return 有SD卡返回true，没有返回false。
     */
    private boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
}
