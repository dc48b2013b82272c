/*
 * Carries one expense-claim line as public string fields that are shared by several expense kinds:
 * travel, lodging, meal, local conveyance and other expense, going by the fields each constructor
 * fills. The constructors are told apart by their argument count and, for local conveyance, by a
 * trailing double. Fields outside the chosen kind stay null. Each field has a getter that returns
 * the value exactly as stored.
 */
package com.lorvinor.aim.entity;

public class ModelExpense {
    /**
     * The fields are public and mutable, so code can write them directly, and the getters add no
     * checks. strFrom, strAttach and strRemark are reused by several constructors, so what they
     * mean depends on which constructor built the object.
     */
    public String strClaimId,strClaimDate,strOtherExpenseId,strLocation,strExpenseName,strExpense,strAttach,strRemark,strLodgingId,strFrom,strCheckInDate,strCheckOutDate,strRoomRent,strLaundry,strTotalFare , strMsg;
    public String strMealId,strDate, strBreakfast,strLunch,strDinner,strLocalConId,strTo,strKm,strThrough,strOtherFare,strAmount,strTravelId,strFromDate,strToDate,strMode,strType,strFare,strAgentfare,strRevGen,strQuota,strClass;
    public ModelExpense(){}
    /**
     * Message-only form: every other field stays null.
     */
    public ModelExpense(String strMsg){
        this.strMsg = strMsg;
    }
    /**
     * Fifteen-string travel form that stores strType. The sixteen-string form below stores
     * strQuota and strClass instead, so which one runs depends only on how many strings are
     * passed.
     */
    public ModelExpense(String strClaimId, String strClaimDate, String strTravelId,
                         String strFromDate, String strToDate, String strFrom, String strTo, String strMode,
                         String strType, String strFare, String strAgentfare, String strRevGen,
                         String strAttach, String strTotalFare, String strRemark) {
        this.strClaimId = strClaimId;
        this.strClaimDate = strClaimDate;
        this.strTravelId = strTravelId;
        this.strFromDate = strFromDate;
        this.strToDate = strToDate;
        this.strFrom = strFrom;
        this.strTo = strTo;
        this.strMode = strMode;
        this.strType = strType;
        this.strFare = strFare;
        this.strAgentfare = strAgentfare;
        this.strRevGen = strRevGen;
        this.strAttach = strAttach;
        this.strTotalFare = strTotalFare;
        this.strRemark = strRemark;
    }

    /**
     * Sixteen strings: quota and class sit where the fifteen-string form has the single type
     * value, so strType stays null here.
     */
    public ModelExpense(String strClaimId, String strClaimDate, String strTravelId,
                         String strFromDate, String strToDate, String strFrom, String strTo, String strMode,
                         String strQuota, String strClass, String strFare, String strAgentfare, String strRevGen,
                         String strAttach, String strTotalFare, String strRemark) {
        this.strClaimId = strClaimId;
        this.strClaimDate = strClaimDate;
        this.strTravelId = strTravelId;
        this.strFromDate = strFromDate;
        this.strToDate = strToDate;
        this.strFrom = strFrom;
        this.strTo = strTo;
        this.strMode = strMode;
        this.strQuota = strQuota;
        this.strClass = strClass;
        this.strFare = strFare;
        this.strAgentfare = strAgentfare;
        this.strRevGen = strRevGen;
        this.strAttach = strAttach;
        this.strTotalFare = strTotalFare;
        this.strRemark = strRemark;
    }

    /**
     * Eleven-string lodging form. Here strTotalFare comes before strAttach, the reverse of the
     * travel forms. Since all arguments are Strings, a call with the two swapped still compiles
     * and fills the other field.
     */
    public ModelExpense(String strClaimId, String strClaimDate, String strLodgingId,
                         String strFrom, String strCheckInDate, String strCheckOutDate, String strRoomRent,
                         String strLaundry, String strTotalFare, String strAttach, String strRemark) {
        this.strClaimId = strClaimId;
        this.strClaimDate = strClaimDate;
        this.strLodgingId = strLodgingId;
        this.strFrom = strFrom;
        this.strCheckInDate = strCheckInDate;
        this.strCheckOutDate = strCheckOutDate;
        this.strRoomRent = strRoomRent;
        this.strLaundry = strLaundry;
        this.strAttach = strAttach;
        this.strTotalFare = strTotalFare;
        this.strRemark = strRemark;
    }

    /**
     * Twelve-string meal form. It is the only constructor besides the message-only form that sets
     * strMsg.
     */
    public ModelExpense(String strClaimId, String strClaimDate,String strMealId,
                         String strDate,String strFrom, String strBreakfast, String strLunch, String strDinner,
                         String strTotalFare, String strAttach, String strRemark, String strMsg) {
        this.strClaimId = strClaimId;
        this.strClaimDate = strClaimDate;
        this.strMealId = strMealId;
        this.strDate = strDate;
        this.strFrom = strFrom;
        this.strBreakfast = strBreakfast;
        this.strLunch = strLunch;
        this.strDinner = strDinner;
        this.strTotalFare = strTotalFare;
        this.strAttach = strAttach;
        this.strRemark = strRemark;
        this.strMsg = strMsg;
    }

    /**
     * Local-conveyance form: twelve strings plus a double, which keeps it apart from the
     * twelve-string meal form. An int in the last position also widens to double and selects this
     * constructor.
     */
    public ModelExpense(String strClaimId, String strClaimDate,String strLocalConId,
                         String strDate,String strFrom, String strTo, String strKm, String strThrough,
                         String strOtherFare, String strTotalFare, String strAttach, String strRemark,double strAmount ) {
        this.strClaimId = strClaimId;
        this.strClaimDate = strClaimDate;
        this.strLocalConId = strLocalConId;
        this.strDate = strDate;
        this.strFrom = strFrom;
        this.strTo = strTo;
        this.strKm = strKm;
        this.strThrough = strThrough;
        this.strOtherFare = strOtherFare;
        this.strTotalFare = strTotalFare;
        this.strAttach = strAttach;
        this.strRemark = strRemark;
        // The amount is stored as text through String.valueOf: for example, 150 becomes "150.0"
        // and 12.5 becomes "12.5", so readers must parse it back into a number.
        this.strAmount = String.valueOf(strAmount);
    }

    /**
     * Eight-string other-expense form. It sets no total fare, so getStrTotalFare returns null for
     * these lines.
     */
    public ModelExpense(String strClaimId, String strClaimDate, String strOtherExpenseId,
                         String strLocation, String strExpenseName, String strExpense, String strAttach,
                         String strRemark) {
        this.strClaimId = strClaimId;
        this.strClaimDate = strClaimDate;
        this.strOtherExpenseId = strOtherExpenseId;
        this.strLocation = strLocation;
        this.strExpenseName = strExpenseName;
        this.strExpense = strExpense;
        this.strAttach = strAttach;
        this.strRemark = strRemark;
    }

    /**
     * Each getter returns the stored string as it is, which is null for any field the chosen
     * constructor did not set.
     */
    public String getStrClaimId() {
        return strClaimId;
    }

    public String getStrClaimDate() {
        return strClaimDate;
    }

    public String getStrOtherExpenseId() {
        return strOtherExpenseId;
    }
    public String getStrExpenseName() {
        return strExpenseName;
    }
    public String getStrExpense() {
        return strExpense;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public String getStrLocalConId() {
        return strLocalConId;
    }

    public String getStrKm() {
        return strKm;
    }
    public String getStrThrough() {
        return strThrough;
    }
    public String getStrOtherFare() {
        return strOtherFare;
    }
    public String getStrAmount() {
        return strAmount;
    }
    public String getStrLodgingId() {
        return strLodgingId;
    }
    public String getStrCheckInDate() {return strCheckInDate;}
    public String getStrCheckOutDate() {
        return strCheckOutDate;
    }
    public String getStrRoomRent() {
        return strRoomRent;
    }
    public String getStrLaundry() {
        return strLaundry;
    }
    public String getStrMealId() {
        return strMealId;
    }
    public String getStrBreakfast() {
        return strBreakfast;
    }
    public String getStrLunch() {
        return strLunch;
    }
    public String getStrDinner() {
        return strDinner;
    }
    public String getStrTravelId() {
        return strTravelId;
    }
    public String getStrFromDate() {
        return strFromDate;
    }
    public String getStrToDate() {
        return strToDate;
    }
    public String getStrDate() {
        return strDate;
    }
    public String getStrFrom() {
        return strFrom;
    }

    public String getStrTo() {
        return strTo;
    }
    public String getStrMode() {
        return strMode;
    }
    public String getStrType() {
        return strType;
    }
    public String getStrQuota() {
        return strQuota;
    }
    public String getStrClass() {
        return strClass;
    }
    public String getStrFare() {
        return strFare;
    }
    public String getStrAgentfare() {
        return strAgentfare;
    }
    public String getStrRevGen() {
        return strRevGen;
    }
    public String getStrAttach() {
        return strAttach;
    }
    public String getStrTotalFare() {
        return strTotalFare;
    }
    public String getStrRemark() {
        return strRemark;
    }
    public String getStrMsg(){return strMsg;}

}
