/*
 * Sorts ParkListOV items by getFraction in descending order: when rhs has the larger fraction the
 * result is 1, so rhs comes first.
 */
package com.elbeRex.data;

import java.util.Comparator;

public class FractionComparatorUser implements Comparator {
	/**
	 * 按 照对象的分数，从大到小 排列数据
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		ParkListOV u1=(ParkListOV)lhs;
		ParkListOV u2=(ParkListOV)rhs;
		return u2.getFraction()>u1.getFraction()?1:(u2.getFraction()<u1.getFraction()?-1:0);
	}

}
