/*
 * Describes one resource to download by its URL and type, together with a local file path and a
 * list of multi-part records for ranged downloads. The URL and type can be carried as a JSON
 * string or through an Android Parcel. The file path and part records go through neither, so a
 * receiving side must set them again.
 */
package com.hs.adx.common.source.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceItem implements Parcelable {
	private String downloadUrl; // url
	private String fileType; // 类型资源
	private String filePath; // 文件下载地址
	protected List<MultiPartRecord> mMultiPartRecords = new ArrayList<>();

	/**
	 * 下载地址
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Any parse error or missing key is swallowed. If only fileType is missing, the URL is still
	 * updated and the type keeps its old value.
	 */
	public void jsonToItem(String jsonstr) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonstr);
			downloadUrl = jsonObj.getString("downloadUrl");
			fileType = jsonObj.getString("fileType");
		} catch (Exception ex) {
		}

	}

	/**
	 * Returns an empty string when building the JSON throws.
	 */
	public String convertTJson() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("downloadUrl", downloadUrl);
			jsonObj.put("fileType", fileType);
			return jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";

	}

	public SourceItem(String downloadUrl, String type) {
		this.downloadUrl = downloadUrl;
		this.fileType = type;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileType() {
		return fileType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the URL and type, in the same order the Parcel constructor reads them back;
		// changing one order without the other mixes up the fields.
		dest.writeString(downloadUrl);
		dest.writeString(fileType);
	}


	public static final Creator<SourceItem> CREATOR = new Creator<SourceItem>() {
		public SourceItem createFromParcel(Parcel p) {
			return new SourceItem(p);
		}

		public SourceItem[] newArray(int size) {
			return new SourceItem[size];
		}
	};


	public SourceItem(Parcel in) {
		this.downloadUrl = in.readString();
		this.fileType = in.readString();
	}

	public List<MultiPartRecord> getMultiPartRecords() {
		return mMultiPartRecords;
	}

	/**
	 * Appends to the existing records without removing any, so adding the same list twice
	 * duplicates every part.
	 */
	public void addMultiPartRecords(List<MultiPartRecord> multiPartRecords) {
		mMultiPartRecords.addAll(multiPartRecords);
	}

}
