/*
 * Stand-in for the analytics SDK's account; not part of the product. It logs and keeps each call
 * through TalkingDataGA, naming the account it was made on.
 */
package com.tendcloud.tenddata;

/**
 * Setters only log and record a line naming this account, unlike the real TalkingData SDK, which
 * reports the data to its service.
 */
public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91,
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
    }

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.keep("TDGAAccount.setAccount(" + accountId + ")");
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType accountType) {
        keep("setAccountType", accountType);
    }

    public void setAccountName(String accountName) {
        keep("setAccountName", accountName);
    }

    public void setLevel(int level) {
        keep("setLevel", level);
    }

    public void setGender(Gender gender) {
        keep("setGender", gender);
    }

    public void setAge(int age) {
        keep("setAge", age);
    }

    public void setGameServer(String gameServer) {
        keep("setGameServer", gameServer);
    }

    private void keep(String method, Object value) {
        TalkingDataGA.keep("TDGAAccount(" + accountId + ")." + method + "(" + value + ")");
    }
}
