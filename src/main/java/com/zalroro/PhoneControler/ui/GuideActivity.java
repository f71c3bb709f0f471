/*
 * Full-screen guide made of six image pages in a ViewPager, with a row of dot indicators, one per
 * page. Which image set appears depends on whether the app name equals the SPP demo name. The
 * adapter, the page-change listener and the click listener on the last image each receive this
 * activity; markGuideShown stores false under "guide_activity" in preferences.
 */
package com.zalroro.PhoneControler.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalroro.PhoneControler.R;
import com.zalroro.PhoneControler.parser.PrefsUtil;

import java.util.ArrayList;

public class GuideActivity extends Activity {
	
	private ViewPager guidePager;
	private int[] pageImageIds;
	ArrayList guideImages;
	ImageView[] dotViews;
	private ViewGroup guideRoot;
	private ViewGroup dotContainer;
	private ImageView dotView;

	final void markGuideShown() {
		PrefsUtil.saveBoolean(getApplicationContext(), "guide_activity", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();

		guideImages = new ArrayList();

		// Compares against the literal app name, so changing that string in resources switches to
		// the other image set.
		if ("Demo Solar(SPP)".equals(getString(R.string.app_name))) {
			pageImageIds = new int[] {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_spp_page3, 
					R.drawable.guide_spp_page4, R.drawable.guide_spp_page5, R.drawable.guide_spp_page6 };
		} else {
			pageImageIds = new int[] {R.drawable.guide_page01, R.drawable.guide_page02, R.drawable.guide_page03, 
					R.drawable.guide_page04, R.drawable.guide_page05, R.drawable.guide_page06 };
		}
		
		for (int i = 0; i < pageImageIds.length; i++) {
			ImageView guideImageView = new ImageView(this);
			guideImageView.setBackgroundResource(pageImageIds[i]);
			guideImages.add(guideImageView);
			// Only the last page gets a click listener.
			if (i == pageImageIds.length - 1) {
				guideImageView.setOnClickListener(new GuidePageClickListener(this));
			}
		}

		// Sized from guideImages so there is exactly one dot per page.
		dotViews = new ImageView[guideImages.size()];

		guideRoot = (ViewGroup) inflater.inflate(R.layout.guide_layout, null);
		dotContainer = (ViewGroup) guideRoot.findViewById(R.id.dot_container);
		guidePager = ((ViewPager) guideRoot.findViewById(R.id.guide_pager));
		for (int i = 0; i < guideImages.size(); i++) {
			dotView = new ImageView(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(20, 20);
			dotView.setLayoutParams(lp);
			dotView.setPadding(20, 0, 20, 0);
			dotViews[i] = dotView;

			// The first dot starts enabled to match the pager's first page, index 0.
			if (i == 0)
				dotViews[i].setBackgroundResource(R.drawable.dot_enable);
			else {
				dotViews[i].setBackgroundResource(R.drawable.dot_disenable);
			}
			dotContainer.addView(dotViews[i]);
		}

		// The root is inflated by hand so the dots can be added before it becomes the content
		// view; the adapter and page listener are attached after that.
		setContentView(guideRoot);
		guidePager.setAdapter(new GuidePagerAdapter(this));
		guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
