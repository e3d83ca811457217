/*
 * Lets the user mark up to three labels in a grid and attach up to three certificate images to
 * each, then returns the edited list. A tag of 1 marks a label as picked; each picked label gets a
 * certificate panel in llAdd whose view id is its grid position, so a later tap can find and
 * remove it. openImageSelector stores that position in selectedIndex before launching the picker,
 * and onActivityResult reads it back to merge the returned paths into that label. Confirm returns
 * the list under "backlabel" with result code 5.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.GoodLabel;
import com.selbeza.network.model.response.Pic_Name;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import unnamed.CertificateAdapter;
import unnamed.ZanViewHolder;
import unnamed.ToastUtil;

/**
 * 申请标签界面
 */
public class GoodLabelsActvity extends BaseActivity {
    private static final String TAG = "GoodLabelsActvity";
    /**
     * Request code passed to startActivityForResult for the image picker; onActivityResult only
     * acts on this code.
     */
    public static final int REQUEST_SELECT_IMAGE = 2; // 申请标签中添加申请证书
    @Bind(R.id.save)
    TextView save;

    @Bind(R.id.id_gridview)
    GridView mGridview;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.ll_add)
    LinearLayout llAdd;
    private ArrayList<GoodLabel> labels; // 标签数组（外面传递过来的所有标签列表数量）
    private LabelAdapter labelAdapter; // 标签数据
    private ArrayList<String> selectedPaths; // 单个标签里面选中的图片路径
    /**
     * Grid position of the label whose images are being picked; it is -1 until openImageSelector
     * sets it, and it is kept across recreation through onSaveInstanceState so the picker result
     * still reaches the right label.
     */
    public int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_good_label);
        ButterKnife.bind(this);
        setPageTitle("申请标签");
        // The intent extra is read first; when the activity is recreated, the saved list replaces
        // it, since the saved list carries the picks and images made before recreation.
        ArrayList<GoodLabel> mlabels = (ArrayList<GoodLabel>) getIntent().getExtras().getSerializable("label");
        if (savedInstanceState != null) {
            mlabels = (ArrayList<GoodLabel>) savedInstanceState.getSerializable("label");
            selectedIndex = savedInstanceState.getInt("selectedIndex", -1);
        }
        if (mlabels != null) {
            labels = mlabels;
            // Rebuilds a certificate panel for every label that is already picked, so an incoming
            // or restored selection shows its panels straight away.
            for (final GoodLabel label : labels) {
                if (label.getTag()==1) {
                    final View view = View.inflate(getBaseContext(), R.layout.item_add_label, null);
                    // 此处复用view的id标识，方便删除
                    view.setId(label.position);
                    // Each label keeps its own panel, adapter and holder, so later picker results
                    // can update that label's views without searching llAdd.
                    label.imageSelectView=view;
                    label.imageAdapter = new CertificateAdapter(label.getmImagePath(), this);
                    label.holder = new ZanViewHolder();
                    label.holder.titleView = (TextView) view.findViewById(R.id.tv_load_label);
                    label.holder.gridView = (GridView) view.findViewById(R.id.gv_load_label);
                    label.holder.iconView = (ImageView) view.findViewById(R.id.iv_add_image);
                    label.holder.gridView.setAdapter(label.imageAdapter);
                    label.holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageSelector(label);
                        }
                    });
                    label.holder.titleView.setText(label.getName() + "证书上传");
                    label.holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only a tap at the position equal to the image count opens the
                            // picker, and only while fewer than three images exist; for example,
                            // with two images position 2 opens it, while positions 0 and 1 do
                            // nothing.
                            if (label.getmImagePath().size() == position && label.getmImagePath().size() < 3) {
                                openImageSelector(label);
                            }
                        }
                    });
                    this.llAdd.addView(view);
                    // Shows the large add icon when the label has no images yet, and shows the
                    // image grid otherwise.
                    if (label.getmImagePath().size() == 0) {
                        label.holder.iconView.setVisibility(View.VISIBLE);
                        label.holder.gridView.setVisibility(View.GONE);
                    } else {
                        label.holder.iconView.setVisibility(View.GONE);
                        label.holder.gridView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The grid adapter is given the same list object, so tag changes made in the click handler
        // appear after notifyDataSetChanged.
        if (labels != null) {
            labelAdapter = new LabelAdapter(getBaseContext(), labels);
            mGridview.setAdapter(labelAdapter);
        }
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (labels != null) { // 是否存在标签
                    final GoodLabel label = labels.get(position);
                    if (label.getTag()==1) {
                        label.setTag(0); //变成未选中的效果（在页面添加用户证书去掉）
                        // Finds the panel by the id it was given from this position when it was
                        // added, and removes it; the label's image list is kept, so picking the
                        // label again shows those images.
                        View deteleView = llAdd.findViewById(position);
                        llAdd.removeView(deteleView);
                    } else {
                        // Counts picked labels from scratch on each tap instead of tracking them,
                        // so the count always matches the tags; with three already picked, the tap
                        // is refused.
                        selectedCount = 0;
                        for (int k = 0; k < labels.size(); k++) {
                            if (labels.get(k).getTag() == 1) {
                                selectedCount += 1;
                            }
                        }
                        if (selectedCount >= 3) { // 最多选择三个
                            ToastUtil.show("最多选择三个标签");
                        } else {
                            label.setTag(1); //变成选中的效果（在页面添加用户证书）
                            final View view2 = View.inflate(getBaseContext(), R.layout.item_add_label, null);
                            view2.setId(position);
                            label.imageSelectView=view2;
                            label.imageAdapter = new CertificateAdapter(label.getmImagePath(), GoodLabelsActvity.this);
                            label.holder = new ZanViewHolder();
                            label.holder.titleView = (TextView) view2.findViewById(R.id.tv_load_label);
                            label.holder.gridView = (GridView) view2.findViewById(R.id.gv_load_label);
                            label.holder.iconView = (ImageView) view2.findViewById(R.id.iv_add_image);
                            label.holder.gridView.setAdapter(label.imageAdapter);
                            // Stored so that openImageSelector can report this label's index back
                            // through selectedIndex.
                            label.position = position;
                            label.holder.iconView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openImageSelector(label);
                                }
                            });
                            label.holder.titleView.setText(label.getName() + "证书上传");
                            label.holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (label.getmImagePath().size() == position && label.getmImagePath().size() < 3) {
                                        openImageSelector(label);
                                    }
                                }
                            });
                            llAdd.addView(view2);
                            if (label.getmImagePath().size() == 0) { //选中的时候显示添加证书的布局
                                label.holder.iconView.setVisibility(View.VISIBLE);
                                label.holder.gridView.setVisibility(View.GONE);
                            } else {
                                label.holder.iconView.setVisibility(View.GONE);
                                label.holder.gridView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Redraws the label grid so the tapped item's background follows its new tag.
                if (labelAdapter!=null){
                    labelAdapter.notifyDataSetChanged();

                }

            }
        });

        save.setText("确认");
        save.setVisibility(View.VISIBLE);
        // Returns the whole list, both picked and unpicked labels, under "backlabel" with result
        // code 5; picks are told apart by each label's tag.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("backlabel", labels);
                mIntent.putExtras(bundle);
                setResult(5, mIntent);
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    int selectedCount;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
        outState.putSerializable("label", labels);
    }

    private void openImageSelector(GoodLabel label) {
        // Collects the label's current image paths so the picker opens with them preselected; the
        // picker is capped at three choices.
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < label.getmImagePath().size(); i++) {
            list.add(label.getmImagePath().get(i).getPic());
        }
        selectedIndex = label.position;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 3);
        intent.putExtra("select_count_mode", 1);
        // The preselection is passed only when the label already has images.
        if (label.getmImagePath() != null && label.getmImagePath().size() > 0) {
            intent.putExtra("default_list", list);
        }
        this.startActivityForResult(intent, REQUEST_SELECT_IMAGE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_IMAGE:
                // Any other result code, such as a cancelled picker, leaves the label unchanged.
                if (resultCode == RESULT_OK) {
                    // 在多选模式下
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    GoodLabel label = labels.get(selectedIndex);
                    ArrayList<Pic_Name> pics = label.getmImagePath();
                    // 判断已经选中的数量和之前已经上传备选数量的多少关系
                    // 直接更新到当前label中
                    int pic_size=pics.size();
                    // Overwrites existing Pic_Name entries in place and appends new ones for extra
                    // paths, then trims the surplus; for example, 3 stored and 2 returned rewrites
                    // entries 0 and 1 and removes entry 2, while 1 stored and 3 returned rewrites
                    // entry 0 and appends two.
                    for (int i =0;i<selectedPaths.size();i++){
                        if (i<=pic_size-1){
                            pics.get(i).setPic(selectedPaths.get(i));
                        }else {
                            Pic_Name pic_name=new Pic_Name();
                            pic_name.setPic(selectedPaths.get(i));
                            pics.add(pic_name);
                        }
                    }
                    // 去掉已取消选择的图片
                    while (pics.size() > selectedPaths.size()) {
                        pics.remove(pics.size() - 1);
                    }
                    // Switches the panel between the add icon and the image grid to match the new
                    // image count.
                    if (selectedPaths.size() == 0) {
                        label.holder.iconView.setVisibility(View.VISIBLE);
                        label.holder.gridView.setVisibility(View.GONE);
                    } else {
                        label.holder.iconView.setVisibility(View.GONE);
                        label.holder.gridView.setVisibility(View.VISIBLE);
                    }
                    refreshImageAdapter(label);
                }
                break;
        }
    }

    /**
     * Redraws the label's certificate grid after its image list has changed.
     */
    private void refreshImageAdapter(GoodLabel label) {
        label.imageAdapter.notifyDataSetChanged();
    }


     /**
      * Grid adapter for the labels; it only reads names and tags and leaves every change to the
      * activity's click handler.
      */
     class LabelAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LabelAdapter(Context context, ArrayList<GoodLabel> labels) {
            this.context = context;
            this.labels = labels;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ArrayList<GoodLabel> labels; // 标签数组（外面传递过来的所有标签列表数量）
        private Context context;

        class ViewHolder {
            private TextView labelView;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GoodLabel label = labels.get(position);
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored as the view tag, and inflates a
            // new row only when none is offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_good_lable, parent, false);
                holder = new ViewHolder();
                holder.labelView = (TextView) convertView.findViewById(R.id.bt_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.labelView.setText(label.getName());
            // A tag of 1 draws the selected background; any other value draws the plain border.
            if (label.getTag()==1) {
                holder.labelView.setBackgroundResource(R.mipmap.label_selected);
            } else {
                holder.labelView.setBackgroundResource(R.drawable.label_border);
            }

            return convertView;
        }
    }
}
