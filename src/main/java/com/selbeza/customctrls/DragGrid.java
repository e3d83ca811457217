/*
 * A grid whose items are reordered by long press and drag. Each press is recorded in
 * onInterceptTouchEvent, which also installs a long-click listener bound to that press. When a
 * network connection exists, the listener calls setEditStatus. That copies the pressed cell into a
 * bitmap, floats it in its own window through startDrag and hides the real cell. While that
 * floating view exists, onTouchEvent moves it with the finger and calls OnMove, which slides the
 * cells between the drag and target slots. When the target cell's animation ends, the adapter
 * moves the item. Release or cancel removes the floating view and turns drag editing back on.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.ui.message.activity.ChannelActivity;

import unnamed.DragAdapter;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.ViewInflater;

/**
 * 可拖动排序的网格控件
 * 
 * 
 */
public class DragGrid extends GridView {
	private View dragView = null;
	public int downX;
	public int downY;
	/**
	 * Same as downX and downY; used to find the press point inside the pressed cell.
	 */
	public int windowX;
	public int windowY;
	private ViewGroup dragItem = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private int itemHeight;
	private int itemWidth;
	/**
	 * Four columns; OnMove's row checks divide by it, and its row-wrap tests use the literal 4.
	 */
	private int columnCount = 4;
	private int rowCount;
	private int remainder;
	private int itemCount;
	public int dragPosition;
	private int startPosition;
	private int targetPosition;
	/**
	 * True while shift animations run. onTouchEvent skips OnMove then, so shifts do not overlap.
	 * It goes back to false when the target cell's animation ends.
	 */
	private boolean moving = false;
	/**
	 * toString of the animation started on the target cell; onAnimationEnd compares with it so
	 * only that animation commits the move.
	 */
	private String aniId;
	private int animPosition;
	/**
	 * The floating copy is drawn 1.2 times the cell's width and height.
	 */
	private double scaleFactor = 1.2;
	private DragAdapter userAdapter;
	/**
	 * Press point inside the dragged cell. It is subtracted from raw screen coordinates so the
	 * floating copy keeps the same grip on the finger.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private int touchOffsetX;
	private int touchOffsetY;
	private int horizontalSpacing = 15;
	private int verticalSpacing = 15;
	private TextView my_edit, my_category_tip_text;
	private Vibrator vibrator;
	
	public DragGrid(Context context) {
		super(context);
		this.init(context);
	}

	public boolean isMoving() {
		return moving;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public DragAdapter getUserAdapter() {
		return userAdapter;
	}

	public void setUserAdapter(DragAdapter userAdapter) {
		this.userAdapter = userAdapter;
	}

	public TextView getMy_edit() {
		return my_edit;
	}

	public void setMy_edit(TextView my_edit) {
		this.my_edit = my_edit;
	}

	public TextView getMy_category_tip_text() {
		return my_category_tip_text;
	}

	public void setMy_category_tip_text(TextView my_category_tip_text) {
		this.my_category_tip_text = my_category_tip_text;
	}

	public DragGrid(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.init(paramContext);

	}

	public DragGrid(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.init(paramContext);

	}

	public void init(Context ctx) {
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

		// Converts the 15 dp horizontal gap to pixels for the shift ratios in OnMove.
		horizontalSpacing = dipToPx(ctx, horizontalSpacing);
	}

	// 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	private int dipToPx(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest. 15 dp at density 1.5 gives (int)(22.5 +
		// 0.5) = 23.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			// Re-registers the long-click listener around this down event, so a later long press
			// reads its coordinates.
			setOnItemClickListener(ev);
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Until startDrag has created the floating view, the grid acts as a plain GridView.
		if (dragView == null || dragPosition == AdapterView.INVALID_POSITION)
			return super.onTouchEvent(ev);

		super.onTouchEvent(ev);
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = (int) ev.getX();
			this.windowX = (int) ev.getX();
			this.downY = (int) ev.getY();
			this.windowY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			
			// Raw coordinates place the floating window on screen, while the grid-local x and y
			// pick the cell under the finger.
			updateDragViewPosition(x, y, (int) ev.getRawX(),
					(int) ev.getRawY());

			if (!moving)
				OnMove(x, y);
			int tempPosition = pointToPosition(x, y);
			if (tempPosition != AdapterView.INVALID_POSITION) {
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release or cancel drops the floating view. targetPosition is then reset from the
			// release point, and the adapter goes back to drag-editing mode.
			removeDragView();
			// 进入编辑模式
			enterEditMode(x, y);
			// Lets ancestors intercept again, undoing the request made when the drag began.
			requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateDragViewPosition(int x, int y, int rawX, int rawY) {
		if (dragView != null) {
			layoutParams.alpha = 0.6F;
			layoutParams.x = rawX - dragOffsetX;
			layoutParams.y = rawY - dragOffsetY;
			windowManager.updateViewLayout(dragView, layoutParams);
		}
	}

	private void enterEditMode(int x, int y) {
		targetPosition = pointToPosition(x, y);
		// getAdapter() must be a DragAdapter, or the cast throws ClassCastException.
		DragAdapter adapter = (DragAdapter) getAdapter();
		adapter.setDragEditing(true);
		adapter.notifyDataSetChanged();
	}

	/** 设置长按进入拖动编辑 */
	public void setOnItemClickListener(final MotionEvent ev) {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Without a network connection a toast is shown and false is returned, so the long
				// press is not consumed.
				boolean isNetWorkOk = NetworkUtil.isConnected();
				if (isNetWorkOk) {
					return setEditStatus(ev, position);
				} else {
					ToastUtil.show("请检查网络");
				}

				return false;
			}
		});
	}

	/** 进入编辑状态 */
	public boolean setEditStatus(MotionEvent ev, int paramInt) {
		System.out.println("sampledev----长按事件");
		// Turns on the activity-wide edit flag and relabels the edit button. my_edit must be set
		// through setMy_edit before any long press.
		ChannelActivity.editMode = true;
		my_edit.setText("完成");
		my_edit.setTextColor(ViewInflater.getColor(R.color.channel_text_edit));

		// 开启编辑模式
		if (userAdapter == null) {
			// With no userAdapter, the flag and label are changed but no drag starts and the press
			// is not consumed.
			return false;
		} else {
			userAdapter.setEditing(true);
			userAdapter.notifyDataSetChanged();
		}

		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int i = x;
		int j = y;
		startPosition = paramInt;
		dragPosition = paramInt;

		// Position 0 is the head item and cannot be dragged, though edit mode was already switched
		// on above.
		if (startPosition < 1) {
			// 当前频道是头部,进入不了编辑模式
			return false;
		}

		// getChildAt counts only attached views, so the adapter position is shifted by the first
		// visible position.
		ViewGroup localViewGroup = (ViewGroup) getChildAt(dragPosition
				- getFirstVisiblePosition());
		TextView local1 = (TextView) localViewGroup
				.findViewById(R.id.text_item_draggrid);
		local1.setSelected(true);
		local1.setEnabled(false);
		itemHeight = localViewGroup.getHeight();
		itemWidth = localViewGroup.getWidth();
		itemCount = getCount();
		// Rounds up: 10 items in 4 columns give 2 full rows plus remainder 2, so 3 rows.
		rowCount = (itemCount / columnCount);
		remainder = (itemCount % columnCount);
		if (remainder != 0)
			rowCount = (1 + rowCount);

		if (dragPosition != AdapterView.INVALID_POSITION) {
			// Press point relative to the cell's top-left corner, taken from the coordinates
			// stored at the down event.
			dragOffsetX = (windowX - localViewGroup.getLeft());
			dragOffsetY = (windowY - localViewGroup.getTop());
			// Raw minus local coordinates gives the grid's position on screen.
			touchOffsetX = (int) (ev.getRawX() - i);
			touchOffsetY = (int) (ev.getRawY() - j);
			dragItem = localViewGroup;

			// Rebuilds the cell's drawing cache before taking the bitmap shown as the floating
			// copy.
			localViewGroup.destroyDrawingCache();
			localViewGroup.setDrawingCacheEnabled(true);
			Bitmap localBitmap = Bitmap.createBitmap(localViewGroup
					.getDrawingCache());
			vibrator.vibrate(50L);
			startDrag(localBitmap, (int) ev.getRawX(), (int) ev.getRawY());
			// Drag editing is off while dragging. The real cell is hidden so only the copy shows,
			// and parents are stopped from taking the following moves.
			stopAdapterEditing();
			localViewGroup.setVisibility(View.INVISIBLE);
			moving = false;
			requestDisallowInterceptTouchEvent(true);

			return true;
		} else {
			return false;
		}
	}

	public void startDrag(Bitmap paramBitmap, int xOrig, int yOrig) {
		// Clears any previous floating view first, so at most one is attached to the window
		// manager.
		removeDragView();
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = (Gravity.LEFT | Gravity.TOP);
		layoutParams.x = (xOrig - dragOffsetX);
		layoutParams.y = (yOrig - dragOffsetY);
		layoutParams.width = (int) (scaleFactor * paramBitmap.getWidth());
		layoutParams.height = (int) (scaleFactor * paramBitmap.getHeight());
		// Not focusable and not touchable, so touches keep reaching the grid below. Laying out in
		// screen space lets raw coordinates position it directly.
		layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		layoutParams.format = -3;
		layoutParams.windowAnimations = 0;
		ImageView localImageView = new ImageView(getContext());
		localImageView.setImageBitmap(paramBitmap);
		windowManager = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE));
		windowManager.addView(localImageView, layoutParams);
		dragView = localImageView;
	}

	private void removeDragView() {

		// No-op when nothing is floating, so each release can call it.
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部行,不在内部滚动
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits. With AT_MOST, the grid can
		// take the full height of all its rows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void stopAdapterEditing() {
		((DragAdapter) getAdapter()).setDragEditing(false);

	}

	/**
	 * Values are fractions of the cell's own size, so 1 means one full cell. Fill-after keeps the
	 * cell where the animation ends.
	 */
	public Animation getMoveAnimation(float toXValue, float toYValue) {
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, toXValue,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, toYValue);
		localTranslateAnimation.setFillAfter(true);
		localTranslateAnimation.setDuration(300L);
		return localTranslateAnimation;
	}

	/** 移动事件 */
	public void OnMove(int x, int y) {

		// Ignores the head item, points between cells and the cell already under the drag.
		int pos1 = pointToPosition(x, y);
		if ((pos1 == 0) || (pos1 == AdapterView.INVALID_POSITION)
				|| (pos1 == dragPosition)) {
			return;
		}

		targetPosition = pos1;

		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}

		int distance = 0;
		if ((dragPosition != startPosition) && (dragPosition == targetPosition)) {
			distance = 0;
		} else {
			// Cells between drag and target. Drag 2 to target 5 gives 3, so cells 3, 4 and 5 each
			// shift one place back.
			distance = targetPosition - dragPosition;
		}

		if (distance != 0) {
			int steps = Math.abs(distance);
			if (pos1 != dragPosition) {
				// 拖动位置不一样
				((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);
				// One cell plus its gap, as a fraction of the cell: width 100 px and gap 30 px
				// gives 1.3.
				float xValue = (float) horizontalSpacing / itemWidth + 1f;
				float yValue = (float) verticalSpacing / itemHeight + 1f;
				Log.d("x_vlaue", "x_vlaue = " + xValue);
				for (int i = 0; i < steps; i++) {

					float fromXValue = 0f; // 偏移的X坐标
					float fromYValue = 0f; // 偏移的Y坐标
					// 设置每个需要偏移的item的偏移值
					if (distance > 0) {
						// 往后拖动
						animPosition = dragPosition + i + 1;
						fromYValue = 0f;
						fromXValue = -xValue;

						// Dragging forward, a cell in the same row moves one cell left. A cell
						// starting a later row (index divisible by 4) moves up a row and three
						// cells right, into the previous row's last column.
						if (dragPosition / columnCount == animPosition / columnCount) {
							fromYValue = 0f;
							fromXValue = -xValue;
						} else {
							if (animPosition % 4 == 0) {
								fromYValue = -yValue;
								fromXValue = 3f * xValue;
							} else {
								fromYValue = 0f;
								fromXValue = -xValue;
							}
						}
	
					} else {
						animPosition = dragPosition - i - 1;
						fromYValue = 0f;
						fromXValue = xValue;

						// Dragging backward mirrors this. Drag 5 to 2 animates cells 4, 3 and 2: 4
						// and 2 move right, while 3 ends a row, so it moves down and three cells
						// left.
						if (dragPosition / columnCount == animPosition / columnCount) {
							fromYValue = 0f;
							fromXValue = xValue;
						} else {
							if ((animPosition + 1) % 4 == 0) {
								fromYValue = yValue;
								fromXValue = -3f * xValue;
							} else {
								fromYValue = 0f;
								fromXValue = xValue;
							}
						}
					}

					ViewGroup localViewGroup = (ViewGroup) getChildAt(animPosition);
					Animation localAnimation = getMoveAnimation(fromXValue,fromYValue);
					localViewGroup.startAnimation(localAnimation);
					// Only the target cell's animation is tagged, so each shift moves the data
					// once.
					if (animPosition == targetPosition) {
						aniId = localAnimation.toString();
					}
					localAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(
										Animation animation) {
									moving = true;
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// When the tagged animation ends, the item is moved and the
									// start becomes the target, so the next OnMove measures from
									// there.
									if (animation.toString().equalsIgnoreCase(
											aniId)) {
										((DragAdapter) getAdapter()).moveItem(
												startPosition, targetPosition);
										startPosition = targetPosition;
										dragPosition = targetPosition;
										moving = false;
									}
								}
							});

				}// end for

			}
		}// end if
	}

}
