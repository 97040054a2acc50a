/*
 * Builds an upload request for up to three images whose local paths the caller sets. The text part
 * carries only the type pair "UploadCertifications". The image paths go into UploadEntity's file
 * map through createFileParamPathMap, which UploadEntity.createParams runs before the inherited
 * parameter build. setCallBackParams keeps the raw response for getResultValue.
 */
package com.example.entity;

import android.content.Context;

public class UpLoadCertificateEntity extends UploadEntity{
    /**
     * type
     * value:UploadCertifications
     */
    private String typeParam = "UploadCertifications";
    private String resultValue;
    //上传时使用
    /**
     * idcard_front
     */
    private String frontName = "idcard_front";
    private String frontParam;
    /**
     * idcard_back
     */
    private String backName = "idcard_back";
    private String backParam;
    /**
     * idcard_manalonewithhimself
     */
    private String lifeName = "idcard_manalonewithhimself";
    /**
     * Each path param is optional; a null path means that image is not added to the upload map.
     */
    private String lifeParam;

    public UpLoadCertificateEntity(Context context) {
        super(context);
    }

    @Override
    public void createSubNameValuePairList() {
        // Unlike the text-only entities, no field values go into the pair list here, because they
        // travel as files.
        addSubNameValueToList(typeName,typeParam);
    }

    @Override
    public void setCallBackParams(String response) {
        resultValue = response;
    }

    @Override
    void createFileParamPathMap() {
        // Only non-null paths are added. With only frontParam set, the map ends up with the single
        // entry "idcard_front" -> that path. Calling again puts the same keys, which replaces
        // their values rather than adding duplicates.
        if (frontParam != null) addUploadFile(frontName,frontParam);
        if (backParam != null) addUploadFile(backName,backParam);
        if (lifeParam != null) addUploadFile(lifeName,lifeParam);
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

    public String getFrontName() {
        return frontName;
    }

    public void setFrontName(String frontName) {
        this.frontName = frontName;
    }

    public String getBackName() {
        return backName;
    }

    public void setBackName(String backName) {
        this.backName = backName;
    }

    public String getLifeName() {
        return lifeName;
    }

    public void setLifeName(String lifeName) {
        this.lifeName = lifeName;
    }

    public String getFrontParam() {
        return frontParam;
    }

    public void setFrontParam(String frontParam) {
        this.frontParam = frontParam;
    }

    public String getBackParam() {
        return backParam;
    }

    public void setBackParam(String backParam) {
        this.backParam = backParam;
    }

    public String getLifeParam() {
        return lifeParam;
    }

    public void setLifeParam(String lifeParam) {
        this.lifeParam = lifeParam;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }
}
