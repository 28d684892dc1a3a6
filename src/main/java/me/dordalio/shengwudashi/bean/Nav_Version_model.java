/*
 * Carries two parallel update checks, one for tabs and one for version info. Each check is a
 * needs-update flag, a version number and a JSON download address. The fields are public and are
 * also exposed through getters and setters, so callers may read them either way.
 */
package me.dordalio.shengwudashi.bean;

/**
 * 更新提示
 *
 */
public class Nav_Version_model {
    public int tab_needupdate;// 是否需要更新标签
    public int tab_version; // 标签的版本
    public String tab_jsonurl; // 标签文件下载地址

    public int nav_needupdate;// 是否需要更新版本信息
    /**
     * Unlike the other numbers, this is boxed and starts as null; getNav_version reads null as 0.
     */
    public Integer nav_version;// 当前版本
    public String nav_jsonurl;// 版本信息下载地址

    public int getTab_needupdate() {
        return tab_needupdate;
    }

    public void setTab_needupdate(int tab_needupdate) {
        this.tab_needupdate = tab_needupdate;
    }

    public int getTab_version() {
        return tab_version;
    }

    public void setTab_version(int tab_version) {
        this.tab_version = tab_version;
    }

    public String getTab_jsonurl() {
        return tab_jsonurl;
    }

    public void setTab_jsonurl(String tab_jsonurl) {
        this.tab_jsonurl = tab_jsonurl;
    }

    public int getNav_needupdate() {
        return nav_needupdate;
    }

    public void setNav_needupdate(int nav_needupdate) {
        this.nav_needupdate = nav_needupdate;
    }

    /**
     * Reading the public field directly skips this null-to-zero mapping. Unboxing a null Integer
     * into an int throws a NullPointerException.
     */
    public int getNav_version() {
        return nav_version == null ? 0 : nav_version;
    }

    /**
     * Takes only a primitive, so once a value is set through here the field can no longer go back
     * to null.
     */
    public void setNav_version(int nav_version) {
        this.nav_version = nav_version;
    }

    public String getNav_jsonurl() {
        return nav_jsonurl;
    }

    public void setNav_jsonurl(String nav_jsonurl) {
        this.nav_jsonurl = nav_jsonurl;
    }

    /**
     * Prints nav_version as stored. An unset value therefore shows here as null, while
     * getNav_version reports 0.
     */
    @Override
    public String toString() {
        return "NavUpdate [tab_needupdate=" + tab_needupdate + ", tab_version="
                + tab_version + ", tab_jsonurl=" + tab_jsonurl
                + ", nav_needupdate=" + nav_needupdate + ", nav_version="
                + nav_version + ", nav_jsonurl=" + nav_jsonurl + "]";
    }


}
