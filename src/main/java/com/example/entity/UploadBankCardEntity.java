/*
 * Builds a bank-card upload that sends two kinds of data: eight text fields about the card and its
 * holder as name/value pairs, and up to two image files as entries in UploadEntity's file map. As
 * in the other entities, each field has a *Name key and a *Param value set by the caller.
 * UploadEntity.createParams calls createFileParamPathMap first, which adds the front and back
 * image paths, and then runs the inherited parameter build. setCallBackParams is empty, so no
 * response is kept.
 */
package com.example.entity;

import android.content.Context;

public class UploadBankCardEntity extends UploadEntity {
    /**
     * type
     * value:UploadBankcard
     */
    private String typeParam = "UploadBankcard";
    //以下为上传时使用的参数

    private String bankAddressName = "BankAddress";//开户行地址
    /**
     * Each text field pairs a fixed key such as "BankAddress" with a value that stays null until
     * its setter runs. Null values are still handed to addSubNameValueToList.
     */
    private String bankAddressParam;

    /**
     * The second address key is held in bankAddress2name, with a lower-case n, so its getter and
     * setter are getBankAddress2name and setBankAddress2name.
     */
    private String bankAddress2name = "BankAddress2";//开户行地址2
    private String bankAddress2Param;

    private String bankCardNumberName = "BankCardNumber";//银行卡号
    private String bankCardNumberParam;

    private String bankNameName = "BankName";//开卡银行名称
    private String bankNameParam;

    private String cityName = "City";//所在城市
    private String cityParam;

    private String provinceName = "Province";//所在省份
    private String provinceParam;

    private String remarkName = "Remark";//备注
    private String remarkParam;

    private String bankUserNameName = "BankUserName";//持卡人姓名
    private String bankUserNameParam;
    /**
     * front
     */
    private String frontName = "front";
    /**
     * The front and back image paths are optional. Unlike the text params, a null one is skipped
     * rather than passed on.
     */
    private String frontParam;
    /**
     * back
     */
    private String backName = "back";
    private String backParam;

    public UploadBankCardEntity(Context context) {
        super(context);
    }

    @Override
    void createFileParamPathMap() {
        // With both paths set, the map gets "front" and "back"; with only backParam set, it gets
        // just "back". Repeated calls put the same keys and replace their earlier values.
        if (frontParam != null) addUploadFile(frontName,frontParam);
        if (backParam != null) addUploadFile(backName,backParam);

    }

    @Override
    public void createSubNameValuePairList() {
        // Pairs go in a fixed order: type ("UploadBankcard" unless setTypeParam changed it), then
        // address, second address, card number, bank name, city, province, remark and holder name.
        // The images never appear here.
        addSubNameValueToList(typeName,typeParam);
        addSubNameValueToList(bankAddressName,bankAddressParam);
        addSubNameValueToList(bankAddress2name,bankAddress2Param);
        addSubNameValueToList(bankCardNumberName,bankCardNumberParam);
        addSubNameValueToList(bankNameName,bankNameParam);
        addSubNameValueToList(cityName,cityParam);
        addSubNameValueToList(provinceName,provinceParam);
        addSubNameValueToList(remarkName,remarkParam);
        addSubNameValueToList(bankUserNameName,bankUserNameParam);
    }

    /**
     * The body is empty, so the response is dropped, and this entity has no result field to read
     * it from.
     */
    @Override
    public void setCallBackParams(String response) {

    }

    public String getTypeParam() {
        return typeParam;
    }

    /**
     * Changing the type here changes only the type pair; the file keys and text keys stay as set.
     */
    public void setTypeParam(String typeParam) {
        this.typeParam = typeParam;
    }

    public String getBankAddressName() {
        return bankAddressName;
    }

    public void setBankAddressName(String bankAddressName) {
        this.bankAddressName = bankAddressName;
    }

    public String getBankAddressParam() {
        return bankAddressParam;
    }

    public void setBankAddressParam(String bankAddressParam) {
        this.bankAddressParam = bankAddressParam;
    }

    public String getBankAddress2name() {
        return bankAddress2name;
    }

    public void setBankAddress2name(String bankAddress2name) {
        this.bankAddress2name = bankAddress2name;
    }

    public String getBankAddress2Param() {
        return bankAddress2Param;
    }

    public void setBankAddress2Param(String bankAddress2Param) {
        this.bankAddress2Param = bankAddress2Param;
    }

    public String getBankCardNumberName() {
        return bankCardNumberName;
    }

    public void setBankCardNumberName(String bankCardNumberName) {
        this.bankCardNumberName = bankCardNumberName;
    }

    public String getBankCardNumberParam() {
        return bankCardNumberParam;
    }

    public void setBankCardNumberParam(String bankCardNumberParam) {
        this.bankCardNumberParam = bankCardNumberParam;
    }

    public String getBankNameName() {
        return bankNameName;
    }

    public void setBankNameName(String bankNameName) {
        this.bankNameName = bankNameName;
    }

    public String getBankNameParam() {
        return bankNameParam;
    }

    public void setBankNameParam(String bankNameParam) {
        this.bankNameParam = bankNameParam;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityParam() {
        return cityParam;
    }

    public void setCityParam(String cityParam) {
        this.cityParam = cityParam;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceParam() {
        return provinceParam;
    }

    public void setProvinceParam(String provinceParam) {
        this.provinceParam = provinceParam;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkParam() {
        return remarkParam;
    }

    public void setRemarkParam(String remarkParam) {
        this.remarkParam = remarkParam;
    }

    public String getBankUserNameName() {
        return bankUserNameName;
    }

    public void setBankUserNameName(String bankUserNameName) {
        this.bankUserNameName = bankUserNameName;
    }

    public String getBankUserNameParam() {
        return bankUserNameParam;
    }

    public void setBankUserNameParam(String bankUserNameParam) {
        this.bankUserNameParam = bankUserNameParam;
    }

    public String getFrontName() {
        return frontName;
    }

    /**
     * Renaming frontName or backName changes the key the image is put under in the file map on the
     * next createFileParamPathMap call.
     */
    public void setFrontName(String frontName) {
        this.frontName = frontName;
    }

    public String getFrontParam() {
        return frontParam;
    }

    public void setFrontParam(String frontParam) {
        this.frontParam = frontParam;
    }

    public String getBackName() {
        return backName;
    }

    public void setBackName(String backName) {
        this.backName = backName;
    }

    public String getBackParam() {
        return backParam;
    }

    public void setBackParam(String backParam) {
        this.backParam = backParam;
    }
}
