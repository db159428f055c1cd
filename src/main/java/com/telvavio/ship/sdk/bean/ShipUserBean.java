/*
 * Holds a name and password; setUserName and getUserName read and write the public name field, so
 * both ways of access share one value.
 */
package com.telvavio.ship.sdk.bean;

public class ShipUserBean {
    public String name;
    public String pwd;

    public void setUserName(String userName) {
        this.name = userName;
    }

    public String getUserName() {
        return name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }
}
