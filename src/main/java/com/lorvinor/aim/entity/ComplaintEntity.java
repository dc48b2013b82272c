/*
 * Holds one service complaint record as plain string fields and builds lists of them from a JSON
 * reply. serializeComplaintJsonData turns the reply text into objects. It reads every field
 * through getJSONObjString, so an absent key or a failed read yields an empty string instead of an
 * exception, and then passes the values by position to the constructor that has no compRecId
 * parameter. Values the reply does not supply are filled with empty strings: the engineer id,
 * charges, remark, both signatures and the customer rate. company, tableName and compRecId are
 * left for the setters. Each value is stored and returned as given, with no checks or conversion.
 */
package com.lorvinor.aim.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintEntity {
    /**
     * Set only by the first full constructor or setCompRecId; the parser uses the other
     * constructor, so parsed records keep this null.
     */
    private String compRecId;
    /**
     * In parsed records this holds the reply's jobslipid value.
     */
    private String compId;
    private String complaintNo;
    private String complaintDate;
    private String complaintDesc;
    /**
     * Filled by the parser from the machineno key, while productName comes from model.
     */
    private String productCode;
    private String productName;
    /**
     * Filled by the parser from the SERIALNO key.
     */
    private String sno;
    private String prdImg;
    private String prdImg2;
    private String prdImg3;
    /**
     * Filled by the parser from the jobtypename key.
     */
    private String warType;
    private String customerName;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String pin;
    private String contact;
    private String email;
    private String enggId;
    private String statusUp;
    private String statusDown;
    private String pendingReason;
    private String charges;
    private String remark;
    private String engg_sign;
    private String cust_sign;
    private String rateForCust;
    /**
     * Never empty for parsed records, because an empty or missing CATEGORY is replaced with "1".
     */
    private String catId;
    /**
     * Neither constructor sets company or tableName; only setCompany and setTableName assign them,
     * so they are null until those are called.
     */
    private String company;
    private String tableName;
    private String tollfreecno;
    private String zero_approval;
    /**
     * Filled by the parser from the jobdate key; there is no setter, so only a constructor can
     * assign it.
     */
    private String allocation_date;
    private String accode;
    /**
     * No constructor or setter in this class assigns this field, so getPrdImg4 returns null on
     * every instance.
     */
    private String prdImg4;
	private String syncStatus;
    public ComplaintEntity() {}

    /**
     * Takes every field except company, tableName, prdImg4 and syncStatus, in field-declaration
     * order. Since every parameter is a String, a swapped pair still compiles, so callers must
     * match positions exactly.
     */
    public ComplaintEntity(String compRecId, String compId, String complaintNo, String complaintDate,
                           String complaintDesc, String productCode, String productName, String sno, String prdImg, String prdImg2,
                           String prdImg3, String warType, String customerName, String address1, String address2,
                           String city, String state, String pin, String contact, String email, String enggId,
                           String statusUp, String statusDown, String pendingReason, String charges, String remark,
                           String engg_sign, String cust_sign, String rateForCust,String catId, String tollfreecno,
                           String zero_approval, String allocation_date, String accode ) {
        this.compRecId = compRecId;
        this.compId = compId;
        this.complaintNo = complaintNo;
        this.complaintDate = complaintDate;
        this.complaintDesc = complaintDesc;
        this.productCode = productCode;
        this.productName = productName;
        this.sno = sno;
        this.prdImg = prdImg;
        this.prdImg2 = prdImg2;
        this.prdImg3 = prdImg3;
        this.warType = warType;
        this.customerName = customerName;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.pin = pin;
        this.contact = contact;
        this.email = email;
        this.enggId = enggId;
        this.statusUp = statusUp;
        this.statusDown = statusDown;
        this.pendingReason = pendingReason;
        this.charges = charges;
        this.remark = remark;
        this.engg_sign = engg_sign;
        this.cust_sign = cust_sign;
        this.rateForCust = rateForCust;
        this.catId = catId;
        this.tollfreecno = tollfreecno;
        this.zero_approval = zero_approval;
        this.allocation_date = allocation_date;
        this.accode = accode;
    }

    /**
     * Same as the constructor above but without compRecId, which stays null.
     * serializeComplaintJsonData builds its records through this one, so its 33 arguments must
     * line up with this parameter list.
     */
    public ComplaintEntity(String compId, String complaintNo, String complaintDate,
                           String complaintDesc, String productCode, String productName, String sno, String prdImg, String prdImg2,
                           String prdImg3, String warType, String customerName, String address1, String address2,
                           String city, String state, String pin, String contact, String email, String enggId,
                           String statusUp, String statusDown, String pendingReason, String charges, String remark,
                           String engg_sign, String cust_sign, String rateForCust,String catId, String tollfreecno,
                           String zero_approval, String allocation_date, String accode){
        this.compId = compId;
        this.complaintNo = complaintNo;
        this.complaintDate = complaintDate;
        this.complaintDesc = complaintDesc;
        this.productCode = productCode;
        this.productName = productName;
        this.sno = sno;
        this.prdImg = prdImg;
        this.prdImg2 = prdImg2;
        this.prdImg3 = prdImg3;
        this.warType = warType;
        this.customerName = customerName;
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.pin = pin;
        this.contact = contact;
        this.email = email;
        this.enggId = enggId;
        this.statusUp = statusUp;
        this.statusDown = statusDown;
        this.pendingReason = pendingReason;
        this.charges = charges;
        this.remark = remark;
        this.engg_sign = engg_sign;
        this.cust_sign = cust_sign;
        this.rateForCust = rateForCust;
        this.catId = catId;
        this.tollfreecno = tollfreecno;
        this.zero_approval = zero_approval;
        this.allocation_date = allocation_date;
        this.accode = accode;
    }

	public void setCompRecId(String compRecId) {
        this.compRecId = compRecId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public void setComplaintNo(String complaintNo) {
        this.complaintNo = complaintNo;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public void setComplaintDesc(String complaintDesc) {
        this.complaintDesc = complaintDesc;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setPrdImg(String prdImg) {
        this.prdImg = prdImg;
    }

    public void setWarType(String warType) {
        this.warType = warType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnggId(String enggId) {
        this.enggId = enggId;
    }

    public void setStatusUp(String statusUp) {
        this.statusUp = statusUp;
    }

    public void setStatusDown(String statusDown) {
        this.statusDown = statusDown;
    }

    public void setPendingReason(String pendingReason) {
        this.pendingReason = pendingReason;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEngg_sign(String engg_sign) {
        this.engg_sign = engg_sign;
    }

    public void setCust_sign(String cust_sign) {
        this.cust_sign = cust_sign;
    }

    public void setRateForCust(String rateForCust) {
        this.rateForCust = rateForCust;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTollfreecno(String tollfreecno) {
        this.tollfreecno = tollfreecno;
    }

    public void setPrdImg3(String prdImg3) {
        this.prdImg3 = prdImg3;
    }

    public void setPrdImg2(String prdImg2) {
        this.prdImg2 = prdImg2;
    }

    public String getCompRecId() {
        return compRecId;
    }

    public String getCompId() {
        return compId;
    }

    public String getComplaintNo() {
        return complaintNo;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getAllocation_date() {
        return allocation_date;
    }

    public String getComplaintDesc() {
        return complaintDesc;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getSno() {
        return sno;
    }

    public String getPrdImg() {
        return prdImg;
    }

    public String getWarType() {
        return warType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPin() {
        return pin;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getEnggId() {
        return enggId;
    }

    public String getStatusUp() {
        return statusUp;
    }

    public String getStatusDown() {
        return statusDown;
    }

    public String getPendingReason() {
        return pendingReason;
    }

    public String getCharges() {
        return charges;
    }

    public String getRemark() {
        return remark;
    }

    public String getEngg_sign() {
        return engg_sign;
    }

    public String getCust_sign() {
        return cust_sign;
    }

    public String getRateForCust() {
        return rateForCust;
    }

    public String getCompany() {
        return company;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCatId() {
        return catId;
    }

    public String getTollfreecno() {
        return tollfreecno;
    }

    public String getPrdImg2() {
        return prdImg2;
    }

    public String getPrdImg3() {
        return prdImg3;
    }

    public String getPrdImg4() {
        return prdImg4;
    }


    /**
     * Parses a reply shaped like {"COMPLAINTS": [ {...}, ... ]} into entities, one per array
     * element, in array order. jsonStr must be non-null because equals is called on it first. The
     * list comes back empty, never null, for the not-found text, for text that is not a JSON
     * object, and when the COMPLAINTS array is missing. If an element is not an object, the
     * records built before it are kept and the rest are dropped.
     */
    public static List<ComplaintEntity> serializeComplaintJsonData(String jsonStr) {
        List<ComplaintEntity> complaintList = new ArrayList<ComplaintEntity>();
        // The sentinel match is exact, so a differently spaced or cased message goes on to the
        // JSON parse, fails there and also yields an empty list.
        if(!jsonStr.equals("COMPLAINT NOT FOUND")){
            try {
                // Logs only sizes, the reply length here and the array length below, never the
                // record contents.
                Log.e(" ***JSON STRING**",String.valueOf(jsonStr.length()));
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray complaintJsonAry = jsonObj.getJSONArray("COMPLAINTS");
                Log.e("length",String.valueOf(complaintJsonAry.length()));
                for (int i = 0; i < complaintJsonAry.length(); i++) {
                    JSONObject complaintRecordJsonObj = complaintJsonAry.getJSONObject(i);

                    // Keys are matched case-sensitively and mix lower and upper case as the reply
                    // uses them; a misspelled key gives an empty field rather than an error.
                    String complaintId = getJSONObjString(complaintRecordJsonObj, "jobslipid");
                    String complaintNo = getJSONObjString(complaintRecordJsonObj,"complaintno");
                    String compDate = getJSONObjString(complaintRecordJsonObj, "cmpdate");
                    String complaintDesc = getJSONObjString(complaintRecordJsonObj,"problem");
                    String custName = getJSONObjString(complaintRecordJsonObj,"NAME");
                    String contact = getJSONObjString(complaintRecordJsonObj,"PHONE");
                    String email = getJSONObjString(complaintRecordJsonObj, "EMAIL");
                    String address1 = getJSONObjString(complaintRecordJsonObj, "ADD1");
                    String address2 = getJSONObjString(complaintRecordJsonObj, "ADD2");
                    String city = getJSONObjString(complaintRecordJsonObj, "CITY");
                    String state = getJSONObjString(complaintRecordJsonObj, "STATE");
                    String pin = getJSONObjString(complaintRecordJsonObj, "PINCODE");
                    String warType = getJSONObjString(complaintRecordJsonObj,"jobtypename");
                    String productCode = getJSONObjString(complaintRecordJsonObj,"machineno");
                    String catid = getJSONObjString(complaintRecordJsonObj, "CATEGORY");
                    // For example, {"CATEGORY":""} and a record with no CATEGORY key both end up
                    // with catId "1".
                    if(catid.equals(""))catid="1";
                    String productName = getJSONObjString(complaintRecordJsonObj,"model");
                    String serialNo = getJSONObjString(complaintRecordJsonObj, "SERIALNO");
                    String upstatus = getJSONObjString(complaintRecordJsonObj, "UPSTATUS");
                    String downstatus = getJSONObjString(complaintRecordJsonObj, "DOWNSTATUS");
                    String TOLLFREECNO = getJSONObjString(complaintRecordJsonObj, "TOLLFREECNO");
                    if(TOLLFREECNO==null)
                        TOLLFREECNO = "";
                    String PRDIMG = getJSONObjString(complaintRecordJsonObj, "PRDIMG");
                    if(PRDIMG==null)
                        PRDIMG = "";
                    String PRDIMG2 = getJSONObjString(complaintRecordJsonObj, "PRDIMG2");
                    if(PRDIMG2==null)
                        PRDIMG2 = "";
                    String PRDIMG3 = getJSONObjString(complaintRecordJsonObj, "PRDIMG3");
                    if(PRDIMG3==null)
                        PRDIMG3 = "";
                    String PENDREASON = getJSONObjString(complaintRecordJsonObj, "PENDREASON");
                    if(PENDREASON==null)
                        PENDREASON = "";
                    String ZEROAPPROVAL = getJSONObjString(complaintRecordJsonObj, "ZEROAPPROVAL");
                    if(ZEROAPPROVAL==null)
                        ZEROAPPROVAL = "";
                    String ALLOCATIONDATE = getJSONObjString(complaintRecordJsonObj, "jobdate");
                    if(ALLOCATIONDATE==null)
                        ALLOCATIONDATE = "";
                    String ACCODE = getJSONObjString(complaintRecordJsonObj, "accode");
                    if(ACCODE==null)
                        ACCODE = "";

                    // The six empty-string arguments fill enggId, charges, remark, engg_sign,
                    // cust_sign and rateForCust, in that order, since the reply does not carry
                    // them.
                    ComplaintEntity complaintRecord = new ComplaintEntity(complaintId, complaintNo,
                        compDate, complaintDesc, productCode, productName, serialNo, PRDIMG, PRDIMG2, PRDIMG3, warType,
                        custName, address1, address2, city, state, pin, contact, email, "", upstatus, downstatus, PENDREASON, "", "", "", "", "",catid,TOLLFREECNO,ZEROAPPROVAL,ALLOCATIONDATE,ACCODE);
                    complaintList.add(complaintRecord);
                }
            } catch (JSONException e) {
                // A JSONException ends the whole loop at the failing element and is only printed;
                // the caller receives the records collected so far with no error signal.
                e.printStackTrace();
                e.getMessage();
            }
        }
        return complaintList;
    }
    /**
     * Returns the value under name as read by getString, or "" when the object is null, the key is
     * absent or the read throws. res only changes to a non-null result, so null is never returned.
     * For {"CITY":"abc"}, name CITY gives abc and name city gives "".
     */
    public static String getJSONObjString(JSONObject complaintRecordJsonObj,String name){
        String res="";
        if(complaintRecordJsonObj!=null)
        if(complaintRecordJsonObj.has(name))
        try {
            // getString runs twice, once for the check and once for the value, and both reads fall
            // under the same catch.
            if(complaintRecordJsonObj.getString(name)!=null)

                res= complaintRecordJsonObj.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
		
	}

    public String getZero_approval() {
        return zero_approval;
    }

    public void setZero_approval(String zero_approval) {
        this.zero_approval = zero_approval;
    }

    public String getAccode() {
        return accode;
    }

    public void setAccode(String accode) {
        this.accode = accode;
    }
}
