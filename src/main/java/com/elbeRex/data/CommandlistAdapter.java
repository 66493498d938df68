/*
 * Feeds a ListView with comment rows and text separator rows held in one mixed list. viewDataList
 * keeps the items in display order, and viewTypeList records which of those positions are
 * separators. getView asks getItemViewType for the kind of row, inflates or reuses the matching
 * layout with a ViewHolder tag, and then setInFoToView binds the data. Body items must be
 * CommentOV and separators must be String, or the casts in setInFoToView throw.
 */
package com.elbeRex.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbeRex.ui.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class CommandlistAdapter extends BaseAdapter
{
	public static final int VIEW_TYPE_ITEM = 0;
	public static final int VIEW_TYPE_SEPARATOR = 1;
	private static final int VIEW_TYPE_COUNT = 2;
	public static final int CHECKBOX_CLOSE = 0;
	public static final int CHECKBOX_OPENT = 1;
	private Context context;
	private LayoutInflater inflater;
	private int flag;
	/** Item的类型 **/
	private List<Integer> viewTypeList;
	/** 数据 **/
	private List<Object> viewDataList;
	private HashSet<CommentOV> sendPeopleVOs;//抄送人

	public CommandlistAdapter(Context context)
	{
		this(context, null, 0);
	}

	/**
	 * A non-null viewData list is kept by reference, so later adds and clearViewDataType change
	 * the caller's list too. A null list starts a new empty one.
	 */
	public CommandlistAdapter(Context context, List<Object> viewData, int flag)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.viewTypeList = new ArrayList<Integer>();
		this.flag = flag;
		this.sendPeopleVOs = new HashSet<CommentOV>();
		if (viewData != null)
		{
			this.viewDataList = viewData;
		} else
		{
			this.viewDataList = new ArrayList<Object>();
		}
	}

	/** 添加数据项（item） **/
	public void addBodyItem(Object obj)
	{
		this.viewDataList.add(obj);
	}

	/** 添加分隔项（selector） **/
	public void addSeparatorItem(Object obj)
	{
		// The index is taken after the add, so with one body item already present the separator
		// lands at index 1, and getItemViewType(1) then returns VIEW_TYPE_SEPARATOR.
		viewDataList.add(obj);
		viewTypeList.add(viewDataList.size() - 1);
	}
	
	/** 添加分隔项或数据项 **/
	public void addItemForViewType(Object obj, boolean isSelector)
	{
		viewDataList.add(obj);
		if(isSelector)
		{
			viewTypeList.add(viewDataList.size() - 1);
		}
	}
	
	@Override
	public int getItemViewType(int position)
	{
		int viewType = VIEW_TYPE_ITEM;
		// Searches the recorded separator positions linearly on every call, and any position not
		// recorded counts as a body item.
		if(viewTypeList.contains(position))
		{
			viewType = VIEW_TYPE_SEPARATOR;
		}
		return viewType;
	}

	/** Item是否可以点击 **/
	@Override
	public boolean isEnabled(int position)
	{
		boolean isEnable = true;
		return isEnable;
	}

	@Override
	public int getCount()
	{
		return viewDataList == null ? 0 : viewDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// With two types, the ListView hands getView only a convertView that was inflated for the
		// same type, so its tag holds a matching ViewHolder.
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		ViewHolder viewHolder = null;
		int viewType = getItemViewType(position);
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			switch (viewType)
			{
			case VIEW_TYPE_ITEM:
				view = inflater.inflate(R.layout.comment_list, null);
				viewHolder = new ViewHolder();
				viewHolder.backLayout = (LinearLayout)view.findViewById(R.id.comment_list_back_linearLayout);
				viewHolder.CommentTextView = (TextView) view.findViewById(R.id.comment_list_commant_textView);
				viewHolder.dtTextView = (TextView) view.findViewById(R.id.comment_list_dt_textView);
				break;
			case VIEW_TYPE_SEPARATOR:
				// Separator holders fill only CommentTextView, and their backLayout and dtTextView
				// stay null.
				view = inflater.inflate(android.R.layout.simple_list_item_1, null);
				viewHolder.CommentTextView = (TextView) view.findViewById(android.R.id.text1);
				break;
			}
			view.setTag(viewHolder);
		} else
		{
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setInFoToView(viewHolder, position, viewType);
		return view;
	}

	private void setInFoToView(ViewHolder viewHolder, int position, int viewType)
	{
		switch (viewType)
		{
		case VIEW_TYPE_ITEM:
			CommentOV commentOV = (CommentOV) viewDataList.get(position);
			// Set on every bind, so a reused row that is no longer at the top gets the middle
			// background back.
			if(position==0){
				viewHolder.backLayout.setBackgroundResource(R.drawable.list_top_back);
			}else{
				viewHolder.backLayout.setBackgroundResource(R.drawable.list_center_back);
			}
			viewHolder.CommentTextView.setText(commentOV.getComment());
			
			// Parses the stored time as yyyy-MM-dd HH:mm:ss and shows it as hour:minute, then
			// year-month-day. A time of 9 h 5 min comes out as "09:05 " followed by the
			// zero-padded date.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date=df.parse(commentOV.getDt());
				int cHour=date.getHours();
				int cMinute=date.getMinutes();
				int cYear=date.getYear()+1900;
				int cMoth=date.getMonth()+1;
				int cDay=date.getDate();
				String time="";
				time+=int2String(cHour)+":"+int2String(cMinute)+" ";
				time+=cYear+"-"+int2String(cMoth)+"-"+int2String(cDay);
				viewHolder.dtTextView.setText(time);
			} catch (ParseException e) {
				// Text that does not match the pattern is shown unchanged.
				viewHolder.dtTextView.setText(commentOV.getDt());
				e.printStackTrace();
			}
			
			break;
		case VIEW_TYPE_SEPARATOR:
			viewHolder.CommentTextView.setText((String) viewDataList.get(position));
			break;
		}
	}
	/**
	 * Pads values below 10 with one zero, so 7 gives "07" and 12 stays "12".
	 */
	private String int2String(int day){
		String str;
		if(day>=10){
			str=day+"";
		}else{
			str="0"+day;
		}
		return str;
	}

	public int getFlag()
	{
		return flag;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public List<Object> getViewDataList()
	{
		return viewDataList;
	}

	/**
	 * Replaces the data but leaves viewTypeList alone, so separator positions recorded earlier
	 * still mark the same indices in the new list.
	 */
	public void setViewDataList(List<Object> viewDataList)
	{
		this.viewDataList = viewDataList;
	}

	public void clearViewDataType()
	{
		viewDataList.clear();
		viewTypeList.clear();
	}

	public HashSet<CommentOV> getSendPeopleVOs()
	{
		return sendPeopleVOs;
	}

	class ViewHolder
	{
		LinearLayout backLayout;
		TextView CommentTextView;
		TextView dtTextView;
	}
}
