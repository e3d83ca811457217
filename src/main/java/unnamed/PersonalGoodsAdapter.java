/*
 * ListView adapter for the user's own posted goods. getView fills each row with a title, a
 * description, a horizontal strip of pictures, a review-state icon, an optional message line and
 * up to three labels. It then picks the visible action buttons from checkStatus and, when
 * checkStatus is "1", from status. The buttons call operateGood with action 1, 2 or 3, refreshGood
 * or editGood; operateGood's success paths and the refresh button call activity.loadPersonalGoods
 * and notifyDataSetChanged. context inflates rows and starts the edit and picture screens, and
 * activity supplies services, dialogs and the detail screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.EditGoodsReponse;
import com.selbeza.network.model.response.Label;
import com.selbeza.network.model.response.PersonalGood;
import com.selbeza.network.model.response.RefreshGoodsReponse;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.PersonalGoodsActivity;
import com.selbeza.ui.message.activity.ReleaseGoodsActivity;
import com.selbeza.ui.message.activity.ShowBigPictrueActivity;

import java.util.List;

import retrofit.client.Response;

public class PersonalGoodsAdapter extends BaseAdapter {
    private Context context;
    private PersonalGoodsActivity activity;
    private List<PersonalGood> goods;
    /**
     * Replaced on every bind that has pictures, so it refers only to the picture adapter of the
     * most recently bound row.
     */
    private PicturesAdapter picturesAdapter;
    private final Intent intent;
    /**
     * Universal Image Loader options: cache in memory and on disk, show R.mipmap.good while
     * loading and for empty or failed URIs, and decode as RGB_565, which uses two bytes per pixel
     * instead of the four of ARGB_8888.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.good)
            .showImageForEmptyUri(R.mipmap.good)
            .showImageOnFail(R.mipmap.good)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private ImagePathAdapter helper;
    /**
     * Shared by all rows; each picture tap clears it before building the comma-joined URL string,
     * so earlier taps leave nothing behind.
     */
    private StringBuffer picturesBuffer = new StringBuffer();

    public PersonalGoodsAdapter(PersonalGoodsActivity activity, Context context, List<PersonalGood> goods) {
        this.activity = activity;
        this.context = context;
        this.goods = goods;
        intent = new Intent(this.context, AgStarHomeActivity.class);
        picturesBuffer=new StringBuffer();
        picturesBuffer.delete(0, picturesBuffer.length());
    }

    @Override
    public int getCount() {
        // goods must be non-null, because size() is called on it directly.
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // 第一次加载item 初始化对象
            convertView = View.inflate(context, R.layout.item_personalgoods, null);
            holder = new ViewHolder();

            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.toGoodDetail);
            holder.refreshButton = (Button) convertView.findViewById(R.id.btn_personalgood_refresh);
            holder.titleText = (TextView) convertView.findViewById(R.id.personalgood_title);
            holder.descText = (TextView) convertView.findViewById(R.id.personalgood_desc);
            holder.stateText = (TextView) convertView.findViewById(R.id.personalgood_state);
            holder.offButton = (Button) convertView.findViewById(R.id.btn_personalgood_off);
            holder.editButton = (Button) convertView.findViewById(R.id.btn_personalgood_edit);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_personalgood_delete);
            holder.picturesList = (RecyclerView) convertView.findViewById(R.id.goods_pictures);
            holder.stateIcon=(ImageView)convertView.findViewById(R.id.iv_state);
            holder.messageLayout=(LinearLayout)convertView.findViewById(R.id.message);
            holder.labelLayout=(LinearLayout)convertView.findViewById(R.id.label);
            // 设置缓存集合
            convertView.setTag(holder);
        } else {
            // Recycled rows get their ViewHolder back from the tag set when they were first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(goods.get(position).getTitle());
        holder.descText.setText(goods.get(position).getDescribe());
        // Final so that the picture-click handler reads the same list this row was bound with.
        final List<String> pics = goods.get(position).getPics();
        if (pics != null && pics.size() > 0) {
            holder.picturesList.setVisibility(View.VISIBLE);
            // 0 为水平方向
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context,0,false);
            holder.picturesList.setLayoutManager(manager);
            // Recycled rows already carry the divider, so it is added once per RecyclerView
            // instead of stacking another one on each bind.
            if (holder.picturesList.getItemDecorationCount() == 0) {
                holder.picturesList.addItemDecoration(new ListDividerDecoration(context,1));
            }
            // A new PicturesAdapter is created on every bind with this row's pictures, replacing
            // the one left from the row's previous item.
            picturesAdapter = new PicturesAdapter(context, pics);
            picturesAdapter.setOnPictureClickListener(new PicturesAdapter.OnPictureClickListener() {
                @Override
                public void onPictureClick(View view, int pos) {
                    picturesBuffer.delete(0,picturesBuffer.length());
                    // Every URL is followed by a comma, so pictures a and b become "a,b," with a
                    // trailing comma; the tapped index travels alongside under "index".
                    for(int i=0;i<pics.size();i++)
                    {
                        picturesBuffer.append(pics.get(i)+",");
                    }
                    Intent intent=new Intent(context,ShowBigPictrueActivity.class);
                    intent.putExtra("index",pos);
                    intent.putExtra("nonghongJson",picturesBuffer.toString());
                    context.startActivity(intent);
                }
            });
            holder.picturesList.setAdapter(picturesAdapter);
        } else {
            // Rows without pictures hide the strip; otherwise a reused row would keep showing the
            // previous item's pictures.
            holder.picturesList.setVisibility(View.GONE);
        }

        String checkStatus=goods.get(position).getCheckStatus();
        // A null checkStatus throws NullPointerException in the String switch; any value other
        // than "0", "1" or "-1" leaves the icon as the recycled row last had it.
        switch (checkStatus)
        {
            case "0":
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.mipmap.checksucess);
                break;
            case "1":
                holder.stateIcon.setVisibility(View.GONE);
                break;
            case "-1":
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.mipmap.checklose);
                break;
        }
        String otherMsg=goods.get(position).getOtherMsg();
        // Only an exact empty string hides the message; a null otherMsg takes the else branch. The
        // first child of messageLayout must be a TextView.
        if("".equals(otherMsg))
        {
            holder.messageLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.messageLayout.setVisibility(View.VISIBLE);
            TextView errorInfo=(TextView)holder.messageLayout.getChildAt(0);
            errorInfo.setText(otherMsg);

        }
        List<Label> labelsList=goods.get(position).getLabelsList();
        // Null and empty label lists both hide the label row.
        if(labelsList==null||labelsList.size()==0)
        {
            holder.labelLayout.setVisibility(View.GONE);
        }
        else
        {
            // Before new labels are added, every child after index 0 is removed to clear the
            // labels left by the row's previous item; for example, a reused row holding the first
            // child plus three labels drops those three.
            holder.labelLayout.setVisibility(View.VISIBLE);
            // 保留第一个子视图，移除之前添加的标签
            if(holder.labelLayout.getChildCount()>1)
            {   holder.labelLayout.removeViews(1,holder.labelLayout.getChildCount()-1);
            }
            // 最多显示三个标签
            if(labelsList.size()<=3)
            {
                // Lists of up to three labels add one TextView per label.
                for(int i=0;i<labelsList.size();i++)
                {
                    TextView subLabel=new TextView(context);
                    subLabel.setText(labelsList.get(i).getLabelName());
                    subLabel.setGravity(Gravity.CENTER_VERTICAL);
                    // Padding is in pixels (20 left and right, 5 top and bottom), and text size 14
                    // is in sp, the unit setTextSize(float) uses.
                    subLabel.setPadding(20,5,20,5);
                    subLabel.setTextSize(14);
                    subLabel.setTextColor(Color.parseColor("#666666"));
                    holder.labelLayout.addView(subLabel);
                }
            }
            else
            {
                // Longer lists add only indexes 0 to 2; five labels give three TextViews, and the
                // last two are not shown.
                for(int i=0;i<3;i++)
                {
                    TextView subLabel=new TextView(context);
                    subLabel.setText(labelsList.get(i).getLabelName());
                    subLabel.setGravity(Gravity.CENTER_VERTICAL);
                    subLabel.setPadding(20,5,20,5);
                    subLabel.setTextSize(14);
                    subLabel.setTextColor(Color.parseColor("#666666"));
                    holder.labelLayout.addView(subLabel);
                }
            }
        }

        // Cleared first so that a recycled row keeps no detail handler unless this item is listed
        // (checkStatus "1" with status "0").
        holder.detailLayout.setOnClickListener(null);
        // Rows with checkStatus "1" show the status text and a button set chosen by status; any
        // other checkStatus, including "0" and "-1", gets edit and delete only.
        if("1".equals(checkStatus)) {
            holder.stateText.setVisibility(View.VISIBLE);
            // A status other than "0", "-1" or "-2" sets none of the buttons, so they keep
            // whatever state the recycled row had; a null status throws in the String switch.
            switch (goods.get(position).getStatus()) {
                case "0": // 已上架
                    holder.stateText.setText("已上架");
                    holder.deleteButton.setVisibility(View.GONE);
                    // Only listed goods open GoodsDetailActivity, with the good's id as the
                    // "messageID" extra.
                    holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = goods.get(position).getId();
                            Intent intent = new Intent(activity, GoodsDetailActivity.class);
                            intent.putExtra("messageID", id);
                            activity.startActivity(intent);
                        }
                    });
                    holder.editButton.setVisibility(View.GONE);
                    holder.refreshButton.setVisibility(View.VISIBLE);
                    holder.refreshButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // refreshGood only sends the request; loadPersonalGoods and
                            // notifyDataSetChanged run right away, before the refresh response
                            // arrives.
                            String id = goods.get(position).getId();
                            refreshGood(id);
                            activity.loadPersonalGoods();
                            notifyDataSetChanged();
                        }
                    });
                    holder.offButton.setVisibility(View.VISIBLE);
                    holder.offButton.setText("下架");
                    holder.offButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In each confirm dialog the second listener runs the operation and
                            // dismisses, the third only dismisses, and the first does nothing;
                            // here the operation is action 1, taking the good off the shelf.
                            DialogUtil.showConfirmDialog(activity, null, "确认下架", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = goods.get(position).getId();
                                    operateGood(id, 1);
                                    DialogUtil.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();

                                }
                            });
                        }
                    });
                    break;
                case "-1": //已下架
                    // Delisted goods can be deleted (action 2), edited, or put back on the shelf
                    // (action 3) through the off button, which is relabelled for that.
                    holder.refreshButton.setVisibility(View.GONE);
                    holder.stateText.setText("已下架");
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DialogUtil.showConfirmDialog(activity, null, "确认删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = goods.get(position).getId();
                                    operateGood(id, 2);
                                    DialogUtil.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                }
                            });
                        }
                    });
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = goods.get(position).getId();
                            editGood(id);
                        }
                    });
                    holder.offButton.setVisibility(View.VISIBLE);
                    holder.offButton.setText("上架");
                    holder.offButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showConfirmDialog(activity, null, "确认上架", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id = goods.get(position).getId();
                                    operateGood(id, 3);
                                    DialogUtil.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                }
                            });
                        }
                    });

                    break;
                case "-2":
                    // Goods taken down for a violation repeat the message check done above, then
                    // offer only delete and edit.
                    if("".equals(otherMsg))
                    {
                        holder.messageLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.messageLayout.setVisibility(View.VISIBLE);
                        TextView errorInfo=(TextView)holder.messageLayout.getChildAt(0);
                        errorInfo.setText(otherMsg);
                    }
                    holder.refreshButton.setVisibility(View.GONE);
                    holder.offButton.setVisibility(View.GONE);
                    holder.stateText.setText("违规下架");
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showConfirmDialog(activity, null, "确认删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deleting a good taken down for a violation uses the same
                                    // action 2 as the other delete buttons.
                                    String id = goods.get(position).getId();
                                    operateGood(id, 2);
                                    DialogUtil.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss();
                                }
                            });
                        }
                    });
                    holder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = goods.get(position).getId();
                            editGood(id);
                        }
                    });
                    holder.offButton.setVisibility(View.GONE);
                    break;
            }
        }
        else
        {
            // Goods whose checkStatus is not "1" show no status text and offer only edit and
            // delete; these listeners replace any left by a recycled row.
            holder.stateText.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.offButton.setVisibility(View.GONE);
            holder.refreshButton.setVisibility(View.GONE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = goods.get(position).getId();
                    editGood(id);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showConfirmDialog(activity, null, "确认删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As in the other handlers, the id is read from goods at click time,
                            // using the position captured when the row was bound.
                            String id = goods.get(position).getId();
                            operateGood(id, 2);
                            DialogUtil.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                        }
                    });
                }
            });
        }
        return convertView;
    }

    /**
     * 操作当前发布的商品（下架、上架、删除）
     *
     * @param id     商品ID
     * @param action 具体操作
     */
    private void operateGood(String id, int action) {
        // Callers pass 1 to take a good off the shelf, 2 to delete it and 3 to put it back on the
        // shelf; each call reads a fresh token.
        String accessToken = UserSession.getInstance().getToken();

        CelebrityApi2 celebrityApi = activity.createService(CelebrityApi2.class);
        celebrityApi.editGoodsStatus(accessToken, id, action, new RequestCallback<EditGoodsReponse>(activity) {
            @Override
            public void handleSuccess(EditGoodsReponse editGoodsReponse, Response response) {

                // On success the handler switches on the action string echoed in the response's
                // model data, not on the int that was sent. Each known action calls
                // loadPersonalGoods and notifyDataSetChanged and shows its message; an unknown
                // action does nothing.
                if (editGoodsReponse.getResult()) {
                    String action = editGoodsReponse.getModelData().getAction();
                    switch (action) {
                        case "1": //下架
                            activity.loadPersonalGoods();
                            notifyDataSetChanged(); //刷新ListView
                            DialogUtil.showMessage(activity, "下架成功");
                            break;
                        case "2": //删除
                            activity.loadPersonalGoods();
                            notifyDataSetChanged(); // 刷新ListView
                            DialogUtil.showMessage(activity, "删除成功");
                            break;
                        case "3": //上架
                            activity.loadPersonalGoods();
                            notifyDataSetChanged(); //刷新ListView
                            DialogUtil.showMessage(activity, "上架成功");
                            break;
                    }
                } else {
                    // A false result shows the server's message as a toast.
                    ToastUtil.show(editGoodsReponse.getMessage());
                }

            }
        });
    }

    /**
     * 刷新商品（重新发布）
     *
     * @param id 该商品的ID
     */
    public void refreshGood(String id) {

        // Reads a fresh token for each call, as operateGood does.
        String accessToken = UserSession.getInstance().getToken();

        CelebrityApi2 celebrityApi2 = activity.createService(CelebrityApi2.class);
        celebrityApi2.refreshGoods(accessToken, id, new RequestCallback<RefreshGoodsReponse>(activity) {
            @Override
            public void handleSuccess(RefreshGoodsReponse refreshGoodsReponse, Response response) {

                // Only the failure path shows anything to the user: a false result toasts the
                // server's message.
                if (refreshGoodsReponse.getResult()) {
                    refreshGoodsReponse.getModelData().getDayUpdateTimes();


                } else {
                    //刷新失败
                    ToastUtil.show(refreshGoodsReponse.getMessage());
                }
            }
        });
    }


    /**
     * 编辑该商品
     *
     * @param id 商品ID
     */
    private void editGood(String id) {
        // Starts ReleaseGoodsActivity from context, passing the good's id as the "goodId" extra.
        Intent intent = new Intent(context, ReleaseGoodsActivity.class);
        intent.putExtra("goodId", id);
        context.startActivity(intent);
    }

    /**
     * Static, so it holds no reference to the adapter; one instance per inflated row is kept in
     * that row's tag.
     */
    static class ViewHolder {
        Button refreshButton, offButton, editButton, deleteButton;
        TextView titleText, descText, stateText;
        LinearLayout detailLayout,messageLayout,labelLayout;
        RecyclerView picturesList;
        ImageView stateIcon;
    }
}
