/*
 * Feeds a ViewPager with one fragment per attachment, built on demand from the attachment and its
 * index, while FragmentStatePagerAdapter keeps only nearby fragments alive; it also supplies a
 * page indicator icon for each position.
 */
package com.bravivik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.viewcontrollers.AttachmentFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * Pager over a list of attachments, with each page's fragment built by AttachmentFragment
 * from the attachment and its position.
 */
public class AttachmentPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

	protected static final int[] ICON_RES_IDS = new int[] {R.drawable.app_icon, R.drawable.app_icon,
		R.drawable.app_icon, R.drawable.app_icon};
	protected List<IAttachment> attachments;
	/**
	 * Size taken once in the constructor, so later changes to the list are not reflected in the
	 * page count.
	 */
	private int count;
	
	public AttachmentPagerAdapter(FragmentManager fm, List<IAttachment> attachments) {
		super(fm);
		this.attachments = attachments;

		count = this.attachments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return AttachmentFragment.newInstance(attachments.get(position), position);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public int getIconResId(int position) {
		// Wraps around the four entries, e.g. position 5 gives index 1.
		return ICON_RES_IDS[position % ICON_RES_IDS.length];
	}
}
