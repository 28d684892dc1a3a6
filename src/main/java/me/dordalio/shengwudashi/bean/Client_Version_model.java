package me.dordalio.shengwudashi.bean;

public class Client_Version_model {

    /**
     * All fields are boxed, so a field that was never set is null, not 0. Unboxing a getter result
     * into an int throws NullPointerException, so check for null before treating a flag as off.
     */
    private Integer force;
    private Integer needupdate;
    private String version;
    private String value;
    private String changelog;
    private String qq;
    /**
     * Boxed like force and needupdate, so it is null when unset.
     */
    private Integer libao;
    private String qqlink;

    /**
     * @return the force
     */
    public Integer getForce() {
        return force;
    }

    /**
     * @param force the force to set
     */
    public void setForce(Integer force) {
        this.force = force;
    }

    /**
     * @return the needupdate
     */
    public Integer getNeedupdate() {
        return needupdate;
    }

    /**
     * @param needupdate the needupdate to set
     */
    public void setNeedupdate(Integer needupdate) {
        this.needupdate = needupdate;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the changelog
     */
    public String getChangelog() {
        return changelog;
    }

    /**
     * @param changelog the changelog to set
     */
    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    /**
     * @return the qq
     */
    public String getQq() {
        return qq;
    }

    /**
     * @param qq the qq to set
     */
    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * @return the libao
     */
    public Integer getLibao() {
        return libao;
    }

    /**
     * @param libao the libao to set
     */
    public void setLibao(Integer libao) {
        this.libao = libao;
    }

    /**
     * @return the qqlink
     */
    public String getQqlink() {
        return qqlink;
    }

    /**
     * @param qqlink the qqlink to set
     */
    public void setQqlink(String qqlink) {
        this.qqlink = qqlink;
    }

    @Override
    public String toString() {
        // The output is labelled "AppUp", not the class name, so search logs for that prefix.
        return "AppUp [force=" + force + ", needupdate=" + needupdate
                + ", version=" + version + ", value=" + value + ", changelog="
                + changelog + ", qq=" + qq + ", libao=" + libao + ", qqlink="
                + qqlink + "]";
    }

}
