/*
 * Sorts ParkListOV items by getDis in ascending order: 120 against 300 gives -180, so 120 comes
 * first.
 */
package com.elbeRex.data;

import java.util.Comparator;

public class DistanceComparatorUser implements Comparator {
	/**
	 * 按 照对象的距离，从小到达 排列数据
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		ParkListOV u1=(ParkListOV)lhs;
		ParkListOV u2=(ParkListOV)rhs;
		
		return u1.getDis()-u2.getDis();
	}

}
