/*
 * Backs the address-management list. Each row shows one Address's name, mobile, detail and default
 * flag, and offers set-default, edit and delete actions. getView binds a row through a view holder
 * cached in the view's tag. The shared holder field tells updateDefaultCheck which row to paint,
 * so it must point at the right row before that call. Set-default and delete send a request with
 * the session token; when the server reports success, they ask the activity to reload addresses
 * and then redraw. Edit hands the row's fields to AddaddressActivity. The adapter keeps the list
 * it was given, so that list's contents drive every redraw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.Address;
import com.selbeza.ui.message.activity.AddaddressActivity;
import com.selbeza.ui.message.activity.AddressManageActivity;

import java.util.List;

import retrofit.client.Response;

/**
 * 地址管理适配器
 */

public class AddressAdapter extends BaseAdapter {
    /**
     * Holder of the row currently being bound. getView and the checkbox listener set it before
     * updateDefaultCheck reads it, because that method takes only a position.
     */
    private AddressViewHolder holder=null;
    private Context context;
    private AddressManageActivity activity;
    private List<Address> addresses;

    public AddressAdapter(AddressManageActivity activity, Context context, List<Address> addresses) {
        this.activity = activity;
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a new row is inflated and its child
        // views are looked up once and kept in the tag. Recycled rows reuse them from there.
        if (view==null){
            view=View.inflate(context, R.layout.item_addressmanage,null);
            holder=new AddressViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            holder.defaultCheck = (CheckBox) view.findViewById(R.id.cb_default);
            holder.editView = (TextView) view.findViewById(R.id.edit);
            holder.deleteView = (TextView) view.findViewById(R.id.delete);

            view.setTag(holder);
        }else{
            holder= (AddressViewHolder) view.getTag();
        }
        // Name and mobile are joined by three spaces into one line, e.g. a name, then "   ", then
        // the number.
        holder.nameView.setText(addresses.get(position).getName()+"   "+addresses.get(position).getMobile());
        holder.addressView.setText(addresses.get(position).getAddrDetail());
        updateDefaultCheck(position);
        // The first row is locked when it is already the default, so it can't be clicked to unset
        // the default there. Any other row, or an unchecked first row, stays clickable.
        boolean locked = position==0&&holder.defaultCheck.isChecked();
        holder.defaultCheck.setEnabled(!locked);
        holder.defaultCheck.setClickable(!locked);
        //  如果用户点击的是checkbox，传来值，让后台知道地址发生变换
        final AddressViewHolder rowHolder = holder;
        holder.defaultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateDefaultCheck writes to the holder field, so it is pointed at this row first.
                holder = rowHolder;
                // The row is painted red at once. updateDefaultCheck then redraws it from the
                // list's current isDefault value, which changes only after the server call
                // succeeds and the activity reloads the list.
                holder.defaultCheck.setTextColor(Color.RED);
                String id=addresses.get(position).getId();
                setDefaultAddress(id);
                updateDefaultCheck(position);
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,AddaddressActivity.class);
                Bundle bundle=new Bundle();
                // The extras carry this row's id, detail, name, phone and zip code under fixed
                // keys, with tag set to 3.
                bundle.putInt("tag",3);
                bundle.putString("addrDetail",addresses.get(position).getAddrDetail());
                bundle.putString("name",addresses.get(position).getName());
                bundle.putString("id",addresses.get(position).getId());
                bundle.putString("phone",addresses.get(position).getMobile());
                bundle.putString("postalcode",addresses.get(position).getZipCode());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用dialogutil方法，实现弹出对话框，提示用户确定删除地址
                DialogUtil.showConfirmDialog(activity, null, "确认删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only this second listener sends the delete; the first and third
                                // listeners only dismiss the dialog. The token comes from the
                                // current user session.
                                String token= UserSession.getInstance().getToken();
                                String id=addresses.get(position).getId();
                                activity.getService(AccountApi.class).deleteAddress(token, id, new RequestCallback<AbstractResponse>(activity) {
                                    @Override
                                    public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                                        if (abstractResponse.getResult()){//返回true时候重载数据
                                            activity.loadAddresses();
                                            notifyDataSetChanged();
                                        }else {
                                            abstractResponse.getMessage();
                                        }
                                    }
                                });
                                // The dialog is dismissed right after the request is sent, without
                                // waiting for its callback.
                                DialogUtil.dismissDialog();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismissDialog();
                            }
                        });
            }
        });
        return view;
    }
    /**
     * Sets the checkbox of the row held in the holder field from the address's isDefault flag.
     * Exactly "1" means checked and red; any other value, null included, means unchecked and
     * black.
     */
    private void updateDefaultCheck(int position) {
        if ("1".equals(addresses.get(position).getIsDefault())) {
            holder.defaultCheck.setChecked(true);
            holder.defaultCheck.setTextColor(Color.RED);
        } else {
            holder.defaultCheck.setChecked(false);
            holder.defaultCheck.setTextColor(Color.BLACK);
        }
    }

    //调用后台方法，设置默认地址
    private void setDefaultAddress(String addressId) {
        // On success a toast confirms, the activity reloads the addresses and the list redraws. On
        // failure the server's message is shown as a toast and nothing is reloaded.
        activity.getService(AccountApi.class).setDefaultAddress(UserSession.getInstance().getToken(), addressId, new RequestCallback<AbstractResponse>(activity) {
            @Override
            public void handleSuccess(AbstractResponse abstractResponse, Response response) {
                if (abstractResponse.getResult()) {
                    ToastUtil.showMessage("默认地址设置成功");
                    activity.loadAddresses();
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showMessage(abstractResponse.getMessage());
                }
            }
        });
    }

    /**
     * Child views of one address row, found once at inflation and reused when the row is recycled.
     */
    static class AddressViewHolder {
        TextView nameView;
        TextView addressView;
        CheckBox defaultCheck;
        TextView editView;
        TextView deleteView;
    }
}
