/*
 * Opens the full-image screen when an attachment view is tapped. The view's tag must hold an
 * Integer, which is passed as the attachment position extra.
 */
package com.bravivik.viewcontrollers;

import android.content.Intent;
import android.view.View;

class FullImageClickListener implements View.OnClickListener {

	final AttachmentFragment fragment;

	FullImageClickListener(AttachmentFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {
		Intent in = new Intent(fragment.getActivity(), FullImageScreenActivity.class);
		in.putExtra("attachmentPosition", (Integer) v.getTag());
		fragment.startActivity(in);

	}

}
