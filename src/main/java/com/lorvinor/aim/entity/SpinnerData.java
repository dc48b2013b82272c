package com.lorvinor.aim.entity;

/**
 * A spinner entry: text is what the ArrayAdapter shows (through toString), value is what the
 * code reads back. "-1" marks a placeholder entry.
 */
public class SpinnerData {

    private String text;
    private String value;


    public SpinnerData(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
