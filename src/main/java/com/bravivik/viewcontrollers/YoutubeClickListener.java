/*
 * Opens a tapped video in YoutubeFullScreenActivity when the view's tag holds a valid YouTube id,
 * and otherwise shows a long error toast.
 */
package com.bravivik.viewcontrollers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.StringUtils;

class YoutubeClickListener implements View.OnClickListener {
    final AttachmentFragment fragment;

    YoutubeClickListener(AttachmentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The tag must be a String, as it is cast before the check; a valid id is passed on under
        // the extra key ID.
        if (StringUtils.isValidYoutubeId((String) view.getTag())) {
            Intent intent = new Intent(fragment.getActivity(), YoutubeFullScreenActivity.class);
            intent.putExtra("ID", (String) view.getTag());
            fragment.startActivity(intent);
            return;
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.youtube_player_error), Toast.LENGTH_LONG).show();
            return;
        }
    }
}
