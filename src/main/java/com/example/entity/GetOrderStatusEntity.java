/*
 * Sends a "GetOrderStatus" request carrying orderIdValue under the name "orderId" and keeps the
 * raw reply text, unparsed, in resultValue.
 */
package com.example.entity;

import android.content.Context;

public class GetOrderStatusEntity extends Entity {
	
	private String typeParam="GetOrderStatus";
	
	private String orderId="orderId";
	
	private String orderIdValue;
	
	private String resultValue;
	
	public GetOrderStatusEntity(Context context) {
		super(context, true);
	}

	@Override
	public void createSubNameValuePairList() {

		addSubNameValueToList(typeName, typeParam);
		// orderIdValue must be set beforehand, as it is read only at this point.
		addSubNameValueToList(orderId, orderIdValue);
	}

	@Override
	public void setCallBackParams(String result) {
		// Stored verbatim; resultValue is null until a reply arrives.
		resultValue=result;
	}

	public String getOrderIdValue() {
		return orderIdValue;
	}

	public void setOrderIdValue(String orderIdValue) {
		this.orderIdValue = orderIdValue;
	}

	public String getResultValue() {
		return resultValue;
	}
	
	

}
