/*
 * Feeds a ListView with ParkListOV rows, showing name, address, distance and fraction, mixed with
 * text separator rows in one list. viewDataList keeps the items in display order, and viewTypeList
 * records the indices of the separators. getView chooses a layout through getItemViewType, builds
 * or reuses a ViewHolder, and setInFoToView fills it. Body items must be ParkListOV and separators
 * String, or the casts in setInFoToView throw.
 */
package com.elbeRex.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbeRex.ui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class parklistAdapter extends BaseAdapter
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
	private List<Integer> viewTypeList;//分类的辅助集合
	/** 数据 **/
	private List<Object> viewDataList;
	private HashSet<ParkListOV> sendPeopleVOs;//抄送人

	public parklistAdapter(Context context)
	{
		this(context, null, 0);
	}

	/**
	 * A non-null viewData list is kept by reference, so adds and clearViewDataType also change the
	 * caller's list. A null list starts a new empty one.
	 */
	public parklistAdapter(Context context, List<Object> viewData, int flag)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.viewTypeList = new ArrayList<Integer>();
		this.flag = flag;
		this.sendPeopleVOs = new HashSet<ParkListOV>();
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
		viewDataList.add(obj);
		// Records the new last index: after two body items, a separator goes to index 2, and
		// getItemViewType(2) returns VIEW_TYPE_SEPARATOR.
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
		// Searches the recorded indices linearly on every call, and any position not recorded is a
		// body row.
		if(viewTypeList.contains(position))//分类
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
		// With two types, any convertView given to getView was inflated for the same type, so the
		// tag cast below yields a holder with the right fields.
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
				view = inflater.inflate(R.layout.park_list_listview, null);
				viewHolder = new ViewHolder();
				viewHolder.picImageView = (ImageView) view.findViewById(R.id.park_list_listview_pic_imageView);
				viewHolder.nameTextView = (TextView) view
						.findViewById(R.id.park_list_listview_name_textView);
				viewHolder.addressTextView = (TextView) view.findViewById(R.id.park_list_listview_address_textView);
				viewHolder.lenTextView=(TextView) view.findViewById(R.id.park_list_listview_len_textView);
				viewHolder.fractionTextView=(TextView) view.findViewById(R.id.park_list_listview_fraction_textView);
				break;
			case VIEW_TYPE_SEPARATOR:
				view = inflater.inflate(android.R.layout.simple_list_item_1, null);
				// Separator holders fill only nameTextView, and the other four view fields stay
				// null.
				viewHolder.nameTextView = (TextView) view.findViewById(android.R.id.text1);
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
			ParkListOV parkVO = (ParkListOV) viewDataList.get(position);
			viewHolder.nameTextView.setText(parkVO.getName());
			viewHolder.addressTextView.setText(parkVO.getAddress());
			// Appends the 米 unit to the distance number, so a getDis of 350 shows "350米". The
			// fraction is passed to setText as a String built by concatenation.
			viewHolder.lenTextView.setText(parkVO.getDis()+"米");
			viewHolder.fractionTextView.setText(parkVO.getFraction()+"");
			break;
		case VIEW_TYPE_SEPARATOR:
			viewHolder.nameTextView.setText((String) viewDataList.get(position));
			break;
		}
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

	public void setViewDataList(List<Object> viewDataList)
	{
		// Replaces the data but leaves viewTypeList alone, so separator positions recorded earlier
		// still apply to the new list's indices.
		this.viewDataList = viewDataList;
	}

	public void clearViewDataType()
	{
		// Clears both lists together, so no separator index outlives the data it marked.
		viewDataList.clear();
		viewTypeList.clear();
	}

	public HashSet<ParkListOV> getSendPeopleVOs()
	{
		return sendPeopleVOs;
	}

	class ViewHolder
	{
		ImageView picImageView;
		TextView nameTextView;
		TextView addressTextView;
		TextView lenTextView;
		TextView fractionTextView;
	}
}
