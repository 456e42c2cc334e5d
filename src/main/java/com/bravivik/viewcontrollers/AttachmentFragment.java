/*
 * newInstance puts the attachment and its list position in the fragment's arguments. onCreate
 * reads the attachment back and sets the requested image size from the card height and the display
 * width. onCreateView then shows either a picture through SmartImageView or a YouTube thumbnail
 * through the universal ImageLoader, and hides the other half of the layout. The two listener
 * fields handle clicks and read the position or video id from the clicked view's tag.
 * setProgressVisibility is package-visible and shows or hides the spinner in the inflated view.
 */
package com.bravivik.viewcontrollers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravivik.customwidget.SmartImageView;
import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.subtypes.Picture;
import com.bravivik.entities.subtypes.RemotePicture;
import com.bravivik.entities.subtypes.YoutubeVideo;
import com.bravivik.format.AppUtils;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.StringUtils;

/**
 * Fragment showing one campaign attachment, either a picture or a YouTube thumbnail that plays on
 * click.
 */
public final class AttachmentFragment extends SherlockFragment {

	private View rootView;

	/**
	 * Pixel sizes added to image URLs as w and h; set in onCreate, so both are 0 before it runs.
	 */
	private int screenWidth, screenHeight;

	private IAttachment attachment = null;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Created with the fragment and given it, so at click time they see its current state.
	 */
	View.OnClickListener onPlayClickListener = new YoutubeClickListener(this);
	
	View.OnClickListener onImageClickListener = new FullImageClickListener(this);
	

	
	/**
	 * Creates a fragment showing the given attachment.
	 */
	public static AttachmentFragment newInstance(
			final IAttachment attachment, int position) {

		final AttachmentFragment fragment = new AttachmentFragment();

		Bundle bundle = new Bundle();
		// The position is saved in the arguments and later set as the view tag read by the image
		// click listener.
		bundle.putInt("attachmentPosition", position);
		bundle.putSerializable("attachment", attachment);

		fragment.setArguments(bundle);
		// The attachment is kept in this field and in the arguments, from which onCreate reads it
		// back when the system recreates the fragment.
		fragment.attachment = attachment;

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set, as newInstance does; otherwise getArguments() returns null and
		// this line throws.
		attachment = (IAttachment) getArguments().getSerializable("attachment");
		// The height comes from the card height, not the display height, so image requests match
		// the card size.
		screenHeight = AppUtils.getCardHeight(getActivity());
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The full display width, not the card's width.
		screenWidth = metrics.widthPixels;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		this.rootView = inflater.inflate(R.layout.campaign_details_media_view,
				container, false);

		try {
			if (attachment instanceof Picture) {

				// The two halves of the layout exclude each other: a picture hides the video part,
				// and a video hides the image view.
				this.rootView.findViewById(R.id.campDetailsMediaYouTubeLayout)
						.setVisibility(View.GONE);

				SmartImageView thumbnail = (SmartImageView) this.rootView
						.findViewById(R.id.campDetailsMediaSmartIV);

				final Picture picture = (Picture) this.attachment;

				if (picture instanceof RemotePicture) {

					// For getUrl() "pic.jpg", width 1080 and card height 600, this gives
					// "pic.jpg?rm=bars&w=1080&h=600".
					String url = ((RemotePicture) picture).getUrl().concat("?rm=bars&w=" + screenWidth + "&h=" + screenHeight);

					thumbnail.setUrl(url, R.drawable.bg_transparent, (ProgressBar) this.rootView.findViewById(R.id.progress_indicator));

				} else {

					// Pictures that are not remote go to setPicture without any size parameters.
					thumbnail.setPicture(picture, R.drawable.bg_transparent, (ProgressBar) this.rootView.findViewById(R.id.progress_indicator));
				}
				
				thumbnail.setTag(getArguments().getInt("attachmentPosition"));
				thumbnail.setOnClickListener(onImageClickListener);
				// CENTER_INSIDE shrinks the image until it fits whole in the view and never
				// enlarges it.
				thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			} 
			else if (this.attachment instanceof YoutubeVideo) {

				this.rootView.findViewById(R.id.campDetailsMediaSmartIV).setVisibility(View.GONE);

				// The library's singleton, which must be initialised with a configuration before
				// displayImage works.
				imageLoader = ImageLoader.getInstance();
				// Cached in memory and on disk, and decoded as RGB_565: two bytes per pixel
				// instead of four, which halves bitmap memory but drops alpha.
				displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

				ImageView iv = (ImageView) rootView.findViewById(R.id.campDetailsMediaYouTubeThumbIV);

				RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.campDetailsMediaYouTubeLayout);

				// The whole layout takes the play click, not only the thumbnail.
				layout.setOnClickListener(onPlayClickListener);

				// The view tag carries the video id that the play listener reads.
				layout.setTag(AppUtils.getYoutubeVideoId(this.attachment.getValue().get("url").toString()));

				// getThumbnailUrl reads the video id again from the same url value.
				final String thumURL = this.getThumbnailUrl();
				
				// getThumbnailUrl returns an empty string when no video id is found, so nothing is
				// loaded then.
				if(StringUtils.isNotEmpty(thumURL)){
					// Adds the same w and h query used for pictures to the thumbnail address.
					String urlForRatio = thumURL.concat("?rm=bars&w=" + screenWidth + "&h=" + screenHeight);

					// displayImage returns at once and the image arrives later; ImageLoadListener,
					// given this fragment, gets the library's loading callbacks.
					imageLoader.displayImage(urlForRatio, iv,displayOptions, new ImageLoadListener(this));
				}

			}

		} catch (Exception e) {

			// Any failure while filling the view is only logged; the inflated view is still
			// returned, possibly partly filled.
			e.printStackTrace();
		}

		return this.rootView;
	}

	private String getThumbnailUrl(){
		
		// The default result, left empty unless a non-empty id is found.
		String url = "";
		
		// Throws if the value map has no url entry; the catch in onCreateView then logs it, and
		// the thumbnail stays blank.
		String videoId = AppUtils.getYoutubeVideoId(this.attachment
				.getValue().get("url").toString());
				
		if(StringUtils.isNotEmpty(videoId)){
			
			// Builds the standard high-quality thumbnail address for the video id.
			url = "http://img.youtube.com/vi/".concat(videoId).concat("/hqdefault.jpg");
		}
		
		return url;
	}
	
	/**
	 * Shows and hides the progress indicator.
	 * 
	 * @param visibility
	 *            A {@link View} visibility value.
	 */
	final void setProgressVisibility(final int visibility) {
		// May be called before onCreateView or after a failed inflate, so a missing root view is
		// skipped.
		if (this.rootView != null) {
			this.rootView.findViewById(R.id.progress_indicator).setVisibility(visibility);
		}
	}
}
