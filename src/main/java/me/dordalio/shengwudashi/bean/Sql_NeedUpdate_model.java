/*
 * Describes one database update check: a needs-update flag, a version, a type value and a download
 * address. These are held in public fields, which the getters and setters also expose.
 */
package me.dordalio.shengwudashi.bean;

public class Sql_NeedUpdate_model {
    public int needupdate;// 是否需要更新数据库
    public float version;// 当前需要更新数据库的版本
    public int type;// 数据库参数
    public String file;// 下载地址

    /**
     * Leaves every number at 0 and file null until they are filled in.
     */
    public Sql_NeedUpdate_model() {

    }

    public int getNeedupdate() {
        return needupdate;
    }

    public void setNeedupdate(int needupdate) {
        this.needupdate = needupdate;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * version arrives as an int and widens to the float field, so 3 becomes 3.0. A fractional
     * version such as 1.5 can be set only through setVersion or the field.
     */
    public Sql_NeedUpdate_model(int needupdate, int version, int type,
                                String file) {
        super();
        this.needupdate = needupdate;
        this.version = version;
        this.type = type;
        this.file = file;
    }

    @Override
    public String toString() {
        return "Update [needupdate=" + needupdate + ", version=" + version
                + ", type=" + type + ", file=" + file + "]";
    }
}
