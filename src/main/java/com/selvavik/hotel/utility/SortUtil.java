/*
 * Sorts a hotel list in place by getDistance, nearest first, using quicksort with Hoare-style
 * partitioning around the middle element's distance.
 */
package com.selvavik.hotel.utility;

import com.selvavik.hotel.model.Hotel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sorting of hotel lists.
 */
public final class SortUtil {

	private SortUtil() {
	}

	/** Sorts hotels[lo..hi] (both inclusive) by distance, nearest first (quicksort). */
	public static void sort(ArrayList<Hotel> hotels, int lo, int hi) {
		// Out-of-range bounds or a null list make the call do nothing instead of throwing.
		if (hotels == null || lo < 0 || hi >= hotels.size()) {
			return;
		}
		while (lo < hi) {
			// Using >>> 1 keeps the midpoint correct even if lo + hi overflows int.
			double pivot = hotels.get((lo + hi) >>> 1).getDistance();
			int i = lo;
			int j = hi;
			while (i <= j) {
				while (hotels.get(i).getDistance() < pivot) {
					i++;
				}
				while (hotels.get(j).getDistance() > pivot) {
					j--;
				}
				if (i <= j) {
					Collections.swap(hotels, i, j);
					i++;
					j--;
				}
			}
			// Recurses into the smaller side and loops on the larger one, so stack depth stays
			// logarithmic even on badly ordered input.
			if (j - lo < hi - i) {
				sort(hotels, lo, j);
				lo = i;
			} else {
				sort(hotels, i, hi);
				hi = j;
			}
		}
	}
}
