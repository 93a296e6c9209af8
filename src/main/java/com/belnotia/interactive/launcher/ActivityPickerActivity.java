/*
 * Lists every activity that can view a store details link and adds the launcher activity of one
 * extra store package when that lookup succeeds. It then drops the first entry belonging to a
 * second store package and shows the rest sorted by display name. Tapping an entry starts that
 * entry's package through its launch intent and closes the picker.
 */
package com.belnotia.interactive.launcher;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityPickerActivity extends ListActivity {
    /**
     * Set in onCreate and used there for the query, the extra lookup and the sort comparator; the
     * click handler fetches its own manager.
     */
    PackageManager packageManager;

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list);
        final ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        packageManager = getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW, null);
        intent.setData(Uri.parse("market://details?id=com.wolinlabs.SuperScorepad"));
        final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // Any exception from this lookup is caught and ignored, so the list simply lacks the extra
        // entry.
        try {
            Intent amazonMarketIntent = packageManager.getLaunchIntentForPackage("com.amazon.venezia");
            ResolveInfo amazonResolveInfo = packageManager.resolveActivity(amazonMarketIntent, PackageManager.MATCH_DEFAULT_ONLY);
            activities.add(amazonResolveInfo);
        } catch (Exception e) {
        }

        // Drop the first entry whose package name matches the SlideMe market
        try {
            Intent slideMeMarketIntent = getPackageManager().getLaunchIntentForPackage("com.slideme.sam.manager");
            ResolveInfo slidemeMarketInfo = getPackageManager().resolveActivity(slideMeMarketIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : activities) {
                if (resolveInfo.activityInfo.packageName.equals(slidemeMarketInfo.activityInfo.packageName)) {
                    activities.remove(resolveInfo);
                    // Stopping right after the removal matters: continuing a for-each loop over a
                    // list that was just modified could throw ConcurrentModificationException.
                    break;
                }
            }
        } catch (Exception e) {

        }


        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(packageManager));

        final ArrayList<ResolveItem> list = new ArrayList<ResolveItem>(activities.size());
        for (ResolveInfo info : activities) {
            list.add(new ResolveItem(this, info));
        }
        final ActivityPickerAdapter adapter = new ActivityPickerAdapter(this, this, list);
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        final ResolveInfo info = ((ResolveItem) getListAdapter().getItem(position))
                .getInfo();
        // The package's default launch intent is started, not the matched activity itself;
        // finish() then removes the picker from the back stack.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(info.activityInfo.applicationInfo.packageName);
        startActivity(launchIntent);
        finish();
    }
}
