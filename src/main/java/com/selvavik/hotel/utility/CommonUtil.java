package com.selvavik.hotel.utility;

import java.util.List;

/**
 * Same helpers as ListUtils.concat / ListUtils.size, under the names the balance screens use.
 */
public final class CommonUtil {

	private CommonUtil() {
	}

	public static String concat(Object[] parts) {
		return ListUtils.concat(parts);
	}

	public static int sizeOf(List<?> list) {
		return ListUtils.size(list);
	}
}
