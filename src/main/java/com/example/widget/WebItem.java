/*
 * A Parcelable menu entry that carries its ids, logo resource, link and title between components.
 * writeToParcel and CREATOR.createFromParcel handle the five fields in the same order, three ints
 * and then two strings. That shared order is what lets an item round-trip, so a new field must be
 * added to both in the same place.
 */
package com.example.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a web menu: its id, its parent's id (-1 at the top), a logo resource (-1 for
 * none), the link it opens (empty for a submenu) and its title.
 */
public class WebItem implements Parcelable {
	private int menuId;
	private int parentId;
	private int logoResId;
	private String link;
	private String title;

	public static final Parcelable.Creator<WebItem> CREATOR = new Parcelable.Creator<WebItem>() {
		@Override
		public WebItem createFromParcel(Parcel in) {
			WebItem item = new WebItem();
			// A Parcel holds no field names, so these reads must follow writeToParcel's order
			// exactly.
			item.menuId = in.readInt();
			item.parentId = in.readInt();
			item.logoResId = in.readInt();
			item.link = in.readString();
			item.title = in.readString();
			return item;
		}

		@Override
		public WebItem[] newArray(int size) {
			return new WebItem[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(menuId);
		out.writeInt(parentId);
		out.writeInt(logoResId);
		out.writeString(link);
		out.writeString(title);
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getLogoResId() {
		return logoResId;
	}

	public void setLogoResId(int logoResId) {
		this.logoResId = logoResId;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
