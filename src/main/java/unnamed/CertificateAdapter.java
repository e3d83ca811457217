/*
 * Shows up to three uploaded material pictures in a grid, plus a trailing add cell while there are
 * fewer than three. Tapping a picture's delete icon removes it from the shared list and redraws
 * the grid.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.Pic_Name;

import java.util.List;

/**
 * 申请材料图片列表适配器
 */
public class CertificateAdapter extends BaseAdapter {
    private List<Pic_Name> pics;
    private Context context;

    public CertificateAdapter(List<Pic_Name> pics, Context context) {
        this.pics = pics;
        this.context = context;
    }

    //  不足3张时多出一格用于添加
    @Override
    public int getCount() {
        // Example: 2 pictures give 3 cells, the last being the add cell. 3 or more pictures give
        // exactly that many cells, with no add cell.
        return (pics.size()<3 ? (pics!=null ? pics.size()+1:0):pics.size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CertificateViewHolder holder;
        if (view==null) {
            holder = new CertificateViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_apply_label,parent,false);
            holder.imageView=(ImageView) view.findViewById(R.id.tv_image);
            holder.deleteView=(ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        }else{
            holder= (CertificateViewHolder) view.getTag();
        }

        // Positions below the list size are pictures with a visible delete icon. The next
        // position, which exists only with fewer than three pictures, is the add cell with its
        // delete icon hidden.
        if (position<pics.size()){
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes from the list passed to the constructor, so the caller's list
                    // shrinks too. The redraw brings the add cell back once fewer than three
                    // pictures remain.
                    pics.remove(pics.get(position));
                    notifyDataSetChanged();
                }
            });
            // The default image shows until the picture at this address has loaded.
            ImageLoader.loadImageWithPlaceholder(context,pics.get(position).getPic(),R.mipmap.default_img,holder.imageView);
        }else if (position<3){
            holder.imageView.setImageResource(R.mipmap.add_certificate);
            holder.deleteView.setVisibility(View.GONE);
        }
        return view;
    }
    static class CertificateViewHolder{
        ImageView imageView;
        ImageView deleteView;
    }

    public void refresh(int position) {
        notifyDataSetChanged();
    }
}
