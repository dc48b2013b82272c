package com.lorvinor.aim.entity;

/**
 * A cart line. Every value is text: the quantity is shown with TextView.setText and parsed by the
 * callers when they need a number.
 */
public class ProductVO {

    private String productCode;
    private String productName;
    private String productQty;
    private String productMRP;
    private String productColor;

    public ProductVO() {
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getProductMRP() {
        return productMRP;
    }

    public void setProductMRP(String productMRP) {
        this.productMRP = productMRP;
    }

    public String getProductColor() {
        return productColor;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }
}
