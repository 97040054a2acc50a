/*
 * Sends a "GetInterfaces4Bankcards" request with no other parameters and reads its JSON array
 * reply. Each element must hold InterfaceId and InterfaceName, which become one InterfaceEntity
 * appended to allInterfaces.
 */
package com.example.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetInterfaces4BankcardsEntity extends Entity {

	private String typeParam="GetInterfaces4Bankcards";
	
	/**
	 * Appended to on each parse and never cleared, so repeated replies add to the list.
	 */
	private ArrayList<InterfaceEntity> allInterfaces=new ArrayList<GetInterfaces4BankcardsEntity.InterfaceEntity>();
	
	public GetInterfaces4BankcardsEntity(Context context) {
		super(context, true);
				
	}

	@Override
	public void createSubNameValuePairList() {

		addSubNameValueToList(typeName, typeParam);
	}

	@Override
	public void setCallBackParams(String result) {

		try {
			JSONArray jsonArray=new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				
				InterfaceEntity interfaceEntity=new InterfaceEntity();
				
				// Both reads use the default key names of the fresh InterfaceEntity, and getString
				// throws if either name is missing.
				interfaceEntity.setInterfaceIdValue(jsonArray.getJSONObject(i).getString(interfaceEntity.getInterfaceIdKey()));
				
				interfaceEntity.setInterfaceNameValue(jsonArray.getJSONObject(i).getString(interfaceEntity.getInterfaceNameKey()));
				
				// Reached only when both fields were read, so a failing element adds nothing and
				// ends the loop.
				allInterfaces.add(interfaceEntity);
				
			}
		} catch (JSONException e) {
			// The error is printed and swallowed; earlier elements remain in allInterfaces.
			e.printStackTrace();
		}

	}

	public String getTypeParam() {
		return typeParam;
	}

	public void setTypeParam(String typeParam) {
		this.typeParam = typeParam;
	}

	public ArrayList<InterfaceEntity> getAllInterfaces() {
		return allInterfaces;
	}

	public void setAllInterfaces(ArrayList<InterfaceEntity> allInterfaces) {
		this.allInterfaces = allInterfaces;
	}

	public class InterfaceEntity{
		
		private String interfaceIdKey="InterfaceId";
		
		private String interfaceIdValue;
		
		private String interfaceNameKey="InterfaceName";
		
		private String interfaceNameValue;

		public String getInterfaceIdKey() {
			return interfaceIdKey;
		}

		public void setInterfaceIdKey(String interfaceIdKey) {
			this.interfaceIdKey = interfaceIdKey;
		}

		public String getInterfaceIdValue() {
			return interfaceIdValue;
		}

		public void setInterfaceIdValue(String interfaceIdValue) {
			this.interfaceIdValue = interfaceIdValue;
		}

		public String getInterfaceNameKey() {
			return interfaceNameKey;
		}

		public void setInterfaceNameKey(String interfaceNameKey) {
			this.interfaceNameKey = interfaceNameKey;
		}

		public String getInterfaceNameValue() {
			return interfaceNameValue;
		}

		public void setInterfaceNameValue(String interfaceNameValue) {
			this.interfaceNameValue = interfaceNameValue;
		}
		
		
	}
	
}
