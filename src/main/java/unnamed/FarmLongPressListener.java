/*
 * On a long-pressed farm row, asks whether to remove it from favourites. Confirming uses an
 * UnfavorClickListener holding the row position; cancelling uses a CancelClickListener. Returning
 * true consumes the long press.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class FarmLongPressListener implements AdapterView.OnItemLongClickListener {

    final FarmCollectionView collectionView;

    FarmLongPressListener(FarmCollectionView collectionView) {
        this.collectionView = collectionView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DialogUtil.showConfirmDialog(collectionView.activity, "", "是否取消收藏该农庄？", null,
                new UnfavorClickListener(this, position), new CancelClickListener(this));
        return true;
    }
}
