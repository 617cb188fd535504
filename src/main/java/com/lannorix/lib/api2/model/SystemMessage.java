/*
 * Pairs a SystemMessageInfo with a UserInfo for the system user; both have getters only.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class SystemMessage implements Serializable {
    private SystemMessageInfo systemMessage;
    private UserInfo systemUser;

    public SystemMessageInfo getSystemMessage() { return systemMessage; }
    public UserInfo getSystemUser() { return systemUser; }
}
