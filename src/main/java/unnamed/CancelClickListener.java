/*
 * When tapped, closes the open dialog through DialogUtil, which cancels the unfavourite
 * confirmation that FarmLongPressListener shows.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final FarmLongPressListener listener;

    CancelClickListener(FarmLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.dismiss();
    }
}
