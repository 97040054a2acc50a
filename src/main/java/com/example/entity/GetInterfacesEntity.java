/*
 * Sends a "GetInterfaces" request and parses the JSON array reply into a tree. Each array element
 * becomes an Interface holding six string fields plus an Orders list and a Banks list. Orders and
 * Bank objects are built from the nested arrays and added to that Interface before it is appended
 * to allInterface. Parsing stops at the first element that breaks the expected shape, keeping only
 * the elements before it.
 */
package com.example.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInterfacesEntity extends Entity {

	private String typeParam="GetInterfaces";
	
	/**
	 * Filled by setCallBackParams and never cleared; getAllInterface returns this same list.
	 */
	private ArrayList<Interface> allInterface=new ArrayList<GetInterfacesEntity.Interface>();
	
	public GetInterfacesEntity(Context context) {
		super(context, true);
	}

	@Override
	public void createSubNameValuePairList() {

		addSubNameValueToList(typeName, typeParam);
	}

	@Override
	public void setCallBackParams(String result) {
		
		try {
			// The reply must be a JSON array, or nothing is parsed.
			JSONArray jsonArray=new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				
				// Interface, Order and Bank are inner classes, so they can be created here through
				// the implicit outer instance.
				GetInterfacesEntity.Interface theInterface=new GetInterfacesEntity.Interface();
				
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				
				// All six names (InterfaceId, MaxMoney, MinMoney, Fee, InterfaceName, LiftCycle)
				// must be present, since getString throws on a missing one.
				theInterface.setInterfaceIdValue(jsonObject.getString(theInterface.getInterfaceId()));
				
				theInterface.setMaxMoneyValue(jsonObject.getString(theInterface.getMaxMoney()));
				
				theInterface.setMinMoneyValue(jsonObject.getString(theInterface.getMinMoney()));
				
				theInterface.setFeeValue(jsonObject.getString(theInterface.getFee()));
				
				theInterface.setInterfaceNameValue(jsonObject.getString(theInterface.getInterfaceName()));
				
				theInterface.setLiftCycleValue(jsonObject.getString(theInterface.getLiftCycle()));
				
				//获取订单列表
				JSONArray orders=jsonObject.getJSONArray(theInterface.getOrders());
				
				// getJSONArray above throws unless "Orders" is an array; each order needs
				// OrderMoney, OrderNumber and OrderID.
				for (int j = 0; j < orders.length(); j++) {
					
					JSONObject orderObject=orders.getJSONObject(j);
					
					Order order=new GetInterfacesEntity.Order();
					
					order.setOrderMoneyValue(orderObject.getString(order.getOrderMoney()));
					
					order.setOrderNumberValue(orderObject.getString(order.getOrderNumber()));
					
					order.setOrderIdValue(orderObject.getString(order.getOrderIdKey()));
					
					// Orders go straight into this interface's own list; if a later read fails,
					// the interface is never added, so these orders are dropped with it.
					theInterface.getAllOrders().add(order);					
				}
				
				//获取银行卡列表
				JSONArray banks=jsonObject.getJSONArray(theInterface.getBanks());
				
				// "Banks" must also be an array; each entry needs BankCardID and BankName, matched
				// case-sensitively.
				for (int j = 0; j < banks.length(); j++) {
					
					JSONObject bankObject=banks.getJSONObject(j);
					
					Bank bank=new GetInterfacesEntity.Bank();
					
					bank.setBankCardIdValue(bankObject.getString(bank.getBankCardId()));
					
					bank.setBankNameValue(bankObject.getString(bank.getBankName()));
					
					theInterface.getAllBanks().add(bank);					
				}
				
				// Added only after both nested arrays parsed. If element 2 of three fails,
				// allInterface gains elements 0 and 1 only.
				allInterface.add(theInterface);
			}
			
		} catch (JSONException e) {
			// Printed and swallowed, so callers see no error, only a shorter list.
			e.printStackTrace();
		}
	}

	public ArrayList<Interface> getAllInterface() {
		return allInterface;
	}

	/**
	 * Key fields name the JSON fields read for this interface; value fields and the two lists hold
	 * the parsed data.
	 */
	public class Interface{
		
		private String interfaceId="InterfaceId";
		
		private String interfaceIdValue;
		
		private String maxMoney="MaxMoney";
		
		private String maxMoneyValue;
		
		private String minMoney="MinMoney";
		
		private String minMoneyValue;
		
		private String fee="Fee";
		
		private String feeValue;
		
		private String interfaceName="InterfaceName";
		
		private String interfaceNameValue;
		
		private String liftCycle="LiftCycle";
		
		private String liftCycleValue;
		
		private String orders="Orders";
		
		private String banks="Banks";
		
		/**
		 * Filled during parsing in the order the "Banks" array lists them.
		 */
		private ArrayList<Bank> allBanks=new ArrayList<GetInterfacesEntity.Bank>();
		
		private ArrayList<Order> allOrders=new ArrayList<GetInterfacesEntity.Order>();

		public String getInterfaceId() {
			return interfaceId;
		}

		public void setInterfaceId(String interfaceId) {
			this.interfaceId = interfaceId;
		}

		public String getInterfaceIdValue() {
			return interfaceIdValue;
		}

		public void setInterfaceIdValue(String interfaceIdValue) {
			this.interfaceIdValue = interfaceIdValue;
		}

		public String getMaxMoney() {
			return maxMoney;
		}

		public void setMaxMoney(String maxMoney) {
			this.maxMoney = maxMoney;
		}

		public String getMaxMoneyValue() {
			return maxMoneyValue;
		}

		public void setMaxMoneyValue(String maxMoneyValue) {
			this.maxMoneyValue = maxMoneyValue;
		}

		public String getMinMoney() {
			return minMoney;
		}

		public void setMinMoney(String minMoney) {
			this.minMoney = minMoney;
		}

		public String getMinMoneyValue() {
			return minMoneyValue;
		}

		public void setMinMoneyValue(String minMoneyValue) {
			this.minMoneyValue = minMoneyValue;
		}

		public String getFee() {
			return fee;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}

		public String getFeeValue() {
			return feeValue;
		}

		public void setFeeValue(String feeValue) {
			this.feeValue = feeValue;
		}

		public String getInterfaceName() {
			return interfaceName;
		}

		public void setInterfaceName(String interfaceName) {
			this.interfaceName = interfaceName;
		}

		public String getInterfaceNameValue() {
			return interfaceNameValue;
		}

		public void setInterfaceNameValue(String interfaceNameValue) {
			this.interfaceNameValue = interfaceNameValue;
		}

		public String getLiftCycle() {
			return liftCycle;
		}

		public void setLiftCycle(String liftCycle) {
			this.liftCycle = liftCycle;
		}

		public String getLiftCycleValue() {
			return liftCycleValue;
		}

		public void setLiftCycleValue(String liftCycleValue) {
			this.liftCycleValue = liftCycleValue;
		}

		public String getOrders() {
			return orders;
		}

		public void setOrders(String orders) {
			this.orders = orders;
		}

		public String getBanks() {
			return banks;
		}

		public void setBanks(String banks) {
			this.banks = banks;
		}

		public ArrayList<Bank> getAllBanks() {
			return allBanks;
		}

		public void setAllBanks(ArrayList<Bank> allBanks) {
			this.allBanks = allBanks;
		}

		public ArrayList<Order> getAllOrders() {
			return allOrders;
		}

		public void setAllOrders(ArrayList<Order> allOrders) {
			this.allOrders = allOrders;
		}
		
		
	}
	
	/**
	 * Holds one entry of an interface's "Banks" array.
	 */
	public class Bank{
		
		private String bankCardId="BankCardID";
		
		private String bankCardIdValue;
		
		private String bankName="BankName";
		
		private String bankNameValue;

		public String getBankCardIdValue() {
			return bankCardIdValue;
		}

		public void setBankCardIdValue(String bankCardIdValue) {
			this.bankCardIdValue = bankCardIdValue;
		}

		public String getBankNameValue() {
			return bankNameValue;
		}

		public void setBankNameValue(String bankNameValue) {
			this.bankNameValue = bankNameValue;
		}

		public String getBankCardId() {
			return bankCardId;
		}

		public void setBankCardId(String bankCardId) {
			this.bankCardId = bankCardId;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
		
		
	}
	/**
	 * Holds one entry of an interface's "Orders" array.
	 */
	public class Order{
		
		private String orderNumber="OrderNumber";
		
		public String getOrderNumberValue() {
			return orderNumberValue;
		}

		public void setOrderNumberValue(String orderNumberValue) {
			this.orderNumberValue = orderNumberValue;
		}

		public String getOrderMoneyValue() {
			return orderMoneyValue;
		}

		public void setOrderMoneyValue(String orderMoneyValue) {
			this.orderMoneyValue = orderMoneyValue;
		}

		private String orderNumberValue;
		
		private String orderMoney="OrderMoney";
		
		private String orderMoneyValue;
		
		private String orderIdKey="OrderID";
		
		private String orderIdValue;
		
		/**
		 * Not touched by parsing, so every parsed order starts as true.
		 */
		private boolean checked=true;

		public String getOrderNumber() {
			return orderNumber;
		}

		public void setOrderNumber(String orderNumber) {
			this.orderNumber = orderNumber;
		}

		public String getOrderMoney() {
			return orderMoney;
		}

		public void setOrderMoney(String orderMoney) {
			this.orderMoney = orderMoney;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String getOrderIdKey() {
			return orderIdKey;
		}

		public void setOrderIdKey(String orderIdKey) {
			this.orderIdKey = orderIdKey;
		}

		public String getOrderIdValue() {
			return orderIdValue;
		}

		public void setOrderIdValue(String orderIdValue) {
			this.orderIdValue = orderIdValue;
		}
		
		
		
	}
	
	
}
