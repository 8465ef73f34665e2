/*
 * Plain holder for a single reportbugfile string, with a getter and a setter.
 */
package com.evlatix.wanglitiaoapp.util;

public class UpdateFileDataError {
    String reportbugfile;

    public String getReportbugfile() {
        return reportbugfile;
    }

    public void setReportbugfile(String reportbugfile) {
        this.reportbugfile = reportbugfile;
    }
}
