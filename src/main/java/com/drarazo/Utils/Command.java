/*
 * A LitePal-stored record holding one command string. The string is set at construction and can be
 * replaced through the setter.
 */
package com.drarazo.Utils;

import org.litepal.crud.DataSupport;

public class Command extends DataSupport {
    private String commandDetail;

    public Command(String commandDetail) {
        this.commandDetail = commandDetail;
    }

    public String getCommandDetail() {
        return this.commandDetail;
    }

    public void setCommandDetail(String commandDetail) {
        this.commandDetail = commandDetail;
    }
}
