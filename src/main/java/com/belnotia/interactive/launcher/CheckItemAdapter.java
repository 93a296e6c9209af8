/*
 * Backs a list of text rows, each with a checked flag and an editable flag, kept in three parallel
 * lists that every method here changes together at the same index. Entries arrive as strings whose
 * optional three-character prefix sets both flags; parseItems, setItems and addItemsIfAbsent
 * decode them, and toggleCheck, setAllChecked and addItem change them afterwards. getView picks
 * one of three row layouts from the show flags, wires the checkbox to CheckClickListener and the
 * edit, delete and add-mark icons to the public touch listeners, and paints icons from
 * LauncherShare.themeLoader.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class CheckItemAdapter extends BaseAdapter
{

	private int selectedPosition = -1;

	/**
	 * Parallel lists: index i of items holds the row text, and the same index of checked and
	 * editable holds a Boolean; toggleCheck and getView read checked by row position, so the three
	 * must stay the same length.
	 */
	public List items;
	public List checked;
	public List editable;
	public boolean checkEnabled = true;
	private boolean showAddMark = false;
	private boolean showCheckBox = true;
	private boolean showEditDelete = true;
	private LayoutInflater inflater;

	/**
	 * Shared by every inflated checkbox; it finds the row through the CheckItemHolder set as that
	 * checkbox's tag.
	 */
	private OnClickListener checkClickListener = new CheckClickListener(this);
	public OnTouchListener extraTouchListener = null;
	/**
	 * The edit, delete and add-mark listeners are attached only when a row view is first inflated,
	 * so a listener assigned later reaches only rows inflated after that.
	 */
	public OnTouchListener addMarkTouchListener = null;
	public OnTouchListener editTouchListener = null;
	public OnTouchListener deleteTouchListener = null;

	// Entries may start with "#1#"/"#0#" (fixed, checked/unchecked) or "$1$"/"$0$" (editable, checked/unchecked)
	private void parseItems(String[] array)
	{
		items = new ArrayList();
		checked = new ArrayList();
		editable = new ArrayList();
		// Example: "#1#news" gives row "news" checked and not editable, "$0$tmp" gives "tmp"
		// unchecked and editable, and "plain" has no known prefix so it is kept whole, unchecked
		// and editable.
		for(int i=0; i<array.length; i++)
		{
			// Empty strings add no row; any other entry needs at least three characters because
			// the first three are read as the prefix.
			if(array[i].length() <= 0)
				continue;
			String prex = array[i].substring(0, 3);
			if(prex.compareTo("#1#") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(true);
				editable.add(false);
			}
			else if(prex.compareTo("#0#") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(false);
				editable.add(false);
			}
			else if(prex.compareTo("$1$") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(true);
				editable.add(true);
			}
			else if(prex.compareTo("$0$") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(false);
				editable.add(true);
			}
			else
			{
				items.add(array[i]);
				checked.add(false);
				editable.add(true);
			}
		}
	}

	/**
	 * Flags keep their defaults here (checkbox and edit/delete shown, add-mark hidden); the hide
	 * and set methods have to run before getView first inflates rows, since the layout is chosen
	 * only then.
	 */
	public CheckItemAdapter(Context context, String[] array)
	{
		inflater = LayoutInflater.from(context);
		parseItems(array);
	}
	
	public void hideCheckBox()
	{
		showCheckBox = false;
	}

	/**
	 * The view is a checkbox whose tag is its row's CheckItemHolder; holder.position is refreshed
	 * on every getView call, so it names the row currently shown.
	 */
	public void toggleCheck(View view)
	{
		CheckItemHolder holder = (CheckItemHolder)view.getTag();
		boolean b = !((Boolean)checked.get(holder.position)).booleanValue();
		
		// In InternetAccess mode 2 the first row cannot be unchecked: a click there sets it to
		// true whatever its state.
		if(InternetAccess.mode == 2 && holder.position == 0)
		{
			checked.set(holder.position, true);
		}
		else
		{
			checked.set(holder.position, b);
		}
		notifyDataSetChanged();
	}

	/**
	 * Items added here are checked and not editable, like a "#1#" entry; empty text is ignored and
	 * an existing row with the same text is not looked for.
	 */
	public void addItem(String item)
	{
		if(item.length() <= 0)
			return;
		items.add(item);
		checked.add(true);
		editable.add(false);
		notifyDataSetInvalidated();
	}

	public void setShowAddMark(boolean show)
	{
		showAddMark = show;
	}

	/**
	 * Reuses the existing lists rather than replacing them and applies the same prefix rules as
	 * parseItems; it sends no change notification itself.
	 */
	public void setItems(String[] array)
	{		
		items.clear();
		checked.clear();
		editable.clear();
		for(int i=0; i<array.length; i++)
		{
			if(array[i].length() <= 0)
				continue;
			String prex = array[i].substring(0, 3);
			if(prex.compareTo("#1#") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(true);
				editable.add(false);
			}
			else if(prex.compareTo("#0#") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(false);
				editable.add(false);
			}
			else if(prex.compareTo("$1$") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(true);
				editable.add(true);
			}
			else if(prex.compareTo("$0$") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				items.add(temp);
				checked.add(false);
				editable.add(true);
			}
			else
			{
				items.add(array[i]);
				checked.add(false);
				editable.add(true);
			}
		}
	}

	public void hideEditDelete()
	{
		showEditDelete = false;
	}

	/**
	 * Sets every row to bChecked, except that in InternetAccess mode 2 row 0 stays checked.
	 */
	public void setAllChecked(boolean bChecked)
	{
		for(int i = 0; i < items.size(); i++)
		{
			if(InternetAccess.mode == 2 && i == 0)
			{
				checked.set(i, true);
			}
			else
			{
				checked.set(i, bChecked);
			}
		}
		notifyDataSetInvalidated();
	}

	/**
	 * Matches entries by their text after the prefix: text that already exists keeps its current
	 * flags, and text equal to "null" is skipped. For example "$0$foo" adds an unchecked, editable
	 * "foo" only when no row reads "foo". No notification is sent.
	 */
	public void addItemsIfAbsent(String[] array)
	{
		for(int i=0; i<array.length; i++)
		{
			if(array[i].length() <= 0)
				continue;
			String prex = array[i].substring(0, 3);
			if(prex.compareTo("#1#") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				if(temp.equals("null"))
					continue;
				if(!items.contains(temp))
				{
					items.add(temp);
					checked.add(true);
					editable.add(false);
				}
			}
			else if(prex.compareTo("#0#") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				if(temp.equals("null"))
					continue;
				if(!items.contains(temp))
				{
					items.add(temp);
					checked.add(false);
					editable.add(false);
				}
			}
			else if(prex.compareTo("$1$") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				if(temp.equals("null"))
					continue;
				if(!items.contains(temp))
				{
					items.add(temp);
					checked.add(true);
					editable.add(true);
				}
			}
			else if(prex.compareTo("$0$") == 0)
			{
				String temp = array[i].substring(3, array[i].length());
				if(temp.equals("null"))
					continue;
				if(!items.contains(temp))
				{
					items.add(temp);
					checked.add(false);
					editable.add(true);
				}
			}
			else
			{
				if(array[i].equals("null"))
					continue;
				if(!items.contains(array[i]))
				{
					items.add(array[i]);
					checked.add(false);
					editable.add(true);
				}
			}
		}
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * A recycled row keeps the layout chosen when it was inflated, so show flags changed after
	 * rows exist only affect rows inflated later.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;
		final CheckItemHolder view;
		if(convertView == null)
		{
			view = new CheckItemHolder(this);
			// Checkbox-only mode uses itemcustomfilter; with the checkbox hidden
			// itemurlcategoryword is used and checkBox and checkBoxBg stay null; any other mix
			// uses itemurl.
			if(!showEditDelete && !showAddMark && showCheckBox)
			{
				v = inflater.inflate(R.layout.itemcustomfilter, null);
				view.checkBoxBg = (ImageView)v.findViewById(R.id.mCheckBoxBG);
				view.checkBox = (ImageView)v.findViewById(R.id.mCheckBox);
				view.checkBox.setOnClickListener(checkClickListener);
				view.checkBox.setTag(view);
			}
			else if(!showCheckBox)
			{
				v = inflater.inflate(R.layout.itemurlcategoryword, null);
			}
			else
			{
				v = inflater.inflate(R.layout.itemurl, null);
				view.checkBoxBg = (ImageView)v.findViewById(R.id.mCheckBoxBG);
				view.checkBox = (ImageView)v.findViewById(R.id.mCheckBox);
				view.checkBox.setOnClickListener(checkClickListener);
				view.checkBox.setTag(view);
			}
			view.position = position;
			view.textView = (TextView)v.findViewById(R.id.mTextView);
			view.editIcon = (ImageView)v.findViewById(R.id.mIvEdit);
			view.editIcon.setOnTouchListener(editTouchListener);
			view.editIcon.setTag(view);
			view.deleteIcon = (ImageView)v.findViewById(R.id.mIvDelete);
			view.deleteIcon.setOnTouchListener(deleteTouchListener);
			view.deleteIcon.setTag(view);
			// addMarkIcon is looked up only when showAddMark is set; the painting step below
			// checks the same flag before touching it.
			if(showAddMark)
			{
				view.addMarkIcon = (ImageView)v.findViewById(R.id.mIvAddMark);
				view.addMarkIcon.setOnTouchListener(addMarkTouchListener);
				view.addMarkIcon.setTag(view);
			}
			// Storing the holder as the row's tag lets later calls reuse its looked-up views.
			v.setTag(view);
		}
		else
		{
			view = (CheckItemHolder)convertView.getTag();
			v = convertView;
		}
		
		// Set again on every bind because a recycled row may now show a different position, and
		// toggleCheck and the touch listeners read it.
		view.position = position;
		view.textView.setText((CharSequence)items.get(position));
		if(showAddMark)
		{
			view.addMarkIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(80)));
		}

		// Without edit/delete, the first 19 entries show no edit/delete icons
		if(!showEditDelete && position < 19)
		{
			view.editIcon.setBackgroundResource(0);
			view.deleteIcon.setBackgroundResource(0);
		}
		else
		{
			view.editIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(111)));
			view.deleteIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(106)));
		}
		if(showCheckBox)
		{
			// In mode 2 row 0 shows no checkbox background, matching toggleCheck and setAllChecked
			// keeping it checked.
			if(InternetAccess.mode == 2 && position == 0)
			{
				view.checkBoxBg.setBackgroundDrawable(null);
			}
			else
			{
				view.checkBoxBg.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(10)));
			}
			// A checked row gets the theme bitmap; an unchecked one has its background cleared,
			// which also resets a recycled row.
			if(((Boolean)checked.get(position)).booleanValue())
			{
				view.checkBox.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));
			}
			else
			{
				view.checkBox.setBackgroundResource(0);
			}
		}
		return v;
	}
}
