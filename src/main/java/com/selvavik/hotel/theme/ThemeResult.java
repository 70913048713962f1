/*
 * Model for the theme list reply, holding BaseModel's fields plus a list of AppTheme entries, each
 * an id, a version and a resource filled through setters.
 */
package com.selvavik.hotel.theme;

import com.selvavik.hotel.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/** /theme/v1/getThemeList: {stat, msg, result:[{id, version, resource}]}. */
public class ThemeResult extends BaseModel {

	/**
	 * Null when the reply has no result field, so callers check it before iterating.
	 */
	private List<AppTheme> result;

	public List<AppTheme> getResult() {
		return result;
	}

	public void setResult(List<AppTheme> result) {
		this.result = result;
	}

	/** One theme package: its id, version and the URL of its APK. */
	public static class AppTheme implements Serializable {
		/**
		 * The fixed id keeps serialized AppTheme objects readable as long as the field set stays
		 * the same.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String version;
		private String resource;

		/**
		 * The public no-argument constructor lets a JSON parser create an entry and then fill it
		 * through the setters.
		 */
		public AppTheme() {
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getResource() {
			return resource;
		}

		public void setResource(String resource) {
			this.resource = resource;
		}
	}
}
