/*
 * ListView adapter that shows comments with avatar, name, like and reply counts, relative time and
 * text, and handles liking. getView reuses rows through a ViewHolder kept in the view's tag, fills
 * it, then sets the like button's listener. An already liked comment only shows a toast. An
 * unliked one is marked liked, its count is raised, the list is redrawn, an animation plays and a
 * like request is sent. Users who are not logged in get a confirm popup whose accept action opens
 * the login screen, and popupWindow holds that popup until dismissPopup closes it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CommentListItem;
import com.selbeza.network.model.response.RemoveCollectionResponse;
import com.selbeza.ui.message.activity.CommentListActivity;
import com.selbeza.ui.message.activity.LoginActivity;

import java.util.Date;
import java.util.List;

import retrofit.client.Response;

public class CommentListAdapter extends BaseAdapter {

	@Override
	public Object getItem(int arg0) {
		return getCommentItem(arg0);
	}

	class ViewHolder {
		private CircleImageView portrait;
		private ImageView msgImage;
		private ImageView zanImage;
		private TextView nameText;
		private TextView oneText;
		private TextView zanNumText;
		private TextView msgNumText;
		private TextView leaveTimeText;
		private TextView leaveConnectText;

		private ViewHolder() {
		}
	}

	private CommentListActivity activity;
	public List<CommentListItem> comments;

	public CommentListAdapter(CommentListActivity activity,List<CommentListItem> data) {
		super();
		this.activity = activity;
		this.comments=data;
	}

	@Override
	public int getCount() {
		return comments==null ? 0:comments.size();
	}

	public CommentListItem getCommentItem(int arg0) {
		// Returns null for a null or empty list; other out-of-range positions throw from List.get.
		return comments==null||comments.size()==0?null:comments.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final CommentListItem item = comments.get(position);

		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.commentlist_item, parent, false);
			holder = new ViewHolder();

			holder.portrait = (CircleImageView) view
					.findViewById(R.id.comment_portrait);
			holder.msgImage = (ImageView) view.findViewById(R.id.msg_img);
			holder.zanImage = (ImageView) view.findViewById(R.id.zan_img);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.oneText = (TextView) view.findViewById(R.id.tv_one);
			holder.zanNumText = (TextView) view.findViewById(R.id.tv_zannum);
			holder.msgNumText = (TextView) view.findViewById(R.id.tv_msgnum);
			holder.leaveTimeText = (TextView) view
					.findViewById(R.id.tv_leave_time);
			holder.leaveConnectText = (TextView) view
					.findViewById(R.id.tv_leave_connect);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		ServiceManager.getInstance().getImageHelper()
				.displayRawImage(item.getHeadPic(), holder.portrait);
		holder.nameText.setText(item.getNickName());
		// getLikeNum is a string, as the Integer.parseInt call below shows, so this is the
		// CharSequence overload rather than a resource id.
		holder.zanNumText.setText(item.getLikeNum());
		holder.msgNumText.setText(item.getTotalReplied());
		// The comment time is a string of epoch milliseconds, which Date(long) expects; a
		// non-numeric value throws NumberFormatException.
		holder.leaveTimeText.setText(DateUtils.formatTimeAgo(new Date(Long
				.parseLong(item.getCommentTime()))));
		holder.leaveConnectText.setText(item.getContent());

		if (item.isLike()) {
			holder.zanImage.setImageResource(R.mipmap.zan_focus);
			holder.zanImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.isLoggedIn();
					if (activity.isLoggedIn()) {
						ToastUtil.showToast("您已经点过赞了！");
					} else {
						showLoginDialog();
					}

				}
			});

		} else {
			holder.zanImage.setImageResource(R.mipmap.zan_release);
			// holder is reassigned above, so the anonymous listener needs this final copy to
			// capture it.
			final ViewHolder finalHolder = holder;
			holder.zanImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity.isLoggedIn()) {// 点赞按钮

						item.setIsLike(true);// 标记已经点赞
						// The count is kept as a string: "7" is parsed, becomes 8, and is stored
						// back as "8".
						item.setLikeNum((Integer.parseInt(item.getLikeNum()) + 1 + ""));// 增加赞数
						// Redrawing rebinds this row, so it now shows the liked icon and the
						// toast-only listener.
						notifyDataSetChanged();
						AnimationHelper.showThenHide(activity,
								finalHolder.zanImage, finalHolder.oneText);

						// 发起点赞请求
						String userId = UserSession.getInstance().getUserId();
						String commentId = item.getId();
						// The local like state is already set, and the callback below only toasts
						// on reported success, so nothing reverts the local state if the request
						// fails.
						activity.getComponent(CommentApi.class).likeComment(
								userId, commentId,
								new RequestCallback<RemoveCollectionResponse>(
										activity) {
									@Override
									public void handleSuccess(
											RemoveCollectionResponse model,
											Response response) {
										if (model.getModelData().getSuccess()) {
											ToastUtil.showToast("点赞成功！");
										}
									}
								});
					} else {

						showLoginDialog();
					}

				}
			});
		}
		holder.zanNumText.setText(item.getLikeNum() + "");

		return view;
	}

	PopupWindow popupWindow;

	private void showLoginDialog() {
		// Of the three listeners, the second opens LoginActivity and closes the popup, the third
		// only closes it, and the first does nothing.
		popupWindow = DialogUtil.showConfirmDialog(activity, "", "",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						activity.toNext(LoginActivity.class);
						dismissPopup();

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopup();
					}
				});
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Clearing the field makes a second dismissPopup call do nothing.
			popupWindow = null;
			/** 设置背景色 */
			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			// Restores full window opacity after the popup closes.
			lp.alpha = 1.0f;
			activity.getWindow().setAttributes(lp);
		}
	}

}
