/*
 * Routes taps on the three action icons of the details screen to the owning WallPageController,
 * telling them apart by view id and reading the fragment's campaign, favorites and contacts popup
 * directly. The contacts icon shows the popup and starts its auto-dismiss countdown. The share
 * icon sends a plain-text link through the system chooser. The like icon either reports an earlier
 * like or starts the Facebook like flow.
 */
package com.bravivik.viewcontrollers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.bravivik.format.AppUtils;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

class ActionClickListener implements View.OnClickListener {

    final WallPageController fragment;

    ActionClickListener(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.campDetailsContactsIV:
                if (fragment.contactsDialog != null) {
                    fragment.contactsDialog.show(v);
                    // Starting the countdown right after show means the popup closes on its own
                    // unless a touch on it resets the timer.
                    fragment.startDismissTimer();
                }
                break;

            case R.id.campDetailsShareIV:
                sendShareIntent();
                break;

            case R.id.campDetailsFBLikeIV:
                if (fragment.favoriteIds != null && fragment.favoriteIds.contains(fragment.campaign.getUuid())) {
                    AppUtils.showToast(fragment.getSherlockActivity(), fragment.getString(R.string.already_liked_txt));
                } else {
                    fragment.requestFacebookPermissions();
                }
                break;
        }
    }

    private void sendShareIntent() {
        if (fragment.campaign != null && fragment.isAdded()) {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the host URL, the campaign path and the UUID joined with no
                // separator, the same link that postLikeToFacebook likes.
                intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_host_url) + fragment.getString(R.string.share_campaign_url) + fragment.campaign.getUuid());
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_campaign_title_txt)));
            } catch (ActivityNotFoundException e) {
                if (fragment.isAdded()) {
                    AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.activity_not_found_txt));
                }
            }

        }
    }
}
