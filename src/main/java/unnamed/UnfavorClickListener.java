/*
 * Confirms removal of the farm at the stored position. It sends a follow request with state 0 for
 * that farm's celebrity ID and closes the dialog at once; UnfavorCallback updates the list when
 * the reply arrives.
 */
package unnamed;

import android.view.View;

class UnfavorClickListener implements View.OnClickListener {

    final FarmLongPressListener listener;
    final int position;

    UnfavorClickListener(FarmLongPressListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.collectionView.activity.getService(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getToken(), 0, listener.collectionView.farms.get(position).getCelebrityId(), new UnfavorCallback(this, listener.collectionView.activity));
        DialogUtil.dismiss();
    }
}
