/*
 * Carries one collection receipt as mostly text fields: dates, party details, amount and cheque
 * details stay strings, and only the payment mode is an int. The no-argument constructor plus
 * setters fill a full receipt. The two report constructors fill only what a report row needs and
 * leave every other field null.
 */
package com.lorvinor.aim.entity;

/**
 * A collection receipt (a bill_mst row). paymentMode is 1 cash, 2 cheque, up to 5. The report
 * constructors also carry the running cash and cheque totals up to and including this receipt.
 */
public class ReceiptVO {

    private String createdAtDate;
    private String receiptNumber;
    private String partyCode;
    private String partyName;
    private String address;
    private String brandname;
    /**
     * Compared as a number rather than text; it stays 0 when a receipt is built with the
     * no-argument constructor and setPaymentMode is never called.
     */
    private int paymentMode;
    /**
     * Kept as text, so a caller that adds amounts must parse it first.
     */
    private String amountPaid;
    private String refno;
    private String bankName;
    private String chequeNumber;
    private String chequeDate;
    private String remarks;
    private String billImg;
    /**
     * cashTotal and chequeTotal are set only by the two report constructors; no setter in this
     * class changes them.
     */
    private String cashTotal;
    private String chequeTotal;

    public ReceiptVO() {
    }

    /**
     * Builds a detailed report row: receipt number, party and address are set, while brand,
     * reference, bank, cheque fields, remarks and bill image stay null.
     */
    public ReceiptVO(String createdAtDate, String receiptNumber, String partyCode, String partyName,
                     String address, int paymentMode, String amountPaid, String cashTotal,
                     String chequeTotal) {
        this.createdAtDate = createdAtDate;
        this.receiptNumber = receiptNumber;
        this.partyCode = partyCode;
        this.partyName = partyName;
        this.address = address;
        this.paymentMode = paymentMode;
        this.amountPaid = amountPaid;
        this.cashTotal = cashTotal;
        this.chequeTotal = chequeTotal;
    }

    /**
     * Builds a summary row from date, mode and amounts only; receipt number, party code, party
     * name and address stay null, so anything that displays them must allow for null.
     */
    public ReceiptVO(String createdAtDate, int paymentMode, String amountPaid, String cashTotal,
                     String chequeTotal) {
        this.createdAtDate = createdAtDate;
        this.paymentMode = paymentMode;
        this.amountPaid = amountPaid;
        this.cashTotal = cashTotal;
        this.chequeTotal = chequeTotal;
    }

    public String getCreatedAtDate() {
        return createdAtDate;
    }

    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getPartyCode() {
        return partyCode;
    }

    public void setPartyCode(String partyCode) {
        this.partyCode = partyCode;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getRefno() {
        return refno;
    }

    public void setRefno(String refno) {
        this.refno = refno;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBillImg() {
        return billImg;
    }

    public void setBillImg(String billImg) {
        this.billImg = billImg;
    }
}
