/*
 * Shows an endless horizontal image carousel with an "n/total" counter and advances it one page
 * after a 5-second delay. setImageResourcesDigit installs a CycleAdapter whose count is
 * Integer.MAX_VALUE and maps each pager position to an image by modulo. It then starts near the
 * middle, so swiping works in both directions. A shared Handler runs cycleRunnable. Touch-up,
 * setCurrentItem and the pager settling to idle all call restartCycle, which cancels any pending
 * run and schedules a new one, while any other touch cancels it. Images come from the bitmaps list
 * when it is set, and otherwise from their URLs through the ServiceManager image helper.
 */
package com.selbeza.customctrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.selbeza.msg.R;

import java.util.ArrayList;

import unnamed.DisplayOptions2;
import unnamed.ServiceManager;

/**
 * Description:构造单元跳转标示点动态视图控件的类
 */
public class ImageCycleViewDigit extends LinearLayout {
	/**
	 * 图片轮播视图
	 */
	private ViewPager viewPager = null;
	private ImageView[] imageViews = null;
	/**
	 * 滚动图片视图适配器
	 */
	private CycleAdapter adapter;

	/**
	 * 图片数量
	 */
	private int pageCount;

	private Context context;
	private TextView digitText;

	/**
	 * 上下文
	 * 
	 * @param context
	 */
	public ImageCycleViewDigit(Context context) {
		this(context, null);
	}

	/**
	 * 初始化view视图
	 */
	@SuppressLint("Recycle")
	public ImageCycleViewDigit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.ad_cycledigit_view, this);
		viewPager = (ViewPager) findViewById(R.id.adv_pager);
		viewPager.addOnPageChangeListener(new ImageCycleOnPageChangeListener());// 设置图片滚动监听器
		digitText = (TextView) findViewById(R.id.tv_digit);
	}

	/**
	 * When non-empty, these take priority over the URLs, and page i shows bitmaps[i % size], so
	 * their count need not match the URLs.
	 */
	private ArrayList<Bitmap> bitmaps;

	public void setBitmaps(ArrayList<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	private boolean stopped;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch other than lifting the finger pauses auto-advance, and the lift schedules it
		// again, so pages do not move under the finger. The event is still passed on for the pager
		// to handle.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			restartCycle();
		} else {
			stopCycle();
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setCurrentItem(int position) {
		viewPager.setCurrentItem(position);
		restartCycle();
	}

	public int stype = 1;

	/**
	 * 设置显示资源
	 */
	public void setImageResourcesDigit(ArrayList<String> imageUrlList,
									   OnItemClickListener itemClickListener, int type) {
		this.stype = type;
		// The list must be non-empty, because every pager position and the counter are taken
		// modulo its size.
		pageCount = imageUrlList.size();
		adapter = new CycleAdapter(context, imageUrlList, itemClickListener);
		viewPager.setAdapter(adapter);
		// 1073741823 is half of Integer.MAX_VALUE rounded down, leaving about a billion pages
		// either way. With 3 images it is a multiple of 3, so position % 3 = 0 and the first image
		// is shown.
		viewPager.setCurrentItem(1073741823);
		restartCycle();
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	};

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void startImageCycle() {
		restartCycle();
	}

	/**
	 * 暂停轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void pushImageCycle() {
		stopCycle();
	}

	/**
	 * 图片轮播(手动控制自动轮播与否，便于资源控制)
	 */
	private Handler handler = new Handler();
	private Runnable cycleRunnable = new Runnable() {
		public void run() {
			// With no adapter or a single image, it stops without advancing. After advancing, it
			// reposts itself only while stopped is false; otherwise the next run is scheduled by
			// restartCycle when the pager settles to idle.
			if (null != adapter && pageCount > 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);// 设置当前viewpager项
				if (!stopped) {
					handler.postDelayed(cycleRunnable, 5000);
				}
			}
		}
	};

	private void restartCycle() {
		// Cancelling first keeps at most one run pending, however often restart is called.
		stopCycle();
		handler.postDelayed(cycleRunnable, 5000);
	}

	private void stopCycle() {
		stopped = true;
		handler.removeCallbacks(cycleRunnable);
		handler.removeCallbacksAndMessages(cycleRunnable);
	}

	/**
	 * 填充图片点击回调接口
	 */
	public static interface OnItemClickListener {
		void onItemClick(int position, View imageView);
	}

	class CycleAdapter extends PagerAdapter {
		private ArrayList<String> imageUrls = new ArrayList<String>();// 图片地址集合
		private Context context;
		private OnItemClickListener itemClickListener;
		private ArrayList<SmartImageView> recycledViews;

		public CycleAdapter(Context context, ArrayList<String> imageUrlList,
				OnItemClickListener listener) {
			this.context = context;
			this.imageUrls = imageUrlList;
			this.itemClickListener = listener;
			recycledViews = new ArrayList<SmartImageView>();
		}

		@Override
		public int getCount() {
			// The count is effectively unlimited so the pager never reaches an end, and positions
			// are folded back to real indexes with % imageUrls.size().
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final SmartImageView imageView;
			final String tagString = imageUrls.get(position % imageUrls.size());
			// Views removed in destroyItem wait in recycledViews and are reused first, so a new
			// SmartImageView is built only when none is waiting.
			if (recycledViews.isEmpty()) {
				imageView = new SmartImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = recycledViews.remove(0);
			}
			imageView.setTag(tagString);
			container.addView(imageView);
			if (bitmaps != null && bitmaps.size() > 0) {
				imageView.setImageBitmap(bitmaps.get(position
						% bitmaps.size()));
			} else {
				String url = imageUrls.get(position % imageUrls.size());
				if ( !url.contains("http") ) {
					url = "file://" + url;
				}
				ServiceManager.getInstance().getImageHelper().displayImage(url, imageView, imageOptions);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the real image index rather than the huge pager position.
					itemClickListener.onItemClick(position % imageUrls.size(),
							v);
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			SmartImageView view = (SmartImageView) object;
			// The view is removed from the pager it was added to, then kept for reuse by
			// instantiateItem.
			viewPager.removeView(view);
			recycledViews.add(view);
		}
	}

	/**
	 * 图片显示选项
	 */
	private DisplayOptions2 imageOptions = new DisplayOptions2.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageForEmptyUri(R.mipmap.bg_agstar_default_1)
			.showImageOnFail(R.mipmap.bg_agstar_default_1)
			.showImageOnLoading(R.mipmap.bg_agstar_default_1)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * 横向移动监听器
	 */
	public interface OnSwipeListener {
		void onSwipeFinished();
	}

	private OnSwipeListener swipeListener;

	public void setSwipViewPageListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	/**
	 * 图片滚动监听
	 */
	final class ImageCycleOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		private ImageCycleOnPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Idle is reached after user swipes and after automatic advances alike, so the timer
			// is rescheduled from here and the swipe listener hears of every settled page.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				restartCycle();
				if (swipeListener != null) {
					swipeListener.onSwipeFinished();
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Example: with 3 images, position 1073741824 gives 1, which is shown as "2/3".
			int newPosition = position % pageCount;
			digitText.setText((newPosition + 1) + "/" + pageCount);
		}
	}
}
