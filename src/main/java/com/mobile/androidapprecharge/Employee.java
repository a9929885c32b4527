package com.mobile.androidapprecharge;

// A language of the Change Language list, as its locale code.
public class Employee {
    private String language;

    public Employee(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
