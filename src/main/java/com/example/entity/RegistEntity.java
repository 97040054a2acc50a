/*
 * Collects the fields of a registration request and turns them into name/value pairs for the
 * inherited request machinery. Each field comes as a pair: a *Name string holds the parameter key
 * sent to the server, and a *Param string holds the value, which callers fill through the setters
 * before the request is built. createSubNameValuePairList adds the type pair and then the seven
 * field pairs through addSubNameValueToList. setCallBackParams keeps the raw response text for
 * getResultValue.
 */
package com.example.entity;

import android.content.Context;

public class RegistEntity extends Entity{
    /**
     * type
     * value:Register
     */
    private String typeParam = "Register";
    /**
     * 登陆名
     * username
     */
    private String usernameName = "username";
    /**
     * Params start as null and stay that way until a setter runs. An unset param is still passed
     * to addSubNameValueToList, so that inherited method decides how a null value is sent.
     */
    private String usernameParam;
    /**
     * 登录密码
     * password
     */
    private String passwordName = "password";
    private String passwordParam;
    /**
     * 真实姓名
     * TrueName
     */
    private String trueNameName = "TrueName";
    private String trueNameParam;
    /**
     * 身份证号
     * identity
     */
    private String cardIDName = "identity";
    private String cardIDParam;
    /**
     * 邮箱
     * email
     */
    private String emailName = "email";
    private String emailParam;
    /**
     * 手机号
     * phone
     */
    private String phoneName = "phone";
    private String phoneParam;

    /**
     * 推荐人
     * parent
     */
    private String parentName = "parent";
    private String parentParam;



    //以下为响应参数
    private String resultValue;

    /**
     * Passes false as the second superclass argument, whereas the sign-out, submit-check and
     * upload entities pass true.
     */
    public RegistEntity(Context context) {
        super(context, false);
    }

    @Override
    public void createSubNameValuePairList() {
        // typeName is inherited from Entity and pairs with typeParam, which is "Register" unless
        // setTypeParam changed it. The pairs go in this fixed order: type, username, password,
        // true name, identity, email, phone and parent.
        addSubNameValueToList(typeName,typeParam);
        addSubNameValueToList(usernameName,usernameParam);
        addSubNameValueToList(passwordName,passwordParam);
        addSubNameValueToList(trueNameName,trueNameParam);
        addSubNameValueToList(cardIDName,cardIDParam);
        addSubNameValueToList(emailName,emailParam);
        addSubNameValueToList(phoneName,phoneParam);
        addSubNameValueToList(parentName,parentParam);
    }

@Override
public void setCallBackParams(String response) {
    // No parsing happens here; the raw response text is stored so that getResultValue can return
    // it.
    resultValue = response;
}

    public void setUsernameParam(String usernameParam) {
        this.usernameParam = usernameParam;
    }

    public void setPasswordParam(String passwordParam) {
        this.passwordParam = passwordParam;
    }

    public String getResultValue() {
        return resultValue;
    }

    public String getTypeParam() {
        return typeParam;
    }

    public void setTypeParam(String typeParam) {
        this.typeParam = typeParam;
    }

    public String getUsernameName() {
        return usernameName;
    }

    /**
     * The *Name setters change the key, not the value. For example, setUsernameName("login") makes
     * the next createSubNameValuePairList send the username value under "login".
     */
    public void setUsernameName(String usernameName) {
        this.usernameName = usernameName;
    }

    public String getPasswordName() {
        return passwordName;
    }

    public void setPasswordName(String passwordName) {
        this.passwordName = passwordName;
    }

    public String getTrueNameName() {
        return trueNameName;
    }

    public void setTrueNameName(String trueNameName) {
        this.trueNameName = trueNameName;
    }

    public String getTrueNameParam() {
        return trueNameParam;
    }

    public void setTrueNameParam(String trueNameParam) {
        this.trueNameParam = trueNameParam;
    }

    public String getCardIDName() {
        return cardIDName;
    }

    public void setCardIDName(String cardIDName) {
        this.cardIDName = cardIDName;
    }

    public String getCardIDParam() {
        return cardIDParam;
    }

    public void setCardIDParam(String cardIDParam) {
        this.cardIDParam = cardIDParam;
    }

    public String getEmailName() {
        return emailName;
    }

    public void setEmailName(String emailName) {
        this.emailName = emailName;
    }

    public String getEmailParam() {
        return emailParam;
    }

    public void setEmailParam(String emailParam) {
        this.emailParam = emailParam;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneParam() {
        return phoneParam;
    }

    public void setPhoneParam(String phoneParam) {
        this.phoneParam = phoneParam;
    }

    public String getUsernameParam() {
        return usernameParam;
    }

    public String getPasswordParam() {
        return passwordParam;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentParam() {
        return parentParam;
    }

    public void setParentParam(String parentParam) {
        this.parentParam = parentParam;
    }
}
