/*
 * Holds a player's login and role profile and converts it to and from JSON text. toJson writes
 * each field under its own name, and getEntry reads it back. getEntry restores int fields by
 * parsing their text, and sets a boolean only when its text is exactly "true". The third-party
 * channel is handled differently: its setter takes JSON text with a channel key, not an int, so
 * getEntry wraps the stored number before passing it on.
 */
package com.drateno.sdk.adapter.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class User {

    /**
     * Codes that thirdpartyChannel can be compared against; the values skip 3, so test against
     * these constants rather than a range.
     */
    public static final int CONST_CHANNEL_UNKNOWN = 0;
    public static final int CONST_CHANNEL_WECHAT = 1;
    public static final int CONST_CHANNEL_QQ = 2;
    public static final int CONST_CHANNEL_QQ_HALL = 4;
    public static final int CONST_CHANNEL_SINA_WEIBO = 5;


    /**
     * Gender codes for the gender field; 0 stays when nothing was set or the stored text could not
     * be parsed.
     */
    public static final int CONST_GENDER_MALE = 1;
    public static final int CONST_GENDER_FEMALE = 2;


    /**
     * 渠道玩家ID
     */
    private String playerId;
    /**
     * 玩家云通信uid
     */
    private String opsUid;
    /**
     * 玩家云通信密钥
     */
    private String opsToken;
    /**
     * 第三方渠道ID
     */
    private int thirdpartyChannel;
    /**
     * 第三方渠道用户ID
     */
    private String thirdpartyUid;
    /**
     * 第三方渠道用户token
     */
    private String thirdpartyToken;
    /**
     * 渠道标识 非必须
     */
    private String from;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 用户角色级别
     */
    private int level;
    /**
     * 用户的年龄
     */
    private int age;
    /**
     * 用户性别 1-男 2-女
     */
    private int gender;
    /**
     * 游戏分区ID
     */
    private String gameServerId;

    /**
     * 是否是新用户
     */
    private boolean isNewUser;

    /**
     * 是否已登录
     */
    private boolean isLogin;

    /**
     * 联盟ID
     */
    private int partyid;

    /**
     * 联盟名称
     */
    private String partyname;

    /**
     * 所属联盟角色ID
     */
    private int partyroleid;

    /**
     * 所属联盟角色名称
     */
    private String partyrolename;

    /**
     * 角色战力
     */
    private int power;

    /**
     * 角色进入方式
     */
    private String type;

    /**
     * 角色创建时间
     */
    private String roleCTime;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }

    public String getOpsToken() {
        return opsToken;
    }

    public void setOpsToken(String opsToken) {
        this.opsToken = opsToken;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getThirdpartyUid() {
        return thirdpartyUid;
    }

    public void setThirdpartyUid(String thirdpartyUid) {
        this.thirdpartyUid = thirdpartyUid;
    }

    public String getThirdpartyToken() {
        return thirdpartyToken;
    }

    public void setThirdpartyToken(String thirdpartyToken) {
        this.thirdpartyToken = thirdpartyToken;
    }

    /**
     * Returns 0 until setThirdpartyChannel has parsed a channel, because the field is only ever
     * set from JSON text.
     */
    public int getThirdpartyChannel() {
        return thirdpartyChannel;
    }

    /**
     * Takes JSON text, not a channel number: "{\"channel\":2}" sets 2, and an object with no
     * numeric channel key sets 0 through optInt.
     */
    public void setThirdpartyChannel(String extra) {
        // Null or empty text, or text ending in "newonline", leaves the current value unchanged.
        if (!TextUtils.isEmpty(extra) && !extra.endsWith("newonline")) {
            try {
                JSONObject obj = new JSONObject(extra);
                thirdpartyChannel = obj.optInt("channel");
            } catch (Exception e) {
                // Malformed JSON is only printed, so the previous channel value is kept.
                e.printStackTrace();
            }
        }
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * 获取联盟Id
     */
    public int getPartyid() {
        return partyid;
    }

    /**
     * 设置联盟Id
     */
    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    /**
     * 获取联盟name
     */
    public String getPartyname() {
        return partyname;
    }

    /**
     * 设置联盟name
     */
    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    /**
     * 获取联盟角色id
     */
    public int getPartyroleid() {
        return partyroleid;
    }

    /**
     * 设置联盟角色id
     */
    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    /**
     * 获取联盟角色name
     */
    public String getPartyrolename() {
        return partyrolename;
    }

    /**
     * 设置联盟角色name
     */
    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    /**
     * 获取用户角色战力
     */
    public int getPower() {
        return power;
    }

    /**
     * 设置角色战力
     */
    public void setPower(int power) {
        this.power = power;
    }

    /**
     * 获取用户角色进入方式
     */
    public String getType() {
        return type;
    }

    /**
     * 设置角色进入方式
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取用户角色创建时间
     */
    public String getRoleCTime() {
        return roleCTime;
    }

    /**
     * 设置角色创建时间
     */
    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    /**
     * Returns the profile as JSON text, or null only if building the object throws.
     */
    public String toJson() {
        JSONObject obj;
        try {
            obj = new JSONObject();
            // On Android, putting a null value removes the key, so each null String field is left
            // out and comes back from getEntry as an empty string, not null.
            obj.put("playerId", playerId);
            obj.put("opsUid", opsUid);
            obj.put("opsToken", opsToken);
            // Written as a plain int, while setThirdpartyChannel expects JSON text. getEntry
            // therefore turns the number n back into {"channel":n} when reading.
            obj.put("thirdpartyChannel", thirdpartyChannel);
            obj.put("from", from);
            obj.put("nickName", nickName);

            obj.put("level", level);
            obj.put("age", age);
            obj.put("gender", gender);
            obj.put("gameServerId", gameServerId);
            obj.put("isLogin", isLogin);
            obj.put("isNewUser", isNewUser);
            obj.put("partyid", partyid);
            obj.put("partyname", partyname);
            obj.put("partyroleid", partyroleid);
            obj.put("partyrolename", partyrolename);
            obj.put("power", power);
            obj.put("type", type);
            obj.put("roleCTime", roleCTime);
            obj.put("thirdpartyUid", thirdpartyUid);
            obj.put("thirdpartyToken", thirdpartyToken);
            // Ints and booleans are written as JSON numbers and booleans, which getEntry reads
            // back through optString, for example 12 as "12" and true as "true".
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null when the text cannot be parsed as a JSON object; otherwise a User in which a
     * missing or unreadable field keeps its default.
     */
    public static User getEntry(String json) {
        JSONObject obj;
        User user;
        try {
            obj = new JSONObject(json);
            String playerId = obj.optString("playerId");
            String opsUid = obj.optString("opsUid");
            String opsToken = obj.optString("opsToken");
            String thirdpartyUid = obj.optString("thirdpartyUid");
            String thirdpartyToken = obj.optString("thirdpartyToken");
            // For a bare number this gives text such as "2", which the setter would fail to parse
            // as an object, so it is replaced below.
            String thirdpartyChannel = obj.optString("thirdpartyChannel");
            // Wraps the bare number written by toJson as {"channel":n}, so the setter can parse it.
            if (obj.opt("thirdpartyChannel") instanceof Number) {
                try {
                    JSONObject objchannel = new JSONObject();
                    objchannel.put("channel", obj.optInt("thirdpartyChannel"));
                    thirdpartyChannel = objchannel.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String from = obj.optString("from");
            String nickName = obj.optString("nickName");
            // Int fields are read as text and parsed later; a missing key gives "", which parseInt
            // rejects, leaving that field at 0.
            String level = obj.optString("level");
            String age = obj.optString("age");
            String gender = obj.optString("gender");
            String gameServerId = obj.optString("gameServerId");
            // Booleans are read as text, so only the exact string "true" turns them on below.
            String isLogin = obj.optString("isLogin");
            String isNewUser = obj.optString("isNewUser");

            String partyid = obj.optString("partyid");
            String partyname = obj.optString("partyname");
            String partyroleid = obj.optString("partyroleid");
            String partyrolename = obj.optString("partyrolename");
            String power = obj.optString("power");
            String type = obj.optString("type");
            String roleCTime = obj.optString("roleCTime");

            user = new User();
            user.setPlayerId(playerId);
            user.setOpsUid(opsUid);
            user.setOpsToken(opsToken);
            user.setThirdpartyChannel(thirdpartyChannel);
            user.setFrom(from);
            user.setNickName(nickName);

            user.setPartyname(partyname);
            user.setPartyrolename(partyrolename);
            user.setType(type);
            user.setRoleCTime(roleCTime);
            user.setThirdpartyUid(thirdpartyUid);
            user.setThirdpartyToken(thirdpartyToken);

            // Each parse has its own try, so one bad value affects only that field: with
            // "level":"abc" and "age":20, level stays 0 and age still becomes 20.
            try {
                user.setPower(Integer.parseInt(power));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setPartyid(Integer.parseInt(partyid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setPartyroleid(Integer.parseInt(partyroleid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setLevel(Integer.parseInt(level));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setAge(Integer.parseInt(age));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setGender(Integer.parseInt(gender));
            } catch (Exception e) {
                e.printStackTrace();
            }

            user.setGameServerId(gameServerId);

            // Anything other than exactly "true", including a missing key or "TRUE", gives false.
            if ("true".equals(isLogin)) {
                user.setIsLogin(true);
            } else {
                user.setIsLogin(false);
            }
            if ("true".equals(isNewUser)) {
                user.setIsNewUser(true);
            } else {
                user.setIsNewUser(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here throws away the partly built user, so callers get null rather than a
            // half-filled profile.
            return null;
        }
        return user;
    }


}
