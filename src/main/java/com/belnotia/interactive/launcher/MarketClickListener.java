/*
 * Handles clicks on the market screen, chosen by view id. Back returns to LauncherParent, one
 * button launches a fixed store app if it is installed, another offers other store apps through a
 * picker, and the last opens the downloads page. For the picker button it collects the apps that
 * can view a market details link, adds one more store and drops the fixed store. It then opens the
 * picker if any apps remain, or the downloads page if none do.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

/**
 * Android Market main layout events listener.
 *
 */
final class MarketClickListener implements View.OnClickListener {

	/** Reference to the Android Market main layout object */
	final Market market;
	
	/**
	 * Initialize the instance variables
	 * @param market Android Market main layout object
	 */
	MarketClickListener(Market market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		List<ResolveInfo> list;
		int i, n;
		int id = v.getId();

		if (id == R.id.mReback) {
			intent = new Intent(market, LauncherParent.class);
			market.startActivity(intent);
			// The market activity is finished after the parent is started, so it does not stay on
			// the back stack, and the fade transition applies to that switch.
			market.finish();
			market.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (id == R.id.btnKurioMarket) {
			intent = market.getPackageManager().getLaunchIntentForPackage("com.slideme.sam.manager");
			// getLaunchIntentForPackage returns null when the package has no launch activity, and
			// nothing happens in that case.
			if (intent != null) {
				LauncherShare.debugFlag = false;
				market.startActivity(intent);
			}
		} else if (id == R.id.btnOtherMarket) {
			intent = new Intent(Intent.ACTION_VIEW, null);
			intent.setData(Uri.parse("market://details?id=com.wolinlabs.SuperScorepad"));			
			list = market.getPackageManager().queryIntentActivities(intent, 0);
			try {
				// Any exception while resolving this extra store skips adding it, and the
				// following step still runs.
				intent = market.getPackageManager().getLaunchIntentForPackage("com.amazon.venezia");
				list.add(market.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
			}catch(Exception e) {
				// ignored
			}
			try {
				intent = market.getPackageManager().getLaunchIntentForPackage("com.slideme.sam.manager");
				ResolveInfo info = market.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				// Removes only the first entry whose package name matches.
				for (i = 0, n = list.size(); i < n; i++) {
					if (list.get(i).activityInfo.packageName.equals(
							info.activityInfo.packageName)) {
						list.remove(i);
						break;
					}
				}
			}catch(Exception e) {
				// ignored
			}
			// For example, if the query finds two apps and one is the fixed store, one remains and
			// the picker opens. An empty list falls back to the downloads page.
			if (list.size() > 0) {
				intent = new Intent(market, ActivityPickerActivity.class);
				market.startActivity(intent);
			} else {
				market.openDownloadsPage();
			}
		} else if (id == R.id.btnDownloadMarket) {
			market.openDownloadsPage();
		}
	}

}
