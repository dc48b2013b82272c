package com.lorvinor.aim.entity;

/**
 * A row of brand_balance: the balance of one account for one brand and company.
 */
public class BrandBalanceEnt {

    private String brandId;
    private String acCode;
    private String balance;
    private String acBalance;
    private String crLimit;
    private String crDays;
    private String compId;


    public BrandBalanceEnt(String brandId, String acCode, String balance, String acBalance,
                           String crLimit, String crDays, String compId) {
        this.brandId = brandId;
        this.acCode = acCode;
        this.balance = balance;
        this.acBalance = acBalance;
        this.crLimit = crLimit;
        this.crDays = crDays;
        this.compId = compId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getAcCode() {
        return acCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getAcBalance() {
        return acBalance;
    }

    public String getCrLimit() {
        return crLimit;
    }

    public String getCrDays() {
        return crDays;
    }

    public String getCompId() {
        return compId;
    }
}
