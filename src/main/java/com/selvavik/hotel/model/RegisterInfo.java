/*
 * Holds what a user typed to register (name, password, phone, gender and email), read back through
 * getters by the register call.
 */
package com.selvavik.hotel.model;

public class RegisterInfo {

    /** The name typed at register, which the register call sends as "nick". */
    private String name;
    private String password;
    private String phone;
    private String gender;
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is the only read of name, and there is no getName. By JavaBeans naming the readable
     * property is therefore nick, while name is write-only.
     */
    public String getNick() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
