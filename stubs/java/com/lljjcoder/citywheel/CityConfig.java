/*
 * Stand-in for the lljjcoder city picker fork (not served in the form the code calls): the picker
 * settings; the app uses the defaults, which only name the dialog title.
 */
package com.lljjcoder.citywheel;

public class CityConfig {
    private final String title;

    private CityConfig(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private final String title = "选择地区";

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
