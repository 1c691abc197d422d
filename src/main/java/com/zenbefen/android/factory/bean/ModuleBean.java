/*
 * Plain holder for one module entry of a parsed module list; ColumnSubscribePop uses only its
 * name. Every field is a string that stays null until set, and no setter checks its value.
 */
package com.zenbefen.android.factory.bean;

/**
 * One module (column) of a module list answer.
 */
public class ModuleBean {

    private String module_id;
    private String name;
    private String outlink;
    private String url;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
