package com.lorvinor.aim.entity;

/**
 * A row of the brand table.
 */
public class BrandEnt {

    private String brandId;
    private String brandName;


    public BrandEnt(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
