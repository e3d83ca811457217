/*
 * Lets a seller create a new good or edit an existing one. It collects title, description, price,
 * weight, category, labels with certificate images, no-delivery areas, main images and detail
 * images, then uploads any local images and saves. onCreate binds the views and fetches the label
 * list; an existing good is loaded only after that list arrives, because the load merges the
 * good's labels into it. The image picker and the category, label and area screens report back
 * through onActivityResult, which replaces the matching state and redraws chips or grids. Each
 * image set is split into a SearchFilter of network URLs, local paths and the strings sent to the
 * server; publishing uploads local paths in main, detail, label order, appends the returned URLs
 * and then calls saveGood.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AddressInfo_medel;
import com.selbeza.network.model.response.CelebrityInfoReponse;
import com.selbeza.network.model.response.GoodCategory;
import com.selbeza.network.model.response.GoodLabel;
import com.selbeza.network.model.response.LabelInfoResponse;
import com.selbeza.network.model.response.LabelsJsonInfo;
import com.selbeza.network.model.response.Pic_Name;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.base.imp.CustomFlowLayout;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.ReleaseImageAdapterV2;
import unnamed.RequestCallback;
import unnamed.SearchFilter;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UserSession;

/**
 * 发布商品
 */
public class ReleaseGoodsActivity extends BaseFragmentActivity implements View.OnClickListener, ReleaseImageAdapterV2.OnDeleteListener {

    private static final String TAG = "ReleaseGoodsActivity";

    /**
     * 调用相册标识-详情图2
     */
    public static final int REQUEST_DETAIL_IMAGES = 2;
    /**
     * 调用相册标识-主图1
     */
    public static final int REQUEST_MAIN_IMAGES = 1;
    /**
     * 物流禁送地区Activity标识
     */
    public static final int REQUEST_NOT_ARRIVE = 3;
    /**
     * 商品分类Activity标识
     */
    public static final int REQUEST_CATEGORY = 4;
    /**
     * 商品标签Activity标识
     */
    public static final int REQUEST_LABEL = 5;

    /**
     * These fields are package-visible so the generated ViewBinder can assign them. They are valid
     * only after ButterKnife.bind in onCreate.
     */
    @Bind(R.id.tv_title_length)
    TextView tvTitleLength;             //标题字数
    @Bind(R.id.tv_desc_length)
    TextView tvDescLength;             //描述字数
    @Bind(R.id.rl_caterory)
    RelativeLayout rlCaterory;             //商品分类布局
    @Bind(R.id.et_title)
    EditText etTitle;                   //标题
    @Bind(R.id.et_desc)
    EditText etDesc;                    //描述
    @Bind(R.id.et_price)
    EditText etPrice;                   //商品价格
    @Bind(R.id.et_goods_weight)
    EditText etGoodsWeight;             //商品重量
    @Bind(R.id.id_area)
    TextView idArea;                    //禁送地区默认名称
    @Bind(R.id.ll_not_arrive)
    LinearLayout llNotArrive;           //物流禁送布局
    @Bind(R.id.tfl_area)
    CustomFlowLayout tflArea;           //禁送地区
    @Bind(R.id.confirm_release)
    Button btConfirm;                   //确定发布
    @Bind(R.id.tv_caterory)
    TextView tvCaterory;                 //商品分类
    @Bind(R.id.tfl_label)
    CustomFlowLayout tflLabel;
    @Bind(R.id.ll_label)
    LinearLayout llLabel;
    @Bind(R.id.bt_preview)
    Button btPreview;
    @Bind(R.id.tv_lables)
    TextView tvLables;
    @Bind(R.id.rv_image_master)
    MyGridView mGridViewMaster;              //主图
    @Bind(R.id.iv_addView_master)
    ImageView mAddViewMaster;               //主图添加图片
    @Bind(R.id.rv_image)
    MyGridView mGridView;                   //详细图
    @Bind(R.id.iv_addView)
    ImageView mAddView;                     //详细图添加图片

    /**
     * Set to false only when an existing good finishes loading. submitGood uses it to decide
     * whether it checks the raw path lists or the image groups.
     */
    private boolean isNewRelease = true;  //是否是新发布 true：新发布，false：编辑已有商品
    /**
     * Read from the intent. The label callback compares it with "0" to decide whether to load a
     * good, and saveGoods receives it unchanged.
     */
    private String goodId;         //商品id
    /**
     * Entries are either server URLs, recognised by containing "http", or local file paths. A
     * picker result replaces the whole list object.
     */
    private ArrayList<String> mainPicPaths = new ArrayList<>();  //主图路径集合
    private ArrayList<String> detailPicPaths = new ArrayList<>();        //详细图路径集合
    /**
     * Scratch holder for the text of the area or label chip being drawn. It is reset before each
     * redraw that follows a screen result.
     */
    String currentName = ""; //地区以及标签存储
    private String labelsJson = "";

    /**
     * 主图详情图的网络图片路径
     */
    private String mainCertificates;
    /**
     * Together with mainCertificates, holds the comma-joined strings built by joinCertificates
     * right before saveGoods is called.
     */
    private String detailCertificates;

    /**
     * 商品主图、详情图
     */
    SearchFilter mainImageGroup;
    /**
     * SearchFilter is used here as a holder of three lists. Brands keep network URLs, keywords
     * keep local paths still to upload, and categories keep the strings sent to the server:
     * existing picture names, later followed by uploaded URLs.
     */
    SearchFilter detailImageGroup;

    /**
     * Kept as a string and parsed with Integer.parseInt in saveGood, so it must hold a decimal int
     * by then. It comes from the loaded good or from the category screen's "parentId".
     */
    private String categoryId;

    /**
     * Once an existing good has loaded, this is the same list object as allLabels, so a tag change
     * shows in both.
     */
    private ArrayList<GoodLabel> selectedLabels;

    private ArrayList<GoodLabel> goodsLabels;
    /**
     * Server copy of the good's no-delivery areas. The area screen receives it as "areadate" until
     * a selection exists.
     */
    private ArrayList<AddressInfo_medel> notSendAreas;

    /**
     * Null until a good loads or the area screen returns a list. Entries with tag 1 are the chosen
     * areas.
     */
    private ArrayList<AddressInfo_medel> selectedAreas;                //禁送地区

    private GoodCategory category;                  //商品分类

    /**
     * Captured in onTextChanged so afterTextChanged can check the length of the new text.
     */
    private CharSequence lastTitleText;         //标题字符

    private CharSequence lastDescText;          //描述字符

    /**
     * 商品的原始数据
     */
    private String goodTitle;
    private String goodDesc;
    private String goodWeight;
    private Double price;
    private ArrayList<String> selectedAreaIds;
    /**
     * Filled by the label request. For an edited good it becomes the merged list that the label
     * screen edits.
     */
    private ArrayList<GoodLabel> allLabels;                //全部标签

    /**
     * Server image records for the edited good. buildImageGroup matches URLs against them to find
     * picture names, and they stay null for a new good.
     */
    private ArrayList<Pic_Name> mainPics;
    private ArrayList<Pic_Name> detailPics;

    private ArrayList<String> tempStringList1;

    private ArrayList<String> tempStringList2;

    /**
     * One entry per label group, serialized into labelsJson by saveGood.
     */
    private ArrayList<LabelsJsonInfo> labelInfos;

    private ArrayList<Pic_Name> extraPics;

    private String reservedText;

    /**
     * 是否发布的，判断发布和预览的
     */
    boolean publishing;
    private ArrayList<String> tempPaths1 = new ArrayList<>();
    private ArrayList<String> tempPaths2 = new ArrayList<>();
    /**
     * Both adapters are recreated after every picker result, because the path list they were built
     * on has been replaced.
     */
    private ReleaseImageAdapterV2 mainAdapter;
    private ReleaseImageAdapterV2 detailAdapter;

    /**
     * setContentView must run before ButterKnife.bind so the ids resolve. bindListeners runs while
     * the label request is still pending, so the screen is usable before any data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_goods);
        setTitleText("发布商品");

        ButterKnife.bind(this);

        goodId = getIntent().getStringExtra("goodId");
        // The label list is requested first; loading an existing good is chained from its
        // callback.
        loadCategoryLabels();
        bindListeners();
    }

    /**
     * 加载分类和标签数据
     */
    private void loadCategoryLabels() {
        // Requests every label with the session token. The callback stores the list only when the
        // response's result flag is true.
        getComponent(CelebrityApi2.class).getGoodsTagList(
                UserSession.getInstance().getToken(),
                new RequestCallback<LabelInfoResponse>(this) {
                    @Override
                    public void handleSuccess(LabelInfoResponse o, Response response) {
                        if (o.getResult()) {
                            allLabels = o.getCategoryModelData().getCategoryList();
                            // Chaining here ensures allLabels is set before loadGoodDetail merges
                            // the good's labels into it.
                            if (!goodId.equals("0")) {
                                loadGoodDetail();
                            }
                        }
                    }
                }
        );
    }

    /**
     * 加载指定商品的详情
     */
    private void loadGoodDetail() {
        // goodId must be a decimal long here, and "0" never reaches this method.
        long celebrityId = Long.parseLong(goodId);
        System.out.println("abc------------" + celebrityId);
        // On a successful result the callback fills every form field, chip group and image grid
        // from the returned model.
        getComponent(CelebrityApi2.class).getCelebrityGoodsInfo(
                UserSession.getInstance().getToken(),
                celebrityId,
                new RequestCallback<CelebrityInfoReponse>(this) {
                    @Override
                    public void handleSuccess(CelebrityInfoReponse reponse, Response response) {
                        if (reponse.getResult()) {
                            CelebrityInfoReponse.CelebrityInfoModelData model = reponse.getModelData();
                            goodTitle = model.getTitle();
                            goodDesc = model.getDesc();
                            goodWeight = model.getWeight();
                            price = model.getPrice();

                            // These casts require the model to hand back ArrayList instances.
                            mainPics = (ArrayList<Pic_Name>) model.getMainPics();
                            detailPics = (ArrayList<Pic_Name>) model.getDetailPics();
                            // Every server area gets tag 1, the flag the rest of the class treats
                            // as chosen.
                            notSendAreas = (ArrayList<AddressInfo_medel>) model.getNotSendArea();
                            for (int i = 0; i < notSendAreas.size(); i++) {
                                selectedAreaIds = new ArrayList<>();
                                selectedAreaIds.add(notSendAreas.get(i).getId());
                                notSendAreas.get(i).setTag(1);
                            }

                            // The server areas are adopted only if the area screen has not already
                            // returned a selection, so a newer choice is not overwritten.
                            if (selectedAreas == null) {
                                selectedAreas = notSendAreas;
                                // Old chips are cleared, then one chip is added per chosen area
                                // with a non-empty name. The hint view idArea is hidden as soon as
                                // one chip is added.
                                tflArea.removeAllViews();
                                for (AddressInfo_medel area : selectedAreas) {
                                    if (area.getTag() == 1) {
                                        currentName = area.getName();
                                        if (!TextUtils.isEmpty(currentName)) {
                                            idArea.setVisibility(View.GONE);
                                            TextView textView = new TextView(getBaseContext());
                                            textView.setText(currentName);
                                            textView.setTextAppearance(getBaseContext(), R.style.text_flag);
                                            textView.setBackgroundResource(R.drawable.label_bg);
                                            // This is 5dp in pixels. With density 2.0 it is 10,
                                            // giving padding of 20/10/20/10 px and margins of 10,
                                            // 0, 10 and 20 px.
                                            int dp5 = dpToPx(getBaseContext(), 5);
                                            textView.setPadding(dp5 * 2, dp5, dp5 * 2, dp5);

                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(dp5, 0, dp5, dp5 * 2);
                                            textView.setLayoutParams(params);
                                            tflArea.addView(textView);
                                        }
                                    }
                                }
                            }


                            // The category comes from the good; its id and name replace the
                            // placeholder, and the text takes the title colour.
                            category = model.getGoodsClass();
                            categoryId = category.getCateId();
                            tvCaterory.setText(category.getName());
                            tvCaterory.setTextColor(getResources().getColor(R.color.bg_title_text));
                            isNewRelease = false;
                            goodsLabels = (ArrayList<GoodLabel>) model.getGoodsLabels();

                            // For each label in allLabels, the loop scans the good's labels for
                            // the same cateId. A match marks the full-list entry as chosen (tag
                            // 1), copies the good's image records into it, and ends the inner
                            // scan.
                            if (goodsLabels != null) {
                                for (int j = 0; j < allLabels.size(); ++j) {
                                    for (int k = 0; k < goodsLabels.size(); k++) {
                                        goodsLabels.get(k).setTag(1);
                                        if (allLabels.get(j).getCateId().equals(goodsLabels.get(k).getCateId())) {
                                            allLabels.get(j).setTag(1);
                                            allLabels.get(j).setmImagePath(goodsLabels.get(k).getmBothPath());
                                            break;
                                        }
                                    }
                                }
                            }
                            // Aliasing the merged full list means the label screen and
                            // rebuildLabelGroups both see the good's tags and images.
                            selectedLabels = allLabels;
                            rebuildLabelGroups();
                            // Chips are drawn only for the good's own labels that carry tag 1,
                            // using the same chip styling as the areas.
                            if (goodsLabels != null) {
                                tflLabel.removeAllViews();
                                for (GoodLabel label : goodsLabels) {
                                    if (label.getTag() == 1) {
                                        currentName = label.getName();
                                        if (!TextUtils.isEmpty(currentName)) {
                                            tvLables.setVisibility(View.GONE);
                                            TextView textView = new TextView(getBaseContext());
                                            textView.setText(currentName);
                                            textView.setTextAppearance(getBaseContext(), R.style.text_flag);
                                            textView.setBackgroundResource(R.drawable.label_bg);
                                            int dp5 = dpToPx(getBaseContext(), 5);
                                            textView.setPadding(dp5 * 2, dp5, dp5 * 2, dp5);

                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(dp5, 0, dp5, dp5 * 2);
                                            textView.setLayoutParams(params);
                                            tflLabel.addView(textView);
                                        }
                                    }
                                }

                            }
                            // The price is shown through String.valueOf of the Double, so a price
                            // of 12.5 appears as "12.5".
                            etTitle.setText(goodTitle);
                            etDesc.setText(goodDesc);
                            etGoodsWeight.setText(goodWeight);
                            etPrice.setText("" + String.valueOf(price));
                            // The server URLs go into mainPicPaths. Because they contain "http",
                            // buildImageGroup files them as network images and takes their names
                            // from mainPics.
                            for (int i = 0; i < mainPics.size(); i++) {
                                mainPicPaths.add(mainPics.get(i).getPic());
                                System.out.println("abc------------" + mainPics.get(i).getPic());
                            }

                            // The grid replaces the add button only when at least one image
                            // exists.
                            if (mainPicPaths.size() > 0) {
                                mAddViewMaster.setVisibility(View.GONE);
                                mGridViewMaster.setVisibility(View.VISIBLE);
                                setupMainPicGrid();
                            }
                            // The group is built even when it is empty, so submitGood's
                            // isGroupEmpty check always has a group to inspect.
                            mainImageGroup = buildImageGroup(mainPicPaths, mainPics);

                            // Detail images follow the same steps as the main images, with
                            // detailPics supplying the names.
                            for (int i = 0; i < detailPics.size(); i++) {
                                detailPicPaths.add(detailPics.get(i).getPic());
                            }

                            if (detailPicPaths.size() > 0) {
                                mAddView.setVisibility(View.GONE);
                                mGridView.setVisibility(View.VISIBLE);
                                setupDetailPicGrid();
                            }
                            detailImageGroup = buildImageGroup(detailPicPaths, detailPics);
                        }
                    }
                }
        );
    }




    /**
     * 为每个组件绑定监听器
     */
    private void bindListeners() {
        // The title watcher keeps the counter current and caps the title at 20 characters.
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastTitleText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter reads "length/20", for example "12/20".
                tvTitleLength.setText(editable.length() + "/20");
                // When the text exceeds 20 characters (for example, a paste that yields 25), it is
                // cut to the first 20. The watcher is detached around setText so the cut does not
                // re-enter this callback.
                if (lastTitleText.length() > 20) {
                    ToastUtil.show("最大字数不超过20个");
                    etTitle.removeTextChangedListener(this);
                    String s = editable.toString().substring(0, 20);
                    etTitle.setText(s);
                    etTitle.addTextChangedListener(this);
                }
            }
        });
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastDescText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same scheme as the title, with a counter out of 120 and a cut to the first 120
                // characters.
                tvDescLength.setText(editable.length() + "/120");
                if (lastDescText.length() > 120) {
                    ToastUtil.show("最大字数不超过120个");
                    etDesc.removeTextChangedListener(this);
                    String s = editable.toString().substring(0, 120);
                    etDesc.setText(s);
                    etDesc.addTextChangedListener(this);
                }
            }
        });

        // All click listeners route to onClick, which dispatches on the view id.
        mAddViewMaster.setOnClickListener(this);
        mAddView.setOnClickListener(this);
        llNotArrive.setOnClickListener(this);
        // The weight filter runs in onTextChanged and rewrites the field in place. Each setText
        // re-runs this watcher on the corrected text.
        etGoodsWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                char[] oriStr = etGoodsWeight.getText().toString().toCharArray();
                for (int i = 0; i < oriStr.length; i++) {
                }
                // A second '.', searched for from just after the first one, drops the last
                // character, so "1.2." becomes "1.2".
                if (s.toString().indexOf(".") >= 0) {
                    if (etGoodsWeight.getText().toString().indexOf(".", etGoodsWeight.getText().toString().indexOf(".") + 1) > 0) {
                        etGoodsWeight.setText(etGoodsWeight.getText().toString().substring(0, etGoodsWeight.getText().toString().length() - 1));
                        etGoodsWeight.setSelection(etGoodsWeight.getText().toString().length());
                    }
                }
                // More than two decimals are cut off. For "3.456" the '.' is at index 1 and 5-1-1
                // = 3 > 2, so the text becomes subSequence(0, 4) = "3.45".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etGoodsWeight.setText(s);
                        etGoodsWeight.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after it, at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etGoodsWeight.setText(s);
                    etGoodsWeight.setSelection(2);
                }
                // A leading zero may be followed only by '.'. So "05" is cut back to "0", while
                // "0.5" passes.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etGoodsWeight.setText(s.subSequence(0, 1));
                        etGoodsWeight.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The price field gets the same four rules as the weight field: at most one point, at most
        // two decimals, "." becomes "0." and a leading zero is followed only by '.'.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                char[] oriStr = etPrice.getText().toString().toCharArray();
                for (int i = 0; i < oriStr.length; i++) {
                }
                if (s.toString().indexOf(".") >= 0) {
                    if (etPrice.getText().toString().indexOf(".", etPrice.getText().toString().indexOf(".") + 1) > 0) {
                        etPrice.setText(etPrice.getText().toString().substring(0, etPrice.getText().toString().length() - 1));
                        etPrice.setSelection(etPrice.getText().toString().length());
                    }
                }
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Category, labels, preview and confirm also dispatch through onClick.
        rlCaterory.setOnClickListener(this);
        llLabel.setOnClickListener(this);
        btPreview.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    /**
     * 设置主图布局
     */
    private void setupMainPicGrid() {
        // The adapter shows up to 6 main images and receives the activity as its delete listener,
        // so onDelete can rebuild the groups.
        mainAdapter = new ReleaseImageAdapterV2(mainPicPaths,
                this,
                R.layout.item_release_good_mater,
                6,
                R.mipmap.add_goods,
                ReleaseGoodsActivity.this);
        mGridViewMaster.setAdapter(mainAdapter);
        mGridViewMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker opens only for a tap at the index equal to the image count, the cell
                // just after the last image, and only while fewer than 6 images exist. Taps on
                // existing images do nothing here.
                if (mainPicPaths.size() == position && mainPicPaths.size() < 6) {
                    pickImages(6, mainPicPaths, REQUEST_MAIN_IMAGES);
                }
            }
        });
    }

    /**
     * Rebuilds the group from the current paths. It is used before uploading and after deletes, so
     * the group matches the list.
     */
    public void refreshMainGroup() {
        mainImageGroup = buildImageGroup(mainPicPaths, mainPics);
    }

    /**
     * Same as refreshMainGroup, for the detail images.
     */
    public void refreshDetailGroup() {
        detailImageGroup = buildImageGroup(detailPicPaths, detailPics);
    }

    /**
     * 设置详情图布局
     */
    private void setupDetailPicGrid() {
        // Same setup as the main grid, with a limit of 9 images and the detail request code.
        detailAdapter = new ReleaseImageAdapterV2(detailPicPaths,
                this,
                R.layout.item_release_good,
                9,
                R.mipmap.add_detail,
                ReleaseGoodsActivity.this);
        mGridView.setAdapter(detailAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (detailPicPaths.size() == position && detailPicPaths.size() < 9) {
                    pickImages(9, detailPicPaths, REQUEST_DETAIL_IMAGES);
                }
            }
        });
    }

    /**
     * 选择图片
     *
     * @param max        最大图片选择数量
     * @param tempList   已选图片
     * @param selectFlag 请求码
     */
    public void pickImages(int max, ArrayList<String> tempList, int selectFlag) {
        // Opens the multi-image selector with the camera shown and the given maximum. The result
        // arrives in onActivityResult under "select_result", tagged with selectFlag.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", max);
        // 设置选择模式
        intent.putExtra("select_count_mode", 1);

        // The current paths are sent as "default_list" only when the list is non-empty, so the
        // selector starts from the existing choice.
        if (tempList != null && tempList.size() > 0) {
            intent.putExtra("default_list", tempList);
        }
        startActivityForResult(intent, selectFlag);

    }

    @Override
    public void onClick(View view) {
        // Each case opens a picker or sub-screen for its result, or starts submission; each
        // request code is handled in onActivityResult.
        switch (view.getId()) {
            case R.id.iv_addView_master:                //主图添加按钮
                pickImages(6, mainPicPaths, REQUEST_MAIN_IMAGES);
                break;
            case R.id.iv_addView:                      //详情图添加按钮
                pickImages(9, detailPicPaths, REQUEST_DETAIL_IMAGES);
                break;
            case R.id.rl_caterory:                  //跳转到商品分类页面
                Intent intent = new Intent(ReleaseGoodsActivity.this, GoodClassifyActivity.class);
                startActivityForResult(intent, REQUEST_CATEGORY);
                break;
            // If labels were already chosen, that list replaces allLabels. Every entry then gets
            // its index in position before the list is sent under "label".
            case R.id.ll_label:                    //跳转到商品标签页面
                Intent categoryIntent = new Intent(ReleaseGoodsActivity.this, GoodLabelsActvity.class);
                if (selectedLabels != null)
                    allLabels = selectedLabels;
                for (int i = 0; i < allLabels.size(); i++) {
                    allLabels.get(i).position = i;
                }
                Bundle under = new Bundle();
                under.putSerializable("label", allLabels);
                categoryIntent.putExtras(under);
                startActivityForResult(categoryIntent, REQUEST_LABEL);
                break;
            // "areadate" carries the server areas only while no selection exists. "area" always
            // carries the current selection, which may be null.
            case R.id.ll_not_arrive:                  //跳转到物流禁送地区页面
                Intent arriveIntent = new Intent(ReleaseGoodsActivity.this, NotArriveActivity.class);
                Bundle bundle = new Bundle();
                if (selectedAreas == null) {
                    bundle.putSerializable("areadate", notSendAreas);
                }
                bundle.putSerializable("area", selectedAreas);
                arriveIntent.putExtras(bundle);
                startActivityForResult(arriveIntent, REQUEST_NOT_ARRIVE);
                break;
            // Type 1 publishes and type 2 opens the preview; both pass the same validation first.
            case R.id.confirm_release:                    //确定发布
                submitGood(1);
                break;
            case R.id.bt_preview:                       //预览发布
                submitGood(2);
                break;
        }
    }

    /**
     * @param type -type：1 确定发布，2 预览发布
     */
    private void submitGood(int type) {
        System.out.println("abc--------cate----" + tvCaterory.getText());
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // title, description, main and detail images, price, category, then weight.
        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtil.show("请输入标题");
        } else if (TextUtils.isEmpty(etDesc.getText())) {
            ToastUtil.show("请输入描述");
        } else {
            // New goods check the raw path lists. Edited goods check the groups, where network
            // URLs and local paths both count, so one kept server image with no new picks passes.
            if (isNewRelease) {
                if (mainPicPaths.size() == 0) {
                    ToastUtil.show("请选择主图");
                    return;
                }
                if (detailPicPaths.size() == 0) {
                    ToastUtil.show("请选择详情图");
                    return;
                }
            } else {
                if (isGroupEmpty(mainImageGroup)) {
                    ToastUtil.show("请选择主图");
                    return;
                }
                if (isGroupEmpty(detailImageGroup)) {
                    ToastUtil.show("请选择详情图");
                    return;
                }
            }


            if (TextUtils.isEmpty(etPrice.getText())) {
                ToastUtil.show("请输入正确的价格");
            } else if (tvCaterory.getText().equals("请选择分类")) {
                ToastUtil.show("请选择分类");
            } else if (TextUtils.isEmpty(etGoodsWeight.getText())) {
                ToastUtil.show("请输入正确的重量");
            } else {
                // Only confirm sets publishing, so saveGood builds label JSON only on that path.
                // Preview passes the form values, chips and path lists to the preview screen and
                // uploads nothing.
                if (type == 1) {
                    publishing = true;
                    uploadImagesThenPublish();
                } else if (type == 2) {
                    // 进入预览界面
                    Intent intent = new Intent(ReleaseGoodsActivity.this, ReleasePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("areanext", selectedAreas);
                    bundle.putSerializable("labelnext", selectedLabels);
                    bundle.putString("title", etTitle.getText().toString());
                    bundle.putString("desc", etDesc.getText().toString());
                    bundle.putString("price", etPrice.getText().toString());
                    bundle.putString("weight", etGoodsWeight.getText().toString());
                    bundle.putStringArrayList("main", mainPicPaths);
                    bundle.putStringArrayList("detail", detailPicPaths);
                    bundle.putString("goodId", goodId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Set to true when any label group holds a path without "http". The loop in
     * uploadImagesThenPublish only ever sets it to true.
     */
    boolean hasLocalImage = false;

    /**
     * Holds one group per label with tag 1, in the order of selectedLabels. rebuildLabelGroups
     * replaces its contents.
     */
    List<SearchFilter> labelImageGroups = new ArrayList<SearchFilter>();

    int spareCount = 0;


    private void uploadImagesThenPublish() {
        // All groups are rebuilt first, so they match the current path lists and label choices.
        refreshMainGroup();
        refreshDetailGroup();
        if (selectedLabels != null) {
            rebuildLabelGroups();
        }
        // Scans every label group for a local path; the first one found ends that group's scan.
        for (int i = 0; i < labelImageGroups.size(); i++) {
            List<String> labelPaths = labelImageGroups.get(i).getKeywords();
            for (int j = 0; j < labelPaths.size(); j++) {
                if (!labelPaths.get(j).contains("http")) {
                    hasLocalImage = true; //已经确定有本地图片
                    break;
                }
            }
        }
        // With no local images anywhere, nothing is uploaded, and saveGood runs at once behind the
        // wait dialog.
        if (mainImageGroup.getKeywords().size() == 0 && detailImageGroup.getKeywords().size() == 0 && !hasLocalImage) {
            getWaitDialog().setMessage("正在发布。。。").show();
            saveGood(1);
        } else {
            // Local paths are queued in a fixed order: main, then detail, then each label group in
            // labelImageGroups order. The callback depends on the URLs coming back in that same
            // order.
            List<String> localImagePaths = new ArrayList<>();
            // Only local images are counted, since they alone receive new URLs. The counts are
            // final so the listener can read them.
            final int mainCount = mainImageGroup.getKeywords().size();
            final int detailCount = detailImageGroup.getKeywords().size();
            localImagePaths.addAll(getLocalPaths(mainImageGroup));
            localImagePaths.addAll(getLocalPaths(detailImageGroup));
            for (int i = 0; i < labelImageGroups.size(); i++) {
                localImagePaths.addAll(getLocalPaths(labelImageGroups.get(i)));
            }


            UploadManager.getInstance(this).uploadFiles(this, new UploadManager.UploadListener() {
                @Override
                public void onUploadSucceeded(List<String> urls) {
                    // URLs are sliced by these counts. With 2 main images, 3 detail images and
                    // label groups holding 1 and 2 local images, urls[0,2) go to main, [2,5) to
                    // detail, [5,6) to label 0 and [6,8) to label 1. Each slice is appended after
                    // the existing picture names.
                    mainImageGroup.getCategories().addAll(urls.subList(0, mainCount));
                    detailImageGroup.getCategories().addAll(urls.subList(mainCount, mainCount + detailCount));

                    // Offsets are written out for label indexes 0, 1 and 2; groups at higher
                    // indexes receive no slice.
                    for (int i = 0; i < labelImageGroups.size(); i++) {
                        if (i == 0) {
                            labelImageGroups.get(i).getCategories()
                                    .addAll(
                                            urls.subList(mainCount + detailCount, mainCount + detailCount + labelImageGroups.get(i).getKeywords().size()));
                        } else if (i == 1) {
                            labelImageGroups.get(i).getCategories()
                                    .addAll(
                                            urls.subList(
                                                    mainCount + detailCount + labelImageGroups.get(0).getKeywords().size(),
                                                    mainCount + detailCount + labelImageGroups.get(0).getKeywords().size() + labelImageGroups.get(i).getKeywords().size()));
                        } else if (i == 2) {
                            labelImageGroups.get(i).getCategories()
                                    .addAll(
                                            urls.subList(
                                                    mainCount + detailCount + labelImageGroups.get(0).getKeywords().size() + labelImageGroups.get(1).getKeywords().size(),
                                                    mainCount + detailCount + labelImageGroups.get(0).getKeywords().size() + labelImageGroups.get(1).getKeywords().size() + labelImageGroups.get(i).getKeywords().size()));
                        }
                    }
                    saveGood(1);
                }

                @Override
                public void onUploadFailed() {
                    // On failure only a toast is shown: saveGood is not called and publishing
                    // stays true.
                    ToastUtil.show("有文件上传失败");
                }
            }, localImagePaths);
        }
    }

    /**
     * Adds the count of network URLs (brands) to the count of local paths (keywords), so it
     * returns true only when both are empty.
     */
    private boolean isGroupEmpty(SearchFilter group) {
        return group.getBrands().size() + group.getKeywords().size() <= 0;
    }

    /**
     * Returns the keyword entries that do not contain "http", in their original order.
     */
    private List<String> getLocalPaths(SearchFilter group) {
        List<String> list = new ArrayList<>();
        List<String> originalList = group.getKeywords();
        for (int i = 0; i < originalList.size(); i++) {
            if (!originalList.get(i).contains("http"))
                list.add(originalList.get(i));
        }
        return list;
    }

    /**
     * Builds one group per label with tag 1, in selectedLabels order. It needs selectedLabels to
     * be non-null and each chosen label's image list to be non-null.
     */
    private void rebuildLabelGroups() {
        labelImageGroups.clear();
        for (int i = 0; i < selectedLabels.size(); i++) {
            GoodLabel label = selectedLabels.get(i);
            if (label.getTag() == 1) {
                SearchFilter group = new SearchFilter();
                List<String> localPaths = new ArrayList<>();
                List<String> netPaths = new ArrayList<>();
                List<String> netPicNames = new ArrayList<>();

                // Each image record is routed by whether its path contains "http". Network paths
                // and their picture names go to brands and categories; local paths go to keywords;
                // each list skips duplicates.
                for (int j = 0; j < label.getmImagePath().size(); j++) {
                    String imagePath = label.getmImagePath().get(j).getPic();
                    String picName = label.getmImagePath().get(j).getPicName();
                    if (imagePath.contains("http")) {
                        if (!netPaths.contains(imagePath)) {
                            netPaths.add(imagePath);
                        }
                        if (!netPicNames.contains(picName)) {
                            netPicNames.add(picName);
                        }
                    } else {
                        if (!localPaths.contains(imagePath))
                            localPaths.add(imagePath);
                    }
                }
                group.setBrands(netPaths);
                group.setKeywords(localPaths);
                group.setCategories(netPicNames);
                // The label's cateId is stored as sortOrder, and saveGood later sends it as the
                // label id.
                group.setSortOrder(label.getCateId());

                labelImageGroups.add(group);
            }
        }
    }

    /**
     * 保存商品
     */
    private void saveGood(int type) {
        // The type argument does not affect what is saved. Label data depends only on the
        // publishing flag.
        System.out.println("abc------------4444444");
        // The flag is consumed here, so a later call made without confirm sends empty labels.
        if (publishing) {
            publishing = false;
            // With no label groups, labelInfos is null. Gson serializes null as the text "null",
            // which the check further down turns back into "".
            if (labelImageGroups.size() == 0) {
                labelsJson = "";
                labelInfos = null;
            } else {
                labelInfos = new ArrayList<>();
                // Each group becomes a label id plus its categories, meaning the kept picture
                // names followed by any uploaded URLs.
                for (int i = 0; i < labelImageGroups.size(); ++i) {
                    LabelsJsonInfo labelInfo = new LabelsJsonInfo();
                    labelInfo.setLabelId(labelImageGroups.get(i).getSortOrder());
                    labelInfo.setCertificatePics(labelImageGroups.get(i).getCategories());
                    labelInfos.add(labelInfo);
                }
            }
            labelsJson = new Gson().toJson(labelInfos);
        } else {
            labelsJson = "";
        }

        // Chosen area ids are joined by commas with none leading or trailing, so tag 1 on ids 11
        // and 12 gives "11,12". A null or empty selection gives "".
        StringBuffer selectAreaId = new StringBuffer();
        if (selectedAreas != null) {
            for (int i = 0; i < selectedAreas.size(); i++) {
                if (selectedAreas.get(i).getTag() == 1) {
                    if (selectAreaId.length() != 0) {
                        selectAreaId.append(",");
                    }
                    selectAreaId.append(selectedAreas.get(i).getId());
                }
            }//地区ID
        }
        String addres = selectAreaId.toString();

        // These are joined after the upload callback has appended the new URLs, so kept and newly
        // uploaded images are both sent.
        mainCertificates = joinCertificates(mainImageGroup);
        detailCertificates = joinCertificates(detailImageGroup);
        // Both parses rely on earlier steps: categoryId is set once a category has been chosen,
        // and the price watcher limits the price to digits with at most one point.
        int cateId = Integer.parseInt(categoryId);  //商品分类id
        double price = Double.parseDouble(etPrice.getText().toString());

        System.out.println("abc------------555555");
        if (TextUtils.isEmpty(labelsJson) || labelsJson.equals("null")) {
            labelsJson = "";
        }
        // The arguments go out in the order the service expects, with goodId passed through
        // unchanged.
        getComponent(CelebrityApi2.class).saveGoods(
                UserSession.getInstance().getToken(),
                goodId,
                etTitle.getText().toString(),           //商品标题
                etDesc.getText().toString(),              //商品描述
                mainCertificates,                  //商品主图
                detailCertificates,                            //详细图
                price,                                 //商品价格
                cateId,                                //商品分类ID
                labelsJson,                         //商品标签
                etGoodsWeight.getText().toString(),     //商品重量
                addres,
                new RequestCallback<AbstractResponse>(this) {
                    @Override
                    public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                        System.out.println("abc------------66666");
                        // On success the success screen opens and this one closes. On failure the
                        // fail screen opens and this one stays, keeping the form.
                        if (abstractResponse.succeed()) {
                            toNext(ReleaseSuccessActivity.class);
                            finish();
                        } else {
                            toNext(ReleaseFailActivity.class);
                        }
                    }
                }
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker result replaces the list object, so the group and the adapter are both
            // rebuilt from it. An empty result swaps the grid back to the add button.
            case REQUEST_MAIN_IMAGES:             //选择图片后返回图片的路径
                if (resultCode == RESULT_OK) {
                    // 获取返回的图片列表
                    mainPicPaths = data.getStringArrayListExtra("select_result");
                    if (mainPicPaths.size() == 0) {
                        mGridViewMaster.setVisibility(View.GONE);
                        mAddViewMaster.setVisibility(View.VISIBLE);
                    } else {
                        mAddViewMaster.setVisibility(View.GONE);
                        mGridViewMaster.setVisibility(View.VISIBLE);
                    }
                    mainImageGroup = buildImageGroup(mainPicPaths, mainPics);
                    setupMainPicGrid();
                }
                break;

            // Same handling as the main images, for the detail list and grid.
            case REQUEST_DETAIL_IMAGES:
                if (resultCode == RESULT_OK) {
                    // 获取返回的图片列表
                    detailPicPaths = data.getStringArrayListExtra("select_result");
                    if (detailPicPaths.size() == 0) {
                        mGridView.setVisibility(View.GONE);
                        mAddView.setVisibility(View.VISIBLE);
                    } else {
                        mAddView.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                    }
                    detailImageGroup = buildImageGroup(detailPicPaths, detailPics);
                    setupDetailPicGrid();
                }
                break;
            // Runs for any result code. Without data only currentName is reset and the old chips
            // stay. Otherwise the "back" list replaces the selection and every chip is redrawn
            // from entries with tag 1.
            case REQUEST_NOT_ARRIVE:                    //禁送地区
                currentName = "";
                if (data != null) {
                    selectedAreas = (ArrayList<AddressInfo_medel>) data.getExtras().getSerializable("back");

                    if (selectedAreas != null) {
                        for (int i = 0; i < selectedAreas.size(); i++) {
                            if (selectedAreas.get(i).getTag() == 1) {
                                selectedAreaIds = new ArrayList<>();
                                selectedAreaIds.add(selectedAreas.get(i).getId());
                            }
                        }
                    }

                    tflArea.removeAllViews();
                    for (AddressInfo_medel area : selectedAreas) {
                        if (area.getTag() == 1) {
                            currentName = area.getName();
                            if (!TextUtils.isEmpty(currentName)) {
                                idArea.setVisibility(View.GONE);
                                TextView textView = new TextView(this);
                                textView.setText(currentName);
                                textView.setTextAppearance(this, R.style.text_flag);
                                textView.setBackgroundResource(R.drawable.label_bg);
                                int dp5 = dpToPx(getBaseContext(), 5);
                                textView.setPadding(dp5 * 2, dp5, dp5 * 2, dp5);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(dp5, 0, dp5, dp5 * 2);
                                textView.setLayoutParams(params);
                                tflArea.addView(textView);
                            }
                        }
                    }
                }
                break;
            // Stores the "parentId" string as the category id and shows "classifyName". submitGood
            // later checks this text.
            case REQUEST_CATEGORY:                    //商品分类
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    categoryId = bundle.getString("parentId");
                    tvCaterory.setText(bundle.getString("classifyName"));
                }
                break;
            // The returned "backlabel" list replaces selectedLabels, the label groups are rebuilt
            // from it, and then chips are redrawn for entries with tag 1.
            case REQUEST_LABEL:                //商品标签界面
                currentName = "";
                if (data != null) {
                    selectedLabels = (ArrayList<GoodLabel>) data.getExtras().getSerializable("backlabel");
                    rebuildLabelGroups();
                    tflLabel.removeAllViews();

                    for (GoodLabel labels : selectedLabels) {
                        if (labels.getTag() == 1) {
                            currentName = labels.getName();
                            if (!TextUtils.isEmpty(currentName)) {
                                tvLables.setVisibility(View.GONE);
                                TextView textView = new TextView(this);
                                textView.setText(currentName);
                                textView.setTextAppearance(this, R.style.text_flag);
                                textView.setBackgroundResource(R.drawable.label_bg);
                                int dp5 = dpToPx(getBaseContext(), 5);
                                textView.setPadding(dp5 * 2, dp5, dp5 * 2, dp5);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(dp5, 0, dp5, dp5 * 2);
                                textView.setLayoutParams(params);
                                tflLabel.addView(textView);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called by the image adapters after a delete. Both groups are rebuilt from the current path
     * lists.
     */
    @Override
    public void onDelete() {
        refreshMainGroup();
        refreshDetailGroup();
    }

    /**
     * Splits paths into network and local lists. For a server path U, a local path L and a record
     * whose pic is U and whose name is N, the result is brands [U], keywords [L], categories [N].
     */
    private SearchFilter buildImageGroup(ArrayList<String> pics, List<Pic_Name> picNames) {
        SearchFilter group = new SearchFilter();
        List<String> localPaths = new ArrayList<>();
        List<String> netPaths = new ArrayList<>();
        List<String> netPicNames = new ArrayList<>();
        if (pics.size() != 0) {
            for (int i = 0; i < pics.size(); i++) {
                String imagePath = pics.get(i);
                if (imagePath.contains("http")) {
                    netPaths.add(pics.get(i));
                    // picNames is read only for network paths, and each matching record's name is
                    // added once.
                    for (int j = 0; j < picNames.size(); j++) {
                        if (picNames.get(j).getPic().equals(imagePath))
                            if (!netPicNames.contains(picNames.get(j).getPicName()))
                                netPicNames.add(picNames.get(j).getPicName());
                    }
                } else {
                    localPaths.add(pics.get(i));
                }
            }
        }
        // Categories start with the kept picture names only; uploaded URLs are appended later by
        // the upload callback.
        group.setKeywords(localPaths);
        group.setBrands(netPaths);
        group.setCategories(netPicNames);

        return group;
    }


    /**
     * Converts dp to whole pixels, rounding to nearest. At density 2.75, 5dp gives 13.75 + 0.5 =
     * 14.25, which becomes 14.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * Joins the group's categories with commas and no trailing comma, so ["a","b","c"] gives
     * "a,b,c" and an empty list gives "".
     */
    private String joinCertificates(SearchFilter imageGroup) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < imageGroup.getCategories().size(); i++) {
            if (i != imageGroup.getCategories().size() - 1) {
                stringBuffer.append(imageGroup.getCategories().get(i)).append(",");
            } else if (i == imageGroup.getCategories().size() - 1) {
                stringBuffer.append(imageGroup.getCategories().get(i));
            }
        }
        return stringBuffer.toString();
    }
}
