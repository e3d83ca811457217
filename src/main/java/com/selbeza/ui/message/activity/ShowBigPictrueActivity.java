/*
 * Full-screen image viewer that pages through a list of image URLs parsed from JSON in the
 * launching intent and can save the current image to the device camera folder. The pager adapter
 * builds a GIF view or a zoomable PhotoView for each page; tapping either one closes the screen.
 * currentIndex is shared state: the page-change listener updates it and the save button reads it.
 * The handler updates the page counter and shows save results. GIFs are saved by downloading the
 * file. Other images are loaded as a bitmap and then either written as a JPEG or inserted through
 * MediaStore, depending on the device model.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.customctrls.BigPhoto.HackyViewPager;
import com.selbeza.customctrls.BigPhoto.PhotoView;
import com.selbeza.customctrls.BigPhoto.ZdpImageView;
import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.DialogUtil;
import unnamed.FileUtils;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.MediaParser;
import unnamed.PhotoTapHelper;
import unnamed.ServiceManager;

public class ShowBigPictrueActivity extends BaseActivity implements
        View.OnClickListener {

    private ViewPager pager;
    private TextView firstNumView;
    private TextView lastNumView;
    private Button saveButton;
    /**
     * Zero-based position of the visible page; it is set from the "index" extra and then by
     * onPageSelected.
     */
    private int currentIndex = 0;
    private ArrayList<String> imageUrls;
    private ImagePagerAdapter adapter;
    /**
     * Overwritten by each createPage call, so it holds the type of the most recently built page,
     * not necessarily the visible one.
     */
    private String imageType;
    /**
     * Runs on the main thread. Message codes 100 and 200 show the save-success and save-failure
     * dialogs; any other code is treated as a zero-based page index and shown one-based, so code 2
     * displays "3".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                DialogUtil.showMessage(ShowBigPictrueActivity.this, "保存成功");
            } else if (msg.what == 200) {
                DialogUtil.showMessage(ShowBigPictrueActivity.this, "保存失败");
            } else {
                firstNumView.setText(msg.what + 1 + "");
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigphoto);

        Bundle bundle = getIntent().getExtras();

        // The extras bundle is read without a null check, so the intent must carry an "index"
        // extra and one of the two JSON extras.
        currentIndex = bundle.getInt("index");
        // The "nonghongJson" extra takes priority and uses its own parser; "imgsJson" is only read
        // when it is absent.
        if (bundle.containsKey("nonghongJson")){
            String nonghongJson = bundle.getString("nonghongJson");
            imageUrls = MediaParser.parseNonghongImageUrls(nonghongJson);
        }else {
            String imgsJson = bundle.getString("imgsJson");
            imageUrls = MediaParser.parseImageUrls(imgsJson);
        }

        pager = (HackyViewPager) findViewById(R.id.viewPager_show_bigPic);
        adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);
        // The adapter is attached before the current item is set, so the starting page is
        // positioned against the full URL list.
        pager.setCurrentItem(currentIndex);
        lastNumView = (TextView) findViewById(R.id.pic_last_num);
        // The total count is fixed here because the URL list does not change after onCreate.
        lastNumView.setText((imageUrls.size() + ""));
        firstNumView = (TextView) findViewById(R.id.pic_first_num);
        firstNumView.setText((currentIndex + 1) + "");
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The page index is routed through the handler rather than updating the counter
                // directly; it then falls into the handler's counter branch.
                handler.sendEmptyMessage(currentIndex);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


    }


    /**
     * Pages are created lazily by the ViewPager; each page view is its own key object, which is
     * why isViewFromObject compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, keeping the container in step with the
            // pager's paging window.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPage(ViewGroup container, int position) {
            View view = null;

            // The type is taken from the last three characters of the URL, so ".../a.gif" gives
            // "gif" and ".../a.jpeg" gives "peg", which falls to the PhotoView branch.
            String str = imageUrls.get(position).toString();
            int last_index = str.length();
            Logger.logText("devlog", str.toString());
            imageType = str.substring(last_index - 3, last_index);
            try {
                // GIFs get a ZdpImageView loaded through loadImageSourceCache, while other formats
                // use PhotoView, which supports the tap callbacks below.
                if (imageType.equals("gif")) {
                    ZdpImageView zdpImageView = new ZdpImageView(container.getContext());
                    zdpImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowBigPictrueActivity.this.finish();
                        }
                    });
                    view = zdpImageView;
                    ImageLoader.loadImageSourceCache(container.getContext(), imageUrls.get(position), zdpImageView);
                    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    PhotoView photoView = new PhotoView(container.getContext());
                    ImageLoader.loadImage(container.getContext(), imageUrls.get(position), photoView);
                    view = photoView;
                    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // Both the photo-tap and view-tap listeners close the viewer, so taps on the
                    // image or on the empty area around it both close the viewer.
                    photoView.setOnPhotoTapListener(new PhotoTapHelper.PhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            ShowBigPictrueActivity.this.finish();
                        }
                    });

                    photoView.setOnViewTapListener(new PhotoTapHelper.ViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            ShowBigPictrueActivity.this.finish();
                        }
                    });
                }

            } catch (Exception e) {
                // Any error while building the page falls back to an empty ImageView, so the pager
                // still receives a view object.
                view = new ImageView(ShowBigPictrueActivity.this);
            }
            return view;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Repeats the three-character type check on the visible page's URL instead of
                // reading the imageType field.
                String currentUrl = imageUrls.get(currentIndex);
                if (!currentUrl.substring(currentUrl.length() - 3, currentUrl.length()).equals("gif")) {
                    saveNetworkImage();
                } else {
                    // Creates the DCIM/Camera directory on external storage if it is missing,
                    // before the GIF is downloaded into it.
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    String fileName = Environment
                            .getExternalStorageDirectory()
                            + "/DCIM/Camera/"
                            + appendUaInfo(imageUrls.get(currentIndex)) + ".gif";
                    File file = new File(fileName);
                    // The handler is passed to the download so its outcome can be reported through
                    // the handler's message codes.
                    FileUtils.downloadToFile(handler, this,
                            imageUrls.get(currentIndex), file);
                }
                break;

            default:
                break;
        }
    }

    private void saveNetworkImage() {

        // Loads the current image as a bitmap through the shared image helper; only the completion
        // callback acts, and start, failure and cancel events are ignored.
        ServiceManager.getInstance().getImageHelper().loadImage(imageUrls.get(currentIndex), new ImageLoadListener() {
            @Override
            public void onLoadStarted(String url, View view) {

            }

            @Override
            public void onLoadFailed(String url, View view, FailReason failReason) {

            }

            @Override
            public void onLoadComplete(String url, View view, Bitmap bitmap) {

                // The model check is lowercase substring matching, so a model such as "MI 6"
                // becomes "mi 6" and takes the direct-file path, as does any model containing "mi"
                // anywhere.
                if (Build.MODEL.toLowerCase().contains("mi")) {
                    try {
                        saveBitmapToCamera(bitmap);
                        DialogUtil.showMessage(ShowBigPictrueActivity.this, "保存成功");
                    } catch (Exception e) {
                        DialogUtil.showMessage(ShowBigPictrueActivity.this, "保存失败");
                    }

                } else {

                    // Inserts the bitmap into the media store with the image URL as its title; the
                    // returned string is used below to build the scan intent.
                    String picPath = MediaStore.Images.Media.insertImage(
                            getContentResolver(),
                            bitmap,
                            imageUrls.get(currentIndex),
                            "示例应用图片");
                    if (bitmap != null) {
                        Logger.logText("picPath", "picPath-" + picPath);
                    }
                    // Asks the media scanner to index the inserted image so it appears in
                    // galleries.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + picPath)));
                    DialogUtil.showMessage(ShowBigPictrueActivity.this, "保存成功");
                }

            }

            @Override
            public void onLoadCancelled(String url, View view) {

            }

        });
    }


    /**
     * Writes the bitmap as a full-quality JPEG into DCIM/Camera and then broadcasts a media scan
     * for that file; IO errors are rethrown so the caller shows the failure dialog.
     */
    public void saveBitmapToCamera(Bitmap bitmap) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = Environment
                .getExternalStorageDirectory()
                + "/DCIM/Camera/"
                + appendUaInfo(imageUrls.get(currentIndex)) + ".jpg";
        File jpgfile = new File(fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(jpgfile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();

            // The stream is closed before the scan broadcast so the scanner sees the complete
            // file.
            bos.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(jpgfile)));


        } catch (IOException e) {
            throw e;
        }

    }

    // Returns the five characters before the file extension, used as the saved file name.
    private String appendUaInfo(String str) {
        // For ".../photo12345.jpg" the dot index gives "12345". The last dot must have at least
        // five characters before it, or substring throws.
        int index = str.lastIndexOf(".");
        return str.substring(index - 5, index);
    }

    @Override
    protected void onStop() {
        // Closes any dialog still showing, such as a save result, when the screen stops.
        DialogUtil.dismissDialog();
        super.onStop();
    }
}
