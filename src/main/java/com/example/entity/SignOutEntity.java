/*
 * Builds a sign-out request whose only name/value pair is the inherited type key with "SignOut",
 * and ignores whatever response comes back.
 */
package com.example.entity;

import android.content.Context;

public class SignOutEntity extends Entity {

    /**
     * 退出提交
     * SignOut
     */
    private String typeParam = "SignOut";


    public SignOutEntity(Context context) {
        super(context, true);
    }

    @Override
    public void createSubNameValuePairList() {
        addSubNameValueToList(typeName, typeParam);
    }

    @Override
    public void setCallBackParams(String response) {
    }

}
