/*
 * Lists Wi-Fi networks from scan results, one row per distinct BSSID, keeping SSID, signal level
 * and BSSID in parallel lists at the same index. updateResults merges each new scan into these
 * lists and sends no change notification. getView paints a row from them plus static state shared
 * by every instance: the selected, connecting and checked BSSIDs and scanState, which drives a
 * spinning icon on the connecting row.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class WifiListAdapter extends BaseAdapter
{
	/**
	 * Overwritten on every getView call, so it refers to the layout of the last row bound.
	 */
	public LinearLayout itemLayout;

	/**
	 * 0 makes getView start the spinner on the connecting row and move this to 1; 2 stops it and
	 * clears connectingBssid; other values leave the icon as it is.
	 */
	public static int scanState = -1;
	public static String connectingBssid = null;
	public static String selectedBssid = null;
	public static String checkedBssid = null;

	public boolean enabled = true;
	public List ssids = new ArrayList();
	public List spare = new ArrayList();
	public List levels = new ArrayList();
	public List bssids = new ArrayList();

	private LayoutInflater inflater;
	private Animation rotateAnimation;

	public WifiListAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Compares BSSIDs exactly; used only while building the lists from empty.
	 */
	private boolean containsBssid(String bssid)
	{
		boolean flag = false;
		for(int i = 0; i < bssids.size(); i++)
		{
			if(((String)bssids.get(i)).compareTo(bssid) == 0)
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns the index of the first matching BSSID or -1; the merge loop relies on this so a
	 * network already listed is updated rather than added twice.
	 */
	private int indexOfBssid(String bssid)
	{
		for(int i = 0; i < bssids.size(); i++)
		{
			if(((String)bssids.get(i)).compareTo(bssid) == 0)
				return i;
		}
		return -1;
	}

	public void updateResults(List results)
	{
		// From empty, the lists are rebuilt from scratch, skipping blank BSSIDs and repeats within
		// the same scan; no removal pass is needed.
		if(ssids == null || ssids.size() == 0)
		{
			ssids = new ArrayList();
			spare = new ArrayList();
			levels = new ArrayList();
			bssids = new ArrayList();
			for(int i = 0; i < results.size(); i++)
			{
				String bssid = ((ScanResult)results.get(i)).BSSID;
				if(bssid.length() > 0 && !containsBssid(bssid))
				{
					ssids.add(((ScanResult)results.get(i)).SSID);
					levels.add(Integer.valueOf(((ScanResult)results.get(i)).level));
					bssids.add(((ScanResult)results.get(i)).BSSID);
				}
			}
			return;
		}
		// Known BSSIDs get their level refreshed and new ones are appended at the end, so existing
		// rows keep their order.
		for(int i = 0; i < results.size(); i++)
		{
			String bssid = ((ScanResult)results.get(i)).BSSID;
			if (bssid.length() > 0) {
				int index = indexOfBssid(bssid);
				if(index == -1)
				{
					ssids.add(((ScanResult)results.get(i)).SSID);
					levels.add(Integer.valueOf(((ScanResult)results.get(i)).level));
					bssids.add(((ScanResult)results.get(i)).BSSID);
				}
				else
				{
					int level = ((ScanResult) results.get(i)).level;
					levels.set(index, level);
				}
			}
		}
		// Drop networks that no longer appear in the scan results
		for(int i = 0; i < bssids.size(); i++)
		{
			String bssid = (String)bssids.get(i);
			boolean findBssid = true;
			for(int j = 0; j < results.size(); j++)
			{
				if(bssid.equals(((ScanResult)results.get(j)).BSSID))
				{
					findBssid = false;
					break;
				}
			}
			if(findBssid)
			{
				ssids.remove(i);
				levels.remove(i);
				bssids.remove(i);
				// Stepping i back after a removal makes the next pass check the element that slid
				// into slot i. Example: bssids [a, b, c] with scan [a, c] removes b at i = 1, then
				// checks c at i = 1.
				i--;
			}
		}
	}

	public int getCount()
	{
		return ssids.size();
	}

	public Object getItem(int position)
	{
		return ssids.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Each state branch below sets both outcomes, so a recycled row carries nothing over from the
	 * position it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;
		final WifiItemHolder holder;
		if(convertView == null)
		{
			holder = new WifiItemHolder(this);
			v = inflater.inflate(R.layout.itemwifi, null);
			holder.position = position;
			holder.ssidText = (TextView)v.findViewById(R.id.mTvText);
			holder.wifiIcon = (ImageView)v.findViewById(R.id.mIvWifi);
			holder.signalIcon = (ImageView)v.findViewById(R.id.mIvSignal);
			holder.connectingIcon = (ImageView)v.findViewById(R.id.mIvCheckBG);
			holder.checkIcon = (ImageView)v.findViewById(R.id.mIvCheck);
			v.setTag(holder);
		}
		else
		{
			holder = (WifiItemHolder)convertView.getTag();
			v = convertView;
		}
		itemLayout = (LinearLayout)v.findViewById(R.id.mLayout);
		// A null selectedBssid matches no row, so every row gets the white background.
		if(((String)bssids.get(position)).equals(selectedBssid))
		{
			itemLayout.setBackgroundColor(0xffffa500);
		}
		else
		{
			itemLayout.setBackgroundColor(0xffffffff);
		}
		if(connectingBssid != null && connectingBssid.equals(bssids.get(position)))
		{
			// Setting scanState to 1 after starting means later rebinds of this row leave the
			// running animation alone instead of creating a new one.
			if(scanState == 0)
			{
				holder.connectingIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(144)));
				holder.connectingIcon.setVisibility(View.VISIBLE);
                LinearInterpolator lir = new LinearInterpolator();
                rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(lir);
                holder.connectingIcon.setAnimation(rotateAnimation);
                rotateAnimation.startNow();
                scanState = 1;
			}
			else if(scanState == 2)
			{
				// State 2 stops and hides the spinner and clears connectingBssid, so afterwards
				// every row takes the non-connecting branch.
				holder.connectingIcon.clearAnimation();
				holder.connectingIcon.setVisibility(RelativeLayout.INVISIBLE);
                connectingBssid = null;
			}
		}
		else
		{
			holder.connectingIcon.clearAnimation();
			holder.connectingIcon.setVisibility(RelativeLayout.INVISIBLE);
		}
		holder.position = position;
		holder.ssidText.setText((CharSequence)ssids.get(position));
		holder.wifiIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(73)));
		int level = ((Integer)levels.get(position)).intValue();
		// Signal icon by level in dBm: below -110, -110 to -91, -90 to -71, -70 to -51, and -50 to
		// 0 each get their own bitmap; for example -75 is not below -90 but is below -70, so it
		// gets the third.
		if(level < -110)
		{
			holder.signalIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(68)));
		}
		else if(level < -90)
		{
			holder.signalIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(69)));
		}
		else if(level < -70)
		{
			holder.signalIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(70)));
		}
		else if(level < -50)
		{
			holder.signalIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(71)));
		}
		else if(level <= 0)
		{
			holder.signalIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(72)));
		}
		if(checkedBssid != null && checkedBssid.equals(bssids.get(position)))
		{
			holder.checkIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));
		}
		else
		{
			holder.checkIcon.setBackgroundResource(0);
		}
		return v;
	}
}
