/*
 * Adapter that turns a list of AgstarInfos search results into list rows, reusing each row's
 * holder through the view tag. getView fills in name, fan and post counts and the head image, then
 * shows the follow or followed button according to the item's isFollow value (0 or 1). Tapping the
 * follow area calls followCelebrity with 1 to follow or 0 to unfollow; on a successful result the
 * item's isFollow is flipped and notifyDataSetChanged re-renders the row. Tapping the header or
 * info area opens AgStarHomeActivity for that celebrity id. The context must be a
 * SearchAgstarActivity, because the request callbacks cast it.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.SearchAgstarResult.AgstarInfos;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.SearchAgstarActivity;

import java.util.List;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.UserSession;

public class SearchResultListAdapter extends BaseAdapter {
	
	Context context;
	private List<AgstarInfos> infos ;
	private boolean followed = true;
	
	/**
	 * Resolved from the service registry once, when the adapter is constructed.
	 */
	final CelebrityApi2 followApi = ServiceManager.getInstance().getServiceRegistry().getService(CelebrityApi2.class);
	
	/**
	 * Keeps the caller's list reference; getCount and getItem read it directly.
	 */
	public SearchResultListAdapter(Context context, List<AgstarInfos> infos){
		this.context = context;
		this.infos = infos
				;
	}
	
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderAgstar mAgstarHolder = null;
			
		// A fresh row is inflated and its holder stored as the tag; a recycled row gets its holder
		// back from that tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_searchresult_agstar, parent, false);					
			mAgstarHolder = new SearchResultListAdapter.ViewHolderAgstar(convertView);
			convertView.setTag(mAgstarHolder);
		}else{
			mAgstarHolder = (ViewHolderAgstar) convertView.getTag(); 
		}
		convertView.setBackgroundResource(R.drawable.item_searchagstar_bg);
		
		final  AgstarInfos info = infos.get(position);
		final ViewHolderAgstar agstar = mAgstarHolder;
		
		agstar.mAgstarName.setText(info.getNickName());
		// The fan count and post count are each prefixed with a fixed label.
		agstar.mFansNumber.setText("粉丝"+info.getFansNum());
		agstar.mDynamicState.setText("动态" + info.getMsgNum() );
		
		String userHead = info.getHeadPic();
		ServiceManager.getInstance().getImageHelper().display(userHead, agstar.mAgstarHeadview);
		
		// An isFollow value other than 0 or 1 leaves the button styled as the recycled row last
		// had it.
		if(info.isFollow()==0){
			showFollowButton(agstar);
		} else if(1 == info.isFollow()){
			showFollowedButton(agstar);
		}
		
		// The listener is replaced on every bind, so it captures this position's info rather than
		// the item the recycled row showed before.
		agstar.mAttention.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// isFollow 0 sends action 1 (follow); anything else sends 0 (unfollow).
				if(0 == info.isFollow()){
					followApi.followCelebrity(UserSession.getInstance().getToken(), 1,
							info.getCelebrityId(),
							new RequestCallback<FollowResponse>((SearchAgstarActivity) context) {
								
								@Override
								public void handleSuccess(FollowResponse response, Response rawResponse) {
									// Only a true result updates the item; notifyDataSetChanged
									// then reruns getView, which restyles the button.
									if(response.getResult()){
										info.setIsFollow(1);
										notifyDataSetChanged();
									}
								}
							});
				}else{
					followApi.followCelebrity(UserSession.getInstance().getToken(), 0,
							info.getCelebrityId(),
							new RequestCallback<FollowResponse>((SearchAgstarActivity) context) {
								@Override
								public void handleSuccess(FollowResponse response, Response rawResponse) {
									if(response.getResult()){
										info.setIsFollow(0);
										notifyDataSetChanged();
									}
								}
							});
				}
			}});
		
		agstar.mHeadView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openAgstarHome(info.getCelebrityId());
			}			
		});
		
		agstar.mAgstarInofs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openAgstarHome(info.getCelebrityId());
				}		
		});		
		
		return convertView;
	}
	
	static class ViewHolderAgstar	{
		@Bind(R.id.agstar_headview)
		CircleImageView mAgstarHeadview;
		@Bind(R.id.mAgstarName) TextView mAgstarName;
		@Bind(R.id.mFansNumber) TextView mFansNumber;
		@Bind(R.id.mDynamicState) TextView mDynamicState;
		@Bind(R.id.mAttentImg)ImageView mAttentImg;
		@Bind(R.id.mAttentText)TextView mAttentText;
		@Bind(R.id.mAttention)LinearLayout mAttention;
		@Bind(R.id.ll_agstar_infos)LinearLayout mAgstarInofs;
		@Bind(R.id.rl_headview)RelativeLayout mHeadView;
		
		ViewHolderAgstar (View view) {
	    	ButterKnife.bind(this, view);
	    }
	}
	
	/**
	 * The celebrity id is passed under the extra key "key".
	 */
	public void openAgstarHome(String celebrityId){
		Intent mIntent = new Intent(context,AgStarHomeActivity.class);
		mIntent.putExtra("key", celebrityId);
		context.startActivity(mIntent);
	}
	
	/**
	 * Red follow styling with the icon shown.
	 */
	private void showFollowButton( final SearchResultListAdapter.ViewHolderAgstar agstar){
		agstar.mAttention.setBackgroundResource(R.drawable.bg_home_comment);
		agstar.mAttentImg.setVisibility(View.VISIBLE);
		agstar.mAttentText.setText("关注");
		agstar.mAttentText.setTextColor(Color.parseColor("#ff3333"));
		followed = true;
	}
	
	
	/**
	 * Grey followed styling; the icon is removed from the layout with GONE.
	 */
	final void showFollowedButton( final SearchResultListAdapter.ViewHolderAgstar agstar){
		agstar.mAttention.setBackgroundResource(R.drawable.bg_home_commented);
		agstar.mAttentImg.setVisibility(View.GONE);
		agstar.mAttentText.setText("已关注");
		agstar.mAttentText.setTextColor(Color.parseColor("#999999"));
		followed = false;
	}	
	
	
}
