/*
 * A plain mutable record for one analytics event, holding fifteen string fields for session,
 * timestamp, event, channel, client version, device, OS, bundle, network and terminal, each with a
 * getter and a setter. The field names are the same as the fifteen text column names that
 * Yodo1DBUtil creates. toString joins every field into one line for logging.
 */
package com.drateno.plugin.dmp.drateno.constants;

/**
 * No constructor is declared, so every field is null until its setter is called; the setters store
 * values as given, with no checks or conversion.
 */
public class AnalyticsInfo {

    private String sessionid;
    /**
     * The timestamp is kept as text like every other field, so any format the caller chooses is
     * accepted unchanged.
     */
    private String timestamp;
    private String eventid;
    /**
     * The event payload is one string, so any structured data must already be serialized by the
     * caller before it is set here.
     */
    private String event_data;
    private String channel;//渠道号
    private String client_version;//版本号
    private String event_type;//事件类型
    private String device_id;//设备id
    private String os;//操作系统类型
    private String os_version;
    private String phone_version;//设备类型
    private String device_name;//设备名称
    private String bundle_id;//bundleid
    private String network;//网络信息
    private String terminal;//终端

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getPhone_version() {
        return phone_version;
    }

    public void setPhone_version(String phone_version) {
        this.phone_version = phone_version;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getEvent_data() {
        return event_data;
    }

    public void setEvent_data(String event_data) {
        this.event_data = event_data;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    @Override
    public String toString() {
        // Null fields come out as the text null through string concatenation, and timestamp is the
        // one value printed without quotes, e.g. timestamp=123 but eventid='abc'.
        return "AnalyticsInfo{" +
                ", sessionid='" + sessionid + '\'' +
                ", timestamp=" + timestamp +
                ", eventid='" + eventid + '\'' +
                ", event_data='" + event_data + '\'' +
                ", channel='" + channel + '\'' +
                ", client_version='" + client_version + '\'' +
                ", event_type='" + event_type + '\'' +
                ", device_id='" + device_id + '\'' +
                ", os='" + os + '\'' +
                ", os_version='" + os_version + '\'' +
                ", phone_version='" + phone_version + '\'' +
                ", device_name='" + device_name + '\'' +
                ", bundle_id='" + bundle_id + '\'' +
                ", network='" + network + '\'' +
                ", terminal='" + terminal + '\'' +
                '}';
    }
}
