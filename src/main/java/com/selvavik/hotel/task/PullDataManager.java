package com.selvavik.hotel.task;

import com.selvavik.hotel.model.PullModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's badge counts (from /system/v1/getpulllist), one PullModel per subject, e.g.
 * "activity", "coupon", "customservice", "card", "sharecard", "wallet". A subject that was read
 * is dropped until the next pull brings it again.
 */
public final class PullDataManager {
	private static final PullDataManager INSTANCE = new PullDataManager();
	/** Subjects whose badge belongs to the user-centre tab. */
	private static final String[] USER_CENTER_SUBJECTS = { "card", "coupon", "customservice", "wallet", "sharecard" };

	private final Map<String, PullModel> models = new HashMap<String, PullModel>();

	private PullDataManager() {
	}

	public static PullDataManager getInstance() {
		return INSTANCE;
	}

	/** Replaces every model with the pulled list. */
	public synchronized void update(List<PullModel> pulls) {
		models.clear();
		if (pulls != null) {
			for (PullModel m : pulls) {
				if (m != null && m.getSubject() != null) {
					models.put(m.getSubject(), m);
				}
			}
		}
	}

	public synchronized void clear() {
		models.clear();
	}

	public synchronized PullModel getPullModel(String subject) {
		return models.get(subject);
	}

	public synchronized void markRead(String subject) {
		models.remove(subject);
	}

	/** "" when no user-centre subject has a count; else the hint of the first one (or "new"). */
	public synchronized String getUserCenterTip() {
		for (String s : USER_CENTER_SUBJECTS) {
			PullModel m = models.get(s);
			if (m != null && m.getCount() > 0) {
				return m.getHint() != null && m.getHint().length() > 0 ? m.getHint() : "new";
			}
		}
		return "";
	}

	/** The count for the member-card item, "" for none. */
	public String getCardBadge() {
		return badge(count("card"));
	}

	/** The count for the wallet item: wallet notices plus shared cards inside it, "" for none. */
	public String getWalletBadge() {
		return badge(count("wallet") + count("sharecard"));
	}

	private synchronized int count(String subject) {
		PullModel m = models.get(subject);
		return m == null ? 0 : Math.max(0, m.getCount());
	}

	private static String badge(int n) {
		return n > 0 ? String.valueOf(n) : "";
	}
}
