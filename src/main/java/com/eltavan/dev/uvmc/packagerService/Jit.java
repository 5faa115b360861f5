/*
 * Plain bean carrying the two string arguments of the jit call, classFiles and configXML;
 * Jit_LiteralSerializer creates it empty, fills it through the setters and writes it from the
 * getters.
 */
package com.eltavan.dev.uvmc.packagerService;

public class Jit {
    protected String classFiles;
    protected String configXML;

    public Jit() {}

    public Jit(String classFiles, String configXML) {
        this.classFiles = classFiles;
        this.configXML = configXML;
    }

    public String getClassFiles() {
        return this.classFiles;
    }

    public void setClassFiles(String classFiles) {
        this.classFiles = classFiles;
    }

    public String getConfigXML() {
        return this.configXML;
    }

    public void setConfigXML(String configXML) {
        this.configXML = configXML;
    }
}
