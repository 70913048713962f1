/*
 * Reads and writes cached hotel details and room groups in the HotelCache database, using
 * HotelDetailMapper and HotelRoomMapper to convert rows. Details are stored in hoteldetails keyed
 * by hid; rooms are stored in hotelrooms keyed by hid plus check-in and check-out. Saves replace
 * matching rows by delete then insert and then trim the oldest rows by _id; updates change rows in
 * place without trimming. The synchronized methods exclude one another, and errors become null or
 * -1 results, or only a log line, rather than exceptions.
 */
package com.selvavik.hotel.data;

import android.database.Cursor;

import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelInfo;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

/**
 * 酒店详情数据库操作
 * 
 */
public final class HotelDetailDbUtil {
	
	public static synchronized HotelInfo getHotelDetailInfo(final String hid) {
		Cursor c = null;
		try {
			HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
			String selection = "hid = ?";
			// A null hid is bound as the text "null" by String.valueOf, not as SQL NULL; only the
			// first match is mapped, no row or any exception gives null, and the cursor is closed
			// in every case.
			c = hotelCache.dbHelper.getReadableDatabase()
					.query("hoteldetails", HotelDetailMapper.columns, selection,
							new String[] {String.valueOf(hid)}, null, null, null);
			if (c.moveToFirst()) {
				return HotelDetailMapper.fromCursor(c);
			} else {
				return null;
			}
		} catch (Exception e) {
			Logger.info("HotelDetailDBUtil", "getHotelDetailInfo() ERROR" + e);
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * 保存酒店信息，先删除旧记录再插入
	 * 
	 * @param hotelId
	 * @param info
	 */
	public static synchronized long saveHotelDetailInfo(final String hotelId, final HotelInfo info) {
		// The result starts at -1 so any exception reports failure; the trimming in finally still
		// runs then.
		long result = -1;
		try {

			// get writable db
			HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
			// 删除以前的记录
			String selection = "hid = ?";
			// The old rows for this hid are deleted before the insert, so a save leaves a single
			// row for the hotel; insert returns the new row id, or -1 on failure.
			hotelCache.dbHelper.getWritableDatabase().delete("hoteldetails", selection,
					new String[] {String.valueOf(hotelId)});
			// 添加新的记录
			result = hotelCache.dbHelper.getWritableDatabase()
					.insert("hoteldetails", "hid",
							HotelDetailMapper.toValues(hotelId, info));
		} catch (Exception e2) {
			result = -1;
		} finally {
			// 清理过期信息
			clearOldHotelInfos();
		}

		return result;
	}

	/**
	 * 删掉旧的酒店信息
	 */
	private static void clearOldHotelInfos() {
		Cursor c = null;
		HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
		int countRows = hotelCache.countRows("hoteldetails");
		Logger.debug("HotelDetailDBUtil", "======clearHotelDetailInfo()发现酒店数据:" + countRows + "条======");
		// Trimming starts only above 70 rows. The ids are read oldest first, the row at position
		// 40 is the 41st oldest, and the 40 rows with a smaller _id are deleted; for example, 71
		// rows leave 31.
		if (countRows > 70) {
			try {
				int SAVE_NUM = 40;
				c = hotelCache.dbHelper.getWritableDatabase()
						.query("hoteldetails", new String[] {"_id"}, null, null,
								null, null, "_id");
				// If fewer than 41 rows come back, this move fails and nothing is deleted;
				// exceptions are ignored and the cursor is still closed.
				if (c.moveToPosition(SAVE_NUM)) {
					long _id = c.getLong(c.getColumnIndex("_id"));
					// 删除该位置之前的较早记录
					String where = "_id< '" + _id + "'";
					int c2 = hotelCache.dbHelper.getWritableDatabase()
							.delete("hoteldetails", where, null);

					Logger.debug("HotelDetailDBUtil", "======clearHotelDetailInfo()删除酒店数据:" + c2 + "条======");
				}
			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * 更新酒店信息
	 */
	public static synchronized long updateHotelDetailInfo(final String hotelId, final HotelInfo info) {
		long result = -1;
		try {
			// get writable db
			HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
			String where = "hid = ?";
			// Returns the number of rows changed, which is 0 when no row has this hid, or -1 on an
			// exception.
			int c = hotelCache.dbHelper.getWritableDatabase()
					.update("hoteldetails", HotelDetailMapper.toValues(hotelId, info), where,
							new String[] {String.valueOf(hotelId)});
			Logger.debug("HotelDetailDBUtil", "=======updateHotelDetailInfo()更新酒店信息======" + c + "条");
			result = c;
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 设置酒店是否收藏
	 *
	 * @param hid
	 * @param isFavorite
	 */
	public static synchronized void setFavorite(String hid, boolean isFavorite) {
		// Read-modify-write of the whole cached record; both inner calls re-enter the same class
		// lock, so other synchronized callers cannot interleave. If no row is cached, nothing
		// changes.
		HotelInfo oldInfo = getHotelDetailInfo(hid);
		if (oldInfo != null) {
			oldInfo.setIsFavorite(isFavorite ? 1 : 0);
			updateHotelDetailInfo(hid, oldInfo);
		}
	}

	/**
	 * 获取RoomGroup对象
	 * 
	 * @param hotelId
	 * @param checkIn
	 * @param checkOut
	 * @return
	 */
	public static synchronized RoomGroup getRoomGroup(final String hotelId, final String checkIn, final String checkOut) {
		Cursor c = null;
		try {
			HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
			// Matches the exact hid, check-in and check-out strings, so the same hotel cached for
			// other dates is a separate row.
			String where = "(hid = ?) AND (checkin = ?) AND (checkout = ?)";
			c = hotelCache.dbHelper.getReadableDatabase()
					.query("hotelrooms", HotelRoomMapper.columns, where,
							new String[] {String.valueOf(hotelId), String.valueOf(checkIn), String.valueOf(checkOut)},
							null, null, null);
			if (c.moveToFirst()) {
				return HotelRoomMapper.fromCursor(c);
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * 保存带入住离店时间的房间RoomGroup对象
	 * 
	 * @param hotelId
	 * @param group
	 * @return
	 */
	public static synchronized long saveRoomGroup(final String hotelId, final RoomGroup group) {
		long result = -1;
		try {

			// get writable db
			HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
			// The delete uses the group's own check-in and check-out, so a save replaces only the
			// row for those dates; clearOldRooms runs in finally after every attempt.
			String where = "(hid = ?) AND (checkin = ?) AND (checkout = ?)";
			// 删除以前的记录
			hotelCache.dbHelper.getWritableDatabase().delete("hotelrooms", where,
					new String[] {String.valueOf(hotelId), String.valueOf(group.getCheckIn()),
							String.valueOf(group.getCheckOut())});
			// 添加新的记录
			result = hotelCache.dbHelper.getWritableDatabase()
					.insert("hotelrooms", "hid",
							HotelRoomMapper.toValues(hotelId, group));
		} catch (Exception e2) {
			result = -1;
		} finally {
			// 清理过期信息
			clearOldRooms();
		}

		return result;
	}

	/**
	 * 更新带入住离店时间的房间信息
	 * 
	 * @param hotelId
	 * @param checkIn
	 * @param checkOut
	 * @param group
	 * @return
	 */
	public static synchronized long updateRoomGroup(final String hotelId,
			final String checkIn, final String checkOut, final RoomGroup group) {
		long result = -1;
		try {
			// get writable db
			HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
			String where = "(hid = ?) AND (checkin = ?) AND (checkout = ?)";
			// The row is chosen by the checkIn and checkOut arguments, not by the group's dates;
			// returns the number of rows changed, or -1.
			result = hotelCache.dbHelper.getWritableDatabase()
					.update("hotelrooms",
							HotelRoomMapper.toValues(hotelId, group),
							where, new String[] {String.valueOf(hotelId), String.valueOf(checkIn),
									String.valueOf(checkOut)});
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 删掉旧的酒店房间数据
	 */
	private static void clearOldRooms() {
		Cursor c = null;
		HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
		int countRows = hotelCache.countRows("hotelrooms");
		Logger.debug("HotelDetailDBUtil", "======clearHotelDetailRooms()发现酒店数据:" + countRows + "条======");

		// Same trimming as for details, but above 50 rows the 40 oldest by _id are deleted; for
		// example, 51 rows leave 11.
		if (countRows > 50) {
			try {
				int SAVE_NUM = 40;
				c = hotelCache.dbHelper.getWritableDatabase()
						.query("hotelrooms", new String[] {"_id"}, null, null, null,
								null, "_id");
				if (c.moveToPosition(SAVE_NUM)) {
					long _id = c.getLong(c.getColumnIndex("_id"));
					// 删除该位置之前的较早记录
					String where = "_id < '" + _id + "'";
					int c2 = hotelCache.dbHelper.getWritableDatabase().delete("hotelrooms", where, null);
					Logger.debug("HotelDetailDBUtil", "======clearHotelDetailRooms()删除酒店数据:" + c2
							+ "条======");
				}
			} catch (Exception e2) {
				return;
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/** 按hid前缀删除房间数据 */
	public static void clearRoomsByHidPrefix(String hidLiked) {
		HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
		try {
			// The argument is a LIKE prefix: "%" is appended, so any % or _ inside it also acts as
			// a wildcard, and null becomes the pattern "null%". This method is not synchronized,
			// and a failure is only logged.
			String where = "hid like ?";
			int c2 = hotelCache.dbHelper.getWritableDatabase().delete("hotelrooms", where,
					new String[] {hidLiked + "%"});
			Logger.debug("HotelDetailDBUtil", "======clearHotelDetailRoomsByBrand()删除酒店数据:" + c2
					+ "条======");
		} catch (Exception e2) {
			Logger.debug("HotelDetailDBUtil", "没有HOTELROOMS_TABLE这个表格");
		}
	}

	// 删除所有
	public static void clearAllHotelInfos() {
		HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
		try {
			// A null where clause deletes every row in the table; a failure, such as a missing
			// table, is only logged.
			int c2 = hotelCache.dbHelper.getWritableDatabase().delete("hoteldetails", null, null);
			Logger.debug("HotelDetailDBUtil", "======clearHotelDetailInfosByBrand()删除酒店数据:" + c2
					+ "条======");
		} catch (Exception e2) {
			Logger.debug("HotelDetailDBUtil", "没有HOTELDETAIL_TABLE这个表格");
		}
	}

	// 删除所有
	public static void clearAllRooms() {
		HotelCache hotelCache = HotelCache.getInstance(InnmallApp.getInstance());
		try {
			int c2 = hotelCache.dbHelper.getWritableDatabase().delete("hotelrooms", null, null);
			Logger.debug("HotelDetailDBUtil", "======clearHotelDetailRoomsByBrand()删除酒店数据:" + c2
					+ "条======");
		} catch (Exception e2) {
			Logger.debug("HotelDetailDBUtil", "没有HOTELROOMS_TABLE这个表格");
		}
	}
}
