// Stand-in for ToggleButtonLayout's Toggle (not served): one option of a ToggleButtonLayout.
package com.savvyapps.togglebuttonlayout;

public class Toggle {

    private final CharSequence title;

    Toggle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
