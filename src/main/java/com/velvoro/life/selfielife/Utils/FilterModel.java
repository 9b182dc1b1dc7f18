package com.velvoro.life.selfielife.Utils;

// One video effect of the VideoFilterActivity strip
public class FilterModel {

    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }
}
