/*
 * Plain mutable record; getInstance returns a fresh object on every call.
 */
package com.lorvinor.aim.utills;

class Data {
    public int position;
    public String string;
    public int val;
    public int index;

    public static Data getInstance() {
        return new Data();
    }
}
