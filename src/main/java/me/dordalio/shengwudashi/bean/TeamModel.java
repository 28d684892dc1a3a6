/*
 * Holds one team lineup as ints: its own id, a counterpart id, a school id and four partner ids in
 * separate numbered slots, plus a url string. All fields are private behind plain getters and
 * setters, and any id that is never set reads 0.
 */
package me.dordalio.shengwudashi.bean;

public class TeamModel {
    private int id;
    // 被克制ID
    private int counterpart_id;
    // 门派ID
    private int school_id;
    /**
     * The four partners are separate fields rather than a list. Another slot would need its own
     * field, accessor pair and toString entry.
     */
    private int  partner_id1;
    private int  partner_id2;
    private int  partner_id3;
    private int partner_id4;
    private String url;

    public int  getId() {
        return id;
    }

    public void setId(int  id) {
        this.id = id;
    }

    public int  getCounterpart_id() {
        return counterpart_id;
    }

    public void setCounterpart_id(int  counterpart_id) {
        this.counterpart_id = counterpart_id;
    }

    public int  getSchool_id() {
        return school_id;
    }
    public void setSchool_id(int  school_id) {
        this.school_id = school_id;
    }
    public int  getPartner_id1() {
        return partner_id1;
    }

    public void setPartner_id1(int  partner_id1) {
        this.partner_id1 = partner_id1;
    }

    public int  getPartner_id2() {
        return partner_id2;
    }

    public void setPartner_id2(int  partner_id2) {
        this.partner_id2 = partner_id2;
    }

    public int  getPartner_id3() {
        return partner_id3;
    }

    public void setPartner_id3(int  partner_id3) {
        this.partner_id3 = partner_id3;
    }

    public int  getPartner_id4() {
        return partner_id4;
    }

    public void setPartner_id4(int  partner_id4) {
        this.partner_id4 = partner_id4;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The output is labelled AssistModel rather than TeamModel, so logs of this object appear
     * under that prefix. It lists all eight fields in declaration order.
     */
    @Override
    public String toString() {
        return "AssistModel [id=" + id + ", counterpart_id=" + counterpart_id
                + ", school_id=" + school_id + ", partner_id1=" + partner_id1
                + ", partner_id2=" + partner_id2 + ", partner_id3="
                + partner_id3 + ", partner_id4="
                + partner_id4 + ", url=" + url + "]";
    }

}
