/*
 * Shows a read-only preview of a goods listing built from the starting Intent's extras and the
 * logged-in user's avatar and nickname. onCreate binds views through ButterKnife and fills the
 * banner with the main image strings. DetailImageAdapter lists the detail image strings in a
 * ListView. onCreate also joins the names of addresses tagged 1 into one line and renders labels
 * tagged 1 as styled TextViews in the flow layout. Nothing is sent back; the back image only
 * finishes the activity.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.ImageCycleView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AddressInfo_medel;
import com.selbeza.network.model.response.GoodCategory;
import com.selbeza.network.model.response.GoodLabel;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.base.imp.CustomFlowLayout;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.UserSession;

public class ReleasePreviewActivity extends BaseActivity {
	private static final String TAG = "ReleasePreviewActivity";
	/**
	 * Assigned by the generated ReleasePreviewActivity$$ViewBinder when ButterKnife.bind runs, so
	 * these fields must stay non-private and are null before that call.
	 */
	@Bind(R.id.iv_sharegoods)
    ImageView ivSharegoods;
    @Bind(R.id.img_agstarhead)
    CircleImageView imgAgstarhead;
    @Bind(R.id.tv_agstar_name)
    TextView tvAgstarName;
    @Bind(R.id.headbanner)
    ImageCycleView mHeadBanner;
    @Bind(R.id.tv_goodsName)
    TextView tvGoodsName;
    @Bind(R.id.ll_good_label)
    LinearLayout llGoodLabel;
    @Bind(R.id.tv_notAddress)
    TextView tvNotAddress;
    @Bind(R.id.tv_good_desc)
    TextView tvGoodDesc;
    @Bind(R.id.tv_goodPrice)
    TextView tvGoodPrice;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.list_good_detail)
    ListView listGoodDetail;
    @Bind(R.id.tfl_label)
    CustomFlowLayout tflLabel;
    @Bind(R.id.iv_headback)
    ImageView ivHeadback;

    /**
     * Image strings taken from the "main" and "detail" extras; the banner shows the first list and
     * the ListView the second.
     */
    private ArrayList<String> mainImages;
    private ArrayList<String> detailImages;
    private DetailImageAdapter detailAdapter;
    private String goodsTitle;
    private String goodsDesc;
    private String price;
    private String weight;
    private String labelName;
    private String goodId;
    private ArrayList<AddressInfo_medel> addresses;
    private ArrayList<GoodLabel> labels;
    private ArrayList<GoodCategory> categories;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_preview);

        ButterKnife.bind(this);
        setPageTitle("商品详情");

        // getExtras returns null when the Intent carries none, so this screen must be started with
        // extras; the three Serializable lists are cast unchecked and must hold the named element
        // types.
        Bundle extras = getIntent().getExtras();
        goodsTitle=extras.getString("title");
        goodsDesc=extras.getString("desc");
        goodId=extras.getString("goodId");
        price=extras.getString("price");
        weight=extras.getString("weight");
        addresses=(ArrayList<AddressInfo_medel>) extras.getSerializable("areanext");
        labels=(ArrayList<GoodLabel>) extras.getSerializable("labelnext");           //标签
        categories=(ArrayList<GoodCategory>) extras.getSerializable("catenext");
        mainImages = extras.getStringArrayList("main");
        detailImages = extras.getStringArrayList("detail");
        
        ivHeadback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // Needs an active login, because the avatar and nickname are read through UserSession's
        // login info.
        ImageLoader.loadImageWithPlaceholder(getBaseContext(),UserSession.getInstance().getLoginInfo().getUserInfo().getHeadPic(),R.mipmap.default_img,imgAgstarhead);
        tvAgstarName.setText(UserSession.getInstance().getLoginInfo().getUserInfo().getNickName());
        mHeadBanner.setBackgroundResource(R.mipmap.bg_goodsdetail_pic);
        mHeadBanner.setImageResources2(mainImages, bannerListener, 1);
        mHeadBanner.setCurrentItem(0);
        tvGoodsName.setText(goodsTitle);
        tvGoodDesc.setText(goodsDesc);
        tvGoodPrice.setText("¥" + price);
        tvWeight.setText("重量:" + weight + "斤");

        detailAdapter = new DetailImageAdapter(getBaseContext(), detailImages);
        listGoodDetail.setAdapter(detailAdapter);
        // Example: addresses tagged 1, 0, 1 and named A, B, C give "A,C", since a comma is added
        // only once the buffer is non-empty. With a null list or no tagged entries, the text still
        // shows its prefix followed by nothing.
        StringBuffer sBuffer=new StringBuffer();
        if(addresses!=null){
 				for(int i=0;i<addresses.size();i++){
 				if(addresses.get(i).getTag()==1){
 				    if(sBuffer.length()!=0){
 				       sBuffer.append(",");
 				    }
 				    sBuffer.append(addresses.get(i).getName());
 			    }
 			}
        }
 		   tvNotAddress.setText("不配送的区域: "+sBuffer.toString());

        if (labels != null) {
            // Clears any existing children first, so only the labels added in this pass appear.
            tflLabel.removeAllViews();					
            for (GoodLabel label : labels) {
            	if(label.getTag()==1){
            		 labelName =label.getName();	
                     if (!TextUtils.isEmpty(labelName)) {
                         TextView tv = new TextView(getBaseContext());
                         tv.setText(labelName);
                         tv.setTextAppearance(getBaseContext(), R.style.text_flag);
                         tv.setBackgroundResource(R.drawable.label_bg);
                         // The same 5dp value gives padding on all sides, left and right margins
                         // of 5dp and a bottom margin of 10dp, converted to pixels once.
                         int padding = dp2px(getBaseContext(), 5);
                         tv.setPadding(padding, padding, padding, padding);
                         LinearLayout.MarginLayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(padding, 0, padding, padding * 2);
                         tv.setLayoutParams(margin);
                         tflLabel.addView(tv);
                     }
            	}
            }
        }
    }

    private ImageCycleView.OnImageClickListener bannerListener=new ImageCycleView.OnImageClickListener() {
        @Override
        public void onImageClick(int position, View view) {
            // 这里的点击事件自定义
        }
    };

    /**
     * Rounds to the nearest pixel: at density 1.5, 5dp gives 7.5 + 0.5 = 8.0, so 8 pixels; at
     * density 2.0 it gives 10.
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * Builds one row per detail image string, each loaded with the default placeholder; the list
     * passed in must be non-null because getCount calls size() on it.
     */
    class DetailImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private ArrayList<String> images;

        public DetailImageAdapter(Context context, ArrayList<String> images) {
            this.context = context;
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the image string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its ImageView cached in a ViewHolder tag
            // only when convertView is null. Otherwise the cached holder is reused and only the
            // image is reloaded.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(context, R.layout.activity_goodsdetail_two1, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_pagetwo_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.loadImageWithPlaceholder(getBaseContext(), images.get(position), R.mipmap.default_img, holder.image);
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }
}
