/*
 * Plain bean read and written by the form model tests through its getters and setters. Only
 * children is a primitive, so it defaults to 0 and cannot be null; the other properties start as
 * null.
 */
package com.solvozo.applicationframework.application.form.model;

import java.math.BigDecimal;

/**
 * Bean for the form model tests.
 */
public class Person {

    /**
     * The form model shows these constants by their names.
     */
    public enum Size {
        SMALL, MEDIUM, LARGE
    }

    private String fName;
    private Integer fAge;
    private int fChildren;
    private BigDecimal fSalary;
    private Size fSize;

    public String getName() {
        return fName;
    }

    public void setName(String name) {
        fName = name;
    }

    public Integer getAge() {
        return fAge;
    }

    public void setAge(Integer age) {
        fAge = age;
    }

    public int getChildren() {
        return fChildren;
    }

    public void setChildren(int children) {
        fChildren = children;
    }

    public BigDecimal getSalary() {
        return fSalary;
    }

    public void setSalary(BigDecimal salary) {
        fSalary = salary;
    }

    public Size getSize() {
        return fSize;
    }

    public void setSize(Size size) {
        fSize = size;
    }
}
