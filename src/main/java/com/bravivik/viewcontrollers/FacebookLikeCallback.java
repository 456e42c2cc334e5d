/*
 * Handles completion of the like request sent by postLikeToFacebook. On success it updates the
 * fragment's local state together: the like count in the campaign metadata and in the WebView, the
 * saved favorite UUIDs that later make the like icon report an earlier like, and the icon itself.
 * It then confirms the like with a dialog, or with a toast when there is no activity. A failed or
 * missing response only produces an error toast.
 */
package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.ImageView;

import com.facebook.Request;
import com.facebook.Response;
import com.bravivik.main.BaseActivity;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.format.AppUtils;
import com.bravivik.util.AppPreferences;

/**
 * The waiting overlay is hidden first, whatever the outcome. Success means a non-null response
 * whose getError() is null.
 */
class FacebookLikeCallback implements Request.Callback {

    final WallPageController fragment;

    FacebookLikeCallback(WallPageController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(Response response) {
        fragment.rootView.findViewById(R.id.fb_waiting_dialog).setVisibility(View.GONE);
        if (response != null && response.getError() == null) {
            //  Increment the like count locally
            fragment.campaign.getMetadata().setNrOfFacebookLikes(fragment.campaign.getMetadata().getNrOfFacebookLikes() + 1);
            //  Reflect in view too
            fragment.updateFbLikeInWebView();

            // The whole list is saved, so the like survives a restart and setupViews paints the
            // icon green the next time.
            fragment.favoriteIds.add(fragment.campaign.getUuid());
            AppPreferences.saveUuids(fragment.application.getBaseContext(), fragment.favoriteIds);

            if (fragment.isAdded())
                ((ImageView) fragment.rootView.findViewById(R.id.campDetailsFBLikeIV)).setImageResource(R.drawable.like_green);

            if (fragment.getSherlockActivity() != null) {
                ((BaseActivity) fragment.getSherlockActivity()).showLikeDialog();
            } else {
                AppUtils.showToast(fragment.application.getBaseContext(), fragment.application.getBaseContext().getString(R.string.fb_like_dialog_message_txt));
            }
        } else {
            // getString needs the fragment to be attached, hence the check.
            if (fragment.isAdded())
                AppUtils.showToast(fragment.getSherlockActivity(), fragment.getString(R.string.facebook_like_error));
        }
    }
}
