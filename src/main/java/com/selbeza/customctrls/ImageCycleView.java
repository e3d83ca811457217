/*
 * Hosts a ViewPager inflated from ad_cycle_view and a row of dots, one per image, with the white
 * dot marking the shown image. The adapter reports an endless page count and maps every position
 * onto the URL list by modulo, so the pager can keep moving forward. A Handler posts cycleRunnable
 * every five seconds to step one page ahead. restartCycle is the single place that clears and
 * reposts it, so touches, refreshes and jumps all push the next step a full delay away.
 * setImageResources2 must run before refresh, since it sets the list and the adapter.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbeza.msg.R;

import java.util.ArrayList;

import unnamed.DisplayOptions2;
import unnamed.ServiceManager;

/**
 * Auto-cycling banner with indicator dots; the sibling of ImageCycleViewDigit. The pages form an
 * endless ring over the image list, and a tap reports the image's index in that list.
 */
public class ImageCycleView extends LinearLayout {

	/**
	 * Milliseconds between automatic page steps, and also the wait after a touch ends.
	 */
	private static final int CYCLE_DELAY = 5000;

	private ViewPager viewPager;
	/**
	 * 指示圆点的容器
	 */
	private LinearLayout dotGroup;
	private CycleAdapter adapter;
	/**
	 * The caller's own list, not a copy; the dots and pages read it each time they are built.
	 */
	private ArrayList<String> imageUrls;
	/**
	 * Cleared by pushImageCycle; while false restartCycle posts nothing, so only startImageCycle
	 * resumes the cycle, not a touch.
	 */
	private boolean cycleEnabled = true;
	private Handler handler = new Handler();

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		viewPager = (ViewPager) findViewById(R.id.adv_pager);
		viewPager.addOnPageChangeListener(new ImageCycleOnPageChangeListener());
		dotGroup = (LinearLayout) findViewById(R.id.ll_dots);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A finger on the banner holds the cycle; lifting it starts a full delay again.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			restartCycle();
		} else {
			// Any other action, such as down or move, cancels the pending step so the page cannot
			// turn under the finger.
			handler.removeCallbacks(cycleRunnable);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置显示资源. The list object is kept, so refresh() shows later changes made to it.
	 */
	public void setImageResources2(ArrayList<String> imageUrlList, OnImageClickListener listener, int type) {
		imageUrls = imageUrlList;
		adapter = new CycleAdapter(listener);
		viewPager.setAdapter(adapter);
		buildDots();
		restartCycle();
	}

	public void refresh() {
		buildDots();
		adapter.notifyDataSetChanged();
		restartCycle();
	}

	/**
	 * Moves to a position of the ring; the image shown is position modulo the list size.
	 */
	public void setCurrentItem(int position) {
		// false jumps without animation. Because the dots use position modulo their count,
		// position 7 with three images selects the second dot.
		viewPager.setCurrentItem(position, false);
		selectDot(position);
		restartCycle();
	}

	/**
	 * true puts the dots in the middle, false at the right.
	 */
	public void setGuideGravity(boolean center) {
		// Casting to FrameLayout.LayoutParams requires ll_dots to sit directly in a FrameLayout in
		// ad_cycle_view.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dotGroup.getLayoutParams();
		params.gravity = Gravity.BOTTOM | (center ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
		dotGroup.setLayoutParams(params);
	}

	/**
	 * 开始轮播
	 */
	public void startImageCycle() {
		cycleEnabled = true;
		restartCycle();
	}

	/**
	 * 暂停轮播
	 */
	public void pushImageCycle() {
		cycleEnabled = false;
		handler.removeCallbacks(cycleRunnable);
	}

	private Runnable cycleRunnable = new Runnable() {
		public void run() {
			// The count is endless, so adding one always finds a next page; with three images,
			// position 5 goes to 6, which shows image 0.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			// Reposting from inside run keeps the loop going until removeCallbacks clears it.
			handler.postDelayed(cycleRunnable, CYCLE_DELAY);
		}
	};

	private void restartCycle() {
		// Clearing first keeps a single pending step; without it two loops would run and turn
		// pages twice as often.
		handler.removeCallbacks(cycleRunnable);
		// adapter is null until setImageResources2, so there is nothing to cycle before then.
		if (cycleEnabled && adapter != null) {
			handler.postDelayed(cycleRunnable, CYCLE_DELAY);
		}
	}

	private void buildDots() {
		dotGroup.removeAllViews();
		// Dots are 6 dp with 3 dp margins on each side, which leaves 6 dp between dots; at density
		// 2 that is 12 px dots 12 px apart.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageUrls.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			// Each dot gets its own drawable, so selectDot can recolour one without changing the
			// others.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			dot.setBackgroundDrawable(drawable);
			dotGroup.addView(dot, params);
		}
		// Colours are set here because the new drawables have none until selectDot runs.
		selectDot(viewPager.getCurrentItem());
	}

	private void selectDot(int position) {
		int count = dotGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			GradientDrawable drawable = (GradientDrawable) dotGroup.getChildAt(i).getBackground();
			// The selected dot is white and the others 0x80FFFFFF, white at half alpha.
			drawable.setColor(i == position % count ? Color.WHITE : 0x80FFFFFF);
		}
	}

	/**
	 * 图片点击回调接口
	 */
	public interface OnImageClickListener {
		void onImageClick(int position, View imageView);
	}

	public interface ImageCycleViewListener extends OnImageClickListener {
	}

	/**
	 * The same click, reported as onPicClick.
	 */
	public static abstract class OnPicClickListener implements OnImageClickListener {
		public abstract void onPicClick(int position, View imageView);

		@Override
		public void onImageClick(int position, View imageView) {
			onPicClick(position, imageView);
		}
	}

	/**
	 * 横向滑动结束的监听器
	 */
	public interface OnSwipeListener {
		void onSwipe();
	}

	private OnSwipeListener swipeListener;

	public void setSwipViewPageListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	class CycleAdapter extends PagerAdapter {
		private OnImageClickListener itemClickListener;

		CycleAdapter(OnImageClickListener listener) {
			itemClickListener = listener;
		}

		/**
		 * An empty list gives 0 pages, so instantiateItem never takes a modulo by zero.
		 */
		@Override
		public int getCount() {
			// An endless count makes the ring; every position is taken modulo the list size.
			return imageUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public int getItemPosition(Object object) {
			// Rebuilds the pages on refresh, since the list may hold other images now.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With three images, position 5 gives index 2; the click reports this index, not the
			// pager position.
			final int index = position % imageUrls.size();
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = imageUrls.get(index);
			// Any string without http is a local path.
			if (!url.contains("http")) {
				url = "file://" + url;
			}
			// imageOptions is ready here because field initializers run before the constructor
			// body.
			ServiceManager.getInstance().getImageHelper().displayImage(url, imageView, imageOptions);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onImageClick(index, v);
					}
				}
			});
			// The page is added to the container here and removed in destroyItem; the view itself
			// is the key object that isViewFromObject compares.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * One default picture is shown while loading, on failure and for an empty URL. RGB_565 uses
	 * two bytes per pixel instead of four and has no alpha.
	 */
	private DisplayOptions2 imageOptions = new DisplayOptions2.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageForEmptyUri(R.mipmap.bg_agstar_default_1)
			.showImageOnFail(R.mipmap.bg_agstar_default_1)
			.showImageOnLoading(R.mipmap.bg_agstar_default_1)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	final class ImageCycleOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Fires each time scrolling settles, after a drag and after each animated automatic
			// step alike.
			if (state == ViewPager.SCROLL_STATE_IDLE && swipeListener != null) {
				swipeListener.onSwipe();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the white dot on the image now shown, for swipes and automatic steps.
			selectDot(position);
		}
	}
}
