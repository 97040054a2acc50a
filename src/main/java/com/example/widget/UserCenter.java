/*
 * Inflates the usercenter layout into itself when constructed and adds nothing more.
 */
package com.example.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.kongzhifu.R;

public class UserCenter extends RelativeLayout{

	public UserCenter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.usercenter, this);
	}

}
