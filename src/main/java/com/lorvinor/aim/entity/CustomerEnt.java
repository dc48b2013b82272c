/*
 * Holds one customer's identity, address, mobile number, party code and visit days, and builds a
 * list of them from a JSON reply whose CUSTOMER array has one object per customer.
 * serializeCustomersJsonData reads each key directly with getString, so every record must carry
 * every key. The parsed accode value serves as both customerId and acccountCode, and the parser
 * leaves id at 0.
 */
package com.lorvinor.aim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerEnt {
	
	/**
	 * Assigned only by the constructors that take it or by setId; parsed records keep 0.
	 */
	private int id;
	private String customerId;
	private String customerName;
	private String address1;
	private String address2;
	private String city;
	private String mobile;
	/**
	 * Returned by both getPartyCode and getPortalCode, which read this same field; constructors
	 * take it as partyCode.
	 */
	private String portalCode;
	private String acccountCode;
	private String visitDays;
	
	public CustomerEnt() {}

	/**
	 * Parameter order here is id, customerName, customerId, unlike the other constructors'
	 * customerId, customerName; both are Strings, so a swap compiles silently.
	 */
	public CustomerEnt(int id, String customerName, String customerId,
			String partyCode, String address1) {

		this.id = id;
		this.customerName = customerName;
		this.customerId = customerId;
		this.portalCode = partyCode;
		this.address1 = address1;
	}
	
	public CustomerEnt(String customerId, String customerName,
                       String address1, String address2, String city,
                       String mobile, String partyCode, String acccountCode, String visitDays) {
		this.customerId = customerId;
		this.customerName = customerName;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.mobile = mobile;
		this.portalCode = partyCode;
		this.acccountCode = acccountCode;
		this.visitDays = visitDays;
	}
	
	public CustomerEnt(int id, String customerId, String customerName,
			String address1, String address2, String city, String mobile,
			String partyCode, String acccountCode, String visitDays) {
		this.id = id;
		this.customerId = customerId;
		this.customerName = customerName;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.mobile = mobile;
		this.portalCode = partyCode;
		this.acccountCode = acccountCode;
		this.visitDays = visitDays;
	}
	
	/**
	 * Invalid JSON or a missing CUSTOMER array gives an empty list. A record missing any of the
	 * eight keys throws, and the loop stops there, returning the customers added before it.
	 */
	public static List<CustomerEnt> serializeCustomersJsonData(String jsonStr) {

		List<CustomerEnt> custList = new ArrayList<CustomerEnt>();
        
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray customerJsonAry = jsonObj.getJSONArray("CUSTOMER");

			for (int i = 0; i < customerJsonAry.length(); i++) {
				JSONObject custRecordJsonObj = customerJsonAry.getJSONObject(i);

				String custId = custRecordJsonObj.getString("accode");
				String custName = custRecordJsonObj.getString("NAME");
				String add1 = custRecordJsonObj.getString("add1");
				String add2 = custRecordJsonObj.getString("add2");
				String city = custRecordJsonObj.getString("city");
				String mobile = custRecordJsonObj.getString("mobile");
				String partyCode = custRecordJsonObj.getString("portalcode");
                // The wdays value is stored as the raw string from the reply, with no parsing into
                // days.
                String visitDays = custRecordJsonObj.getString("wdays");

				// custId is passed twice, filling customerId and acccountCode with the same accode
				// value.
				CustomerEnt custRecord = new CustomerEnt(custId, custName,
						add1, add2, city, mobile, partyCode, custId, visitDays);
				custList.add(custRecord);
            }

		} catch (JSONException e) {
            e.printStackTrace();
		}

		return custList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPartyCode() {
		return portalCode;
	}

	public void setPortalCode(String partyCode) {
		this.portalCode = partyCode;
	}  
	
	

	public String getAcccountCode() {
		return acccountCode;
	}

	public void setAcccountCode(String acccountCode) {
		this.acccountCode = acccountCode;
	}

	public String getPortalCode() {		
		return portalCode;
	}

	public String getVisitDays() {
		return visitDays;
	}

	public void setVisitDays(String visitDays) {
		this.visitDays = visitDays;
	}
	
	
	
	
}
