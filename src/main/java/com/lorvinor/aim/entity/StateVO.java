package com.lorvinor.aim.entity;

/**
 * A checkbox row of a multi-select spinner: its title and whether it is ticked.
 */
public class StateVO {

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
