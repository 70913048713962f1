/*
 * Pages through a day's log file in a list, with one entry per row and previous and next buttons.
 * setLogSource picks the file for today's date and loads the first page. Each loadPage call
 * reopens the file, skips readState.offset characters, and reads lines until more than 1572864
 * characters have been read at an entry boundary. The lines between requestEnd separators are
 * grouped into one entry each. readState keeps offset and pageBytes across calls, so going forward
 * starts where the last page ended.
 */
package com.selvavik.hotel.log.debuglog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dayshotel.android.R;
import com.selvavik.hotel.theme.drawable.ThemeUtils;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.TimeUtil;
import com.selvavik.hotel.utility.inject.ViewInject;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.widget.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LogView extends RelativeLayout implements View.OnClickListener {

	@ViewInject(value = R.id.loglist)
	ListView logList;

	@ViewInject(value = R.id.lastpage)
	View lastPageButton;

	@ViewInject(value = R.id.nextpage)
	View nextPageButton;

	@ViewInject(value = R.id.more_controll_view)
	View moreControlView;

	/**
	 * Set once in init, so a view left open past midnight keeps reading the earlier day's file.
	 */
	String currentDate;

	LogSink logSource;

	LogReadState readState;

	File logFile;

	BufferedReader reader;

	public LogView(Context context) {
		super(context);
		init();
	}

	public LogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.logview, this, true);
		ViewInjector.inject(this, this, 0);
		currentDate = TimeUtil.formatNow("yyyy-MM-dd");
		nextPageButton.setBackgroundDrawable(ThemeUtils.getDrawable(getContext(),
				"inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));
		lastPageButton.setBackgroundDrawable(ThemeUtils.getDrawable(getContext(),
				"inn_union_round_btn_fillstyle_selector", R.drawable.inn_union_round_btn_fillstyle_selector));
		nextPageButton.setOnClickListener(this);
		lastPageButton.setOnClickListener(this);
	}

	public final void setLogSource(LogSink src) {
		logSource = src;
		// getLogFile only builds a path, so the file may not exist; loadPage reports that case
		// with a toast.
		logFile = logSource.getLogFile(currentDate);
		loadPage(0);
	}

	private void loadPage(int direction) {
		// After a page is read the reader is already closed here, and closing a BufferedReader a
		// second time does nothing.
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// The file is reopened from its start on every load because skip() can only move
			// forward.
			reader = new BufferedReader(new FileReader(logFile));
		} catch (FileNotFoundException e) {
			// On the first load a missing file leaves reader null, so the block below is skipped
			// and the list stays empty.
			ToastUtil.makeText(getContext(), "未找到日志文件", ToastUtil.DEFAULT_DURATION).show();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (reader != null) {
			if (readState == null) {
				readState = new LogReadState();
			}
			switch (direction) {
			case -1:
				// 点击“上页”
				readState.offset -= 1572864L;
				readState.offset = Math.max(0L, readState.offset);
				break;

			case 0:
			// The first load and the next button share this step, so offset grows by the size of
			// the page just read. An offset of 0 with a last page of 1600000 characters starts the
			// next page at 1600000.
			case 1:
				// 点击“下页”
				readState.offset += readState.pageBytes;
				break;

			default:
				break;
			}

			try {
				// Counts the characters of each line read with its line terminator, as skip() counts
				// them, so the next page starts right after this one. Lines of 10 and 5 add 17.
				readState.pageBytes = 0;

				if (readState.offset > 0) {
					reader.skip(readState.offset);
				}

				StringBuffer sb = new StringBuffer();
				List<String> logs = new LinkedList<String>();
				boolean isMoreData = false;

				String line = null;
				// Text after the last separator is never added as an entry, because entries are
				// added only when a separator line is reached.
				while (null != (line = reader.readLine())) {
					readState.pageBytes += line.length() + 1;
					if (line.startsWith("requestEnd-------")) {
						// The lines of an entry are joined without newlines, and the separator
						// line itself is not shown.
						logs.add(sb.toString());
						sb = new StringBuffer();

						// The limit is checked only at a separator, so a page always ends after a
						// whole entry and can run past 1572864 characters.
						if (readState.pageBytes > 1572864L) {
							isMoreData = true;
							break;
						}
					} else {
						sb.append(line);
					}
				}
				reader.close();

				// isMoreData is set only when reading stopped at the limit, which shows the next
				// button. The previous button shows whenever offset is past 0.
				if (isMoreData) {
					moreControlView.setVisibility(View.VISIBLE);
					nextPageButton.setVisibility(View.VISIBLE); // 还有下一页
					if (readState.offset == 0) {
						lastPageButton.setVisibility(View.GONE); // 首页没有上一页
					} else {
						lastPageButton.setVisibility(View.VISIBLE); // 有上一页
					}
				} else {
					if (readState.offset > 0) {
						moreControlView.setVisibility(View.VISIBLE);
						lastPageButton.setVisibility(View.VISIBLE); // 非首页，有上一页
						nextPageButton.setVisibility(View.GONE); // 末页没有下一页
					} else {
						moreControlView.setVisibility(View.GONE);
					}
				}

				// An empty page leaves the earlier adapter and its rows in place.
				if (ListUtils.size(logs) > 0) {
					logList.setAdapter(new LogListAdapter(this, logs));
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lastpage:
			loadPage(-1);
			break;

		case R.id.nextpage:
			loadPage(1);
			break;

		default:
			break;
		}
	}
}
