/*
 * Screen built in code: a text field with a button to use the typed tag, a delete button shown
 * only when editing, and a list filled by a background tags request. Picking a row or using the
 * typed text answers the caller with one extra, keyed "tags" or "tagu", holding the chosen
 * Serializable tag, and then finishes. Delete instead posts a TagDeleteEvent on the default
 * EventBus and finishes without setting a result.
 */
package com.selvavik.hotel.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvavik.hotel.http.exception.HttpErrorHandler;
import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.protocol.ApiRequests;
import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.view.InnActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a tag's text: a preset tag ("tags") or one of the user's own ("tagu") from
 * /innmall_comments/v1/ragslist, or a text typed in (answered as "tagu"). Opened to edit a tag
 * (request 2) it can also delete that tag.
 */
public class TagListActivity extends InnActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Kept parallel to listAdapter: the tag at each index belongs to the label at the same list
	 * position, so onItemClick can map a position back to its tag.
	 */
	final List<Serializable> choices = new ArrayList<Serializable>();
	ArrayAdapter<String> listAdapter;
	ListView tagList;
	EditText customText;
	Button customButton;
	Button deleteButton;

	/**
	 * Only request code 2 sets the edit extra that reveals the delete button.
	 */
	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, TagListActivity.class);
		intent.putExtra("edit", requestCode == 2);
		activity.startActivityForResult(intent, requestCode);
		ActivityTransitions.applyTransition(activity);
	}

	@Override
	protected String getPageName() {
		return "taglist";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		customText = new EditText(this);
		customText.setHint("输入标签");
		customButton = new Button(this);
		customButton.setText("使用输入的标签");
		customButton.setOnClickListener(this);
		deleteButton = new Button(this);
		deleteButton.setText("删除标签");
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(getIntent().getBooleanExtra("edit", false) ? View.VISIBLE : View.GONE);
		tagList = new ListView(this);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		tagList.setAdapter(listAdapter);
		tagList.setOnItemClickListener(this);
		root.addView(customText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(customButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(deleteButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the list take whatever space the fixed controls above it
		// leave.
		root.addView(tagList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		BaseTask task = new TagsLoadTask(this);
		// A failed request goes to HttpErrorHandler and leaves the list empty; any result that is
		// not a TagsListModel is ignored.
		task.setCallback(new TaskCallback() {
			@Override
			public void onResult(Object result, BaseTask t, Exception e) {
				if (e != null) {
					HttpErrorHandler.handle(TagListActivity.this, e);
				} else if (result instanceof TagsListModel) {
					showTags((TagsListModel) result);
				}
			}
		});
		TaskManager.execute(task);
	}

	/**
	 * Both lists are cleared and filled together so they stay aligned; preset tags come first,
	 * then the user's own, and positions follow that order.
	 */
	void showTags(TagsListModel model) {
		choices.clear();
		listAdapter.clear();
		if (model.getTags() != null) {
			for (TagsListModel.Tags tag : model.getTags()) {
				choices.add(tag);
				listAdapter.add(label(tag.name, tag.kind));
			}
		}
		if (model.getTagu() != null) {
			for (TagsListModel.TagU tag : model.getTagu()) {
				choices.add(tag);
				listAdapter.add(label(tag.name, tag.kind));
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Name "Pool" with kind "Facility" gives "Pool：Facility"; an empty kind, or one equal to the
	 * name, gives just the name.
	 */
	static String label(String name, String kind) {
		if (TextUtils.isEmpty(kind) || TextUtils.equals(name, kind)) {
			return name;
		}
		return name + "：" + kind;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Serializable choice = choices.get(position);
		// Any row that is not a preset Tags entry is a user tag and is answered under "tagu".
		answer(choice instanceof TagsListModel.Tags ? "tags" : "tagu", choice);
	}

	@Override
	public void onClick(View v) {
		// Delete answers through the event bus instead of a result, so the caller sees the default
		// cancelled result.
		if (v == deleteButton) {
			EventBus.getDefault().post(new TagDeleteEvent());
			finish();
			return;
		}
		String text = customText.getText().toString().trim();
		// Blank or whitespace-only input is ignored and the screen stays open.
		if (text.length() > 0) {
			TagsListModel.TagU own = new TagsListModel.TagU();
			own.name = text;
			// Kind is set to the same text as name, so the typed tag carries it in both fields.
			own.kind = text;
			answer("tagu", own);
		}
	}

	private void answer(String key, Serializable tag) {
		// setResult comes before finish so the caller receives the tag.
		setResult(RESULT_OK, new Intent().putExtra(key, tag));
		finish();
		ActivityTransitions.applyTransition(this);
	}

	static final class TagsLoadTask extends BaseTask {
		TagsLoadTask(Activity activity) {
			super(activity, false);
		}

		@Override
		protected Object doInBackground() {
			return ApiRequests.getTagsList();
		}
	}
}
