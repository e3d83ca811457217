package unnamed;

import android.app.Activity;
import android.view.View;

import com.selbeza.network.model.response.FollowResponse;

import retrofit.client.Response;

class UnfavorCallback extends RequestCallback<FollowResponse> {

    final UnfavorClickListener clickListener;
    final Object farm;

    UnfavorCallback(UnfavorClickListener clickListener, Activity activity) {
        super(activity);
        this.clickListener = clickListener;
        this.farm = clickListener.listener.collectionView.farms.get(clickListener.position);
    }

    @Override
    public void handleSuccess(FollowResponse followResponse, Response response) {
        // On success, removes the farm that was pressed when the request was sent. Once the list is
        // empty, it hides the list and shows the tip and image.
        if (followResponse.getResult()) {
            clickListener.listener.collectionView.farms.remove(farm);
            clickListener.listener.collectionView.adapter.notifyDataSetChanged();
            if (clickListener.listener.collectionView.farms.size() == 0) {
                clickListener.listener.collectionView.listView.setVisibility(View.GONE);
                clickListener.listener.collectionView.noFarmsTip.setVisibility(View.VISIBLE);
                clickListener.listener.collectionView.noDataImage.setVisibility(View.VISIBLE);
            }
        }
    }

}
