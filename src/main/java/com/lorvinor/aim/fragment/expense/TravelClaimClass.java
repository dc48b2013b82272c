/*
 * Holds one expense claim as strings, with one constructor per claim kind: travel with a type,
 * travel with quota and class, lodging, meal, local conveyance, and other expense. Each
 * constructor fills only its own fields and leaves the rest null, and the getters return the
 * fields unchanged. Every constructor except the lodging one passes its dates through
 * Expenses.getClaimDateInSql. TravelAdapter reads the travel fields back and runs the dates
 * through Expenses.getClaimDateNormal for display.
 */
package com.lorvinor.aim.fragment.expense;

import com.lorvinor.aim.fragment.Expenses;

public class TravelClaimClass {
    /**
     * Fields are shared by all claim kinds; which ones hold values depends on the constructor
     * used, and the rest stay null.
     */
    String strMode,strType,strRoomRent,strDinner,strLunch,strBreakfast,strDate,strCheckOutDate,strCheckInDate,strLodgingId,strLocalConId,strFromDate,strToDate,strTotalFare,strQuota,strClass,strKm,strThrough,strOtherFare,strAmount,strLocation;
    String strTravelId,strFrom,strTo,strFare,strAgentfare,strRevGen,strAttach,strRemark,strLaundry,strMealId,strOtherExpenseId,strExpenseName,strExpense,strMsg;

    /**
     * Leaves every field null.
     */
    public TravelClaimClass() {
    }

    /**
     * Travel claim with one type string, which TravelAdapter shows for bus, air, bike and car
     * rows; quota and class stay null. Its thirteen string parameters keep it apart from the
     * fourteen-parameter train form.
     */
    public TravelClaimClass(String strTravelId, String strFromDate, String strToDate, String strFrom,
                            String strTo, String strMode, String strType, String strFare, String strAgentfare,
                            String strRevGen, String strAttach, String strTotalFare, String strRemark) {
        this.strTravelId = strTravelId;
        this.strFromDate = Expenses.getClaimDateInSql(strFromDate);
        this.strToDate = Expenses.getClaimDateInSql(strToDate);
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
     * Train form: quota and class take the place of the type, which stays null; TravelAdapter
     * shows them when the mode text is "By Train".
     */
    public TravelClaimClass(String strTravelId, String strFromDate, String strToDate, String strFrom, String strTo, String strMode, String strQuota, String strClass, String strFare, String strAgentfare, String strRevGen, String strAttach, String strTotalFare, String strRemark) {
        this.strTravelId = strTravelId;
        this.strFromDate = Expenses.getClaimDateInSql(strFromDate);
        this.strToDate = Expenses.getClaimDateInSql(strToDate);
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
     * Lodging claim with nine strings; the place goes to strFrom, and the check-in and check-out
     * dates are kept without conversion, unlike the dates of the other kinds.
     */
    public TravelClaimClass(String strLodgingId, String strFrom, String strCheckInDate, String strCheckOutDate, String strRoomRent, String strLaundry, String strTotalFare, String strAttach, String strRemark) {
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
     * Meal claim with ten strings; only this form sets strMsg.
     */
    public TravelClaimClass(String strMealId, String strDate, String strFrom, String strBreakfast, String strLunch, String strDinner, String strTotalFare, String strAttach, String strRemark, String strMsg) {
        this.strMealId = strMealId;
        this.strDate = Expenses.getClaimDateInSql(strDate);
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
     * Local conveyance claim; the trailing double sets this overload apart and is stored as text
     * via String.valueOf, e.g. 150 becomes "150.0".
     */
    public TravelClaimClass(String strLocalConId, String strDate, String strFrom, String strTo, String strKm, String strThrough, String strOtherFare, String strTotalFare, String strAttach, String strRemark, double strAmount) {
        this.strLocalConId = strLocalConId;
        this.strDate = Expenses.getClaimDateInSql(strDate);
        this.strFrom = strFrom;
        this.strTo = strTo;
        this.strKm = strKm;
        this.strThrough = strThrough;
        this.strOtherFare = strOtherFare;
        this.strTotalFare = strTotalFare;
        this.strAttach = strAttach;
        this.strRemark = strRemark;
        this.strAmount = String.valueOf(strAmount);
    }

    /**
     * Other expense with seven strings; it sets no total fare, so getStrTotalFare returns null for
     * it.
     */
    public TravelClaimClass(String strOtherExpenseId, String strDate, String strLocation, String strExpenseName, String strExpense, String strAttach, String strRemark) {
        this.strOtherExpenseId = strOtherExpenseId;
        this.strDate = Expenses.getClaimDateInSql(strDate);
        this.strLocation = strLocation;
        this.strExpenseName = strExpenseName;
        this.strExpense = strExpense;
        this.strAttach = strAttach;
        this.strRemark = strRemark;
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

    /**
     * Returns the text form of the double given to the local conveyance constructor, or null for
     * the other kinds.
     */
    public String getStrAmount() {
        return strAmount;
    }

    public String getStrLodgingId() {
        return strLodgingId;
    }

    /**
     * Returned exactly as passed to the lodging constructor, with no date conversion.
     */
    public String getStrCheckInDate() {
        return strCheckInDate;
    }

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

    /**
     * Returns the date as converted by Expenses.getClaimDateInSql, not the caller's original text.
     */
    public String getStrFromDate() {
        return strFromDate;
    }

    public String getStrToDate() {
        return strToDate;
    }

    /**
     * Set only by the meal, local conveyance and other expense constructors, each of which
     * converts it via Expenses.getClaimDateInSql.
     */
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
}
