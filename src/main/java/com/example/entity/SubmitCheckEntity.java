/*
 * Builds a submit-check request from three caller-set values (an interface id, a bank id and an
 * order-id list) plus the type pair "SubmitCheck". createSubNameValuePairList adds the four pairs
 * in a fixed order through the inherited addSubNameValueToList, and setCallBackParams stores the
 * raw response for getResultValue.
 */
package com.example.entity;

import android.content.Context;

public class SubmitCheckEntity extends Entity {
    /*
        提交审查信息
        SubmitCheck
            *  interfaceId
            *  bankId
            *  OrderIDlist	订单号，逗号分隔
     */
    private String typeParam = "SubmitCheck";
    private String interfaceIdName = "interfaceId";
    private String interfaceIdParam;
    private String bankIdName = "bankId";
    private String bankIdParam;
    private String orderIdListName = "OrderIDlist";
    /**
     * The order list is sent as a single string. The caller must join the order ids before calling
     * setOrderIdListParam, for example "A1,A2", since nothing here splits or checks them.
     */
    private String orderIdListParam;


    /**
     * 响应结果
     */
    private String resultValue;


    public SubmitCheckEntity(Context context) {
        super(context, true);
    }

    @Override
    public void createSubNameValuePairList() {
        // Type goes first, then interface id, bank id and order list. Any param left unset is
        // passed as null.
        addSubNameValueToList(typeName, typeParam);
        addSubNameValueToList(interfaceIdName, interfaceIdParam);
        addSubNameValueToList(bankIdName, bankIdParam);
        addSubNameValueToList(orderIdListName, orderIdListParam);
    }

    @Override
    public void setCallBackParams(String response) {
        // The response text is kept unparsed.
        resultValue = response;
    }

    public String getTypeParam() {
        return typeParam;
    }

    /**
     * Overriding typeParam changes only the request type sent on the next build, not any other
     * pair.
     */
    public void setTypeParam(String typeParam) {
        this.typeParam = typeParam;
    }

    public String getInterfaceIdName() {
        return interfaceIdName;
    }

    public void setInterfaceIdName(String interfaceIdName) {
        this.interfaceIdName = interfaceIdName;
    }

    public String getBankIdName() {
        return bankIdName;
    }

    public void setBankIdName(String bankIdName) {
        this.bankIdName = bankIdName;
    }

    public String getOrderIdListName() {
        return orderIdListName;
    }

    public void setOrderIdListName(String orderIdListName) {
        this.orderIdListName = orderIdListName;
    }

    public String getInterfaceIdParam() {
        return interfaceIdParam;
    }

    public void setInterfaceIdParam(String interfaceIdParam) {
        this.interfaceIdParam = interfaceIdParam;
    }

    public String getBankIdParam() {
        return bankIdParam;
    }

    public void setBankIdParam(String bankIdParam) {
        this.bankIdParam = bankIdParam;
    }

    public String getOrderIdListParam() {
        return orderIdListParam;
    }

    public void setOrderIdListParam(String orderIdListParam) {
        this.orderIdListParam = orderIdListParam;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }
}
