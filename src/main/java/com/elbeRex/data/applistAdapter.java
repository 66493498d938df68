/*
 * Feeds a ListView with app rows and text separator rows kept in one mixed list. viewDataList
 * holds the items in display order, and viewTypeList holds the indices of the separators. getView
 * picks a layout through getItemViewType, builds or reuses a ViewHolder, and setInFoToView binds
 * the row. Body items must be AppOV and separators String, or the casts in setInFoToView throw.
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

public class applistAdapter extends BaseAdapter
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
	private HashSet<AppOV> sendPeopleVOs;//抄送人

	public applistAdapter(Context context)
	{
		this(context, null, 0);
	}

	/**
	 * A non-null viewData list is kept by reference, so adds and clearViewDataType also change the
	 * caller's list. A null list starts a new empty one.
	 */
	public applistAdapter(Context context, List<Object> viewData, int flag)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.viewTypeList = new ArrayList<Integer>();
		this.flag = flag;
		this.sendPeopleVOs = new HashSet<AppOV>();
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
		viewTypeList.add(viewDataList.size() - 1);
	}
	
	/** 添加分隔项或数据项 **/
	public void addItemForViewType(Object obj, boolean isSelector)
	{
		// The index is taken after the add, so the first object added with isSelector true is
		// recorded as position 0.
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
		// Positions are indices into viewDataList. Items added through addBodyItem are never
		// recorded, so they count as VIEW_TYPE_ITEM.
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
		// With two types, any convertView given to getView was inflated for the same type as the
		// position, so its tag holds the matching holder.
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
				view = inflater.inflate(R.layout.app_list, null);
				viewHolder = new ViewHolder();
				viewHolder.iconImageView = (ImageView) view.findViewById(R.id.app_list_icon_imageView);
				viewHolder.nameTextView = (TextView) view
						.findViewById(R.id.app_list_name_textView);
				viewHolder.despTextView = (TextView) view.findViewById(R.id.app_list_desp_textView);
				break;
			case VIEW_TYPE_SEPARATOR:
				view = inflater.inflate(android.R.layout.simple_list_item_1, null);
				// Separator holders fill only nameTextView, and their iconImageView and
				// despTextView stay null.
				viewHolder.nameTextView = (TextView) view.findViewById(android.R.id.text1);
				break;
			}
			view.setTag(viewHolder);
		} else
		{
			view = convertView;
			// This is the holder that was attached when the reused row was first inflated.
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
			AppOV appOV = (AppOV) viewDataList.get(position);
			viewHolder.nameTextView.setText(appOV.getName());
			viewHolder.despTextView.setText(appOV.getFullname());
			// A row whose app has no bitmap yet shows no image, also when it is reused.
			if(appOV.getIconBitmap()!=null){
				viewHolder.iconImageView.setImageBitmap(appOV.getIconBitmap());//圖片
			}else{
				viewHolder.iconImageView.setImageBitmap(null);
			}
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
		// Replaces the data but leaves viewTypeList alone, so earlier separator indices still
		// apply to the new list's positions.
		this.viewDataList = viewDataList;
	}

	public void clearViewDataType()
	{
		// Clears both lists together, so no separator index outlives the data it marked.
		viewDataList.clear();
		viewTypeList.clear();
	}

	public HashSet<AppOV> getSendPeopleVOs()
	{
		return sendPeopleVOs;
	}

	class ViewHolder
	{
		ImageView iconImageView;
		TextView nameTextView;
		TextView despTextView;
	}
}
