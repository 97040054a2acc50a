/*
 * Base for requests that send files along with name/value pairs. Subclasses fill the shared file
 * map through addUploadFile inside createFileParamPathMap, and createParams makes sure that runs
 * before the inherited parameter build.
 */
package com.example.entity;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;

public abstract class UploadEntity extends Entity {

    private ProgressDialog progressDialog;

    protected String contentType = "image/*";
    // 上传参数名 -> 本地文件路径
    protected HashMap<String, String> fileParamPathMap = new HashMap<String, String>();

    public UploadEntity(Context context) {
        super(context, true);

    }

    @Override
    public void createParams() {
        // Runs first so that the file map is filled before super.createParams builds the rest.
        createFileParamPathMap();
        super.createParams();
    }


    /**
     * HashMap.put replaces the path when the same parameter name is added twice.
     */
    protected void addUploadFile(String fileName, String filePath) {
        fileParamPathMap.put(fileName, filePath);
    }

    abstract void createFileParamPathMap();

    public HashMap<String, String> getFileParamPathMap() {
        return fileParamPathMap;
    }

    public void setFileParamPathMap(HashMap<String, String> fileParamPathMap) {
        this.fileParamPathMap = fileParamPathMap;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }


}
