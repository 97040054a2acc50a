/*
 * Builds a GetOrdersList request from start, end, status and orderStatus values and turns the JSON
 * array reply into Order objects. Callers set the *Param fields through setters before
 * createSubNameValuePairList runs, because that method reads them at that moment.
 * setCallBackParams then fills allOrders from the response. Each Order keeps a JSON key name
 * beside the value read under that key, and the parser looks values up through the key getters of
 * a freshly built Order. Parsed orders are appended to allOrders, which only setAllOrders
 * replaces.
 */
package com.example.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrdersListEntity extends Entity{
	/**
	 * Value sent under the inherited typeName key; setTypeParam can replace it before the pair
	 * list is built.
	 */
	private String typeParam = "GetOrdersList"; 
	private String startName = "start";
	private String startParam;
	private String endName="end";
	private String endParam;
	private String numberName = "number";
	private String numberParam; 
	private String statusName = "status";
	private String statusParam;
	private String orderStatusParam ; 
	private String orderStatusName = "orderStatus"; 
	
	
	/**
	 * getAllOrders hands out this same list, so callers see any orders added after they fetched
	 * it.
	 */
	ArrayList<Order> allOrders = new ArrayList<Order>();
	
	public GetOrdersListEntity(Context context) {
		super(context, true); 
	}

	/**
	 * Adds the pairs in a fixed order: type, start, end, status, orderStatus. numberName and
	 * numberParam are only held in fields and reached through their getters and setters.
	 */
	@Override
	public void createSubNameValuePairList() {
		addSubNameValueToList(typeName, typeParam);
		addSubNameValueToList(startName, startParam);
		addSubNameValueToList(endName, endParam);
		
		addSubNameValueToList(statusName, statusParam);
		addSubNameValueToList(orderStatusName, orderStatusParam);
	}

	/**
	 * Expects a JSON array of objects, each with OrderNumber, OrderMoney and OrderID. For
	 * [{"OrderNumber":"A1","OrderMoney":"10","OrderID":"7"}] one Order is added with those three
	 * texts and checked set to true. If the text is not an array or a key is missing,
	 * JSONException is thrown, its trace is printed and the loop stops; orders added before that
	 * point stay in the list.
	 */
	@Override
	public void setCallBackParams(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast assumes every element is a JSON object.
				JSONObject ordersListObject = (JSONObject) jsonArray.get(i);
				Order order = new Order();
				order.setOrderNumberValue(ordersListObject.getString(order.getOrderNumber()));
				order.setOrderMoneyValue(ordersListObject.getString(order.getOrderMoney()));
				order.setOrderIdValue(ordersListObject.getString(order.getOrderId()));
				// Every parsed order starts out checked.
				order.setChecked(true);
				allOrders.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One order: each plain field holds a JSON key name, and its *Value partner holds the text
	 * read under that key.
	 */
	public class Order{
		private String orderId = "OrderID"; 
		private String orderIdValue; 
		private String orderNumber = "OrderNumber";
		private String orderNumberValue; 
		private String orderMoney = "OrderMoney";
		private String orderMoneyValue; 
		/**
		 * Not read from the reply; setCallBackParams sets it to true, and only setChecked changes
		 * it afterwards.
		 */
		private boolean checked; 
		
		public String getOrderNumber() {
			return orderNumber;
		}
		public void setOrderNumber(String orderNumber) {
			this.orderNumber = orderNumber;
		}
		public String getOrderNumberValue() {
			return orderNumberValue;
		}
		public void setOrderNumberValue(String orderNumberValue) {
			this.orderNumberValue = orderNumberValue;
		}
		public String getOrderMoney() {
			return orderMoney;
		}
		public void setOrderMoney(String orderMoney) {
			this.orderMoney = orderMoney;
		}
		public String getOrderMoneyValue() {
			return orderMoneyValue;
		}
		public void setOrderMoneyValue(String orderMoneyValue) {
			this.orderMoneyValue = orderMoneyValue;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getOrderIdValue() {
			return orderIdValue;
		}
		public void setOrderIdValue(String orderIdValue) {
			this.orderIdValue = orderIdValue;
		} 
	}

	public String getTypeParam() {
		return typeParam;
	}

	public void setTypeParam(String typeParam) {
		this.typeParam = typeParam;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getStartParam() {
		return startParam;
	}

	public void setStartParam(String startParam) {
		this.startParam = startParam;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public String getEndParam() {
		return endParam;
	}

	public void setEndParam(String endParam) {
		this.endParam = endParam;
	}

	public String getNumberName() {
		return numberName;
	}

	public void setNumberName(String numberName) {
		this.numberName = numberName;
	}

	public String getNumberParam() {
		return numberParam;
	}

	public void setNumberParam(String numberParam) {
		this.numberParam = numberParam;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusParam() {
		return statusParam;
	}

	public void setStatusParam(String statusParam) {
		this.statusParam = statusParam;
	}

	public ArrayList<Order> getAllOrders() {
		return allOrders;
	}

	public void setAllOrders(ArrayList<Order> allOrders) {
		this.allOrders = allOrders;
	}

	public String getOrderStatusParam() {
		return orderStatusParam;
	}

	public void setOrderStatusParam(String orderStatusParam) {
		this.orderStatusParam = orderStatusParam;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}
	
	
	
	
}
